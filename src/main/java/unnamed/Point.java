/*
 * Mutable integer 2D point whose add, subtract and assign overwrite this instance from another
 * point instead of returning a new one.
 */
package unnamed;

public final class Point {
    public int posX = 0;
    public int posY = 0;

    public Point() {
        reset();
    }

    public final void reset() {
        this.posX = 0;
        this.posY = 0;
    }

    public final void set(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Works per component: (5,3) minus (2,1) leaves this point at (3,1).
     */
    public final void subtract(Point other) {
        this.posX -= other.posX;
        this.posY -= other.posY;
    }

    public final void add(Point other) {
        this.posX += other.posX;
        this.posY += other.posY;
    }

    public final void assign(Point other) {
        this.posX = other.posX;
        this.posY = other.posY;
    }
}
