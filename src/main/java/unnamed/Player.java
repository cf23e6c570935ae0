package unnamed;

// One player of a team; flag 2 marks a bowler.
public final class Player {
    public int flags;

    public final boolean isMarked(int flag) {
        return (this.flags & flag) != 0;
    }
}
