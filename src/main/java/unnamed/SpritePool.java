/*
 * Keeps up to four sprite entries as parallel arrays that share one index. size counts the
 * entries, and the active and focus indices start at -1.
 */
package unnamed;

public final class SpritePool {
    public static final int MAX_SPRITES = 4;
    public Quad[] sprites = new Quad[MAX_SPRITES];
    public Vec2[] bodies = new Vec2[MAX_SPRITES];
    public float[] scales = new float[MAX_SPRITES];
    public int[] ids = new int[MAX_SPRITES];
    public int size = 0;
    public int activeIndex = -1;
    public int focusIndex = -1;

    public SpritePool() {
        // The element objects are allocated only here. resetAll then clears them in place and sets
        // scales and ids to -1.
        for (int i = MAX_SPRITES - 1; i >= 0; i--) {
            sprites[i] = new Quad();
            bodies[i] = new Vec2();
        }
        resetAll();
    }

    public final void resetAll() {
        size = 0;
        activeIndex = -1;
        focusIndex = -1;
        for (int i = MAX_SPRITES - 1; i >= 0; i--) {
            sprites[i].reset();
            bodies[i].reset();
            scales[i] = -1;
            ids[i] = -1;
        }
    }
}
