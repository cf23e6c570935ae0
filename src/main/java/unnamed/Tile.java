package unnamed;

public final class Tile {
    int kind;
    int x;
    int y;
    boolean flag;
    byte level;
    public Tile() {
    }
}
