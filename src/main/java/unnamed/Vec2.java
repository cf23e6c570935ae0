/*
 * A mutable float 2D point that starts at (0, 0). Its methods change it in place instead of making
 * new vectors.
 */
package unnamed;

public final class Vec2 {
    public float x;
    public float y;

    public Vec2() {
        reset();
    }

    public final void reset() {
        this.x = 0.0F;
        this.y = 0.0F;
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void copyFrom(Vec2 other) {
        set(other.x, other.y);
    }

    public final void translate(Vec2 offset) {
        this.x += offset.x;
        this.y += offset.y;
    }

    /**
     * Subtracts offset, undoing translate: (5,5) with offset (2,1) becomes (3,4).
     */
    public final void offsetBy(Vec2 offset) {
        this.x -= offset.x;
        this.y -= offset.y;
    }
}
