package unnamed;

// The board animation behind the bowler's marker.
public final class Board {
    public Animation animation = new Animation();
}
