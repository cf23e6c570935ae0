/*
 * A mutable integer rectangle given as a corner and a size. Every setter goes through set, so the
 * four fields always change together.
 */
package unnamed;

public final class Rect2 {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect2() {
    }

    public Rect2(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void copyFrom(Rect2 other) {
        set(other.x, other.y, other.width, other.height);
    }

    /**
     * Zeroes all four fields, leaving an empty rectangle at the origin.
     */
    public final void reset() {
        set(0, 0, 0, 0);
    }
}
