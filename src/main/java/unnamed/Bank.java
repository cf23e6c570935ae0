package unnamed;

// The tournament: the points and the matches played of each team, the player's fixtures (the
// opponent, then -1 to play, 0 lost, 1 tied, 2 won), the next fixture (round) and the stage
// (0 playing, 1 over).
public final class Bank {
    public int size;
    public int capacity;
    public int round;
    public int groupCount;
    public int stage;
    public int[] played;
    public int[] points;
    public Position[] fixtures;
    public Snapshot[] groups;

    /**
     * Fresh arrays of the given capacity, with every slot holding its own Position and Snapshot so
     * that copyFrom can copy into them; round, groupCount and stage are left as they were.
     */
    public final void allocate(int capacity) {
        this.capacity = capacity;
        this.played = new int[capacity];
        this.points = new int[capacity];
        this.fixtures = new Position[capacity];
        this.groups = new Snapshot[capacity];
        for (int i = 0; i < capacity; i++) {
            this.fixtures[i] = new Position();
            this.groups[i] = new Snapshot();
        }
    }

    /**
     * Only the arrays are dropped; capacity and size keep their values, so allocate must run again
     * before the bank is used.
     */
    public final void clear() {
        this.played = null;
        this.points = null;
        this.fixtures = null;
        this.groups = null;
    }

    public final void reset() {
        // A new tournament always has room for 8 teams.
        allocate(8);
        this.round = 0;
        this.groupCount = 0;
        this.stage = 0;
        // This runs last because size depends on round and groupCount.
        resize();
    }

    // a new tournament at the stage given
    public final void reset(int stage) {
        reset();
        this.stage = stage;
    }

    public final void copyFrom(Bank other) {
        // The arrays come from allocate at the other bank's capacity, so no array is shared with
        // other.
        allocate(other.capacity);
        this.round = other.round;
        this.groupCount = other.groupCount;
        this.stage = other.stage;
        System.arraycopy(other.played, 0, this.played, 0, this.capacity);
        System.arraycopy(other.points, 0, this.points, 0, this.capacity);
        for (int i = 0; i < this.capacity; i++) {
            this.fixtures[i].copyFrom(other.fixtures[i]);
            this.groups[i].copyFrom(other.groups[i]);
        }
        resize();
    }

    // the bytes SaveManager writes
    private void resize() {
        // For example, capacity 8 gives 16 + 64 = 80 bytes, 144 once round > 0, and 400 once
        // groupCount > 0 as well.
        this.size = 16 + 8 * this.capacity + (this.round > 0 ? 8 * this.capacity : 0) + (this.groupCount > 0 ? 32 * this.capacity : 0);
    }
}
