package unnamed;

public final class Innings {
    int x;
    int y;
    int width;
    int height;
    int count;
    int index;
    Tile[] cells;
}
