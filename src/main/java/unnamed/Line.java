/*
 * Each line keeps its own copies of two endpoints, so later changes to the caller's vectors don't
 * move it. intersect treats both lines as endless.
 */
package unnamed;

public final class Line {
    private final Vec2 from = new Vec2();
    private final Vec2 to = new Vec2();

    public final void set(Vec2 from, Vec2 to) {
        this.from.copyFrom(from);
        this.to.copyFrom(to);
    }

    // Where the two lines cross; the first line's start when they are parallel.
    public static Vec2 intersect(Line a, Line b) {
        float ax = a.to.x - a.from.x, ay = a.to.y - a.from.y;
        float bx = b.to.x - b.from.x, by = b.to.y - b.from.y;
        float d = ax * by - ay * bx;
        Vec2 p = new Vec2();
        p.copyFrom(a.from);
        if (d != 0.0F) {
            // t is how far along line a the crossing lies, found from cross products and not
            // limited to the segment. For example, a from (0,0) to (2,0) and b from (1,-1) to
            // (1,1) give d = 4 and t = 0.5, so the point is (1,0).
            float t = ((b.from.x - a.from.x) * by - (b.from.y - a.from.y) * bx) / d;
            p.set(a.from.x + t * ax, a.from.y + t * ay);
        }
        return p;
    }
}
