/*
 * Wraps one Animation and tracks which of its items this sprite plays, along with a state code,
 * mode, movement type and target cell index. playAt, or moveTo which builds the Point for it, sets
 * current and starts that item in the animator. The query methods then read that item's index,
 * position and end state from the animator.
 */
package unnamed;

public class AnimatedSprite {
    public Animation animator = new Animation();
    public float speed = 0;
    public int mode = 2;
    public int frame = 0;
    public int state = 0;
    public int moveType = 0;
    /**
     * Starts at -1; isAtTarget compares the current item's index against it.
     */
    public int targetCell = -1;
    /**
     * Animator item being played; stays -1 until playAt sets it.
     */
    public int current = -1;
    public boolean looping = false;

    public static GameScreen2 game;

    public AnimatedSprite() {
    }

    public final void setTargetCell(int cell) {
        this.targetCell = cell;
    }

    public final void moveTo(int state, int item, int dstX, int dstY) {
        Point p = new Point();
        p.posX = dstX;
        p.posY = dstY;
        playAt(state, item, p);
    }

    public final void playAt(int state, int item, Point dst) {
        this.state = state;
        this.current = item;
        // The item always starts at frame 0 at the given destination.
        this.animator.start(item, 0, dst.posX, dst.posY);
        // Movement type 1 gives item flag 2; every other type gives flag 1.
        if (this.moveType == 1) {
            this.animator.setItemFlags(item, (byte) 2);
        } else {
            this.animator.setItemFlags(item, (byte) 1);
        }
    }

    /**
     * Returns the target item's position shifted by the size difference between this item's
     * target-frame rectangle and the target item's current-frame rectangle. It returns null if
     * either item is out of range. For example, sizes 40x30 and 32x24 give dx 8 and dy 6, so (100,
     * 200) becomes (92, 194) with move type 0, or (100, 194) otherwise.
     */
    public final Point offsetBetween(int item, int targetItem) {
        if ((this.animator.isOutOfRange(item)) || (this.animator.isOutOfRange(targetItem))) {
            return null;
        }
        int curFrame = this.animator.getTargetIndex(item);
        int targetFrame = this.animator.getCurrentIndex(targetItem);
        Point pos = this.animator.getPosition(targetItem);
        Rect2 curRect = this.animator.getCellInfo(item, curFrame);
        Rect2 targetRect = this.animator.getCellInfo(targetItem, targetFrame);
        int dx = curRect.width - targetRect.width;
        int dy = curRect.height - targetRect.height;
        if (this.moveType == 0) {
            pos.posX -= dx;
        }
        pos.posY -= dy;
        return pos;
    }

    public final int getCurrentCell() {
        return this.animator.getCurrentIndex(this.current);
    }

    public final Point getPosition() {
        return this.animator.getPosition(this.current);
    }

    public final boolean isFinished() {
        return this.animator.isAtEnd(this.current);
    }

    public final boolean isAtTarget() {
        if (this.animator.getCurrentIndex(this.current) == this.targetCell) {
            return true;
        }
        return false;
    }

    public final void drawIfLooping() {
        if (this.looping) {
            this.animator.drawItem(this.current);
        }
    }

    /**
     * Values outside 0..2 are ignored, leaving the mode unchanged.
     */
    public final void setMode(int m) {
        if ((m < 0) || (m > 2)) {
            return;
        }
        this.mode = m;
    }

    public final void setMoveType(int type) {
        // Negative types are ignored; there is no upper bound.
        if (type < 0) {
            return;
        }
        this.moveType = type;
    }

    public final void resetState() {
        this.state = 0;
    }

    public final void setActive(boolean active) {
        this.animator.setActive(active);
    }

    public final boolean isActive() {
        return this.animator.getActive();
    }
}
