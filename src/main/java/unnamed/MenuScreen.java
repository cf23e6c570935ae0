package unnamed;

public final class MenuScreen
{
	public Buffer[] items;
	public Slot[] slots;
	private int[] visibleIndices;
	private Point[] slotRects;
	public Rect2 cursorRect;
	public Rect2 clipRect;
	private Point highlightRect;
	public Point scrollRect;
	private static Sprite topBorderImage;
	private static Sprite bottomBorderImage;
	private static Sprite backgroundImage;
	private static Sprite selectionImage;
	private static Sprite rowImage;
	private static Sprite rowEndImage;
	private static Sprite rowFillImage;
	public static Sprite arrowUpImage;
	public static Sprite arrowDownImage;
	public static Sprite scrollIconImage;
	private int mode;
	public int backgroundColor;
	public int highlightColor;
	public int textColor;
	public int dimColor;
	public int shadowColor;
	private int offset;
	public int slotCount2;
	public int itemCount;
	public int pageItemCount;
	private int scrollDelta;
	public int totalHeight;
	public static byte fontSize;
	public static byte fontStyle;
	private boolean wide;

	public MenuScreen()
	{
		this.items = null;
		this.slots = null;
		this.visibleIndices = null;
		this.slotRects = null;
		this.cursorRect = null;
		this.clipRect = null;
		this.highlightRect = null;
		this.scrollRect = null;

		this.topBorderImage = null;
		this.bottomBorderImage = null;
		this.backgroundImage = null;
		this.selectionImage = null;
		this.rowImage = null;
		this.rowEndImage = null;
		this.rowFillImage = null;
		this.arrowUpImage = null;
		this.arrowDownImage = null;
		this.scrollIconImage = null;
		this.fontSize = 1;
		this.fontStyle = 0;
		this.mode = 0;
		this.backgroundColor = -2241903;
		this.highlightColor = -5075935;
		this.textColor = -132893;
		this.dimColor = -1;
		this.shadowColor = -16777216;
		this.totalHeight = 0;
		this.offset = 0;
		this.scrollDelta = -1;


		this.visibleLimit = 15;
		this.reset();
	}

	public final void resetScroll()
	{
		this.scrollDelta = -1;
		this.scrollRect.reset();
	}

	public final void scrollTo(int x)
	{
		this.scrollDelta = -1;
		this.scrollRect.set(x, 0);
	}

	public final void setScrollStep(int speed)
	{
		if (speed <= 0)
			speed = 1;
		this.scrollDelta = -speed;
	}

	public final void setMode(int mode)
	{
		if (mode < 2 && mode >= 0)
			this.mode = mode;
	}

	public static void setFontStyle(byte style)
	{
		fontSize = 1;
		fontStyle = style;
	}

	public final void setColors(int bgColor, int textColor)
	{
		this.backgroundColor = bgColor;
		this.highlightColor = -5075935;
		this.textColor = textColor;
		this.dimColor = -1;
		this.shadowColor = -16777216;
	}

	public final void prepare(int slotCount)
	{
		if (slotCount == 0)
			return;
		this.release();
		this.wide = false;
		this.offset = 0;
		this.scrollDelta = -1;
		this.fontSize = 1;
		this.fontStyle = 0;
		this.backgroundColor = -2241903;
		this.highlightColor = -5075935;
		this.textColor = -132893;
		this.cursorRect = new Rect2();
		this.clipRect = new Rect2();
		this.highlightRect = new Point();
		this.scrollRect = new Point();
		this.visibleLimit = 15;
		this.visibleIndices = new int[this.visibleLimit];
		this.slotRects = new Point[this.visibleLimit];
		for (int i = this.visibleLimit - 1; i >= 0; --i)
			this.slotRects[i] = new Point();
		this.slotCount2 = 14;
		this.items = new Buffer[this.slotCount2];
		for (int i = this.slotCount2 - 1; i >= 0; --i)
			this.items[i] = new Buffer();
		this.itemCount = slotCount;
		this.slots = new Slot[slotCount];
		for (int i = slotCount - 1; i >= 0; --i)
			this.slots[i] = new Slot();

		if (this.wide)
			loadWideImages();
		if (MenuScreen.backgroundImage == null)
		{
			MenuScreen.backgroundImage = new Sprite();
			MenuScreen.backgroundImage.load(25600);
			this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
			if (this.wide)
				this.totalHeight += GameScreen2.getStatusBarHeight();
		}
		if (MenuScreen.selectionImage == null)
		{
			MenuScreen.selectionImage = new Sprite();
			MenuScreen.selectionImage.load(22528);
		}
		if (MenuScreen.rowImage == null)
		{
			MenuScreen.rowImage = new Sprite();
			MenuScreen.rowImage.load(22529);
		}
		if (MenuScreen.rowEndImage == null)
		{
			MenuScreen.rowEndImage = new Sprite();
			MenuScreen.rowEndImage.load(22530);
		}
		if (MenuScreen.rowFillImage == null)
		{
			MenuScreen.rowFillImage = new Sprite();
			MenuScreen.rowFillImage.load(22531);
		}
		if (MenuScreen.arrowUpImage == null)
		{
			MenuScreen.arrowUpImage = new Sprite();
			MenuScreen.arrowUpImage.load(21504);
		}
		if (MenuScreen.arrowDownImage == null)
		{
			MenuScreen.arrowDownImage = new Sprite();
			MenuScreen.arrowDownImage.load(21505);
		}
		if (MenuScreen.scrollIconImage == null)
		{
			MenuScreen.scrollIconImage = new Sprite();
			MenuScreen.scrollIconImage.load(21506);
		}
		this.reset();
	}

	public final void layout()
	{
		this.wide = true;
		if (this.wide)
			loadWideImages();
		else
			releaseWideImages();
	}

	private static void loadWideImages()
	{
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
		int size = TextRenderer.getFontHeight(MenuScreen.fontSize) + MenuScreen.selectionImage.height;
		this.cursorRect.x = 0;
		this.cursorRect.width = GameScreen2.screenWidth;
		this.cursorRect.y = this.clipRect.y - size;
		this.cursorRect.height = this.clipRect.height + size;
	}

	public final void setItemHeight(int y)
	{
		this.offset = y;
	}

	public final void resetOffset()
	{
		this.offset = 0;
	}

	public final void setPageData(byte[] style, int length)
	{
		this.clipRect.reset();
		this.clipRect.copyFrom(GameScreen2.measureText(style, fontStyle, length));
		int contentHeight = TextRenderer.getFontHeight(MenuScreen.fontSize);
		this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
		if (this.wide)
			this.totalHeight += GameScreen2.getStatusBarHeight();
		int total = MenuScreen.selectionImage.height + contentHeight + this.totalHeight;
		if (this.clipRect.height > GameScreen2.screenHeight - total)
			this.clipRect.height = GameScreen2.screenHeight - total;
		if (this.clipRect.height < this.offset)
			this.clipRect.height = this.offset;
		this.clipRect.y = GameScreen2.screenHeight - this.totalHeight - this.clipRect.height;
		Rect2 textRect = new Rect2();
		textRect.copyFrom(this.clipRect);
		textRect.x += 5;
		textRect.width -= 5;
		GameScreen2.setTextBounds(GameScreen2.textPanel.content, textRect);
		this.layoutCursor();
	}

	public final void setContentRect(Rect2 rect)
	{
		this.clipRect.reset();
		this.clipRect.copyFrom(rect);
		int contentHeight = TextRenderer.getFontHeight(MenuScreen.fontSize);
		this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
		if (this.wide)
			this.totalHeight += GameScreen2.getStatusBarHeight();
		int total = MenuScreen.selectionImage.height + contentHeight + this.totalHeight;
		if (this.clipRect.height > GameScreen2.screenHeight - total)
			this.clipRect.height = GameScreen2.screenHeight - total;
		if (this.clipRect.height < this.offset)
			this.clipRect.height = this.offset;
		this.clipRect.y = GameScreen2.screenHeight - this.totalHeight - this.clipRect.height;
		Rect2 textRect = new Rect2();
		textRect.copyFrom(this.clipRect);
		textRect.x += 5;
		textRect.width -= 5;
		GameScreen2.setTextBounds(GameScreen2.textPanel.content, textRect);
		this.layoutCursor();
	}

	public final void setVisibleRows(int rows)
	{
		this.clipRect.reset();
		if (rows > this.visibleLimit)
			rows = this.visibleLimit;
		int rowHeight = TextRenderer.getFontHeight((byte) 0);
		this.totalHeight = GameScreen2.getStatusBarHeight() + GameScreen2.getSoftKeyBarHeight();
		if (this.wide)
			this.totalHeight += GameScreen2.getStatusBarHeight();
		int available = 0 + TextRenderer.getFontHeight(MenuScreen.fontSize);
		available += this.totalHeight;
		if (MenuScreen.selectionImage != null)
			available += MenuScreen.selectionImage.height;
		if (available % 2 != 0)
			--available;
		this.clipRect.x = 0;
		this.clipRect.width = GameScreen2.screenWidth;
		this.clipRect.height = rowHeight + rows * rowHeight + (rows - 1) * 3;
		if (this.clipRect.height > GameScreen2.screenHeight - available)
			this.clipRect.height = GameScreen2.screenHeight - available;
		if (this.clipRect.height < this.offset)
			this.clipRect.height = this.offset;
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
		if (limit <= 15)
			this.visibleLimit = limit;
	}

	public final int getPageItemCount()
	{
		return this.pageItemCount;
	}

	public final void setItems(int start, int[] slots, int total)
	{
		this.fillVisible();

		this.slots[start].count = total;
		if (total > this.visibleLimit)
			total = this.visibleLimit;

		if (start >= 0 && start < this.itemCount && total > 0 && total <= this.slotCount2)
		{
			int itemHeight = TextRenderer.getFontHeight((byte) 0);
			int skipCount = 0;
			if (slots != null)
			{
				for (int i = 0; i < total; ++i)
				{
					if (slots[i] == -1)
						++skipCount;
				}
			}
			int visibleCount = total - skipCount;
			this.slots[start].count -= skipCount;

			int centerX;
			int startY;
			MenuScreen menu;
			int currentY;
			int idx;

			switch (this.mode)
			{
				case 0:
					// Vertical list centred in the clip area
					this.pageItemCount = visibleCount;
					centerX = GameScreen2.screenWidth >> 2;
					centerX += this.clipRect.x;
					startY = -((itemHeight + 3) * visibleCount - 3) >> 1;
					startY += this.clipRect.height >> 1;
					startY += this.clipRect.y;
					currentY = startY;
					for (idx = 0; idx < visibleCount; ++idx)
					{
						this.items[idx].flags = centerX;
						this.items[idx].extra = currentY;
						this.slotRects[idx].posX = this.items[idx].flags;
						this.slotRects[idx].posY = this.items[idx].extra;
						currentY += itemHeight + 3;
					}
					break;

				case 1:
					// Horizontal option row: all items share one line
					this.pageItemCount = 2;
					centerX = GameScreen2.screenWidth >> 2;
					centerX += this.clipRect.x;
					startY = -(itemHeight + 3 - 3) >> 1;
					startY += this.clipRect.height >> 1;
					startY += this.clipRect.y;
					currentY = startY;
					for (idx = 0; idx < visibleCount; ++idx)
					{
						this.items[idx].flags = centerX;
						this.items[idx].extra = currentY;
						this.slotRects[idx].posX = this.items[idx].flags;
						this.slotRects[idx].posY = this.items[idx].extra;
					}
					int start_ = start;
					menu = this;
					switch (menu.mode)
					{
						case 0:
							break;
						case 1:
							int screenWidth = GameScreen2.screenWidth;
							int textWidth = 0;
							int itemWidth = 0;
							int startIndex = menu.slots[start_].cursor;
							int j;
							for (j = 0; j < menu.pageItemCount; ++j)
							{
								int widthToAdd = menu.items[startIndex + j].size;
								itemWidth += widthToAdd;
							}
							if (menu.pageItemCount > 1)
							{
								int spacing = screenWidth >> 3;
								textWidth = spacing;
							}
							int totalWidth = itemWidth;
							if (menu.pageItemCount > 1)
								totalWidth += textWidth * (menu.pageItemCount - 1);
							currentY = screenWidth - totalWidth >> 1;
							for (j = 0; j < menu.pageItemCount; ++j)
							{
								int itemIndex = startIndex + j;
								menu.items[itemIndex].flags = currentY;
								menu.slotRects[j].posX = currentY;
								currentY += menu.items[itemIndex].size + textWidth;
							}
							break;
					}
					break;
			}
		}
	}

	public final void setItemData(byte[][] data)
	{
		if (data != null)
		{
			for (int i = this.slotCount2 - 1; i >= 0; --i)
			{
				if (this.items[i].data != null)
					this.items[i].data = null;
				this.items[i].index = -2;
			}
			for (int i = data.length - 1; i >= 0; --i)
			{
				if (data[i] != null)
				{
					this.items[i].data = data[i];
					this.items[i].size = GameScreen2.textRenderer.measureTextWidth(data[i], 0);
				}
			}
		}
	}

	public final void setSlotData(byte[] data, int index)
	{
		if (data != null)
		{
			if (this.slots[index].titleText != null)
				this.slots[index].titleText = null;
			this.slots[index].titleId = -2;
			this.slots[index].titleText = data;
			this.slots[index].titleWidth = GameScreen2.textRenderer.measureTextWidth(data, MenuScreen.fontSize);

			this.layoutHighlight(index);
		}
	}

	public final void setupPage(int index, int[] indices, int[] types, int titleId, int imageId, int count, int selected, int flags, int msgId, int extra)
	{
		if (index < 0 || index >= this.itemCount)
			return;
		this.clearVisible();
		for (int i = 0; i < this.slotCount2; ++i)
			this.items[i].reset();

		this.slots[index].titleId = titleId;
		if (titleId != -1 && titleId != -2)
		{
			byte[] msg = GameScreen2.messages[titleId].getBytes();
			this.slots[index].titleWidth = GameScreen2.textRenderer.measureTextWidth(msg, MenuScreen.fontSize);
		}
		this.slots[index].descriptionId = imageId;
		if (imageId != -1 && imageId != -2)
		{
			GameScreen2.messages[imageId].getBytes();
		}
		this.slots[index].keyMessageId = msgId;
		this.slots[index].keyExtra = extra;
		if (this.slots[index].cursor < 0 || this.slots[index].cursor >= count)
			this.slots[index].cursor = 0;
		if (titleId != -1 && titleId != -2)
			this.layoutHighlight(index);
		else
			this.highlightRect.reset();

		int filteredCount = 0;
		if (indices != null)
		{
			int itemIdx = 0;
			for (int i = 0; i < count; ++i)
			{
				if (indices[i] != -1)
				{
					this.items[itemIdx].index = indices[i];
					byte[] msg = GameScreen2.messages[indices[i]].getBytes();
					this.items[itemIdx].size = GameScreen2.textRenderer.measureTextWidth(msg, 0);
					if (types != null && i < types.length)
						this.items[itemIdx].type = types[i];
					++itemIdx;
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
			for (int i = this.slotCount2 - 1; i >= 0; --i)
				this.items[i].index = -2;
		}

		if (indices != null)
			this.slots[index].count = count - filteredCount;
		else
			this.slots[index].count = 0;
		this.slots[index].defaultValue = selected;
		this.slots[index].secondaryValue = flags;
	}

	private void layoutHighlight(int index)
	{
		this.highlightRect.reset();
		int halfCursor = MenuScreen.selectionImage.width >> 1;
		int iconW = MenuScreen.rowImage.width;
		int labelWidth = halfCursor + iconW;
		int textWidth = this.slots[index].titleWidth;
		int width = labelWidth;
		if (this.slots[index].titleWidth > width)
			width += this.slots[index].titleWidth - width;
		int x = this.cursorRect.x + (MenuScreen.selectionImage.width >> 1) + (width - textWidth >> 1);
		this.highlightRect.posX = x;
		int iconH = MenuScreen.rowImage.height;
		int h = TextRenderer.getFontHeight(MenuScreen.fontSize);
		int diff = (int) MathUtil.abs((float) (iconH - h));
		if (diff % 2 != 0)
			++diff;
		int y = this.cursorRect.y + (diff >> 1);
		this.highlightRect.posY = y;
	}

	public final void moveDown(int page)
	{
		if (this.mode == 0)
		{
			if (this.slots[page].cursor < this.slots[page].count - 1)
			{
				++this.slots[page].cursor;
				if (this.slots[page].cursor > this.visibleIndices[this.pageItemCount - 1])
				{
					int start = this.slots[page].cursor - (this.pageItemCount - 1);
					int i = 0;
					while (i < this.visibleLimit)
					{
						if (start + i < this.slots[page].count)
							this.visibleIndices[i] = start + i;
						else
							this.visibleIndices[i] = -1;
						++i;
					}
				}
			}
			else
			{
				this.slots[page].cursor = 0;
				if (this.slots[page].count > 0)
					this.fillVisible();
			}
		}
		GameScreen2.textPanel.scroll(2);
	}

	public final void moveUp(int page)
	{
		if (this.mode == 0)
		{
			if (this.slots[page].cursor > 0)
			{
				--this.slots[page].cursor;
				if (this.slots[page].cursor < this.visibleIndices[0])
				{
					int i = this.slots[page].cursor;
					int j = 0;
					while (j < this.visibleLimit)
					{
						if (i + j < this.slots[page].count)
							this.visibleIndices[j] = i + j;
						else
							this.visibleIndices[j] = -1;
						++j;
					}
				}
			}
			else if (this.slots[page].count > 1)
			{
				this.slots[page].cursor = this.slots[page].count - 1;
				if (this.slots[page].cursor > this.pageItemCount - 1)
				{
					int i = this.slots[page].cursor;
					for (int j = this.pageItemCount - 1; j >= 0; --j)
						this.visibleIndices[j] = i--;
				}
			}
		}
		GameScreen2.textPanel.scroll(1);
	}

	public final void moveRight(int slot)
	{
		if (this.mode != 1)
			return;
		if (this.slots[slot].cursor < this.slots[slot].count - 1)
			++this.slots[slot].cursor;
		else
			this.slots[slot].cursor = 0;
	}

	public final void moveLeft(int slot)
	{
		if (this.mode != 1)
			return;
		if (this.slots[slot].cursor > 0)
			--this.slots[slot].cursor;
		else if (this.slots[slot].count > 1)
			this.slots[slot].cursor = this.slots[slot].count - 1;
	}

	public final boolean canSelect(int index)
	{
		if (this.items[this.slots[index].cursor].type == -1 && this.slots[index].defaultValue == -1)
			return false;
		return true;
	}

	public final boolean canGoBack(int index)
	{
		if (this.slots[index].secondaryValue == -1)
			return false;
		return true;
	}

	public final int getNextPage(int index)
	{
		if (this.items[this.slots[index].cursor].type != -1)
			return this.items[this.slots[index].cursor].type;
		if (this.slots[index].defaultValue != -1)
			return this.slots[index].defaultValue;
		return -1;
	}

	public final int getPreviousPage(int index)
	{
		if (this.slots[index].secondaryValue != -1)
			return this.slots[index].secondaryValue;
		return -1;
	}

	public final void reset()
	{
		if (this.highlightRect != null)
			this.highlightRect.reset();
		if (this.scrollRect != null)
			this.scrollRect.reset();
		if (this.clipRect != null)
			this.clipRect.copyFrom(GameScreen2.screenRect);
		if (this.visibleIndices != null)
			this.clearVisible();
		this.pageItemCount = 0;
		if (this.items != null)
		{
			for (int i = this.slotCount2 - 1; i >= 0; --i)
				this.items[i].reset();
		}
		if (this.slots != null)
		{
			for (int i = this.itemCount - 1; i >= 0; --i)
				this.slots[i].reset();
		}
		this.scrollDelta = -1;
	}

	private void clearVisible()
	{
		for (int i = this.visibleLimit - 1; i >= 0; --i)
		{
			this.visibleIndices[i] = -1;
			this.slotRects[i].set(-1, -1);
		}
		this.pageItemCount = 0;
	}

	private void fillVisible()
	{
		for (int i = 0; i < this.visibleLimit; ++i)
		{
			if (i >= this.slotCount2)
				break;
			this.visibleIndices[i] = i;
		}
	}

	public final int getSelection(int index)
	{
		return this.slots[index].cursor;
	}

	// Scrolls the background back and forth, reversing at either end.
	public final void animateScroll()
	{
		int direction;
		if (this.wide)
			direction = this.scrollRect.posX + (this.topBorderImage.width << 1) - GameScreen2.screenWidth;
		else
			direction = this.scrollRect.posX + (GameScreen2.halfScreenWidth << 1) - GameScreen2.screenWidth;
		if (direction <= 0 || this.scrollRect.posX >= 0)
			this.scrollDelta = -this.scrollDelta;
		this.scrollRect.posX += this.scrollDelta;
		if (this.scrollRect.posX > 0)
			this.scrollRect.posX = 0;
		if (this.wide)
		{
			Renderer.drawImage(this.topBorderImage, this.scrollRect.posX, 0, 0, 0, this.topBorderImage.width, this.topBorderImage.height, 0);
			Renderer.drawImage(this.topBorderImage, this.scrollRect.posX + this.topBorderImage.width, 0, 0, 0, this.topBorderImage.width, this.topBorderImage.height, 2);
		}
		else
			GameScreen2.drawBackground(this.scrollRect.posX, 0);
	}

	public final void draw(int index, long flags)
	{
		if (index == -1)
			;
		else
		{
			GameScreen2.resetFont(GameScreen2.textRenderer);
			if (this.wide)
			{
				this.animateScroll();
				Renderer.drawImage(this.bottomBorderImage, 0, GameScreen2.screenHeight - this.bottomBorderImage.height, 0, 0, this.bottomBorderImage.width, this.bottomBorderImage.height, 0);
			}
			MenuScreen ref = this;
			Rect2 dimRect = new Rect2();
			dimRect.set(ref.cursorRect.x, ref.cursorRect.y + (MenuScreen.selectionImage.height >> 1), ref.cursorRect.width, ref.cursorRect.height - (MenuScreen.selectionImage.height >> 1));
			GameScreen2.screen.drawRect(dimRect, -1, true);
			GameScreen2.screen.drawRect(ref.clipRect, ref.backgroundColor, true);
			// Header bar: title tiles, end cap, then filler up to the screen width
			int cursorY = ref.cursorRect.y;
			int rowSegments = 1;
			int remainder = 0;
			int maxWidth = (MenuScreen.selectionImage.width >> 1) + MenuScreen.rowImage.width;
			int x = maxWidth;
			if (ref.slots[index].titleWidth > x)
			{
				rowSegments = 1 + (ref.slots[index].titleWidth - x) / MenuScreen.rowImage.width;
				if (rowSegments > 1)
					x += (rowSegments - 1) * MenuScreen.rowImage.width;
				if (ref.slots[index].titleWidth > x)
					remainder = ref.slots[index].titleWidth - x;
			}
			x = MenuScreen.selectionImage.width;
			for (int i = 0; i < rowSegments; ++i)
			{
				Renderer.drawImage(MenuScreen.rowImage, x, cursorY, 0, 0, MenuScreen.rowImage.width, MenuScreen.rowImage.height, 0);
				x += MenuScreen.rowImage.width;
			}
			if (remainder > 0)
			{
				Renderer.drawImage(MenuScreen.rowImage, x, cursorY, 0, 0, remainder, MenuScreen.rowImage.height, 0);
				x += remainder;
			}
			Renderer.drawImage(MenuScreen.rowEndImage, x, cursorY, 0, 0, MenuScreen.rowEndImage.width, MenuScreen.rowEndImage.height, 0);
			x += MenuScreen.rowEndImage.width;
			rowSegments = 1;
			int fillWidth = 0;
			int maxFillWidth = MenuScreen.rowFillImage.width;
			int cursorRectW = GameScreen2.screenWidth - x;
			int fillExtra = maxFillWidth;
			if (cursorRectW > fillExtra)
			{
				rowSegments = 1 + (GameScreen2.screenWidth - x - fillExtra) / MenuScreen.rowFillImage.width;
				if (rowSegments > 1)
					fillExtra += (rowSegments - 1) * MenuScreen.rowFillImage.width;
				if (GameScreen2.screenWidth - x > fillExtra)
					fillWidth = GameScreen2.screenWidth - x - fillExtra;
			}
			for (int i = 0; i < rowSegments; ++i)
			{
				Renderer.drawImage(MenuScreen.rowFillImage, x, cursorY + (MenuScreen.selectionImage.height - MenuScreen.rowFillImage.height >> 1), 0, 0, MenuScreen.rowFillImage.width, MenuScreen.rowFillImage.height, 0);
				x += MenuScreen.rowFillImage.width;
			}
			if (fillWidth > 0)
				Renderer.drawImage(MenuScreen.rowFillImage, x, cursorY + (MenuScreen.selectionImage.height - MenuScreen.rowFillImage.height >> 1), 0, 0, fillWidth, MenuScreen.rowFillImage.height, 0);
			Renderer.drawImage(MenuScreen.selectionImage, 0, cursorY, 0, 0, MenuScreen.selectionImage.width, MenuScreen.selectionImage.height, 0);
			GameScreen2.setTextBounds(GameScreen2.textRenderer, GameScreen2.screenRect);
			int rowHeight = TextRenderer.getFontHeight((byte) 0);
			GameScreen2.cursorIndex = ref.slots[index].cursor;
			GameScreen2.resetFont(GameScreen2.textRenderer);
			int visibleCount = ref.pageItemCount;
			if (ref.items[0].index == -2 && ref.items[0].data == null)
				visibleCount = 0;
			else if (ref.items[0].index == -1 && ref.items[0].data != null)
				visibleCount = 0;
			Rect2 rowRect = new Rect2();
			Rect2 topBar = new Rect2();
			topBar.y = 0;
			topBar.x = 0;
			topBar.width = GameScreen2.screenWidth;
			topBar.height = rowHeight + 2 * 1;
			for (int v = 0; v < visibleCount; ++v)
			{
				if (ref.visibleIndices[v] == -1)
					break;
				if (ref.items[ref.visibleIndices[v]].index == -1)
					break;
				int imgIdx = ref.visibleIndices[v];
				if (ref.slots[index].cursor == imgIdx)
					GameScreen2.setTextStyle(GameScreen2.textRenderer, 0, ref.dimColor);
				else
					GameScreen2.setTextStyle(GameScreen2.textRenderer, 0, ref.shadowColor);
				topBar.height = rowHeight + 2 * 1;
				if (ref.slotRects[v].posY != -1 && (ref.items[imgIdx].data != null || ref.items[imgIdx].index != -1))
				{
					int topY = ref.slotRects[v].posY - ((topBar.height - rowHeight) >> 1);
					topBar.y = topY;
					GameScreen2.screen.drawRect(topBar, ref.textColor, true);
					if (ref.slots[index].cursor == imgIdx)
					{
						topBar.height = rowHeight;
						topBar.y = ref.slotRects[v].posY;
						GameScreen2.screen.drawRect(topBar, ref.highlightColor, true);
						Renderer.drawImage(MenuScreen.scrollIconImage, ref.cursorRect.width - MenuScreen.scrollIconImage.width, topBar.y, 0, 0, MenuScreen.scrollIconImage.width, rowHeight, 0);
						Renderer.drawImage(MenuScreen.arrowDownImage, ref.cursorRect.x, topBar.y, 0, 0, MenuScreen.arrowDownImage.width, rowHeight, 0);
					}
					else
					{
						Renderer.drawImage(MenuScreen.arrowUpImage, ref.cursorRect.x, ref.slotRects[v].posY, 0, 0, MenuScreen.arrowUpImage.width, rowHeight, 0);
					}
				}
				if (ref.items[imgIdx].index == -2 && ref.items[imgIdx].data != null)
				{
					int textX = ref.slotRects[v].posX;
					int textY = ref.slotRects[v].posY;
					byte[] text = ref.items[imgIdx].data;
					int format = 8;
					GameScreen2.textRenderer.drawText(textX, textY, text, format);
				}
				else if (ref.items[imgIdx].index != -1 && ref.items[imgIdx].index != -2)
				{
					byte[] msg = GameScreen2.messages[ref.items[imgIdx].index].getBytes();
					int textX = ref.slotRects[v].posX;
					int textY = ref.slotRects[v].posY;
					int format = 8;
					GameScreen2.textRenderer.drawText(textX, textY, msg, format);
				}
			}
			if (visibleCount > 0)
			{
				// Fill the clip area above the first row and below the last row
				topBar.height = rowHeight + 2 * 1;
				int rowY = ref.slotRects[0].posY - ((topBar.height - rowHeight) >> 1);
				int topBarThickness = rowY - ref.clipRect.y;
				rowRect.x = ref.clipRect.x;
				rowRect.y = rowY;
				rowRect.height = topBarThickness - 1;
				rowRect.y -= topBarThickness;
				rowRect.width = ref.clipRect.width;
				GameScreen2.screen.drawRect(rowRect, ref.textColor, true);
				int bottomY = ref.slotRects[visibleCount - 1].posY - ((topBar.height - rowHeight) >> 1) + topBar.height;
				int bottomRemaining = ref.clipRect.y + ref.clipRect.height - bottomY;
				rowRect.y = bottomY + 1;
				rowRect.height = bottomRemaining;
				GameScreen2.screen.drawRect(rowRect, ref.textColor, true);
			}
			if (ref.slots[index].titleId != -1)
			{
				GameScreen2.setTextStyle(GameScreen2.textRenderer, MenuScreen.fontSize, ref.shadowColor);
				if (ref.slots[index].titleId == -2)
				{
					if (ref.slots[index].titleText != null)
					{
						int titleX = ref.highlightRect.posX;
						int titleY = ref.highlightRect.posY;
						byte[] titleText = ref.slots[index].titleText;
						int titleFormat = 8;
						GameScreen2.textRenderer.drawText(titleX, titleY, titleText, titleFormat);
					}
				}
				else
				{
					byte[] fallback = GameScreen2.messages[ref.slots[index].titleId].getBytes();
					int fbX = ref.highlightRect.posX;
					int fbY = ref.highlightRect.posY;
					int fbFormat = 8;
					GameScreen2.textRenderer.drawText(fbX, fbY, fallback, fbFormat);
				}
			}
			if (ref.slots[index].descriptionId != -1)
			{
				GameScreen2.screen.drawRect(ref.clipRect, ref.textColor, true);
				if (ref.slots[index].descriptionId == -2)
					GameScreen2.textPanel.draw();
				else
				{
					GameScreen2.setTextStyle(GameScreen2.textRenderer, MenuScreen.fontStyle, ref.shadowColor);
					byte[] descMsg = GameScreen2.messages[ref.slots[index].descriptionId].getBytes();
					int descX = 0;
					int descY = 0;
					int descFormat = 34;
					GameScreen2.textRenderer.drawText(descX, descY, descMsg, descFormat);
				}
			}
			Renderer.drawImage(MenuScreen.backgroundImage, 0, GameScreen2.screenHeight - MenuScreen.backgroundImage.height, 0, 0, MenuScreen.backgroundImage.width, MenuScreen.backgroundImage.height, 0);
			GameScreen2.statusBar.update(flags);
			GameScreen2.drawSoftKeys(ref.slots[index].keyMessageId, ref.slots[index].keyExtra);
		}
	}

	public final void release()
	{
		if (this.cursorRect != null)
			this.cursorRect = null;
		if (this.clipRect != null)
			this.clipRect = null;
		if (this.visibleIndices != null)
			this.visibleIndices = null;
		if (this.slotRects != null)
		{
			for (int i = this.visibleLimit - 1; i >= 0; --i)
				this.slotRects[i] = null;
			this.slotRects = null;
		}
		if (this.items != null)
		{
			for (int i = this.slotCount2 - 1; i >= 0; --i)
			{
				if (this.items[i] != null)
					this.items[i] = null;
			}
			this.items = null;
		}
		if (this.slots != null)
		{
			for (int i = this.itemCount - 1; i >= 0; --i)
			{
				if (this.slots[i] != null)
					this.slots[i] = null;
			}
			this.slots = null;
		}
		this.releaseWideImages();
		if (this.backgroundImage != null)
			this.backgroundImage = null;
		if (this.selectionImage != null)
			this.selectionImage = null;
		if (this.rowImage != null)
			this.rowImage = null;
		if (this.rowEndImage != null)
			this.rowEndImage = null;
		if (this.rowFillImage != null)
			this.rowFillImage = null;
		if (this.arrowUpImage != null)
			this.arrowUpImage = null;
		if (this.arrowDownImage != null)
			this.arrowDownImage = null;
		if (this.scrollIconImage != null)
			this.scrollIconImage = null;
		if (this.highlightRect != null)
			this.highlightRect = null;
		if (this.scrollRect != null)
			this.scrollRect = null;
	}
}
