package unnamed;

// The saved tournament.
public final class Bank {
    public int size;
    public int capacity;
    public int entryCount;
    public int groupCount;
    public int mode;
    public int[] ids;
    public int[] values;
    public Position[] entries;
    public Snapshot[] groups;

    public final void allocate(int capacity) {
        this.capacity = capacity;
        this.ids = new int[capacity];
        this.values = new int[capacity];
        this.entries = new Position[capacity];
        this.groups = new Snapshot[capacity];
        for (int i = 0; i < capacity; i++) {
            this.entries[i] = new Position();
            this.groups[i] = new Snapshot();
        }
    }

    public final void clear() {
        this.ids = null;
        this.values = null;
        this.entries = null;
        this.groups = null;
    }

    public final void reset() {
        allocate(8);
        this.entryCount = 0;
        this.groupCount = 0;
        this.mode = 0;
        this.size = 16 + 8 * this.capacity;
    }

    public final void reset(int stage) {
        reset();
        this.mode = stage;
    }
}
