/*
 * Measures the time between successive tick calls with the system millisecond clock and keeps a
 * running total in seconds. Because reset sets lastTick, the first tick after a reset measures
 * from the reset.
 */
package unnamed;

public final class FrameTimer {
    private int windowLimit;
    private int frameCount;
    private long windowStart;
    private long lastTick;
    private int defaultWindow = 1000;
    public int elapsedMs;
    private float deltaSec;
    public float totalSec;

    public FrameTimer() {
        this.windowLimit = this.defaultWindow;
        reset();
    }

    public final void reset() {
        this.frameCount = 0;
        this.windowStart = this.lastTick = System.currentTimeMillis();
        this.totalSec = 0;
    }

    public final float getDelta() {
        return this.deltaSec;
    }

    public final int getElapsedMs() {
        return this.elapsedMs;
    }

    public final void tick() {
        long now = System.currentTimeMillis();
        this.frameCount += 1;
        // Once more than windowLimit ms (1000 by default) pass since windowStart, the frame
        // counter restarts at zero in a new window.
        if (now - this.windowStart > this.windowLimit) {
            this.frameCount = 0;
            this.windowStart = now;
        }
        // For example, lastTick 1000 and now 1016 give elapsedMs 16 and deltaSec 0.016.
        this.elapsedMs = ((int) (now - this.lastTick));
        this.deltaSec = this.elapsedMs * 0.001F;
        this.lastTick = now;
        this.totalSec += this.deltaSec;
    }

    public final float getTotal() {
        return this.totalSec;
    }
}
