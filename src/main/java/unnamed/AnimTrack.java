/*
 * Holds paired start and end rectangles for a fixed number of slots. allocate sizes the slots,
 * setBounds fills them, and the getters return offset copies of them. Any index outside 0..count-1
 * is ignored by setBounds and yields null from the getters.
 */
package unnamed;

public final class AnimTrack {
    private Rect2[] starts = null;
    private Rect2[] ends = null;
    public int count = 0;

    /**
     * Builds a new Rect2, so the stored start is left as is. For example, a stored x of 10 with an
     * offset posX of 5 returns x 15.
     */
    public final Rect2 getStartAt(int index, Point offset) {
        if ((index >= 0) && (index < this.count)) {
            Rect2 result = new Rect2();
            result.copyFrom(this.starts[index]);
            result.x += offset.posX;
            result.y += offset.posY;
            return result;
        }
        return null;
    }

    public final Rect2 getEndAt(int index, Point offset) {
        if ((index >= 0) && (index < this.count)) {
            Rect2 result = new Rect2();
            result.copyFrom(this.ends[index]);
            result.x += offset.posX;
            result.y += offset.posY;
            return result;
        }
        return null;
    }

    /**
     * A size of zero or less returns early and keeps the current arrays and count. Any other size
     * discards all old rectangles and builds fresh reset ones, so earlier bounds are lost.
     */
    public final void allocate(int size) {
        if (size <= 0) {
            return;
        }
        if (this.starts != null) {
            for (int i = this.count - 1; i >= 0; i--) {
                if (this.starts[i] != null) {
                    this.starts[i] = null;
                }
            }
            this.starts = null;
        }
        if (this.ends != null) {
            for (int i = this.count - 1; i >= 0; i--) {
                if (this.ends[i] != null) {
                    this.ends[i] = null;
                }
            }
            this.ends = null;
        }
        this.count = 0;
        this.count = size;

        this.starts = new Rect2[this.count];
        this.ends = new Rect2[this.count];
        for (int i = this.count - 1; i >= 0; i--) {
            this.starts[i] = new Rect2();
            this.starts[i].reset();
            this.ends[i] = new Rect2();
            this.ends[i].reset();
        }
    }

    /**
     * Copies into the rectangles made by allocate, so it must follow allocate. Out-of-range
     * indexes do nothing.
     */
    public final void setBounds(int index, Rect2 start, Rect2 end) {
        if ((index >= 0) && (index < this.count)) {
            this.starts[index].copyFrom(start);
            this.ends[index].copyFrom(end);
            return;
        }
    }
}
