package unnamed;

public final class ObjectPool {

    public Frame[] slots;
    public RenderState[] buckets;
    public int[] order;
    public int totalA;
    public int totalB;
    public int totalC;
    public int totalD;
    public int slotCount;
    public int bucketCount;
    public int totalE;
    public int totalF;
    public int totalG;
    public int totalH;
    // rough memory accounting in bytes
    int bytesUsed;

    public ObjectPool() {
        this.slots = null;
        this.buckets = null;
        this.order = null;
        this.reset();
    }

    public final void release() {
        int i;
        int length;
        if (this.slots != null) {
            i = 0;

            for (length = this.slots.length; i < length; ++i) {
                if (this.slots[i] != null) {
                    this.bytesUsed -= this.slots[i].size;
                    this.slots[i] = null;
                }
            }

            this.slots = null;
        }

        if (this.buckets != null) {
            i = 0;

            for (length = this.buckets.length; i < length; ++i) {
                if (this.buckets[i] != null) {
                    this.bytesUsed -= this.buckets[i].size;
                    this.buckets[i] = null;
                }
            }

            this.buckets = null;
        }

        if (this.order != null) {
            this.bytesUsed -= this.order.length * 4;
            this.order = null;
        }

    }

    public final void allocate(int slotCount, int bucketCount) {
        this.release();
        this.slotCount = slotCount;
        this.bucketCount = bucketCount;
        this.slots = new Frame[slotCount];
        this.buckets = new RenderState[bucketCount];
        this.order = new int[bucketCount];

        for (int i = slotCount - 1; i >= 0; --i) {
            this.slots[i] = new Frame();
            this.bytesUsed += this.slots[i].size;
        }

        for (int i = bucketCount - 1; i >= 0; --i) {
            this.buckets[i] = new RenderState();
            this.bytesUsed += this.buckets[i].size;
            this.order[i] = i;
            this.bytesUsed += 4;
        }

    }

    public final void reset() {
        this.bytesUsed = 0;
        this.totalA = 0;
        this.bytesUsed += 4;
        this.totalB = 0;
        this.bytesUsed += 4;
        this.totalC = 0;
        this.bytesUsed += 4;
        this.totalD = 0;
        this.bytesUsed += 4;
        this.slotCount = 0;
        this.bytesUsed += 4;
        this.bucketCount = 0;
        this.bytesUsed += 4;
        this.totalE = 0;
        this.bytesUsed += 4;
        this.totalF = 0;
        this.bytesUsed += 4;
        this.totalG = 0;
        this.bytesUsed += 4;
        this.totalH = 0;
        this.bytesUsed += 4;
        int i;
        if (this.slots != null) {
            for (i = 0; i < this.slots.length; ++i) {
                this.slots[i].reset();
                this.bytesUsed += this.slots[i].size;
            }
        }

        if (this.buckets != null) {
            for (i = 0; i < this.buckets.length; ++i) {
                this.buckets[i].reset();
                this.bytesUsed += this.buckets[i].size;
            }
        }

        if (this.order != null) {
            for (i = this.order.length - 1; i >= 0; --i) {
                this.order[i] = i;
                this.bytesUsed += 4;
            }
        }

    }
}
