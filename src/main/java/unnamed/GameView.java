package unnamed;

// The match: its view, its ball being recorded, and the field.
public final class GameView {
    public static Point anchor = new Point();
    public static int frameCount;
    public GameState paused = new GameState();
    public int busy;
    public int mode;
    public int[][] tileGrid;
    public View view = new View();
    public Panel panel = new Panel();
    public Board boardView = new Board();

    public final void update() {
    }
}
