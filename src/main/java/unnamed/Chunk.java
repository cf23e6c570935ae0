/*
 * Pairs a byte array with a count; construction leaves both empty.
 */
package unnamed;

public final class Chunk {

    public int count;
    public byte[] bytes;

    public Chunk() {
        this.clear();
    }

    public final void clear() {
        this.bytes = null;
        this.count = 0;
    }
}
