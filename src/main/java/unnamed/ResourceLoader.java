/*
 * Loads images, byte arrays and data streams out of resource packs, each pack being one classpath
 * file whose entries sit back to back in a single payload array. Every public loader first calls
 * selectPack, which reads the pack named by the id's upper bits into the static tables sizes,
 * flags and payload, replacing whatever pack was held before. offsetOf then locates an entry by
 * summing the sizes before it. Only one pack is held at a time, so switching packs rereads the
 * file.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    private static ResourceLoader instance = null;
    /**
     * -1 means no pack is held; readPack briefly sets 0, and selectPack then stores the pack
     * number, even when reading failed.
     */
    private static int loadedPack = -1;
    private static int[] sizes = null;
    private static byte[] payload = null;
    /**
     * One byte per entry, read straight after the size table; unlike the other tables it is
     * protected rather than private.
     */
    protected static byte[] flags = null;
    /**
     * Reused for every pack path; setLength(0) clears it before each build.
     */
    private static StringBuffer pathBuffer = new StringBuffer(8);

    private ResourceLoader() {
    }

    public static Image createImage(InputStream stream) throws java.io.IOException {
        return Image.createImage(stream);
    }

    public static Image createImageFromBytes(byte[] data, int length) {
        return Image.createImage(data, 0, length);
    }

    // the upper bits of an id select the pack, the lower 10 bits the entry
    public static Image loadImage(int id) {
        selectPack(id);
        // The image is decoded straight from the shared payload at the entry's offset, without
        // copying.
        int offset = offsetOf(id &= 1023);
        return Image.createImage(payload, offset, sizes[id]);
    }

    public static byte[] loadBytes(int id) {
        selectPack(id);
        int entry = id & 1023;
        // Returns a fresh copy of the entry, so callers may modify it without touching the shared
        // payload.
        byte[] result = new byte[sizes[entry]];
        int offset = offsetOf(entry);
        System.arraycopy(payload, offset, result, 0, result.length);
        return result;
    }

    public static DataInputStream openStream(int id) {
        selectPack(id);
        id &= 1023;
        int offset = offsetOf(id);
        int length = sizes[id];
        // The stream wraps the payload array held at call time; a later pack load assigns a new
        // array, so the stream keeps reading the old one.
        return new DataInputStream(new ByteArrayInputStream(payload, offset, length));
    }

    /**
     * Entries are stored back to back, so the offset is the sum of all earlier sizes: with sizes
     * 10, 20, 5, entry 2 starts at 30 and entry 0 at 0.
     */
    private static int offsetOf(int entry) {
        int offset = 0;

        while(--entry >= 0) {
            offset += sizes[entry];
        }

        return offset;
    }

    private static void selectPack(int id) {
        int pack;
        // Pack 0 keeps whatever pack is loaded, and asking again for the loaded pack does nothing;
        // id 2053 gives pack 2 and entry 5.
        if ((pack = id >> 10) != 0 && pack != loadedPack) {
            // The old tables are released before the new file is opened.
            readPack(null);
            if (pack > 0) {
                // Any failure here, a missing resource included, is swallowed and leaves sizes,
                // flags and payload null.
                try {
                    StringBuffer path = pathBuffer;
                    path.setLength(0);
                    path.append('/');
                    path.append("RP");
                    // Builds a path such as /RP2.rp for pack 2.
                    path.append(pack);
                    path.append(".rp");
                    String name = path.toString();
                    InputStream resource;
                    DataInputStream stream;
                    if (instance == null) {
                        instance = new ResourceLoader();
                    }

                    resource = instance.getClass().getResourceAsStream(name);
                    readPack(stream = new DataInputStream(resource));
                    stream.close();
                } catch (Exception e) {
                }
            }

            // Recorded even after a failed read, so the same pack is not retried until another
            // pack or unloadPack changes loadedPack.
            loadedPack = pack;
        }

    }

    // pack layout: size width flag, entry count, entry sizes, entry flags, payload length, payload
    private static boolean readPack(DataInputStream stream) {
        // Clears every table first, so a failed read leaves nothing from the previous pack.
        sizes = null;
        flags = null;
        payload = null;
        if (stream == null) {
            loadedPack = -1;
            return false;
        } else {
            loadedPack = 0;

            try {
                // Shift binds more loosely than addition, giving (1 + bit) << 1: two bytes per
                // size when the low bit is clear, four when it is set.
                int sizeWidth = 1 + (stream.read() & 1) << 1;
                // readChar yields an unsigned 16-bit count, so a pack holds at most 65535 entries.
                char entryCount = stream.readChar();
                byte[] sizeBytes = new byte[sizeWidth * entryCount];
                stream.readFully(sizeBytes);
                sizes = new int[entryCount];
                int pos = 0;

                for(int i = 0; i < entryCount; ++i) {
                    for(int b = sizeWidth - 1; b >= 0; --b) {
                        // Sizes are big-endian: with width 2 and bytes 0x01 0x2C the size is 300.
                        sizes[i] |= (255 & sizeBytes[pos++]) << (b << 3);
                    }
                }

                flags = new byte[entryCount];
                stream.readFully(flags);
                int payloadSize = stream.readInt();
                payload = new byte[payloadSize];
                stream.readFully(payload);
                return true;
            } catch (Exception e) {
                // On a short or broken stream, the tables filled so far stay set and the rest stay
                // null.
                return false;
            }
        }
    }

    /**
     * Frees the current pack's tables and marks no pack loaded, so the next id with a non-zero
     * pack rereads its file.
     */
    public static void unloadPack() {
        readPack(null);
    }
}
