package unnamed;

// The pitch panel's area on screen.
public final class Panel {
    public Rect2 area = new Rect2();
}
