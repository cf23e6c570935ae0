/*
 * Holds a rectangle as two corner points, plus a selected index and a hover index that both start
 * at -1.
 */
package unnamed;

public final class Placement {
    public Point topLeft = new Point();
    public Point bottomRight = new Point();
    public int selectedIndex;
    public int hoverIndex;

    public Placement() {
        this.topLeft.reset();
        this.bottomRight.reset();
        this.selectedIndex = -1;
        this.hoverIndex = -1;
    }
}
