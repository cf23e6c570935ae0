/*
 * Builds the binary resource packs from a text list: each line becomes one entry's bytes through
 * entry and the generator for its kind. Entries are grouped by pack number and entry index in
 * sorted maps, so output order does not depend on line order. All lines are parsed before anything
 * is written, so a bad line stops the build with no pack written. Each pack is written as a header
 * of entry sizes, followed by the payload of all entries back to back.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * The build's pack step: reads res/packs.txt and writes each pack /RP<n>.rp in the layout
 * ResourceLoader.readPack reads. An entry is "pack:entry kind arguments":
 *   text FILE                   the file's bytes
 *   png W H RRGGBB              a plain PNG of one colour
 *   team W H                    an indexed PNG in ImageLoader's container, in bands of paletteA colours
 *   font SIZE STYLE RRGGBB      a JFNT bitmap font of the printable ASCII characters, drawn from a JDK font
 *   data FILE                   "b n" and "s n" lines written as bytes and big-endian shorts
 *   wav HZ MS                   a sine tone, 8 kHz 8-bit mono
 * Entries a pack skips are empty.
 */
public class Packs {
    /**
     * args[0] is the resource folder holding packs.txt, and args[1] is the output folder, created
     * if it is absent.
     */
    public static void main(String[] args) throws IOException {
        File res = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Map<Integer, TreeMap<Integer, byte[]>> packs = new TreeMap<>();
        for (String line : Files.readAllLines(new File(res, "packs.txt").toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] t = line.split("\\s+");
            String[] id = t[0].split(":");
            // The first token is "pack:entry". A later line with the same pair replaces the
            // earlier one in the TreeMap.
            packs.computeIfAbsent(Integer.parseInt(id[0]), k -> new TreeMap<>())
                    .put(Integer.parseInt(id[1]), entry(res, t));
        }
        for (Map.Entry<Integer, TreeMap<Integer, byte[]>> pack : packs.entrySet()) {
            // Indexes need not be contiguous: entries 0 and 2 give count 3, with index 1 written
            // as size 0.
            int count = pack.getValue().lastKey() + 1;
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(file);
            o.writeByte(1); // entry sizes take 4 bytes
            // writeChar writes the count as two big-endian bytes, so a pack holds at most 65535
            // entries.
            o.writeChar(count);
            for (int i = 0; i < count; i++) {
                byte[] data = pack.getValue().getOrDefault(i, new byte[0]);
                // Sizes are four big-endian bytes each, in index order, so an entry's offset is
                // the sum of the sizes before it.
                o.writeInt(data.length);
                payload.write(data);
            }
            // One zero byte per entry follows the size table.
            o.write(new byte[count]);
            // The payload length comes after the size table and before the payload.
            o.writeInt(payload.size());
            payload.writeTo(o);
            Files.write(new File(out, "RP" + pack.getKey() + ".rp").toPath(), file.toByteArray());
        }
    }

    static byte[] entry(File res, String[] t) throws IOException {
        // t[1] is the kind and t[2] on are its arguments. Colours are parsed as hex, and any font
        // style other than "bold" is plain.
        switch (t[1]) {
            case "text":
                return Files.readAllBytes(new File(res, t[2]).toPath());
            case "png":
                return plain(Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4], 16));
            case "team":
                return team(Integer.parseInt(t[2]), Integer.parseInt(t[3]));
            case "font":
                return font(Integer.parseInt(t[2]), t[3].equals("bold") ? Font.BOLD : Font.PLAIN, Integer.parseInt(t[4], 16));
            case "data":
                return data(Files.readAllLines(new File(res, t[2]).toPath()));
            case "wav":
                return wav(Integer.parseInt(t[2]), Integer.parseInt(t[3]));
            default:
                throw new IOException("unknown kind " + t[1]);
        }
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Fills every pixel with the one colour and encodes the result as PNG.
     */
    static byte[] plain(int w, int h, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        return png(image);
    }

    // Bands of three of ImageLoader.paletteA's colours, which each team's scheme replaces with its own.
    static byte[] team(int w, int h) throws IOException {
        int[] keys = { 0xE6A40E, 0x905B00, 0x23452A };
        byte[] r = new byte[keys.length], g = new byte[keys.length], b = new byte[keys.length];
        for (int i = 0; i < keys.length; i++) {
            r[i] = (byte) (keys[i] >> 16);
            g[i] = (byte) (keys[i] >> 8);
            b[i] = (byte) keys[i];
        }
        // A 2-bit palette with exactly three entries, so pixel samples can only be 0, 1 or 2.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(2, keys.length, r, g, b));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The top half is index 0, up to two thirds is index 1 and the rest is index 2.
                // With h = 12, rows 0 to 5 get 0, rows 6 and 7 get 1 and rows 8 to 11 get 2.
                image.getRaster().setSample(x, y, 0, y < h / 2 ? 0 : y < h * 2 / 3 ? 1 : 2);
            }
        }
        byte[] data = png(image);
        // one image: N = 1, offsets[0] and offsets[1] bound it, little-endian
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 12 is the size of these three ints, so the PNG starts at offset 12 and ends at 12 + its
        // length.
        for (int v : new int[] { 1, 12, 12 + data.length }) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }
        out.write(data);
        return out.toByteArray();
    }

    // "JFNT", lineHeight, glyphCount, glyphs {char (a byte), x, y, width}, the rest shorts little-endian, then the atlas PNG.
    // The last glyph, '?', stands for every byte without one.
    static byte[] font(int size, int style, int rgb) throws IOException {
        Font font = new Font("SansSerif", style, size);
        // A scratch 1 by 1 image supplies the metrics before the atlas size is known.
        FontMetrics m = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        String chars = "";
        // Characters 32 to 126 plus the trailing '?' give 96 glyphs, with '?' present twice.
        for (char c = 32; c < 127; c++) {
            chars += c;
        }
        chars += '?';
        int width = 0;
        for (char c : chars.toCharArray()) {
            // The atlas is one row, as wide as the sum of every glyph's advance width.
            width += m.charWidth(c);
        }
        // Ascent plus descent, without leading, so drawing at y = ascent fits each glyph in the
        // row.
        int lineHeight = m.getAscent() + m.getDescent();
        BufferedImage atlas = new BufferedImage(width, lineHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = atlas.createGraphics();
        // Anti-aliasing is off, so glyph pixels are either the colour or transparent.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(font);
        g.setColor(new Color(rgb));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("JFNT".getBytes("US-ASCII"));
        shortLE(out, lineHeight);
        shortLE(out, chars.length());
        int x = 0;
        for (char c : chars.toCharArray()) {
            g.drawString(String.valueOf(c), x, m.getAscent());
            // The glyph code is one byte, the char's low eight bits; each glyph's y is 0 because
            // the atlas has a single row.
            out.write(c);
            shortLE(out, x);
            shortLE(out, 0);
            shortLE(out, m.charWidth(c));
            x += m.charWidth(c);
        }
        out.write(png(atlas));
        return out.toByteArray();
    }

    /**
     * Writes the low byte and then the next one, and bits above 16 are dropped: 300 becomes 2C 01.
     */
    static void shortLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    static byte[] data(List<String> lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (String line : lines) {
            // Anything after # is dropped. A line is "b" or "s" followed by values, and lines with
            // other first tokens or blank lines write nothing.
            String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < t.length; i++) {
                if (t[0].equals("b")) {
                    // writeByte keeps only the low eight bits, so "b 200" writes 0xC8.
                    out.writeByte(Integer.parseInt(t[i]));
                } else if (t[0].equals("s")) {
                    out.writeShort(Integer.parseInt(t[i]));
                }
            }
        }
        return bytes.toByteArray();
    }

    static byte[] wav(int hz, int ms) throws IOException {
        // Samples are one byte each at 8000 per second: 250 ms gives 2000 samples and a RIFF size
        // of 36 + 2000.
        int rate = 8000, n = rate * ms / 1000;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        // DataOutputStream writes big-endian, so each WAV header number is byte-reversed to the
        // little-endian order RIFF needs.
        out.writeInt(Integer.reverseBytes(36 + n));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(rate));
        // Byte rate equals the sample rate because each mono 8-bit sample takes one byte, as does
        // block align below.
        out.writeInt(Integer.reverseBytes(rate));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(n));
        for (int i = 0; i < n; i++) {
            // Unsigned 8-bit PCM centred on 128 with amplitude 60, so samples stay between 68 and
            // 188.
            out.writeByte(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return bytes.toByteArray();
    }
}
