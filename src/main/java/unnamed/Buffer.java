package unnamed;

public final class Buffer {
    public byte[] data = null;
    public int size;
    public int index;
    public int type;
    public int flags;
    public int extra;

    public Buffer() {
        reset();
    }

    public final void reset() {
        if (this.data != null) {
            this.data = null;
        }
        this.size = 0;
        this.index = -1;
        this.type = -1;
        this.flags = 0;
        this.extra = 0;
    }
}
