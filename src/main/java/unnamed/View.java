package unnamed;

// The match camera: where the ground is drawn, and the pitch panel's shift.
public final class View {
    public Point origin = new Point();
    public Point shift = new Point();
}
