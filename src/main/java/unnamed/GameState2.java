/*
 * Holds four Quad slots, a pose, a camera and scalar fields that start at -1; reset restores all
 * of them in place without reallocating.
 */
package unnamed;

public final class GameState2 {
    Quad[] slots;
    Vec2 pose;
    Vec3 camera;
    float timer;
    int selected;
    int hovered;
    int target;
    int lastTarget;
    int frame;
    int phase;
    int mode;
    
    public GameState2() {
        super();
        this.slots = new Quad[4];
        int i = 3;
        while (i >= 0) {
            this.slots[i] = new Quad();
            --i;
        }
        this.pose = new Vec2();
        this.camera = new Vec3();
        // Called last because reset dereferences every slot, the pose and the camera, so it would
        // throw NullPointerException before the allocations above.
        this.reset();
    }
    
    public final void reset() {
        int i = 3;
        while (i >= 0) {
            this.slots[i].reset();
            --i;
        }
        this.pose.reset();
        this.camera.reset();
        this.timer = -1.0f;
        this.selected = -1;
        this.hovered = -1;
        this.target = -1;
        this.lastTarget = -1;
        this.frame = -1;
        this.phase = -1;
        this.mode = -1;
    }
}
