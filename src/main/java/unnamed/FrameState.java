package unnamed;

// Playback of one animation item: height and index are its x and y, originY the current cell.
final class FrameState {
    int height;
    int index;
    int originY;
    int previousIndex;
    int targetIndex;
    long elapsed;
    byte flags;

    public final void reset() {
        this.height = 0;
        this.index = 0;
        this.originY = 0;
        this.previousIndex = 0;
        this.targetIndex = 0;
        this.elapsed = 0L;
        this.flags = 0;
    }
}
