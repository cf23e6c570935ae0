/*
 * Callers get a value instead of an IOException. Since a failed read also gives 0, a stored 0
 * cannot be told apart from a read past the end.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Big-endian readers for pack entries; a short read gives 0.
public final class Buffer2 {
    public static byte readByte(DataInputStream in) {
        try {
            return in.readByte();
        } catch (IOException e) {
            return 0;
        }
    }

    public static short readShort(DataInputStream in) {
        try {
            return in.readShort();
        } catch (IOException e) {
            return 0;
        }
    }
}
