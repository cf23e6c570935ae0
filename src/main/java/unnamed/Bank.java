package unnamed;

// The tournament: points (values) and matches played (ids) of each team, the player's fixtures
// (entries: the opponent, then -1 to play, 0 lost, 1 tied, 2 won), the next fixture (entryCount)
// and the stage (mode: 0 playing, 1 over).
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
        resize();
    }

    // a new tournament at the stage given
    public final void reset(int stage) {
        reset();
        this.mode = stage;
    }

    public final void copyFrom(Bank other) {
        allocate(other.capacity);
        this.entryCount = other.entryCount;
        this.groupCount = other.groupCount;
        this.mode = other.mode;
        System.arraycopy(other.ids, 0, this.ids, 0, this.capacity);
        System.arraycopy(other.values, 0, this.values, 0, this.capacity);
        for (int i = 0; i < this.capacity; i++) {
            this.entries[i].copyFrom(other.entries[i]);
            this.groups[i].copyFrom(other.groups[i]);
        }
        resize();
    }

    // the bytes SaveManager writes
    private void resize() {
        this.size = 16 + 8 * this.capacity + (this.entryCount > 0 ? 8 * this.capacity : 0) + (this.groupCount > 0 ? 32 * this.capacity : 0);
    }
}
