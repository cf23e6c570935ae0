/*
 * Mutable float 3-vector whose copyFrom, add and subtract update this instance component by
 * component from another vector, without allocating a new one.
 */
package unnamed;

public final class Vec3 {
    public float vx;
    public float vy;
    public float vz;

    public final void reset() {
        this.vx = 0.0F;
        this.vy = 0.0F;
        this.vz = 0.0F;
    }

    public Vec3() {
        reset();
    }

    public final void copyFrom(Vec3 other) {
        this.vx = other.vx;
        this.vy = other.vy;
        this.vz = other.vz;
    }

    public final void add(Vec3 other) {
        this.vx += other.vx;
        this.vy += other.vy;
        this.vz += other.vz;
    }

    public final void subtract(Vec3 other) {
        this.vx -= other.vx;
        this.vy -= other.vy;
        this.vz -= other.vz;
    }

    /**
     * Each component goes through MathUtil.round on its own, and the result is stored back into
     * this vector in place.
     */
    public final void roundComponents() {
        this.vx = MathUtil.round(this.vx);
        this.vy = MathUtil.round(this.vy);
        this.vz = MathUtil.round(this.vz);
    }
}
