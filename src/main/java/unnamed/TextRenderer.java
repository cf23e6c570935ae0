/*
 * Measures and draws byte strings with bitmap fonts from SlotPool, acting on inline control bytes.
 * In these strings 0 ends the text, 1 and 2 carry five more bytes, 7 sets alignment, 10 breaks a
 * line and 11 moves down by its next byte. 12 switches font, 9 and 32 are tab and space, 31 adds a
 * fixed advance, and 13 is ignored. drawText() paints an optional background, finds the end of the
 * text and hands off to drawLine(). drawLine() calls alignLine() at every line start, which
 * measures with measureLineWidth() and measureHeight() against state.bounds. drawLine() changes
 * the shared state.fontId, and drawText() restores it afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer 
{

    /**
     * Rect used as the default text bounds whenever setState() is given null.
     */
    private Rect2 region = new Rect2();
    public TextStyle state = new TextStyle();
    boolean ready;
    /**
     * Extra pixels added after every space in drawLine(); indent is added only to the first space
     * on each line.
     */
    int wordSpacing;
    int indent;

    public TextRenderer(Rect2 region) 
    {
        this.region.copyFrom(region);
        setState(null);
        ready = false;
    }

    public final void copyStateTo(TextStyle into) 
    {
        into.copyFrom(state);
    }

    /**
     * null installs the defaults below, with bounds taken from the construction region; a given
     * style is copied over the current one.
     */
    public final void setState(TextStyle style) 
    {
        
        if (style != null) 
            state.copyFrom(style);
        else 
        {
            state.charSpacing = 1;
            state.tabSize = 4;
            state.lineSpacing = 1;
            state.padding = 2;
            state.background = 0;
            state.alignFlags = 0;
            state.wrapIndex = -1;
            state.fontId = 0;
            state.bounds.copyFrom(region);
        }
        ready = true;
    }

    public final int getHeight()
    {
        return SlotPool.slots[state.fontId].lineHeight;
    }
    
    public static int getFontHeight(byte font) 
    {
        return SlotPool.slots[font].lineHeight;
    }

    /**
     * Returns the index of the first 0 byte, or data.length if there is none. Codes 1 and 2 must
     * have 0x3D five bytes on, and codes 7, 11 and 12 must have it two bytes on; otherwise the
     * text is cut just before that code, so drawing stops there.
     */
    public static int findTextEnd(byte[] data) 
    {
        int pos = 0;
        while (pos < data.length && data[pos] != 0) 
        {
            switch (data[pos] & 0xFF) 
            {
                case 1: case 2: 
                {
                    if ((data[pos + 5] & 0xFF) == 0x3D) 
                    {
                        pos += 6;
                    } 
                    else 
                    {
                        return pos;
                    }
                    break;
                }
                case 7: case 11: case 12:
                {
                    if ((data[pos + 2] & 0xFF) == 0x3D) 
                    {
                        pos += 3;
                    } 
                    else 
                    {
                        return pos;
                    }
                    break;
                }
                default: pos++; break;
            }
        }
        return pos;
    }

    /**
     * Sums advances until the end of data or the first 10, 11 or 7 byte, so only the first line
     * counts. Only ordinary glyphs add spacing: glyphs of widths 5, 6 and 7 with charSpacing 1
     * give 18 + 2 = 20. A 12 code changes widths only for the bytes after it.
     */
    public final int measureTextWidth(byte[] data, int font) 
    {
        int width = 0;
        int glyphCount = 0;
        BitmapFont bitmapFont = SlotPool.slots[font];
        int length = data.length;
        if (bitmapFont == null || length <= 0) return 0;

        for (int offset = 0; offset < length && (data[offset] & 0xFF) != '\n' && (data[offset] & 0xFF) != 0x0B && (data[offset] & 0xFF) != 0x07; offset++) 
        {
            switch (data[offset] & 0xFF) 
            {
                case 1: case 2: offset += 5;continue;
                case 12: bitmapFont = SlotPool.slots[data[offset + 1] & 0xFF];offset += 2;continue;
                case 13: continue;
                case 9: width += state.tabSize * bitmapFont.widthOf((byte) 0x20);continue;
                // The byte after 31 is the advance, less charSpacing; a zero or negative byte adds
                // nothing, and both bytes after the code are skipped either way.
                case 31: if (data[offset + 1] > 0) width += data[offset + 1] - state.charSpacing;offset += 2;continue;
                case 32: width += bitmapFont.widthOf((byte) 0x20);continue;
                default: width += bitmapFont.widthOf(data[offset]);glyphCount++;continue;
            }
        }
        return width + (glyphCount > 0 ? (glyphCount - 1) * state.charSpacing : 0);
    }

    /**
     * Uses the same rules as measureTextWidth() over data from offset for length bytes, but starts
     * from the style's font, or from the first slot when fontId is negative; alignLine() uses it
     * to measure one line.
     */
    public final int measureLineWidth(byte[] data, int offset, int length) 
    {
        BitmapFont bitmapFont;

        if (state.fontId < 0)
            bitmapFont = SlotPool.getFirstSlot();
        else
            bitmapFont = SlotPool.slots[state.fontId];
        
        if (bitmapFont == null || length <= 0) return 0;

        int glyphCount = 0;
        int width = 0, end = offset + length;        
        for (; offset < end && (data[offset] & 0xFF) != '\n' && (data[offset] & 0xFF) != 0x0B && (data[offset] & 0xFF) != 0x07; offset++) 
        {
            switch (data[offset] & 0xFF) 
            {
                case 1: case 2: offset += 5;continue;
                case 12: bitmapFont = SlotPool.slots[data[offset + 1] & 0xFF];offset += 2;continue;
                case 13: continue;
                case 9: width += state.tabSize * bitmapFont.widthOf((byte) 0x20);continue;
                case 31: if (data[offset + 1] > 0) width += data[offset + 1] - state.charSpacing;offset += 2;continue;
                case 32: width += bitmapFont.widthOf((byte) 0x20);continue;
                default: width += bitmapFont.widthOf(data[offset]);glyphCount++;continue;
            }
        }
        return width + (glyphCount > 0 ? (glyphCount - 1) * state.charSpacing : 0);
    }

    /**
     * At each 10 it adds the tallest line height seen plus lineSpacing; at each 11 it adds only
     * the next byte. It returns that sum plus the last line's height. With 10-pixel lines and
     * spacing 1, two newlines give 22 + 10 = 32. A 12 switch raises the current line's height when
     * the new font is taller.
     */
    public final int measureHeight(byte[] data, int begin, int length) 
    {
        int height = 0;
        int maxHeight = 0;
        BitmapFont bitmapFont = null;
        if (state.fontId < 0) 
            bitmapFont = SlotPool.getFirstSlot();
        else
            bitmapFont = SlotPool.slots[state.fontId];
        
        if (bitmapFont != null && length > 0)
        {
            maxHeight = bitmapFont.lineHeight;
            int end = begin + length;
            for (int i = begin; i < end; i++) 
            {
                switch (data[i] & 0xFF)
                {
                    case '\n': height += maxHeight + state.lineSpacing;maxHeight = bitmapFont.lineHeight; break;
                    case 0x0B: height += data[i + 1] & 0xFF; maxHeight = bitmapFont.lineHeight; i += 2; break;
                    case 0x0C: bitmapFont = SlotPool.slots[data[i + 1] & 0xFF]; maxHeight = maxHeight > bitmapFont.lineHeight ? maxHeight : bitmapFont.lineHeight; i += 2; break;
                    case 1: case 2: i += 5; break;
                    case 7: i += 2; break;
                }
            }
        }
        return height + maxHeight;
    }

    /**
     * Sets pen to the line's offset inside state.bounds. Flag 2 centres and flag 4 bottom-aligns
     * vertically, using the height of all the remaining text. Flag 8 keeps the line at the left;
     * otherwise 32 centres it and 16 right-aligns it by line width. With width 100 and a 40-pixel
     * line, flag 32 gives posX 30.
     */
    private void alignLine(Point pen, byte[] data, int begin, int length, int flags) 
    {
        pen.posX = pen.posY = 0;
        if (flags > 0)
        {
            if ((flags & 2) > 0) 
                pen.posY = (state.bounds.height - measureHeight(data, begin, length)) >> 1;
            else if ((flags & 4) > 0)
                pen.posY = state.bounds.height - measureHeight(data, begin, length);
            // Left alignment takes priority over the 32 and 16 bits.
            if ((flags & 8) != 0) return;
            if ((flags & 32) != 0)
                pen.posX = (state.bounds.width - measureLineWidth(data, begin, length)) >> 1;
            else if ((flags & 16) != 0)
                pen.posX = state.bounds.width - measureLineWidth(data, begin, length);
        }
    }

    /**
     * Draws length bytes from begin, with x and y relative to state.bounds. pen tracks where the
     * next glyph goes. idx counts highlighted glyphs since the line start and spaceCount counts
     * spaces; both reset at each line break or alignment change.
     */
    final void drawLine(int x, int y, byte[] data, int begin, int length, int flags) 
    {        
        BitmapFont bitmapFont;
        if (state.fontId < 0)
            bitmapFont = SlotPool.getFirstSlot();
        else
            bitmapFont = SlotPool.slots[state.fontId];
        
        if(bitmapFont == null) return;
        
        Point pen = new Point();
        Rect2 hlRect = new Rect2();
        int idx = 0, spaceCount = 0;
        // With flag 256, every glyph, space and tab is backed by a fillRect in the current
        // graphics color that reaches one pixel above and below the row.
        boolean isHighlightEnabled = (flags & 256) != 0;
        int startX = x + state.bounds.x, startY = y + state.bounds.y;
        int rowHeight = bitmapFont.lineHeight;
        alignLine(pen, data, begin, length, flags);
        // Clearing the 1, 2 and 4 bits makes later alignLine() calls skip vertical placement;
        // their posY is restored in any case.
        flags &= -8;
        pen.posX += startX;
        pen.posY += startY;
       
        for (int end = begin + length, i = begin; i < end; i++)
        {
            switch (data[i] & 0xFF) 
            {
                case 13: break;
                case 31: if (data[i + 1] > 0) pen.posX += data[i + 1] - state.charSpacing;i += 2; break;
                case 32:
                    // indent applies only while no space has yet been drawn on this line.
                    int wordWidth = bitmapFont.widthOf((byte) 0x20) + wordSpacing + (spaceCount > 0 ? 0 : indent);
                    if (isHighlightEnabled) 
                    {
                        // The first highlighted item extends padding on both sides; later items
                        // reach back by charSpacing to close the gap left after the previous
                        // glyph.
                        hlRect.x = pen.posX - (idx > 0 ? state.charSpacing : state.padding);
                        hlRect.y = pen.posY - 1;
                        hlRect.width = wordWidth + (idx > 0 ? state.padding + state.charSpacing : state.padding << 1);
                        hlRect.height = rowHeight + 2;
                        Renderer.graphics.fillRect(hlRect.x, hlRect.y, hlRect.width, hlRect.height);
                    }
                    pen.posX += wordWidth;spaceCount++;continue;
                case 9: wordWidth = state.tabSize * bitmapFont.widthOf((byte) 0x20);
                    if (isHighlightEnabled) 
                    {
                        hlRect.x = pen.posX - (idx > 0 ? state.charSpacing : state.padding);
                        hlRect.y = pen.posY - 1;
                        hlRect.width = wordWidth + (idx > 0 ? state.padding + state.charSpacing : state.padding << 1);
                        hlRect.height = rowHeight + 2;
                        Renderer.graphics.fillRect(hlRect.x, hlRect.y, hlRect.width, hlRect.height);
                    }
                    pen.posX += wordWidth;continue;
                case 1: case 2: i += 5; continue;
                // The byte after 7 picks centre (67, 99), right (82, 114) or left (76, 108) by
                // replacing the 8, 16 and 32 bits, and any other value changes nothing. On a
                // match, the rest of the line is realigned horizontally while y stays where it is.
                case 7:
                    boolean align = true;
                    switch (data[i + 1] & 0xFF) 
                    {
                        case 67: case 99: flags = (flags & -57) | 32; break;
                        case 82: case 114: flags = (flags & -57) | 16; break;
                        case 76: case 108: flags = (flags & -57) | 8; break;
                        default: align = false;
                    }
                    i += 2;
                    if (align)
                    {
                        int originY = pen.posY;
                        // i now points at the code's last byte, so the text after it starts at i +
                        // 1.
                        alignLine(pen, data, i + 1, end - i - 1, flags);
                        pen.posY = originY;
                        pen.posX += startX;
                        idx = spaceCount = 0;
                    }
                    continue;
                // Line break: the next line is aligned with the current flags, then y moves down
                // by lineSpacing plus the tallest font seen on the line just finished.
                case 0x0A: int originY = pen.posY;
                    alignLine(pen, data, i + 1, end - i - 1, flags);
                    pen.posY = originY;
                    pen.posX += startX;
                    pen.posY += state.lineSpacing + rowHeight;
                    idx = spaceCount = 0;
                    rowHeight = bitmapFont.lineHeight;continue;
                // Works like a line break, but y moves by the next byte and the following text
                // starts three bytes on.
                case 0x0B: originY = pen.posY;
                    alignLine(pen, data, i + 3, end - i - 3, flags);
                    pen.posY = originY;
                    pen.posX += startX;
                    pen.posY += data[i + 1] & 0xFF;
                    idx = spaceCount = 0;
                    rowHeight = bitmapFont.lineHeight;
                    i += 2;continue;
                // This writes state.fontId itself, so the font stays switched unless the caller
                // restores it, as drawText() does; the row grows to the taller of the two fonts.
                case 0x0C: state.fontId = data[i + 1];bitmapFont = SlotPool.slots[state.fontId];
                    rowHeight = rowHeight > bitmapFont.lineHeight ? rowHeight : bitmapFont.lineHeight;
                    i += 2;continue;
                default: if (isHighlightEnabled)
                {
                    hlRect.x = pen.posX - (idx > 0 ? state.charSpacing : state.padding);
                    hlRect.y = pen.posY - 1;
                    hlRect.width = bitmapFont.widthOf(data[i]) + (idx > 0 ? state.padding + state.charSpacing : state.padding << 1);
                    hlRect.height = rowHeight + 2;
                    Renderer.graphics.fillRect(hlRect.x, hlRect.y, hlRect.width, hlRect.height);
                    idx++;
                }
                // Each glyph is cut from the font atlas, found through charIndex into glyphs, at
                // the font's line height; the pen then advances by the glyph width plus
                // charSpacing.
                Renderer.graphics.drawRegion(bitmapFont.atlas, bitmapFont.glyphs[bitmapFont.charIndex[data[i] & 0xff]].x, bitmapFont.glyphs[bitmapFont.charIndex[data[i] & 0xff]].y, bitmapFont.glyphs[bitmapFont.charIndex[data[i] & 0xff]].width, bitmapFont.lineHeight, 0, pen.posX, pen.posY, Graphics.TOP | Graphics.LEFT);
                pen.posX += bitmapFont.widthOf(data[i]) + state.charSpacing; continue;
            }
        }
    }
    /**
     * With flag 256 and a background whose top byte is nonzero, the bounds are filled first, which
     * also leaves background as the graphics color for the highlight fills.
     */
    public final void drawText(int offsetX, int offsetY, byte[] text, int flags) 
    {        
        int prevFontId = state.fontId;
        boolean highlightBg = (flags & 256) != 0;
        if (highlightBg && (state.background & 0xFF000000) != 0) 
        {
            Renderer.graphics.setColor(state.background);
            Renderer.graphics.fillRect(state.bounds.x, state.bounds.y, state.bounds.width, state.bounds.height);
        }
        // Only bytes before findTextEnd() are drawn, and the font is restored afterwards because
        // 12 codes change it.
        drawLine(offsetX, offsetY, text, 0, findTextEnd(text), flags);
        state.fontId = prevFontId;
    }
}
