/*
 * Groups motion, pose, stats, an angle and two indices; the constructor allocates the nested
 * objects once, and reset and copyFrom then reuse them in place.
 */
package unnamed;

public final class PlayerState {

    public Vec2 motion;
    public Vec3 pose;
    public ShotParams stats;
    public float angle;
    public int selectedIndex;
    public int targetIndex;

    public PlayerState() {
        this.motion = new Vec2();
        this.pose = new Vec3();
        this.stats = new ShotParams();
        this.reset();
    }

    public final void reset() {
        this.motion.reset();
        this.pose.reset();
        this.stats.reset();
        // Minus one marks the angle and both indices as unset.
        this.angle = -1.0F;
        this.selectedIndex = -1;
        this.targetIndex = -1;
    }

    public final void copyFrom(PlayerState other) {
        this.motion.translate(other.motion);
        // Pose components are copied field by field, so this object keeps its own Vec3 instead of
        // sharing the other's.
        Vec3 target = this.pose;
        Vec3 source = other.pose;
        target.vx = source.vx;
        target.vy = source.vy;
        target.vz = source.vz;
        this.stats.copyFrom(other.stats);
        this.angle = other.angle;
        this.selectedIndex = other.selectedIndex;
        this.targetIndex = other.targetIndex;
    }
}
