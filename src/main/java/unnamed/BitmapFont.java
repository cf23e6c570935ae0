/*
 * Loads a bitmap font from the stream supplied by StreamReader. The layout is a four-byte tag,
 * line height, glyph count, one record per glyph, then the bytes of the atlas image. Each glyph
 * record holds a character byte, x, y and width. charIndex maps all 256 byte values to a glyph, so
 * widthOf can look widths up directly.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public final class BitmapFont extends StreamReader {
    Glyph[] glyphs;
    public short lineHeight;
    private short glyphCount;
    short[] charIndex = new short[256];
    public Image atlas;

    public BitmapFont() {
        reset();
    }

    public final void reset() {
        lineHeight = 0;
        this.glyphCount = 0;
        if (this.glyphs != null) {
            for (int i = 0; i < this.glyphs.length; i++) {
                this.glyphs[i] = null;
            }
        }
        this.glyphs = null;
        this.atlas = null;
    }

    /**
     * The stream is closed whether or not parsing succeeded.
     */
    protected final boolean readContent() {
        boolean loaded = readFont();
        super.close();
        return loaded;
    }

    private boolean readFont() {
        // Clearing first means a failed load keeps no glyphs or atlas from an earlier font.
        reset();
        byte[] header = new byte[4];
        read(header, 4);
        String headerStr = new String(header);
        if (!headerStr.equals("JFNT")) {
            return false;
        }
        this.lineHeight = readShort();
        this.glyphCount = readShort();
        // Every byte value without its own glyph falls back to the last glyph in the file.
        short fill = (short) (this.glyphCount - 1);
        for (int i = 0; i < this.charIndex.length; i++) {
            this.charIndex[i] = fill;
        }
        this.glyphs = new Glyph[this.glyphCount];
        for (short index = 0; index < this.glyphCount; index++) {
            this.glyphs[index] = new Glyph();
            this.glyphs[index].charCode = readByte();
            this.glyphs[index].x = readShort();
            this.glyphs[index].y = readShort();
            this.glyphs[index].width = readShort();
            // If two glyphs share a character byte, the later one wins.
            this.charIndex[(this.glyphs[index].charCode & 0xFF)] = index;
        }
        // Everything left after the glyph records is treated as the image data.
        byte[] imageData = new byte[available()];
        read(imageData, imageData.length);
        try {
            this.atlas = ResourceLoader.createImage(new ByteArrayInputStream(imageData));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Masking with 0xFF turns a signed byte into 0..255; for example, byte -32 reads index 224.
     */
    public final short widthOf(byte ch) {
        return this.glyphs[this.charIndex[(ch & 0xFF)]].width;
    }

    public final short getHeight() {
        return this.lineHeight;
    }
}
