/*
 * Lays out and draws a paged menu: a header bar carrying the page title, a list area (clipRect) of
 * item rows, and a footer with soft keys. prepare allocates the rects, the item buffers and the
 * page slots, and loads the sprites, which live in static fields shared by every instance. A
 * layout call (setVisibleRows, setContentRect or setPageData) then sizes clipRect and derives
 * cursorRect from it. setupPage fills the shared items for one page, and setItems places them. The
 * move methods shift the page cursor and the visibleIndices window, and draw paints one frame from
 * that state.
 */
package unnamed;

public final class MenuScreen
{
	/**
	 * Item buffers shared by every page; only the page set up most recently is reflected here.
	 */
	public Buffer[] items;
	public Slot[] pages;
	/**
	 * Window of item indices shown on screen, where slot v holds an item index or -1 for an empty
	 * slot; itemPositions[v] holds the screen position of that slot.
	 */
	private int[] visibleIndices;
	private Point[] itemPositions;
	/**
	 * Header bar plus the list area; it is derived from clipRect by layoutCursor.
	 */
	public Rect2 cursorRect;
	public Rect2 clipRect;
	private Point titlePosition;
	public Point scrollPosition;
	private static Sprite topBorderImage;
	private static Sprite bottomBorderImage;
	private static Sprite footerImage;
	private static Sprite titleCapImage;
	private static Sprite titleTileImage;
	private static Sprite titleEndImage;
	private static Sprite titleFillImage;
	public static Sprite rowMarkerImage;
	public static Sprite selectedMarkerImage;
	public static Sprite selectedEndImage;
	/**
	 * 0 is a vertical list and 1 is a horizontal row of two options.
	 */
	private int mode;
	public int backgroundColor;
	public int highlightColor;
	public int rowColor;
	public int selectedTextColor;
	public int textColor;
	private int minListHeight;
	public int itemCapacity;
	public int pageCount;
	public int pageItemCount;
	/**
	 * Signed per-frame step of the background scroll; its sign flips in animateScroll.
	 */
	private int scrollDelta;
	/**
	 * Height reserved at the screen bottom: the status bar plus the soft key bar, and one more
	 * status bar height in wide mode.
	 */
	public int totalHeight;
	public static byte titleFont;
	public static byte itemFont;
	private boolean wide;

	public MenuScreen()
	{
		this.items = null;
		this.pages = null;
		this.visibleIndices = null;
		this.itemPositions = null;
		this.cursorRect = null;
		this.clipRect = null;
		this.titlePosition = null;
		this.scrollPosition = null;

		// These fields are static, so constructing any MenuScreen clears sprites that another
		// instance loaded; prepare reloads them.
		this.topBorderImage = null;
		this.bottomBorderImage = null;
		this.footerImage = null;
		this.titleCapImage = null;
		this.titleTileImage = null;
		this.titleEndImage = null;
		this.titleFillImage = null;
		this.rowMarkerImage = null;
		this.selectedMarkerImage = null;
		this.selectedEndImage = null;
		this.titleFont = 1;
		this.itemFont = 0;
		this.mode = 0;
		this.backgroundColor = -2241903;
		this.highlightColor = -5075935;
		this.rowColor = -132893;
		this.selectedTextColor = -1;
		this.textColor = -16777216;
		this.totalHeight = 0;
		this.minListHeight = 0;
		this.scrollDelta = -1;


		this.visibleLimit = 15;
		// Every array and rect is still null here, so reset only clears pageItemCount and
		// scrollDelta; prepare must run before any layout, move or draw call.
		this.reset();
	}

	/**
	 * scrollPosition exists only after prepare.
	 */
	public final void resetScroll()
	{
		this.scrollDelta = -1;
		this.scrollPosition.reset();
	}

	public final void scrollTo(int x)
	{
		// Restores the default step of one pixel per frame.
		this.scrollDelta = -1;
		this.scrollPosition.set(x, 0);
	}

	public final void setScrollStep(int speed)
	{
		// Zero and negative speeds become 1; the step is stored negative so the first move goes
		// left.
		if (speed <= 0)
			speed = 1;
		this.scrollDelta = -speed;
	}

	public final void setMode(int mode)
	{
		// Any value outside 0 and 1 is ignored and the current mode is kept.
		if (mode < 2 && mode >= 0)
			this.mode = mode;
	}

	public static void setItemFont(byte font)
	{
		// Static, so the change applies to every instance; the title font is forced back to 1 each
		// time.
		titleFont = 1;
		itemFont = font;
	}

	public final void setColors(int bgColor, int rowColor)
	{
		this.backgroundColor = bgColor;
		// The highlight, selected-text and text colors go back to their defaults on every call;
		// only the background and row colors come from the arguments.
		this.highlightColor = -5075935;
		this.rowColor = rowColor;
		this.selectedTextColor = -1;
		this.textColor = -16777216;
	}

	public final void prepare(int pageCount)
	{
		// A count of zero keeps all existing state and allocates nothing.
		if (pageCount == 0)
			return;
		// release nulls the static sprites as well, so every sprite below is reloaded by id on
		// each prepare.
		this.release();
		this.wide = false;
		this.minListHeight = 0;
		this.scrollDelta = -1;
		this.titleFont = 1;
		this.itemFont = 0;
		this.backgroundColor = -2241903;
		this.highlightColor = -5075935;
		this.rowColor = -132893;
		this.cursorRect = new Rect2();
		this.clipRect = new Rect2();
		this.titlePosition = new Point();
		this.scrollPosition = new Point();
		this.visibleLimit = 15;
		// Both arrays are allocated with 15 entries; setMaxRows can later shrink visibleLimit, but
		// the arrays stay this long.
		this.visibleIndices = new int[this.visibleLimit];
		this.itemPositions = new Point[this.visibleLimit];
		for (int i = this.visibleLimit - 1; i >= 0; --i)
			this.itemPositions[i] = new Point();
		this.itemCapacity = 14;
		this.items = new Buffer[this.itemCapacity];
		for (int i = this.itemCapacity - 1; i >= 0; --i)
			this.items[i] = new Buffer();
		this.pageCount = pageCount;
		this.pages = new Slot[pageCount];
		for (int i = pageCount - 1; i >= 0; --i)
			this.pages[i] = new Slot();

		if (this.wide)
			loadWideImages();
		// release just cleared footerImage, so this block runs on every prepare, and totalHeight
		// is recomputed here; wide was set false above, so no extra status bar is added.
		if (MenuScreen.footerImage == null)
		{
			MenuScreen.footerImage = new Sprite();
			MenuScreen.footerImage.load(25600);
			this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
			if (this.wide)
				this.totalHeight += GameScreen2.getStatusBarHeight();
		}
		if (MenuScreen.titleCapImage == null)
		{
			MenuScreen.titleCapImage = new Sprite();
			MenuScreen.titleCapImage.load(22528);
		}
		if (MenuScreen.titleTileImage == null)
		{
			MenuScreen.titleTileImage = new Sprite();
			MenuScreen.titleTileImage.load(22529);
		}
		if (MenuScreen.titleEndImage == null)
		{
			MenuScreen.titleEndImage = new Sprite();
			MenuScreen.titleEndImage.load(22530);
		}
		if (MenuScreen.titleFillImage == null)
		{
			MenuScreen.titleFillImage = new Sprite();
			MenuScreen.titleFillImage.load(22531);
		}
		if (MenuScreen.rowMarkerImage == null)
		{
			MenuScreen.rowMarkerImage = new Sprite();
			MenuScreen.rowMarkerImage.load(21504);
		}
		if (MenuScreen.selectedMarkerImage == null)
		{
			MenuScreen.selectedMarkerImage = new Sprite();
			MenuScreen.selectedMarkerImage.load(21505);
		}
		if (MenuScreen.selectedEndImage == null)
		{
			MenuScreen.selectedEndImage = new Sprite();
			MenuScreen.selectedEndImage.load(21506);
		}
		// Points clipRect at the whole screen, clears the visible window and resets every item and
		// page.
		this.reset();
	}

	/**
	 * Call this before a layout method, because those methods add an extra status bar height to
	 * totalHeight only when wide is set.
	 */
	public final void enableWide()
	{
		this.wide = true;
		if (this.wide)
			loadWideImages();
		else
			releaseWideImages();
	}

	private static void loadWideImages()
	{
		// Each border sprite is loaded only if it is not already present, so repeated calls load
		// nothing new.
		if (MenuScreen.topBorderImage == null)
		{
			MenuScreen.topBorderImage = new Sprite();
			MenuScreen.topBorderImage.load(23552);
		}
		if (MenuScreen.bottomBorderImage == null)
		{
			MenuScreen.bottomBorderImage = new Sprite();
			MenuScreen.bottomBorderImage.load(23553);
		}
	}

	private static void releaseWideImages()
	{
		if (MenuScreen.topBorderImage != null)
			MenuScreen.topBorderImage = null;
		if (MenuScreen.bottomBorderImage != null)
			MenuScreen.bottomBorderImage = null;
	}

	public final Rect2 getContentRect()
	{
		// Returns a fresh copy, so callers can change it without moving the list area.
		Rect2 clone = new Rect2();
		clone.copyFrom(this.clipRect);
		return clone;
	}

	public final int getFooterHeight()
	{
		return this.totalHeight;
	}

	// The cursor area spans the clip area plus the header bar above it.
	private void layoutCursor()
	{
		this.cursorRect.reset();
		// Height of the header: title font plus cap sprite. For example, with clipRect at y 200
		// and height 80, font 12 and cap 16, size is 28, giving cursorRect y 172 and height 108.
		int size = TextRenderer.getFontHeight(MenuScreen.titleFont) + MenuScreen.titleCapImage.height;
		this.cursorRect.x = 0;
		this.cursorRect.width = GameScreen2.screenWidth;
		this.cursorRect.y = this.clipRect.y - size;
		this.cursorRect.height = this.clipRect.height + size;
	}

	public final void setMinListHeight(int height)
	{
		// A lower bound on the list height; it is applied after the screen cap, so it wins over
		// the cap.
		this.minListHeight = height;
	}

	public final void resetMinListHeight()
	{
		this.minListHeight = 0;
	}

	/**
	 * Sizes the list area to the measured height of the text, clamps it, and anchors it just above
	 * the footer. Example with screen height 320, status and soft key bars of 20 each, cap 16 and
	 * font 12: totalHeight is 40, total is 68, so a 300 px text is cut to 252, y becomes 320 - 40
	 * - 252 = 28, and the header then starts at 0.
	 */
	public final void setPageData(byte[] text, int width)
	{
		this.clipRect.reset();
		this.clipRect.copyFrom(GameScreen2.measureText(text, itemFont, width));
		int contentHeight = TextRenderer.getFontHeight(MenuScreen.titleFont);
		this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
		if (this.wide)
			this.totalHeight += GameScreen2.getStatusBarHeight();
		int total = MenuScreen.titleCapImage.height + contentHeight + this.totalHeight;
		if (this.clipRect.height > GameScreen2.screenHeight - total)
			this.clipRect.height = GameScreen2.screenHeight - total;
		if (this.clipRect.height < this.minListHeight)
			this.clipRect.height = this.minListHeight;
		// Bottom-anchored: the list ends exactly where the reserved footer height begins.
		this.clipRect.y = GameScreen2.screenHeight - this.totalHeight - this.clipRect.height;
		// The text panel gets the list area inset by 5 px on the left.
		Rect2 textRect = new Rect2();
		textRect.copyFrom(this.clipRect);
		textRect.x += 5;
		textRect.width -= 5;
		GameScreen2.setTextBounds(GameScreen2.textPanel.content, textRect);
		this.layoutCursor();
	}

	/**
	 * Same steps as setPageData, but the starting size comes from the given rect; its x and width
	 * are kept while height and y are recomputed.
	 */
	public final void setContentRect(Rect2 rect)
	{
		this.clipRect.reset();
		this.clipRect.copyFrom(rect);
		int contentHeight = TextRenderer.getFontHeight(MenuScreen.titleFont);
		this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
		if (this.wide)
			this.totalHeight += GameScreen2.getStatusBarHeight();
		int total = MenuScreen.titleCapImage.height + contentHeight + this.totalHeight;
		if (this.clipRect.height > GameScreen2.screenHeight - total)
			this.clipRect.height = GameScreen2.screenHeight - total;
		if (this.clipRect.height < this.minListHeight)
			this.clipRect.height = this.minListHeight;
		this.clipRect.y = GameScreen2.screenHeight - this.totalHeight - this.clipRect.height;
		Rect2 textRect = new Rect2();
		textRect.copyFrom(this.clipRect);
		textRect.x += 5;
		textRect.width -= 5;
		GameScreen2.setTextBounds(GameScreen2.textPanel.content, textRect);
		this.layoutCursor();
	}

	/**
	 * Sizes a full-width list area for a number of rows, capped at visibleLimit. Each row is one
	 * font-0 height with 3 px gaps, plus one extra row height of padding. For 4 rows of 12 px: 12
	 * + 48 + 9 = 69, rounded down to 68.
	 */
	public final void setVisibleRows(int rows)
	{
		this.clipRect.reset();
		if (rows > this.visibleLimit)
			rows = this.visibleLimit;
		int rowHeight = TextRenderer.getFontHeight((byte) 0);
		this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
		if (this.wide)
			this.totalHeight += GameScreen2.getStatusBarHeight();
		// Height the list cannot use: title font, footer and cap, rounded down to an even number.
		int available = 0 + TextRenderer.getFontHeight(MenuScreen.titleFont);
		available += this.totalHeight;
		if (MenuScreen.titleCapImage != null)
			available += MenuScreen.titleCapImage.height;
		if (available % 2 != 0)
			--available;
		this.clipRect.x = 0;
		this.clipRect.width = GameScreen2.screenWidth;
		this.clipRect.height = rowHeight + rows * rowHeight + (rows - 1) * 3;
		if (this.clipRect.height > GameScreen2.screenHeight - available)
			this.clipRect.height = GameScreen2.screenHeight - available;
		if (this.clipRect.height < this.minListHeight)
			this.clipRect.height = this.minListHeight;
		// An even height keeps the later halving in setItems exact.
		if (this.clipRect.height % 2 != 0)
			--this.clipRect.height;
		this.clipRect.y = GameScreen2.screenHeight - this.totalHeight - this.clipRect.height;
		Rect2 textRect = new Rect2();
		textRect.copyFrom(this.clipRect);
		textRect.x += 5;
		textRect.width -= 5;
		GameScreen2.setTextBounds(GameScreen2.textPanel.content, textRect);
		this.layoutCursor();
	}

	private int visibleLimit;

	public final void setMaxRows(int limit)
	{
		// Values above 15 would exceed the arrays allocated in prepare, so they are ignored.
		if (limit <= 15)
			this.visibleLimit = limit;
	}

	public final int getPageItemCount()
	{
		return this.pageItemCount;
	}

	/**
	 * Positions the first count items of a page on screen according to mode and sets
	 * pageItemCount. Call it after setupPage and after a layout method, because it reads clipRect.
	 */
	public final void setItems(int page, int[] itemIds, int count)
	{
		// The window starts as the identity mapping 0, 1, 2 and so on, so scrolling always begins
		// from the first item.
		this.fillVisible();

		// The page keeps the full count before clamping to visibleLimit; the ids marked -1 are
		// subtracted below.
		this.pages[page].count = count;
		if (count > this.visibleLimit)
			count = this.visibleLimit;

		if (page >= 0 && page < this.pageCount && count > 0 && count <= this.itemCapacity)
		{
			int itemHeight = TextRenderer.getFontHeight((byte) 0);
			int skipCount = 0;
			if (itemIds != null)
			{
				// Counts the -1 entries among the ids that fit in the window; setupPage already
				// left them out of the compacted items.
				for (int i = 0; i < count; ++i)
				{
					if (itemIds[i] == -1)
						++skipCount;
				}
			}
			int visibleCount = count - skipCount;
			this.pages[page].count -= skipCount;

			int centerX;
			int startY;
			int currentY;
			int idx;

			switch (this.mode)
			{
				case 0:
					// Vertical list centred in the clip area
					this.pageItemCount = visibleCount;
					// Every row starts a quarter of the screen width in from the list's left edge.
					centerX = GameScreen2.screenWidth >> 2;
					centerX += this.clipRect.x;
					// Centres the block of rows vertically in clipRect. For 3 rows with height 12:
					// block = 15 * 3 - 3 = 42, so startY = -21 + clipRect.height / 2 + clipRect.y;
					// with height 68 and y 212 the rows land at 225, 240 and 255.
					startY = -((itemHeight + 3) * visibleCount - 3) >> 1;
					startY += this.clipRect.height >> 1;
					startY += this.clipRect.y;
					currentY = startY;
					for (idx = 0; idx < visibleCount; ++idx)
					{
						this.items[idx].x = centerX;
						this.items[idx].y = currentY;
						this.itemPositions[idx].posX = this.items[idx].x;
						this.itemPositions[idx].posY = this.items[idx].y;
						currentY += itemHeight + 3;
					}
					break;

				case 1:
					// Horizontal option row: all items share one line
					this.pageItemCount = 2;
					centerX = GameScreen2.screenWidth >> 2;
					centerX += this.clipRect.x;
					// Reduces to minus half a row height, so the single line is centred vertically
					// in clipRect.
					startY = -(itemHeight + 3 - 3) >> 1;
					startY += this.clipRect.height >> 1;
					startY += this.clipRect.y;
					currentY = startY;
					for (idx = 0; idx < visibleCount; ++idx)
					{
						this.items[idx].x = centerX;
						this.items[idx].y = currentY;
						this.itemPositions[idx].posX = this.items[idx].x;
						this.itemPositions[idx].posY = this.items[idx].y;
					}
					switch (this.mode)
					{
						case 0:
							break;
						case 1:
							int screenWidth = GameScreen2.screenWidth;
							int gap = 0;
							int itemWidth = 0;
							// From here currentY carries an x coordinate, while items are read
							// from the cursor onward.
							int startIndex = this.pages[page].cursor;
							int j;
							for (j = 0; j < this.pageItemCount; ++j)
							{
								itemWidth += this.items[startIndex + j].width;
							}
							if (this.pageItemCount > 1)
							{
								// The gap between the two items is one eighth of the screen width.
								gap = screenWidth >> 3;
							}
							int totalWidth = itemWidth;
							if (this.pageItemCount > 1)
								totalWidth += gap * (this.pageItemCount - 1);
							// Centres the pair horizontally. With screen width 240, widths 50 and
							// 70 and a gap of 30, the total is 150, so the items start at x 45 and
							// x 125.
							currentY = screenWidth - totalWidth >> 1;
							for (j = 0; j < this.pageItemCount; ++j)
							{
								int itemIndex = startIndex + j;
								this.items[itemIndex].x = currentY;
								// Position slots are indexed from 0, while items are indexed from
								// the cursor, so slot j describes item startIndex + j.
								this.itemPositions[j].posX = currentY;
								currentY += this.items[itemIndex].width + gap;
							}
							break;
					}
					break;
			}
		}
	}

	/**
	 * Replaces item labels with literal byte texts; messageId -2 marks an item whose label is its
	 * own text rather than a message id. A null array changes nothing.
	 */
	public final void setItemTexts(byte[][] texts)
	{
		if (texts != null)
		{
			for (int i = this.itemCapacity - 1; i >= 0; --i)
			{
				if (this.items[i].text != null)
					this.items[i].text = null;
				this.items[i].messageId = -2;
			}
			for (int i = texts.length - 1; i >= 0; --i)
			{
				if (texts[i] != null)
				{
					this.items[i].text = texts[i];
					// The width is measured in font 0, the same font used to draw the rows.
					this.items[i].width = GameScreen2.textRenderer.measureTextWidth(texts[i], 0);
				}
			}
		}
	}

	public final void setTitleText(byte[] text, int page)
	{
		if (text != null)
		{
			if (this.pages[page].titleText != null)
				this.pages[page].titleText = null;
			// -2 tells draw to use titleText instead of a message lookup.
			this.pages[page].titleId = -2;
			this.pages[page].titleText = text;
			this.pages[page].titleWidth = GameScreen2.textRenderer.measureTextWidth(text, MenuScreen.titleFont);

			// layoutTitle reads cursorRect, so a layout method must have run first.
			this.layoutTitle(page);
		}
	}

	/**
	 * Loads one page's title, description, soft keys, links and items from message ids. For titles
	 * and descriptions, -1 means none and -2 means literal text; other values index
	 * GameScreen2.messages. Item positions are not set here, so setItems must follow.
	 */
	public final void setupPage(int page, int[] itemIds, int[] nextPages, int titleId, int descriptionId, int count, int nextPage, int previousPage, int leftKeyId, int rightKeyId)
	{
		if (page < 0 || page >= this.pageCount)
			return;
		this.clearVisible();
		for (int i = 0; i < this.itemCapacity; ++i)
			this.items[i].reset();

		this.pages[page].titleId = titleId;
		if (titleId != -1 && titleId != -2)
		{
			byte[] msg = GameScreen2.messages[titleId].getBytes();
			this.pages[page].titleWidth = GameScreen2.textRenderer.measureTextWidth(msg, MenuScreen.titleFont);
		}
		this.pages[page].descriptionId = descriptionId;
		if (descriptionId != -1 && descriptionId != -2)
		{
			GameScreen2.messages[descriptionId].getBytes();
		}
		this.pages[page].leftKeyId = leftKeyId;
		this.pages[page].rightKeyId = rightKeyId;
		// The saved cursor survives only while it is below count; otherwise it goes back to 0.
		if (this.pages[page].cursor < 0 || this.pages[page].cursor >= count)
			this.pages[page].cursor = 0;
		if (titleId != -1 && titleId != -2)
			this.layoutTitle(page);
		else
			this.titlePosition.reset();

		int filteredCount = 0;
		if (itemIds != null)
		{
			// Compacts the ids, so entries of -1 leave no gaps in items; nextPages stays indexed
			// by the original position i.
			int itemIdx = 0;
			for (int i = 0; i < count; ++i)
			{
				if (itemIds[i] != -1)
				{
					this.items[itemIdx].messageId = itemIds[i];
					byte[] msg = GameScreen2.messages[itemIds[i]].getBytes();
					this.items[itemIdx].width = GameScreen2.textRenderer.measureTextWidth(msg, 0);
					if (nextPages != null && i < nextPages.length)
						this.items[itemIdx].nextPage = nextPages[i];
					++itemIdx;
					// Once the last slot is reached, further ids keep overwriting that slot.
					if (itemIdx >= this.items.length)
						itemIdx = this.items.length - 1;
				}
				else
				{
					++filteredCount;
				}
			}
		}
		else
		{
			for (int i = this.itemCapacity - 1; i >= 0; --i)
				this.items[i].messageId = -2;
		}

		// With null ids the page has no items, and every item is marked as literal text with none
		// set.
		if (itemIds != null)
			this.pages[page].count = count - filteredCount;
		else
			this.pages[page].count = 0;
		this.pages[page].nextPage = nextPage;
		this.pages[page].previousPage = previousPage;
	}

	/**
	 * Centres the title text over the span that starts at half the cap width and is at least one
	 * tile wide. With cap 32 and tile 40 that span is 56, so a 30 px title gets x = cursorRect.x +
	 * 16 + 13 and an 80 px title gets x = cursorRect.x + 16.
	 */
	private void layoutTitle(int page)
	{
		this.titlePosition.reset();
		int halfCursor = MenuScreen.titleCapImage.width >> 1;
		int iconW = MenuScreen.titleTileImage.width;
		int labelWidth = halfCursor + iconW;
		int textWidth = this.pages[page].titleWidth;
		int width = labelWidth;
		// Adds the excess, so width is the larger of the span and the title width.
		if (this.pages[page].titleWidth > width)
			width += this.pages[page].titleWidth - width;
		int x = this.cursorRect.x + (MenuScreen.titleCapImage.width >> 1) + (width - textWidth >> 1);
		this.titlePosition.posX = x;
		int iconH = MenuScreen.titleTileImage.height;
		int h = TextRenderer.getFontHeight(MenuScreen.titleFont);
		// Half the height difference between tile and font, rounded up to even first; tile 16 and
		// font 13 give an offset of 2.
		int diff = (int) MathUtil.abs(iconH - h);
		if (diff % 2 != 0)
			++diff;
		int y = this.cursorRect.y + (diff >> 1);
		this.titlePosition.posY = y;
	}

	/**
	 * In list mode the cursor moves down and the window scrolls so the cursor becomes its last
	 * shown slot. The cursor wraps to 0 after the last item. pageItemCount must be at least 1, as
	 * set by setItems, because the last shown slot is read.
	 */
	public final void moveDown(int page)
	{
		if (this.mode == 0)
		{
			if (this.pages[page].cursor < this.pages[page].count - 1)
			{
				++this.pages[page].cursor;
				if (this.pages[page].cursor > this.visibleIndices[this.pageItemCount - 1])
				{
					// For example, with 4 shown slots and the cursor moving from 3 to 4, the
					// window becomes 1, 2, 3, 4; slots past the page count get -1.
					int start = this.pages[page].cursor - (this.pageItemCount - 1);
					int i = 0;
					while (i < this.visibleLimit)
					{
						if (start + i < this.pages[page].count)
							this.visibleIndices[i] = start + i;
						else
							this.visibleIndices[i] = -1;
						++i;
					}
				}
			}
			else
			{
				this.pages[page].cursor = 0;
				if (this.pages[page].count > 0)
					this.fillVisible();
			}
		}
		// The text panel scrolls in every mode, even when the cursor does not move.
		GameScreen2.textPanel.scroll(2);
	}

	public final void moveUp(int page)
	{
		if (this.mode == 0)
		{
			if (this.pages[page].cursor > 0)
			{
				--this.pages[page].cursor;
				// Moving above the first shown item rebuilds the window so that it starts at the
				// cursor.
				if (this.pages[page].cursor < this.visibleIndices[0])
				{
					int i = this.pages[page].cursor;
					int j = 0;
					while (j < this.visibleLimit)
					{
						if (i + j < this.pages[page].count)
							this.visibleIndices[j] = i + j;
						else
							this.visibleIndices[j] = -1;
						++j;
					}
				}
			}
			else if (this.pages[page].count > 1)
			{
				// Wrapping to the last item lines the window up to end at it. With count 6 and 4
				// slots, the cursor becomes 5 and the slots hold 2, 3, 4, 5. A one-item page does
				// not wrap.
				this.pages[page].cursor = this.pages[page].count - 1;
				if (this.pages[page].cursor > this.pageItemCount - 1)
				{
					int i = this.pages[page].cursor;
					for (int j = this.pageItemCount - 1; j >= 0; --j)
						this.visibleIndices[j] = i--;
				}
			}
		}
		GameScreen2.textPanel.scroll(1);
	}

	/**
	 * Only the horizontal mode moves sideways; it wraps from the last item to 0, and the window is
	 * left alone.
	 */
	public final void moveRight(int page)
	{
		if (this.mode != 1)
			return;
		if (this.pages[page].cursor < this.pages[page].count - 1)
			++this.pages[page].cursor;
		else
			this.pages[page].cursor = 0;
	}

	public final void moveLeft(int page)
	{
		if (this.mode != 1)
			return;
		if (this.pages[page].cursor > 0)
			--this.pages[page].cursor;
		else if (this.pages[page].count > 1)
			this.pages[page].cursor = this.pages[page].count - 1;
	}

	public final boolean canSelect(int page)
	{
		// Selectable when either the item under the cursor or the page itself links onward.
		if (this.items[this.pages[page].cursor].nextPage == -1 && this.pages[page].nextPage == -1)
			return false;
		return true;
	}

	public final boolean canGoBack(int page)
	{
		if (this.pages[page].previousPage == -1)
			return false;
		return true;
	}

	public final int getNextPage(int page)
	{
		// A link on the item takes precedence over the page's own next page.
		if (this.items[this.pages[page].cursor].nextPage != -1)
			return this.items[this.pages[page].cursor].nextPage;
		if (this.pages[page].nextPage != -1)
			return this.pages[page].nextPage;
		return -1;
	}

	public final int getPreviousPage(int page)
	{
		if (this.pages[page].previousPage != -1)
			return this.pages[page].previousPage;
		return -1;
	}

	/**
	 * Each part is checked for null, so this runs safely from the constructor before prepare has
	 * allocated anything.
	 */
	public final void reset()
	{
		if (this.titlePosition != null)
			this.titlePosition.reset();
		if (this.scrollPosition != null)
			this.scrollPosition.reset();
		if (this.clipRect != null)
			this.clipRect.copyFrom(GameScreen2.screenRect);
		if (this.visibleIndices != null)
			this.clearVisible();
		this.pageItemCount = 0;
		if (this.items != null)
		{
			for (int i = this.itemCapacity - 1; i >= 0; --i)
				this.items[i].reset();
		}
		if (this.pages != null)
		{
			for (int i = this.pageCount - 1; i >= 0; --i)
				this.pages[i].reset();
		}
		this.scrollDelta = -1;
	}

	private void clearVisible()
	{
		for (int i = this.visibleLimit - 1; i >= 0; --i)
		{
			// -1 marks an empty slot; draw stops at the first one, and row positions of -1
			// suppress the row band.
			this.visibleIndices[i] = -1;
			this.itemPositions[i].set(-1, -1);
		}
		this.pageItemCount = 0;
	}

	private void fillVisible()
	{
		// Fills slots up to the smaller of visibleLimit and itemCapacity; slot positions are not
		// touched.
		for (int i = 0; i < this.visibleLimit; ++i)
		{
			if (i >= this.itemCapacity)
				break;
			this.visibleIndices[i] = i;
		}
	}

	public final int getSelection(int page)
	{
		return this.pages[page].cursor;
	}

	// Scrolls the background back and forth, reversing at either end.
	public final void animateScroll()
	{
		// The step reverses at either end of the travel range, and posX is clamped at 0. In wide
		// mode with a 200 px border and a 240 px screen, the reversal test is posX + 160 <= 0 or
		// posX >= 0, which keeps posX between -160 and 0.
		int direction;
		if (this.wide)
			direction = this.scrollPosition.posX + (this.topBorderImage.width << 1) - GameScreen2.screenWidth;
		else
			direction = this.scrollPosition.posX + (GameScreen2.halfScreenWidth << 1) - GameScreen2.screenWidth;
		if (direction <= 0 || this.scrollPosition.posX >= 0)
			this.scrollDelta = -this.scrollDelta;
		this.scrollPosition.posX += this.scrollDelta;
		if (this.scrollPosition.posX > 0)
			this.scrollPosition.posX = 0;
		if (this.wide)
		{
			Renderer.drawImage(this.topBorderImage, this.scrollPosition.posX, 0, 0, 0, this.topBorderImage.width, this.topBorderImage.height, 0);
			// A second copy, drawn with transform flag 2, sits immediately to the right of the
			// first.
			Renderer.drawImage(this.topBorderImage, this.scrollPosition.posX + this.topBorderImage.width, 0, 0, 0, this.topBorderImage.width, this.topBorderImage.height, 2);
		}
		else
			GameScreen2.drawBackground(this.scrollPosition.posX, 0);
	}

	/**
	 * Paints one frame in layers: wide background, header and list backgrounds, header bar, item
	 * rows, title, description, then footer and soft keys. A page of -1 draws nothing. ms is
	 * passed to the status bar update.
	 */
	public final void draw(int page, long ms)
	{
		if (page == -1)
			;
		else
		{
			GameScreen2.resetFont(GameScreen2.textRenderer);
			if (this.wide)
			{
				this.animateScroll();
				Renderer.drawImage(this.bottomBorderImage, 0, GameScreen2.screenHeight - this.bottomBorderImage.height, 0, 0, this.bottomBorderImage.width, this.bottomBorderImage.height, 0);
			}
			Rect2 dimRect = new Rect2();
			// The header area below the cap's vertical midline gets a flat fill before the list
			// background goes on top.
			dimRect.set(this.cursorRect.x, this.cursorRect.y + (MenuScreen.titleCapImage.height >> 1), this.cursorRect.width, this.cursorRect.height - (MenuScreen.titleCapImage.height >> 1));
			GameScreen2.screen.drawRect(dimRect, -1, true);
			GameScreen2.screen.drawRect(this.clipRect, this.backgroundColor, true);
			// Header bar: title tiles, end cap, then filler up to the screen width
			int cursorY = this.cursorRect.y;
			int rowSegments = 1;
			int remainder = 0;
			int maxWidth = (MenuScreen.titleCapImage.width >> 1) + MenuScreen.titleTileImage.width;
			int x = maxWidth;
			if (this.pages[page].titleWidth > x)
			{
				// Counts whole tiles and a leftover strip so the bar spans the title. With cap 32,
				// tile 40 and a 150 px title: maxWidth is 56, rowSegments is 1 + 94 / 40 = 3, x
				// becomes 136 and remainder is 14.
				rowSegments = 1 + (this.pages[page].titleWidth - x) / MenuScreen.titleTileImage.width;
				if (rowSegments > 1)
					x += (rowSegments - 1) * MenuScreen.titleTileImage.width;
				if (this.pages[page].titleWidth > x)
					remainder = this.pages[page].titleWidth - x;
			}
			// Tiles begin after the full cap width; the cap itself is drawn last at x 0, on top of
			// the tiles.
			x = MenuScreen.titleCapImage.width;
			for (int i = 0; i < rowSegments; ++i)
			{
				Renderer.drawImage(MenuScreen.titleTileImage, x, cursorY, 0, 0, MenuScreen.titleTileImage.width, MenuScreen.titleTileImage.height, 0);
				x += MenuScreen.titleTileImage.width;
			}
			if (remainder > 0)
			{
				Renderer.drawImage(MenuScreen.titleTileImage, x, cursorY, 0, 0, remainder, MenuScreen.titleTileImage.height, 0);
				x += remainder;
			}
			Renderer.drawImage(MenuScreen.titleEndImage, x, cursorY, 0, 0, MenuScreen.titleEndImage.width, MenuScreen.titleEndImage.height, 0);
			x += MenuScreen.titleEndImage.width;
			rowSegments = 1;
			int fillWidth = 0;
			int maxFillWidth = MenuScreen.titleFillImage.width;
			// The filler strip uses the same whole-plus-remainder count to reach the right screen
			// edge, and it is centred vertically on the cap.
			int cursorRectW = GameScreen2.screenWidth - x;
			int fillExtra = maxFillWidth;
			if (cursorRectW > fillExtra)
			{
				rowSegments = 1 + (GameScreen2.screenWidth - x - fillExtra) / MenuScreen.titleFillImage.width;
				if (rowSegments > 1)
					fillExtra += (rowSegments - 1) * MenuScreen.titleFillImage.width;
				if (GameScreen2.screenWidth - x > fillExtra)
					fillWidth = GameScreen2.screenWidth - x - fillExtra;
			}
			for (int i = 0; i < rowSegments; ++i)
			{
				Renderer.drawImage(MenuScreen.titleFillImage, x, cursorY + (MenuScreen.titleCapImage.height - MenuScreen.titleFillImage.height >> 1), 0, 0, MenuScreen.titleFillImage.width, MenuScreen.titleFillImage.height, 0);
				x += MenuScreen.titleFillImage.width;
			}
			if (fillWidth > 0)
				Renderer.drawImage(MenuScreen.titleFillImage, x, cursorY + (MenuScreen.titleCapImage.height - MenuScreen.titleFillImage.height >> 1), 0, 0, fillWidth, MenuScreen.titleFillImage.height, 0);
			Renderer.drawImage(MenuScreen.titleCapImage, 0, cursorY, 0, 0, MenuScreen.titleCapImage.width, MenuScreen.titleCapImage.height, 0);
			GameScreen2.setTextBounds(GameScreen2.textRenderer, GameScreen2.screenRect);
			int rowHeight = TextRenderer.getFontHeight((byte) 0);
			// Publishes the page cursor to GameScreen2 before the rows are drawn.
			GameScreen2.cursorIndex = this.pages[page].cursor;
			GameScreen2.resetFont(GameScreen2.textRenderer);
			int visibleCount = this.pageItemCount;
			// The list is skipped when the first item is empty, or when it carries text but has
			// message id -1.
			if (this.items[0].messageId == -2 && this.items[0].text == null)
				visibleCount = 0;
			else if (this.items[0].messageId == -1 && this.items[0].text != null)
				visibleCount = 0;
			Rect2 filler = new Rect2();
			Rect2 row = new Rect2();
			row.y = 0;
			row.x = 0;
			row.width = GameScreen2.screenWidth;
			// Each row band is 2 px taller than the font and centred on the item's y, so it starts
			// 1 px above the text.
			row.height = rowHeight + 2 * 1;
			for (int v = 0; v < visibleCount; ++v)
			{
				if (this.visibleIndices[v] == -1)
					break;
				if (this.items[this.visibleIndices[v]].messageId == -1)
					break;
				int item = this.visibleIndices[v];
				if (this.pages[page].cursor == item)
					GameScreen2.setTextStyle(GameScreen2.textRenderer, 0, this.selectedTextColor);
				else
					GameScreen2.setTextStyle(GameScreen2.textRenderer, 0, this.textColor);
				row.height = rowHeight + 2 * 1;
				if (this.itemPositions[v].posY != -1 && (this.items[item].text != null || this.items[item].messageId != -1))
				{
					int topY = this.itemPositions[v].posY - ((row.height - rowHeight) >> 1);
					row.y = topY;
					GameScreen2.screen.drawRect(row, this.rowColor, true);
					// The selected row gets a band of exactly font height plus the end sprite on
					// the right and the selected marker on the left; other rows get the plain
					// marker.
					if (this.pages[page].cursor == item)
					{
						row.height = rowHeight;
						row.y = this.itemPositions[v].posY;
						GameScreen2.screen.drawRect(row, this.highlightColor, true);
						Renderer.drawImage(MenuScreen.selectedEndImage, this.cursorRect.width - MenuScreen.selectedEndImage.width, row.y, 0, 0, MenuScreen.selectedEndImage.width, rowHeight, 0);
						Renderer.drawImage(MenuScreen.selectedMarkerImage, this.cursorRect.x, row.y, 0, 0, MenuScreen.selectedMarkerImage.width, rowHeight, 0);
					}
					else
					{
						Renderer.drawImage(MenuScreen.rowMarkerImage, this.cursorRect.x, this.itemPositions[v].posY, 0, 0, MenuScreen.rowMarkerImage.width, rowHeight, 0);
					}
				}
				// Literal text (-2) is drawn as stored; any other id except -1 is looked up in
				// GameScreen2.messages.
				if (this.items[item].messageId == -2 && this.items[item].text != null)
				{
					GameScreen2.textRenderer.drawText(this.itemPositions[v].posX, this.itemPositions[v].posY, this.items[item].text, 8);
				}
				else if (this.items[item].messageId != -1 && this.items[item].messageId != -2)
				{
					byte[] msg = GameScreen2.messages[this.items[item].messageId].getBytes();
					GameScreen2.textRenderer.drawText(this.itemPositions[v].posX, this.itemPositions[v].posY, msg, 8);
				}
			}
			if (visibleCount > 0)
			{
				// Fill the clip area above the first row and below the last row
				row.height = rowHeight + 2 * 1;
				// The top fill runs from clipRect.y to 1 px above the first band; the bottom fill
				// runs from 1 px below the last band to the bottom of clipRect.
				int rowY = this.itemPositions[0].posY - ((row.height - rowHeight) >> 1);
				int gapAbove = rowY - this.clipRect.y;
				filler.x = this.clipRect.x;
				filler.y = rowY;
				filler.height = gapAbove - 1;
				filler.y -= gapAbove;
				filler.width = this.clipRect.width;
				GameScreen2.screen.drawRect(filler, this.rowColor, true);
				int bottomY = this.itemPositions[visibleCount - 1].posY - ((row.height - rowHeight) >> 1) + row.height;
				int bottomRemaining = this.clipRect.y + this.clipRect.height - bottomY;
				filler.y = bottomY + 1;
				filler.height = bottomRemaining;
				GameScreen2.screen.drawRect(filler, this.rowColor, true);
			}
			if (this.pages[page].titleId != -1)
			{
				GameScreen2.setTextStyle(GameScreen2.textRenderer, MenuScreen.titleFont, this.textColor);
				if (this.pages[page].titleId == -2)
				{
					if (this.pages[page].titleText != null)
					{
						GameScreen2.textRenderer.drawText(this.titlePosition.posX, this.titlePosition.posY, this.pages[page].titleText, 8);
					}
				}
				else
				{
					byte[] title = GameScreen2.messages[this.pages[page].titleId].getBytes();
					GameScreen2.textRenderer.drawText(this.titlePosition.posX, this.titlePosition.posY, title, 8);
				}
			}
			// A description paints over the whole list area with the row color, then draws either
			// the text panel (-2) or a message.
			if (this.pages[page].descriptionId != -1)
			{
				GameScreen2.screen.drawRect(this.clipRect, this.rowColor, true);
				if (this.pages[page].descriptionId == -2)
					GameScreen2.textPanel.draw();
				else
				{
					GameScreen2.setTextStyle(GameScreen2.textRenderer, MenuScreen.itemFont, this.textColor);
					byte[] descMsg = GameScreen2.messages[this.pages[page].descriptionId].getBytes();
					GameScreen2.textRenderer.drawText(0, 0, descMsg, 34);
				}
			}
			Renderer.drawImage(MenuScreen.footerImage, 0, GameScreen2.screenHeight - MenuScreen.footerImage.height, 0, 0, MenuScreen.footerImage.width, MenuScreen.footerImage.height, 0);
			GameScreen2.statusBar.update(ms);
			GameScreen2.drawSoftKeys(this.pages[page].leftKeyId, this.pages[page].rightKeyId);
		}
	}

	/**
	 * Drops every reference, including the static sprites shared by all instances, so any layout,
	 * move or draw call needs prepare again afterwards.
	 */
	public final void release()
	{
		if (this.cursorRect != null)
			this.cursorRect = null;
		if (this.clipRect != null)
			this.clipRect = null;
		if (this.visibleIndices != null)
			this.visibleIndices = null;
		if (this.itemPositions != null)
		{
			for (int i = this.visibleLimit - 1; i >= 0; --i)
				this.itemPositions[i] = null;
			this.itemPositions = null;
		}
		if (this.items != null)
		{
			for (int i = this.itemCapacity - 1; i >= 0; --i)
			{
				if (this.items[i] != null)
					this.items[i] = null;
			}
			this.items = null;
		}
		if (this.pages != null)
		{
			for (int i = this.pageCount - 1; i >= 0; --i)
			{
				if (this.pages[i] != null)
					this.pages[i] = null;
			}
			this.pages = null;
		}
		this.releaseWideImages();
		if (this.footerImage != null)
			this.footerImage = null;
		if (this.titleCapImage != null)
			this.titleCapImage = null;
		if (this.titleTileImage != null)
			this.titleTileImage = null;
		if (this.titleEndImage != null)
			this.titleEndImage = null;
		if (this.titleFillImage != null)
			this.titleFillImage = null;
		if (this.rowMarkerImage != null)
			this.rowMarkerImage = null;
		if (this.selectedMarkerImage != null)
			this.selectedMarkerImage = null;
		if (this.selectedEndImage != null)
			this.selectedEndImage = null;
		if (this.titlePosition != null)
			this.titlePosition = null;
		if (this.scrollPosition != null)
			this.scrollPosition = null;
	}
}
