/*
 * Runs the front-end menu flow as a state machine of numbered pages drawn through one shared
 * MenuScreen. handleKey turns key codes into cursor moves, per-page side effects such as game
 * mode, sound, team or overs choices, and then page changes through changeState. changeState sets
 * up the target page's items, panel text and next or back pages, then places the status bar and
 * shows a hint. update draws every frame and adds the two-row lineup strip on pages 9 and 12, the
 * team table on page 8, and a layer switch from page 17. onEnter loads the panel animations and
 * sprites, and onLeave frees them.
 */
package unnamed;

import Default.CricketMidlet;

public final class LineupScreen extends Layer {
	private GameScreen2 game;

	/**
	 * Current page number. It is static, so every instance shares one value. onLeave sets it to
	 * -1, which makes showHint return at once.
	 */
	private static int state;

	/**
	 * Page that was current before the last changeState. showHint reads it on page 5 to keep an
	 * unchanged hint.
	 */
	private int previousState;

	/**
	 * Options row that last produced the hint: 0 for items 19/20 and 1 for items 21/22. Because
	 * the two option items sit at cursor 0 and 1, it can be compared directly with the page
	 * cursor.
	 */
	private int selectedSide;

	private MenuScreen menu;

	/**
	 * Cursor position saved from the last page-9 frame. drawLineups reuses it on page 12, so the
	 * player's row stays fixed while the opponent cursor moves.
	 */
	private int previousIndex;

	/**
	 * Item drawn at the head of the top lineup row: the live cursor on page 9, and the saved
	 * previousIndex on page 12.
	 */
	private int selectedIndex;

	/**
	 * Animated panel for the upper (player) row. On page 9 it is the active one.
	 */
	private Animation leftPanel;

	/**
	 * Animated panel for the lower (opponent) row. onEnter copies it from leftPanel, and page 12
	 * makes it active.
	 */
	private Animation rightPanel;

	private Sprite headerImage;

	private Sprite sliderImage;

	private Sprite cellImage;

	private Sprite digitImage;

	/**
	 * Number of slots drawn in the top row: rowIds.length on page 9, and a fixed 8 on page 12.
	 */
	private int itemCount;

	/**
	 * Snapshot of rowIds taken on page 9. The top row reads from it, so on page 12 it still shows
	 * the player's list while rowIds holds the opponent list.
	 */
	private int savedRowIds[];

	private ImageLoader imageLoader;

	/**
	 * Message ids of the current page's items, built by collectRowIds. Subtracting 161 from an id
	 * gives a team index from 0 to 7, which selects the sprite frame.
	 */
	private int rowIds[];

	/**
	 * Set when sound is switched on from the options page. The next entry into page 5 plays sound
	 * 3 once and clears it. Going back from page 5, or switching sound off, clears it without
	 * playing.
	 */
	private boolean jinglePending;

	/**
	 * Sliding window holding the last four keys pressed on page 3, compared against a fixed code
	 * in handleKey.
	 */
	private int cheatBuffer[];

	/**
	 * Three bar values for each of the eight teams, indexed by playerTeam or opponentTeam.
	 * drawLineups multiplies each value by 3 to get a pixel length. For example, team 1 gives {9,
	 * 7, 7}, so the bars are 27, 21 and 21 pixels, each clamped to the frame width.
	 */
	private int barWeights[][] = { { 8, 8, 8 }, { 9, 7, 7 }, { 8, 7, 7 },
			{ 7, 7, 7 }, { 8, 8, 9 }, { 7, 7, 7 }, { 8, 8, 7 }, { 7, 7, 7 } };

	/**
	 * Sets the shared frame clock, takes the game from Layer.game and resets the saved main-menu
	 * cursor to 0. Sprites and panels are only created empty here; onEnter fills them.
	 */
	public LineupScreen() {
		previousIndex = -1;
		selectedIndex = -1;
		itemCount = -1;
		cheatBuffer = new int[4];
		Clock.frameDelay = 40L;
		Clock.throttled = true;

		game = Layer.game;
		menu = new MenuScreen();
		GameScreen2.mainMenuCursor = 0;
		leftPanel = new Animation();
		rightPanel = new Animation();
		digitImage = new Sprite();
		headerImage = new Sprite();
		cellImage = new Sprite();
		sliderImage = new Sprite();
		rowIds = null;
		savedRowIds = null;
		itemCount = 0;
		jinglePending = false;
		imageLoader = new ImageLoader();
	}

	/**
	 * Releases only the menu. Panels and sprites are freed in onLeave.
	 */
	public final void dispose() {
		menu.release();
	}

	/**
	 * Rebuilds rowIds from the leading menu items. Counting stops at the first item whose
	 * messageId is -1, so later items are left out. For example, ids {161, 162, -1, 164} give
	 * {161, 162}. When there are no items, or the first item is -1, rowIds becomes null.
	 */
	private void collectRowIds() {
		if (rowIds != null) {
			rowIds = null;
		}
		int[] arr = null;
		int arraySize = 0;
		if (menu.items != null) {
			for (int i = 0; i < menu.items.length; i++) {
				if (menu.items[i].messageId == -1) {
					break;
				}
				arraySize++;
			}

			if (arraySize > 0) {
				arr = new int[arraySize];
				for (int i = 0; i < arraySize; i++) {
					arr[i] = menu.items[i].messageId;
				}

			}
		}
		rowIds = arr;
	}

	/**
	 * Configures the shared panel renderer to show text. Each style is loaded first, then changed,
	 * then applied, so fields not set here keep their current values. Framed text gets 6 pixels of
	 * padding and a highlight-colored border. Unframed text gets no padding and no border. The
	 * width is capped at maxWidth.
	 */
	private void setPanelText(byte[] text, boolean framed, int maxWidth) {
		GameScreen2.panelRenderer.box.loadStyle(GameScreen2.panelStyle);
		GameScreen2.panelStyle.font = MenuScreen.itemFont;
		GameScreen2.panelStyle.textColor = menu.rowColor;
		GameScreen2.panelStyle.backColor = menu.backgroundColor;
		GameScreen2.panelRenderer.box.applyStyle(GameScreen2.panelStyle);
		GameScreen2.panelRenderer.loadStyle(GameScreen2.boxStyle);
		GameScreen2.boxStyle.width = maxWidth;
		if (framed) {
			GameScreen2.boxStyle.padding = 6;
			GameScreen2.boxStyle.borderColor = menu.highlightColor;
		} else {
			GameScreen2.boxStyle.borderColor = 0;
			GameScreen2.boxStyle.padding = 0;
		}
		GameScreen2.boxStyle.shadow = false;
		GameScreen2.boxStyle.outline = false;
		GameScreen2.panelRenderer.applyStyle(GameScreen2.boxStyle);
		GameScreen2.panelRenderer.setText(text);
	}

	/**
	 * Switches to targetState. A value of -1 means a full reset to the main page with a fresh page
	 * state. Every call first restores the common menu defaults: 8 max rows, mode 0, font 0, fixed
	 * colors, wide mode and 6 visible rows. Each case therefore sets only what differs. Some cases
	 * call changeState again to skip a page; the inner call updates the static state, and the
	 * outer call's trailing status-bar and hint code then runs for that new page.
	 */
	private void changeState(int targetState, boolean newPage) {
		if (targetState == -1) {
			previousState = 0;
			targetState = 0;
			state = 0;
			newPage = true;
		}
		// previousState must be captured before state is overwritten. showHint depends on it.
		previousState = state;
		state = targetState;
		Rect2 rect = null;
		GameScreen2.resetFont(GameScreen2.textRenderer);
		GameScreen2.setupPanel(GameScreen2.panelRenderer);
		menu.setMaxRows(8);
		menu.setMode(0);
		MenuScreen.setItemFont((byte) 0);
		menu.setColors(-2241903, -132893);
		// Forward moves pass true and reset the target page. Back moves and same-page reselects
		// pass false, so reset is skipped.
		if (newPage) {
			menu.pages[targetState].reset();
		}
		menu.enableWide();
		menu.setVisibleRows(6);
		// Every page other than the main menu silences the current sound. Page 0 restarts its own
		// music below.
		if (targetState != 0) {
			game.sound.stop();
			SoundManager.currentSound = -1;
		}
		switch (targetState) {
		case 2:
			rect = new Rect2();
			rect.x = 0;
			rect.width = GameScreen2.screenWidth - 10;
			menu.setContentRect(rect);
			// Info page: message 153 is shown in a framed panel 136 pixels wide, and the page
			// itself has no list items.
			byte infoText[] = GameScreen2.messages[153].getBytes();
			setPanelText(infoText, true, 136);
			GameScreen2.panelRenderer.setText(infoText);
			menu.setupPage(targetState, null, null, 57, -2, 0, -1, 0, -1, 6);
			break;

		case 3:
			// The panel text is built from message 155, then the game title, then message 156.
			// This is also the only page where handleKey checks the key code sequence.
			byte titleText[] = (new StringBuffer(
					String.valueOf(GameScreen2.messages[155]))).append(
					game.title).append(GameScreen2.messages[156]).toString()
					.getBytes();
			setPanelText(titleText, true, 136);
			GameScreen2.panelRenderer.setText(titleText);
			menu.setupPage(targetState, null, null, 58, -2, 0, -1, 0, -1, 6);
			break;

		case 4:
			// This is the page where handleKey saves and ends the application on key 27. It shows
			// message 96 unframed, 162 pixels wide.
			byte exitText[] = GameScreen2.messages[96].getBytes();
			setPanelText(exitText, false, 162);
			menu.setupPage(targetState, null, null, 59, -2, 0, -1, 0, 3, 4);
			break;

		case 0:
			if (SoundManager.enabled) {
				game.sound.stop();
				game.sound.playSound((byte) 0);
			}
			// Items and next pages pair up by index. Items 14 and 31 lead to page 6, item 15 to
			// page 5, item 16 to page 2, item 17 to page 3 and item 18 to page 4.
			int[] mainItems = { 14, 31, 15, 16, 17, 18 };
			int[] mainNextPages = { 6, 6, 5, 2, 3, 4 };
			int mainCount = mainItems.length;
			menu.setVisibleRows(mainCount);
			// The game mode is cleared here and only set again when an item on this page is
			// selected.
			game.gameMode = -1;
			menu.setupPage(targetState, mainItems, mainNextPages, 54, -1, mainCount, -1, -1, 1, -1);
			menu.setItems(targetState, mainItems, mainCount);
			menu.setMinListHeight((menu.getContentRect()).height);
			break;

		case 5:
			game.sound.stop();
			SoundManager.currentSound = -1;
			if (jinglePending) {
				game.sound.playSound((byte) 3);
				jinglePending = false;
			}
			// The option items are the stored ids themselves. handleKey flips each one within its
			// pair (19/20 and 21/22), so rebuilding this page shows the new value.
			int[] optionItems = { GameScreen2.soundOption, GameScreen2.vibrateOption };
			int optionCount = optionItems.length;
			menu.setupPage(targetState, optionItems, null, 56, -1, optionCount, 5, 0, 1, 6);
			menu.setItems(targetState, optionItems, optionCount);
			break;

		case 6:
			// With no saved slot for the current mode, the new/continue page is skipped. Mode 0
			// goes straight to team pick (page 9). Mode 1 resets the tournament and goes to page
			// 7.
			if (!GameScreen2.saveManager.hasSlotData(game.gameMode)) {
				game.resumeSaved = false;
				if (game.gameMode == 0) {
					refreshPanels(0, -1);
					changeState(9, true);
					break;
				}
				if (game.gameMode == 1) {
					GameScreen2.tournament.reset(0);
					changeState(7, true);
				}
				break;
			}
			int[] gameItems = { 38, 39 };
			int gameCount = gameItems.length;
			if (!GameScreen2.saveManager.hasSlotData(game.gameMode)) {
				gameItems[1] = -1;
			}
			int gameNextPage = -1;
			int gameTitle = -1;
			game.resumeSaved = false;
			// Mode 0 continues to team pick (page 9) with title 55. Mode 1 continues to page 7
			// with title 75.
			if (game.gameMode == 0) {
				refreshPanels(0, -1);
				gameNextPage = 9;
				gameTitle = 55;
			} else if (game.gameMode == 1) {
				gameNextPage = 7;
				gameTitle = 75;
			}
			menu.setupPage(targetState, gameItems, null, gameTitle, -1, gameCount,
					gameNextPage, 0, 2, 6);
			menu.setItems(targetState, gameItems, gameCount);
			break;

		case 7:
			byte noticeText[] = GameScreen2.messages[158].getBytes();
			setPanelText(noticeText, true, 136);
			GameScreen2.panelRenderer.setText(noticeText);
			// When the game is not being resumed, back goes to page 6 only if a save exists;
			// otherwise it goes to the main menu, matching the skip done in case 6. When resuming,
			// the page is skipped and loading (page 17) starts.
			if (!game.resumeSaved) {
				int backPage = 0;
				if (GameScreen2.saveManager.hasSlotData(game.gameMode)) {
					backPage = 6;
				}
				refreshPanels(0, -1);
				menu.setupPage(targetState, null, null, 88, -2, -1, 9, backPage, 2, 6);
				break;
			}
			changeState(17, false);
			break;

		case 12:
			// Resets the batting order to identity, so slot n holds n for all 14 slots.
			for (int slot = 13; slot >= 0; slot--) {
				GameScreen2.battingOrder[slot] = slot;
			}

			int[] opponentItems = { 161, 162, 163, 164, 165, 166, 167, 168 };
			// The player's own team item is replaced with -1, so that entry is no longer a team
			// id.
			opponentItems[GameScreen2.playerTeam] = -1;
			int opponentCount = opponentItems.length;
			int opponentNextPage = -1;
			int opponentBackPage = -1;
			if (game.gameMode == 0) {
				opponentNextPage = 16;
				opponentBackPage = 9;
				refreshPanels(GameScreen2.playerTeam, GameScreen2.opponentTeam);
			}
			menu.setMode(1);
			Rect2 panelBounds = leftPanel.getBounds();
			Rect2 listRect = new Rect2();
			listRect.x = 0;
			listRect.width = GameScreen2.screenWidth;
			listRect.y = menu.cursorRect.y;
			// The list area is two panel heights plus one eighth of one. For example, a 40-pixel
			// panel gives 80 + 5 = 85.
			listRect.height = (panelBounds.height << 1) + (panelBounds.height >> 3);
			menu.setContentRect(listRect);
			menu.setupPage(targetState, opponentItems, null, 60, -1, opponentCount, opponentNextPage,
					opponentBackPage, 2, 6);
			menu.setItems(targetState, opponentItems, opponentCount);
			collectRowIds();
			// The opponent is read from the item under the cursor: its id minus 161 is the team
			// index. It is then recorded as selection slot 1.
			GameScreen2.opponentTeam = menu.items[menu.pages[state].cursor].messageId - 161;
			GameScreen2.teams.setSelection(1, GameScreen2.opponentTeam);
			leftPanel.setActive(false);
			rightPanel.setActive(true);
			break;

		case 16:
			int[] oversItems = { 41, 42, 43, 44 };
			int oversCount = oversItems.length;
			int oversNextPage = -1;
			int oversBackPage = -1;
			// Both modes move on to loading (page 17). Back goes to opponent pick (page 12) in
			// mode 0 and to the table page (page 8) in mode 1.
			if (game.gameMode == 0) {
				oversNextPage = 17;
				oversBackPage = 12;
			} else if (game.gameMode == 1) {
				oversNextPage = 17;
				oversBackPage = 8;
			}
			menu.setupPage(targetState, oversItems, null, 61, -1, oversCount, oversNextPage,
					oversBackPage, 2, 6);
			menu.setItems(targetState, oversItems, oversCount);
			break;

		case 9:
			// When resuming a saved game, team pick is skipped and loading starts directly.
			if (!game.resumeSaved) {
				for (int slot = 13; slot >= 0; slot--) {
					GameScreen2.battingOrder[slot] = slot;
				}

				int[] teamItems = { 161, 162, 163, 164, 165, 166, 167, 168 };
				int teamCount = teamItems.length;
				int teamNextPage = -1;
				int teamBackPage = -1;
				// Back goes to the main menu when no save exists, because page 6 was skipped, and
				// to page 6 otherwise. Mode 0 moves on to opponent pick (page 12); mode 1 moves on
				// to the table page (page 8).
				if (!GameScreen2.saveManager.hasSlotData(game.gameMode)) {
					if (game.gameMode == 0) {
						teamNextPage = 12;
						teamBackPage = 0;
					} else if (game.gameMode == 1) {
						teamNextPage = 8;
						teamBackPage = 7;
						refreshPanels(0, -1);
					}
				} else if (game.gameMode == 0) {
					teamNextPage = 12;
					teamBackPage = 6;
				} else if (game.gameMode == 1) {
					teamNextPage = 8;
					teamBackPage = 7;
					refreshPanels(0, -1);
				}
				menu.setMode(1);
				Rect2 leftBounds = leftPanel.getBounds();
				Rect2 contentRect = new Rect2();
				contentRect.x = 0;
				contentRect.width = GameScreen2.screenWidth;
				contentRect.y = menu.cursorRect.y;
				contentRect.height = (leftBounds.height << 1) + (leftBounds.height >> 3);
				menu.setContentRect(contentRect);
				menu.setupPage(targetState, teamItems, null, 60, -1, teamCount,
						teamNextPage, teamBackPage, 2, 6);
				menu.setItems(targetState, teamItems, teamCount);
				collectRowIds();
				// Sets the player's team from the item under the cursor (id minus 161) and records
				// it as selection slot 1's counterpart, slot 0.
				GameScreen2.playerTeam = menu.items[menu.pages[state].cursor].messageId - 161;
				GameScreen2.teams.setSelection(0, GameScreen2.playerTeam);
				// On a fresh entry, both panel animations restart centered on the panel width. The
				// upper one sits half a font height above the clip top (plus 2 pixels). The lower
				// one sits one panel height and half a font height below it (plus 1 pixel).
				// Returning without a reset reloads the panel images instead.
				if (newPage) {
					int fontHeight = TextRenderer.getFontHeight((byte) 0);
					int centerX = leftBounds.width >> 1;
					int topY = menu.clipRect.y - (fontHeight >> 1);
					leftPanel.startWith(0, leftPanel.getCurrentIndex(0), centerX,
							topY + 2, (byte) 8);
					int bottomY = menu.clipRect.y + leftBounds.height + (fontHeight >> 1);
					rightPanel.startWith(0, rightPanel.getCurrentIndex(0), centerX,
							bottomY + 1, (byte) 8);
				} else {
					refreshPanels(GameScreen2.playerTeam, GameScreen2.opponentTeam);
				}
				leftPanel.setActive(true);
				rightPanel.setActive(false);
			} else {
				changeState(17, false);
			}
			break;

		case 17:
			// Marks loading and resets the timer. update keeps the flag set and switches to layer
			// 2 once half a second has passed.
			GameScreen.loading = true;
			GameScreen.loadId = 1;
			game.sound.stop();
			GameScreen2.timer.reset();
			break;

		case 8:
			for (int slot = 13; slot >= 0; slot--) {
				GameScreen2.battingOrder[slot] = slot;
			}

			// The table drawn by update needs 10 rows: 2 group headers plus 8 teams.
			menu.setMaxRows(10);
			menu.setVisibleRows(10);
			menu.setupPage(targetState, null, null, 76, -2, 0, 16, 9, 2, 6);
			break;

		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		default:
			break;
		}
		// Places the status bar directly above the menu footer before the hint is drawn into it.
		GameScreen2.statusBar.setBounds(GameScreen2.screenHeight - menu.getFooterHeight(),
				GameScreen2.screenWidth, GameScreen2.getStatusBarHeight());
		GameScreen2.statusBar.resetBackground();
		GameScreen2.statusBar.resetTextStyle();
		showHint(state);
	}

	/**
	 * Picks a hint for the page. On pages 0, 5 and 6 the choice depends on the item under the
	 * cursor. It is only called with a valid page after setup, because it indexes menu.items with
	 * that page's cursor.
	 */
	private void showHint(int page) {
		if (page == -1) {
			return;
		}
		boolean unchanged = false;
		int hintId = -1;
		int itemId = menu.items[menu.pages[page].cursor].messageId;
		switch (page) {
		case 2:
			hintId = 4;
			break;

		case 3:
			hintId = 5;
			break;

		case 4:
			hintId = 6;
			break;

		case 0:
			switch (itemId) {
			case 14:
				hintId = 1;
				break;

			case 31:
				hintId = 2;
				break;

			case 15:
				hintId = 3;
				break;

			case 16:
				hintId = 4;
				break;

			case 17:
				hintId = 5;
				break;

			case 18:
				hintId = 6;
				break;
			}
			break;

		case 5:
			// Staying on page 5 with the cursor on the same row as last time leaves the status bar
			// untouched. For example, a cursor still at 0 after a toggle keeps hint 45 without
			// redrawing it.
			if (previousState == 5 && selectedSide == (menu.pages[5]).cursor) {
				unchanged = true;
			}
			switch (itemId) {
			case 19:
			case 20:
				hintId = 45;
				selectedSide = 0;
				break;

			case 21:
			case 22:
				hintId = 46;
				selectedSide = 1;
				break;
			}
			break;

		case 6:
			switch (itemId) {
			case 38:
				hintId = 47;
				break;

			case 39:
				hintId = 48;
				break;
			}
			break;

		case 7:
			hintId = 44;
			break;

		case 9:
			hintId = 7;
			break;

		case 12:
			hintId = 8;
			break;

		case 16:
			hintId = 9;
			break;

		case 8:
			hintId = 57;
			break;

		case 1:
		case 10:
		case 11:
		case 13:
		case 14:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		default:
			break;
		}
		// When hintId stays -1, the bar is still reset, which clears any earlier hint. This bar is
		// placed from menu.totalHeight, not from the footer height.
		if (!unchanged) {
			GameScreen2.statusBar.reset();
			if (hintId != -1) {
				GameScreen2.statusBar.setBounds(GameScreen2.screenHeight - menu.totalHeight,
						GameScreen2.screenWidth, GameScreen2.getStatusBarHeight());
				GameScreen2.statusBar.backgroundColor = -5592406;
				GameScreen2.statusBar.resetTextStyle();
				GameScreen2.statusBar.setText(GameScreen2.hints[hintId], true);
			}
		}
	}

	protected final void handleKey(int key) {
		// A fixed key sequence on this screen turns on debug mode
		if (state == 3) {
			// Shifts the window left by one and puts the newest key at the end. A match needs all
			// four positions to equal the code. Keys 20 and 24 also move the cursor below, so
			// typing the code still navigates the page.
			int matched = 1;
			int code[] = { 17, 20, 24, 17 };
			for (int n = 0; n < code.length - 1; n++) {
				cheatBuffer[n] = cheatBuffer[n + 1];
			}

			cheatBuffer[code.length - 1] = key;
			for (int n = 0; n < code.length; n++) {
				if (code[n] != cheatBuffer[n]) {
					matched = 0;
				}
			}

			if (matched != 0) {
				GameScreen2.debugMode = true;
				System.out.println("CHEATS ON");
			}
		}
		int handled;
		// Key groups: 1 and 18 move up, 2 and 20 move left, 5 and 22 move right, 6 and 24 move
		// down, 8, 21 and 27 select, 29 goes back, and all other keys are ignored.
		switch (key) {
		case 1:
		case 18:
			handled = 0;
			menu.moveUp(state);
			// On the team, opponent and overs pages, moving up or down does not refresh the hint.
			// On other pages the hint is refreshed only if the page has items.
			switch (state) {
			case 9:
			case 12:
			case 16:
				handled = 1;
				break;
			}
			if (handled == 0 && menu.pageItemCount > 0) {
				showHint(state);
				return;
			}
			break;

		case 2:
		case 20:
			menu.moveLeft(state);
			// On the two team pages, moving sideways changes the highlighted team. The chosen team
			// is recomputed from the item id, stored in its selection slot, and the panel images
			// are reloaded at once.
			switch (state) {
			case 9:
				GameScreen2.playerTeam = menu.items[menu.pages[state].cursor].messageId - 161;
				GameScreen2.teams.setSelection(0, GameScreen2.playerTeam);
				refreshPanels(GameScreen2.playerTeam, GameScreen2.opponentTeam);
				return;

			case 12:
				GameScreen2.opponentTeam = menu.items[menu.pages[state].cursor].messageId - 161;
				GameScreen2.teams.setSelection(1, GameScreen2.opponentTeam);
				refreshPanels(GameScreen2.playerTeam, GameScreen2.opponentTeam);
				return;
			}
			break;

		case 5:
		case 22:
			menu.moveRight(state);
			switch (state) {
			case 9:
				GameScreen2.playerTeam = menu.items[menu.pages[state].cursor].messageId - 161;
				GameScreen2.teams.setSelection(0, GameScreen2.playerTeam);
				refreshPanels(GameScreen2.playerTeam, GameScreen2.opponentTeam);
				return;

			case 12:
				GameScreen2.opponentTeam = menu.items[menu.pages[state].cursor].messageId - 161;
				GameScreen2.teams.setSelection(1, GameScreen2.opponentTeam);
				refreshPanels(GameScreen2.playerTeam, GameScreen2.opponentTeam);
				return;
			}
			break;

		case 6:
		case 24:
			handled = 0;
			menu.moveDown(state);
			switch (state) {
			case 9:
			case 12:
			case 16:
				handled = 1;
				break;
			}
			if (handled == 0 && menu.pageItemCount > 0) {
				showHint(state);
				return;
			}
			break;

		case 8:
		case 21:
		case 27:
			handled = 0;
			// Per-page side effects are applied before the page changes. Setting handled to 1
			// blocks the change.
			switch (state) {
			case 0:
				switch (menu.items[menu.pages[state].cursor].messageId) {
				case 14:
					game.gameMode = 0;
					break;

				case 31:
					game.gameMode = 1;
					break;

				default:
					game.gameMode = -1;
					break;
				}
				break;

			case 4:
				// Only key 27 saves and ends the application here. Keys 8 and 21 fall through to
				// normal selection on this page.
				if (key == 27) {
					GameScreen2.saveManager.save();
					handled = 1;
					CricketMidlet.getInstance().destroyApp(false);
				}
				break;

			case 5:
				// Each toggle swaps the stored id to the other id of its pair. Selecting 19 turns
				// sound off and stops it; selecting 20 turns sound on and queues the jingle.
				switch (menu.items[menu.pages[state].cursor].messageId) {
				case 19:
					GameScreen2.soundOption = 20;
					SoundManager.enabled = false;
					game.sound.stop();
					jinglePending = false;
					break;

				case 20:
					GameScreen2.soundOption = 19;
					SoundManager.enabled = true;
					jinglePending = true;
					break;

				case 21:
					GameScreen2.vibrateOption = 22;
					break;

				case 22:
					GameScreen2.vibrateOption = 21;
					break;
				}
				break;

			case 6:
				switch (menu.items[menu.pages[state].cursor].messageId) {
				case 38:
					game.resumeSaved = false;
					switch (game.gameMode) {
					case 1:
						GameScreen2.tournament.reset(0);
						break;
					}
					break;

				case 39:
					// Resume is requested, but it is cancelled again below when no save slot
					// exists for the mode.
					game.resumeSaved = true;
					switch (game.gameMode) {
					case 1:
						GameScreen2.tournament.reset(0);
						break;
					}
					if (!GameScreen2.saveManager.hasSlotData(game.gameMode)) {
						game.resumeSaved = false;
					}
					break;
				}
				break;

			case 16:
				GameScreen2.overs = -1;
				// Maps the item to a number of overs: 41 gives 5, 42 gives 10, 43 gives 20 and 44
				// gives 50. Any other id gives 2.
				switch (menu.items[menu.pages[state].cursor].messageId) {
				case 41:
					GameScreen2.overs = 5;
					break;

				case 42:
					GameScreen2.overs = 10;
					break;

				case 43:
					GameScreen2.overs = 20;
					break;

				case 44:
					GameScreen2.overs = 50;
					break;

				default:
					GameScreen2.overs = 2;
					break;
				}
				break;

			case 9:
				// Gives the opponent a default team that differs from the player's team.
				if (GameScreen2.playerTeam == 0) {
					GameScreen2.opponentTeam = 1;
				} else {
					GameScreen2.opponentTeam = 0;
				}
				break;
			}
			if (handled == 0 && menu.canSelect(state)) {
				boolean changed = false;
				int nextState;
				// When the next page equals the current one, changed stays false. changeState then
				// rebuilds the page without resetting it, which is how toggled option ids reach
				// the list.
				if ((nextState = menu.getNextPage(state)) != state) {
					changed = true;
				}
				changeState(nextState, changed);
			}
			break;

		case 29:
			switch (state) {
			// Backing out of options drops any queued jingle.
			case 5:
				jinglePending = false;
				break;

			case 4:
				// Page 4 had stopped the music, so going back restarts the main-menu sound when
				// sound is enabled.
				if (SoundManager.enabled) {
					game.sound.stop();
					game.sound.playSound((byte) 0);
				}
				break;

			case 12:
				// Undoes the opponent choice back to the default that differs from the player's
				// team.
				if (GameScreen2.playerTeam == 0) {
					GameScreen2.opponentTeam = 1;
				} else {
					GameScreen2.opponentTeam = 0;
				}
				break;

			case 9:
				GameScreen2.playerTeam = 0;
				break;
			}
			if (menu.canGoBack(state)) {
				changeState(menu.getPreviousPage(state), false);
			}
			break;

		case 4:
		case 7:
		case 9:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 19:
		case 23:
		case 25:
		case 26:
		default:
			return;
		}
	}

	/**
	 * Advances the timer and draws the current page. The lineup strip, the team table or the
	 * loading wait is drawn on top of the menu.
	 */
	protected final void update() {
		GameScreen2.timer.tick();
		long l = GameScreen2.timer.elapsedMs;
		if (!GameScreen.loading) {
			GameScreen2.screen.fill(0);
			menu.draw(state, l);
		}
		// Both panel animations advance by the elapsed time before the lineup strip is drawn over
		// them.
		if (state == 9 || state == 12) {
			leftPanel.advance(l, 0);
			rightPanel.advance(l, 0);
			drawLineups();
		} else if (state == 8) {
			Rect2 content = menu.getContentRect();
			Rect2 frame = new Rect2();
			frame.copyFrom(menu.cursorRect);
			int fontHeight = TextRenderer.getFontHeight(MenuScreen.itemFont);
			int quarterWidth = GameScreen2.screenWidth >> 2;
			int textX = content.x + quarterWidth;
			// Centers 10 rows of fontHeight + 3 (minus the last gap) in the content area. For
			// example, fontHeight 12 and height 200 give 10*15 - 3 = 147, then -147 >> 1 = -74, so
			// the offset is 100 - 74 = 26.
			int offset = (content.height >> 1) + (-((fontHeight + 3) * 10 - 3) >> 1);
			int y = offset + content.y;
			// The icon sprite holds eight equal frames side by side. Team n uses the frame at n *
			// iconWidth.
			int iconWidth = GameScreen2.iconSprite.width / 8;
			int iconHeight = GameScreen2.iconSprite.height;
			int iconX = (frame.x + MenuScreen.rowMarkerImage.width) - iconWidth;
			GameScreen2.screen.drawRect(content, menu.backgroundColor, true);
			Rect2 row = new Rect2();
			Renderer.drawLine(GameScreen2.screenWidth, y - 1 - 1,
					menu.highlightColor);
			for (int group = 0; group < 2; group++) {
				GameScreen2.setTextStyle(GameScreen2.textRenderer,
						MenuScreen.itemFont, menu.selectedTextColor);
				row.set(0, y, GameScreen2.screenWidth, fontHeight);
				GameScreen2.screen.drawRect(row, menu.highlightColor,
						true);
				Renderer.drawImage(MenuScreen.selectedEndImage,
						(frame.width - MenuScreen.selectedEndImage.width),
						row.y, 0, 0, MenuScreen.selectedEndImage.width, fontHeight, 0);
				Renderer.drawImage(MenuScreen.selectedMarkerImage,
						frame.x, row.y, 0, 0,
						MenuScreen.selectedMarkerImage.width, fontHeight, 0);
				GameScreen2.textRenderer.drawText(textX, y,
						GameScreen2.messages[group + 181].getBytes(), 8);
				Renderer.drawLine(GameScreen2.screenWidth, y + fontHeight
						+ 1, menu.highlightColor);
				y += fontHeight + 3;
				// Group 0 lists teams 0 to 3 under message 181. Group 1 lists teams 4 to 7 under
				// message 182.
				int first = group << 2;
				GameScreen2.setTextStyle(GameScreen2.textRenderer,
						MenuScreen.itemFont, menu.rowColor);
				for (int team = first; team < first + 4; team++) {
					Renderer.drawImage(MenuScreen.rowMarkerImage,
							frame.x, y, 0, 0, MenuScreen.rowMarkerImage.width,
							fontHeight, 0);
					// The player's own team is marked by appending " *" to its name.
					if (team == GameScreen2.playerTeam) {
						GameScreen2.textRenderer.drawText(
								textX,
								y,
								(new StringBuffer(
										String.valueOf(
												GameScreen2.messages[team + 161]))
										.append(" *")).toString().getBytes(),
								8);
					} else {
						GameScreen2.textRenderer.drawText(textX, y,
								GameScreen2.messages[team + 161].getBytes(), 8);
					}
					Renderer.drawLine(GameScreen2.screenWidth, y
							+ fontHeight + 1, menu.highlightColor);
					Renderer.drawImage(GameScreen2.iconSprite, iconX,
							y - 1, iconWidth * team, 0, iconWidth, iconHeight, 0);
					y += fontHeight + 3;
				}

			}

		} else if (state == 17) {
			GameScreen.loading = true;
			// Layer 2 is entered only after 0.5 seconds of total timer time on the loading page.
			if (GameScreen2.timer.totalSec >= 0.5F) {
				Layer.switchTo(2);
			}
		}
	}

	/**
	 * Draws two lineup rows, the player's above and the opponent's below, each followed by three
	 * stat bars from barWeights. Items are laid out as a carousel: the selected item sits alone
	 * between two cell caps, and the others follow after the end cap in wrapped order. On page 12
	 * the top row reads savedRowIds, so page 9 must have been drawn at least once first.
	 */
	private void drawLineups() {
		int halfGap = TextRenderer.getFontHeight((byte) 1) >> 1;
		Rect2 area = new Rect2();
		Rect2 row = new Rect2();
		Rect2 panel = new Rect2();
		Rect2 barFrame = new Rect2();
		Rect2 barFill = new Rect2();
		int iconWidth = GameScreen2.iconSprite.getWidth() / 8;
		int iconHeight = GameScreen2.iconSprite.getHeight();
		int digitWidth = digitImage.getWidth() / 8;
		int digitHeight = digitImage.getHeight();
		int cellWidth = cellImage.getWidth();
		int cellHeight = cellImage.getHeight();
		Rect2 panelBounds = leftPanel.getBounds();
		int panelWidth = panelBounds.width;
		int panelHeight = panelBounds.height;
		int sliderHeight = sliderImage.getHeight() / 3;
		int top = menu.clipRect.y;
		area.x = 0;
		area.y = top;
		area.height = panelHeight << 1;
		area.width = GameScreen2.screenWidth;
		row.x = area.x;
		row.height = panelHeight;
		row.width = GameScreen2.screenWidth;
		row.y = area.y + ((area.height >> 1) - (row.height + halfGap));
		panel.x = row.x;
		panel.y = row.y;
		panel.height = panelHeight + 1;
		panel.width = panelWidth << 1;
		GameScreen2.screen.drawRect(area, -1, true);
		GameScreen2.screen.drawRect(row, -132893, true);
		GameScreen2.screen.drawRect(panel, -4743584, true);
		leftPanel.drawItem(0);
		int capX = panel.width + cellWidth;
		int capY = row.y;
		int firstX = capX + cellWidth;
		Renderer.drawImage(cellImage, capX, capY, 0, 0, cellWidth, cellHeight, 0);
		int endCapX = capX + iconWidth + cellWidth;
		Renderer.drawImage(cellImage, endCapX, capY, 0, 0, cellWidth, cellHeight, 2);
		int iconY = row.y + (digitHeight >> 1);
		int digitX = firstX + (iconWidth - digitWidth >> 1);
		int digitY = iconY + iconHeight + (digitHeight >> 1);
		Rect2 filler = new Rect2();
		filler.x = endCapX + cellWidth;
		filler.y = row.y;
		filler.width = GameScreen2.screenWidth - filler.x;
		filler.height = cellHeight;
		int gap = cellWidth >> 1;
		GameScreen2.screen.drawRect(filler, -132893, true);
		// Page 9 captures the live cursor and a snapshot of the list. Page 12 reuses that capture,
		// so the top row stays frozen at the player's pick.
		if (state == 9) {
			selectedIndex = menu.pages[state].cursor;
			previousIndex = selectedIndex;
			itemCount = rowIds.length;
			savedRowIds = rowIds;
		} else if (state == 12) {
			selectedIndex = previousIndex;
			itemCount = 8;
		}
		// A non-selected slot's carousel offset k is slot - sel after the selection, and count -
		// sel + slot before it. For example, count 8 and sel 5 give slot 6→1, slot 7→2, slot 0→3
		// and slot 4→7. Each step is iconWidth + gap, and digits use the same stride so they stay
		// under their icons.
		for (int slot = 0; slot < itemCount; slot++) {
			if (slot > selectedIndex) {
				Renderer.drawImage(GameScreen2.iconSprite,
						endCapX - iconWidth + cellWidth + (slot - selectedIndex) * iconWidth
								+ (slot - selectedIndex) * gap,
						iconY, iconWidth * (savedRowIds[slot] - 161), 0, iconWidth, iconHeight, 0);
				Renderer.drawImage(digitImage, digitX + cellWidth + (slot - selectedIndex) * iconWidth
						+ (slot - selectedIndex) * gap, digitY, digitWidth * (savedRowIds[slot] - 161), 0,
						digitWidth, digitHeight, 0);
			} else if (slot < selectedIndex) {
				Renderer.drawImage(GameScreen2.iconSprite,
						endCapX - iconWidth + cellWidth + (itemCount - selectedIndex + slot) * iconWidth
								+ (itemCount - selectedIndex + slot) * gap,
						iconY, iconWidth * (savedRowIds[slot] - 161), 0, iconWidth, iconHeight, 0);
				Renderer.drawImage(digitImage, digitX + cellWidth + (itemCount - selectedIndex + slot) * iconWidth
						+ (itemCount - selectedIndex + slot) * gap, digitY,
						digitWidth * (savedRowIds[slot] - 161), 0, digitWidth, digitHeight, 0);
			} else {
				Renderer.drawImage(GameScreen2.iconSprite, firstX + (slot - selectedIndex) * iconWidth
						+ (slot - selectedIndex) * gap, iconY, iconWidth * (savedRowIds[slot] - 161), 0,
						iconWidth, iconHeight, 0);
				Renderer.drawImage(digitImage, digitX + (slot - selectedIndex) * digitWidth
						+ (slot - selectedIndex) * gap, digitY, digitWidth * (savedRowIds[slot] - 161), 0,
						digitWidth, digitHeight, 0);
			}
		}
		// The filler starts exactly at carousel offset 6 and runs to the screen edge. It covers
		// every icon with k ≥ 6, so at most five trailing items show beside the selected one.
		int stripWidth = (gap + iconWidth) * 6;
		filler.x = endCapX - iconWidth + cellWidth + stripWidth;
		filler.y = row.y;
		filler.width = GameScreen2.screenWidth - filler.x;
		filler.height = cellHeight;
		GameScreen2.screen.drawRect(filler, -132893, true);
		// The slider image stacks three labels, each a third of its height. Rows are spaced 1.5
		// label heights apart; for example, a height of 12 places them at 0, 18 and 36.
		int barsTop = row.y + cellHeight + sliderHeight;
		int barsX = GameScreen2.screenWidth >> 1;
		barFrame.width = sliderImage.getWidth() + 1;
		barFrame.height = sliderHeight - 2;
		barFrame.x = barsX + sliderImage.getWidth() + 4;
		int firstWeight = barWeights[GameScreen2.playerTeam][0];
		int secondWeight = barWeights[GameScreen2.playerTeam][1];
		int thirdWeight = barWeights[GameScreen2.playerTeam][2];
		// Each bar length is weight * 3, clamped to the frame width (slider width + 1). The filled
		// part is 2 pixels narrower than the length.
		int firstLength = firstWeight * 3;
		int secondLength = secondWeight * 3;
		int thirdLength = thirdWeight * 3;
		barFill.x = barFrame.x + 1;
		barFill.height = barFrame.height - 1;
		if (firstLength > barFrame.width) {
			firstLength = barFrame.width;
		}
		barFill.width = firstLength - 2;
		for (int line = 0; line < 3; line++) {
			int barY = barsTop + (line * (sliderHeight >> 1) + sliderHeight * line);
			Renderer.drawImage(sliderImage, barsX, barY, 0, sliderHeight * line,
					sliderImage.getWidth(), sliderHeight, 0);
			barFrame.y = barY + 1;
			barFill.y = barFrame.y + 1;
			GameScreen2.screen.drawRect(barFrame, -16777216, false);
			if (line == 0) {
				GameScreen2.screen.drawRect(barFill, -2251263, true);
			}
			if (line == 1) {
				if (secondLength > barFrame.width) {
					secondLength = barFrame.width;
				}
				barFill.width = secondLength - 2;
				GameScreen2.screen.drawRect(barFill, -16711729, true);
			}
			if (line == 2) {
				if (thirdLength > barFrame.width) {
					thirdLength = barFrame.width;
				}
				barFill.width = thirdLength - 2;
				GameScreen2.screen.drawRect(barFill, -16747009, true);
			}
		}

		row.y = area.y + ((area.height >> 1) + halfGap);
		panel.x = row.x;
		panel.y = row.y;
		panel.height = panelHeight;
		panel.width = panelWidth << 1;
		GameScreen2.screen.drawRect(row, -132893, true);
		GameScreen2.screen.drawRect(panel, -4743584, true);
		int lowerCapX = panel.width + cellWidth;
		int lowerCapY = row.y;
		int lowerFirstX = lowerCapX + cellWidth;
		Renderer.drawImage(cellImage, lowerCapX, lowerCapY, 0, 0, cellWidth, cellHeight, 0);
		int lowerEndCapX = lowerCapX + iconWidth + cellWidth;
		Renderer.drawImage(cellImage, lowerEndCapX, lowerCapY, 0, 0, cellWidth, cellHeight, 2);
		int lowerIconY = row.y + (digitHeight >> 1);
		int lowerDigitY = lowerIconY + iconHeight + (digitHeight >> 1);
		filler.x = lowerEndCapX + cellWidth;
		filler.y = row.y;
		filler.width = GameScreen2.screenWidth - filler.x;
		filler.height = cellHeight;
		GameScreen2.screen.drawRect(filler, -132893, true);
		// The lower row is anchored at the opponent cursor on page 12. On page 9 it stays at index
		// 0.
		int lowerSelected = -1;
		if (state == 12) {
			lowerSelected = (menu.pages[state]).cursor;
		} else if (state == 9) {
			lowerSelected = 0;
		}
		for (int slot = 0; slot < rowIds.length; slot++) {
			if (slot > lowerSelected) {
				Renderer.drawImage(GameScreen2.iconSprite,
						lowerEndCapX - iconWidth + cellWidth + (slot - lowerSelected) * iconWidth
								+ (slot - lowerSelected) * gap,
						lowerIconY, iconWidth * (rowIds[slot] - 161), 0, iconWidth, iconHeight, 0);
				Renderer.drawImage(digitImage, digitX + cellWidth + (slot - lowerSelected) * iconWidth
						+ (slot - lowerSelected) * gap, lowerDigitY, digitWidth * (rowIds[slot] - 161), 0,
						digitWidth, digitHeight, 0);
			} else if (slot < lowerSelected) {
				Renderer.drawImage(GameScreen2.iconSprite,
						lowerEndCapX - iconWidth + cellWidth + (rowIds.length - lowerSelected + slot) * iconWidth
								+ (rowIds.length - lowerSelected + slot) * gap,
						lowerIconY, iconWidth * (rowIds[slot] - 161), 0, iconWidth, iconHeight, 0);
				Renderer.drawImage(digitImage, digitX + cellWidth + (rowIds.length - lowerSelected + slot) * iconWidth
						+ (rowIds.length - lowerSelected + slot) * gap, lowerDigitY,
						digitWidth * (rowIds[slot] - 161), 0, digitWidth, digitHeight, 0);
			} else {
				Renderer.drawImage(GameScreen2.iconSprite, lowerFirstX + (slot - lowerSelected) * iconWidth
						+ (slot - lowerSelected) * gap, lowerIconY, iconWidth * (rowIds[slot] - 161), 0,
						iconWidth, iconHeight, 0);
				Renderer.drawImage(digitImage, digitX + (slot - lowerSelected) * digitWidth
						+ (slot - lowerSelected) * gap, lowerDigitY, digitWidth * (rowIds[slot] - 161), 0,
						digitWidth, digitHeight, 0);
			}
		}

		// While the first side is being picked, the second row is shaded over
		if (state == 9) {
			Rect2 shade = new Rect2();
			for (int slot = 0; slot < rowIds.length; slot++) {
				if (slot > lowerSelected) {
					shade.x = lowerEndCapX - iconWidth + cellWidth + (slot - lowerSelected) * iconWidth
							+ (slot - lowerSelected) * gap;
					shade.y = lowerIconY;
					shade.width = iconWidth;
					shade.height = iconHeight;
					GameScreen2.screen.drawRect(shade, -4743584, true);
					shade.x = digitX + cellWidth + (slot - lowerSelected) * iconWidth
							+ (slot - lowerSelected) * gap;
					shade.y = lowerDigitY;
					shade.width = digitWidth;
					shade.height = digitHeight;
					GameScreen2.screen.drawRect(shade, -4743584, true);
				} else if (slot < lowerSelected) {
					shade.x = lowerEndCapX - iconWidth + cellWidth + (rowIds.length - lowerSelected + slot) * iconWidth
							+ (rowIds.length - lowerSelected + slot) * gap;
					shade.y = lowerIconY;
					shade.width = iconWidth;
					shade.height = iconHeight;
					GameScreen2.screen.drawRect(shade, -4743584, true);
					shade.x = digitX + cellWidth + (rowIds.length - lowerSelected + slot) * iconWidth
							+ (rowIds.length - lowerSelected + slot) * gap;
					shade.y = lowerDigitY;
					shade.width = digitWidth;
					shade.height = digitHeight;
					GameScreen2.screen.drawRect(shade, -4743584, true);
				} else {
					shade.x = lowerFirstX + (slot - lowerSelected) * iconWidth + (slot - lowerSelected) * gap;
					shade.y = lowerIconY;
					shade.width = iconWidth;
					shade.height = iconHeight;
					GameScreen2.screen.drawRect(shade, -4743584, true);
					shade.x = digitX + (slot - lowerSelected) * digitWidth + (slot - lowerSelected) * gap;
					shade.y = lowerDigitY;
					shade.width = digitWidth;
					shade.height = digitHeight;
					GameScreen2.screen.drawRect(shade, -4743584, true);
				}
			}

			// Painting the panel rectangle again hides the lower animation while the player is
			// still choosing.
			GameScreen2.screen.drawRect(panel, -4743584, true);
		}
		if (state == 9) {
			Renderer.drawImage(headerImage,
					(panel.width - headerImage.getWidth() >> 1) - 4,
					panel.y, 0, 0, headerImage.getWidth(),
					headerImage.getHeight(), 0);
		} else if (state == 12) {
			rightPanel.drawItem(0);
		}
		filler.x = lowerEndCapX - iconWidth + cellWidth + stripWidth;
		filler.y = row.y;
		filler.width = GameScreen2.screenWidth - filler.x;
		filler.height = cellHeight;
		GameScreen2.screen.drawRect(filler, -132893, true);
		int lowerBarsTop = row.y + cellHeight + sliderHeight;
		int lowerBarsX = GameScreen2.screenWidth >> 1;
		barFrame.width = sliderImage.getWidth() + 1;
		barFrame.height = sliderHeight - 2;
		barFrame.x = lowerBarsX + sliderImage.getWidth() + 4;
		int lowerFirstWeight = barWeights[GameScreen2.opponentTeam][0];
		int lowerSecondWeight = barWeights[GameScreen2.opponentTeam][1];
		int lowerThirdWeight = barWeights[GameScreen2.opponentTeam][2];
		int lowerFirstLength = lowerFirstWeight * 3;
		int lowerSecondLength = lowerSecondWeight * 3;
		int lowerThirdLength = lowerThirdWeight * 3;
		barFill.x = barFrame.x + 1;
		barFill.height = barFrame.height - 1;
		if (lowerFirstLength > barFrame.width) {
			lowerFirstLength = barFrame.width;
		}
		barFill.width = lowerFirstLength - 2;
		for (int line = 0; line < 3; line++) {
			int barY = lowerBarsTop + (line * (sliderHeight >> 1) + sliderHeight * line);
			Renderer.drawImage(sliderImage, lowerBarsX, barY, 0, sliderHeight * line,
					sliderImage.getWidth(), sliderHeight, 0);
			// On page 9 the lower labels, frames and fills are all painted in the shade color.
			// Their normal colors appear only on page 12.
			if (state == 9) {
				Rect2 shade = new Rect2();
				shade.x = lowerBarsX;
				shade.y = barY;
				shade.width = sliderImage.getWidth();
				shade.height = sliderHeight;
				GameScreen2.screen.drawRect(shade, -4743584, true);
			}
			barFrame.y = barY + 1;
			barFill.y = barFrame.y + 1;
			if (state == 12) {
				GameScreen2.screen.drawRect(barFrame, -16777216, false);
			} else {
				GameScreen2.screen.drawRect(barFrame, -4743584, true);
			}
			int barColor = -4743584;
			if (line == 0) {
				if (state == 12) {
					barColor = -2251263;
				}
				GameScreen2.screen.drawRect(barFill, barColor, true);
			}
			if (line == 1) {
				if (state == 12) {
					barColor = -16711729;
				}
				if (lowerSecondLength > barFrame.width) {
					lowerSecondLength = barFrame.width;
				}
				barFill.width = lowerSecondLength - 2;
				GameScreen2.screen.drawRect(barFill, barColor, true);
			}
			if (line == 2) {
				if (state == 12) {
					barColor = -16747009;
				}
				if (lowerThirdLength > barFrame.width) {
					lowerThirdLength = barFrame.width;
				}
				barFill.width = lowerThirdLength - 2;
				GameScreen2.screen.drawRect(barFill, barColor, true);
			}
		}

	}

	/**
	 * A non-resumed entry while the game screen is waiting only resets the timer. Otherwise a
	 * fresh entry builds the menu, opens the main page with the saved cursor, and loads one tile
	 * image for each panel plus the four sprites.
	 */
	protected final void onEnter(boolean resumed) {
		if (GameScreen.isWaiting() && !resumed) {
			GameScreen2.timer.reset();
			return;
		}
		if (SoundManager.enabled) {
			if (state == 0) {
				game.sound.playSound((byte) 0);
			}
		}
		if (!resumed) {
			menu.prepare(18);
			changeState(0, false);
			(menu.pages[0]).cursor = GameScreen2.mainMenuCursor;
			if (leftPanel.tiles == null) {
				leftPanel.tiles = new Sprite[1];
			}
			for (int i = 0; i <= 0; i++) {
				leftPanel.tiles[i] = new Sprite();
			}

			// After its image is handed to the panel tile, the loader's reference is cleared so
			// the loader does not keep it.
			imageLoader.load(0x5002, -1);
			leftPanel.tiles[0].image = imageLoader.image;
			imageLoader.image = null;
			leftPanel.load(0x5000);
			if (rightPanel.tiles == null) {
				rightPanel.tiles = new Sprite[1];
			}
			for (int i = 0; i <= 0; i++) {
				rightPanel.tiles[i] = new Sprite();
			}

			imageLoader.load(0x5002, -1);
			rightPanel.tiles[0].image = imageLoader.image;
			imageLoader.image = null;
			// The right panel gets its own tile, and then copyFrom(leftPanel) copies across the
			// rest of its setup.
			rightPanel.copyFrom(leftPanel);
			headerImage.load(20481);
			digitImage.load(32769);
			cellImage.load(26624);
			sliderImage.load(26625);
		}
		// The timer, key state and loading flag are reset on every entry path that reaches this
		// point, so stale input does not carry over.
		GameScreen2.timer.reset();
		GameScreen.getInstance().clearKeyState();
		GameScreen.loading = false;
	}

	/**
	 * Reloads the upper panel image for leftTeam when the current page is 9 or 6, and the lower
	 * one for rightTeam when it is 12. On any other page neither image is reloaded. It always
	 * recomputes the list area and restarts both animations at the same positions that case 9
	 * uses.
	 */
	private void refreshPanels(int leftTeam, int rightTeam) {
		if (state == 9 || state == 6) {
			leftPanel.dispose();
			if (leftPanel.tiles == null) {
				leftPanel.tiles = new Sprite[1];
			}
			for (int i = 0; i <= 0; i++) {
				leftPanel.tiles[i] = new Sprite();
			}

			imageLoader.load(0x5002, leftTeam);
			leftPanel.tiles[0].image = imageLoader.image;
			imageLoader.image = null;
			leftPanel.load(0x5000);
		}
		if (state == 12) {
			rightPanel.dispose();
			if (rightPanel.tiles == null) {
				rightPanel.tiles = new Sprite[1];
			}
			for (int i = 0; i <= 0; i++) {
				rightPanel.tiles[i] = new Sprite();
			}

			imageLoader.load(0x5002, rightTeam);
			rightPanel.tiles[0].image = imageLoader.image;
			imageLoader.image = null;
			rightPanel.load(0x5000);
		}
		Rect2 bounds = leftPanel.getBounds();
		Rect2 listRect = new Rect2();
		listRect.x = 0;
		listRect.width = GameScreen2.screenWidth;
		listRect.y = menu.cursorRect.y;
		listRect.height = (bounds.height << 1) + (bounds.height >> 3);
		menu.setContentRect(listRect);
		int fontHeight = TextRenderer.getFontHeight((byte) 0);
		int centerX = bounds.width >> 1;
		int topY = menu.clipRect.y - (fontHeight >> 1);
		leftPanel.startWith(0, leftPanel.getCurrentIndex(0), centerX,
				topY + 2, (byte) 8);
		int bottomY = menu.clipRect.y + bounds.height + (fontHeight >> 1);
		rightPanel.startWith(0, rightPanel.getCurrentIndex(0), centerX, bottomY + 1,
				(byte) 8);
	}

	/**
	 * A full leave marks the page as -1 and frees the menu, panels, sprites and resource pack. It
	 * then requests a GC and pauses 50 ms, ignoring any interruption. Sound is stopped on every
	 * path that gets past the waiting check.
	 */
	protected final void onLeave(boolean resumed) {
		if (GameScreen.isWaiting() && !resumed) {
			GameScreen2.timer.reset();
			return;
		}
		if (!resumed) {
			previousState = -1;
			state = -1;
			menu.reset();
			menu.release();
			leftPanel.close();
			rightPanel.close();
			headerImage.release();
			digitImage.release();
			cellImage.release();
			sliderImage.release();
			ResourceLoader.unloadPack();
			System.gc();
			try {
				Thread.sleep(50L);
			} catch (Exception exception) {
			}
		}
		game.sound.stop();
	}
}
