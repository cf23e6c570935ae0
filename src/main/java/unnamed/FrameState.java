package unnamed;

// Playback of one animation item: where it is drawn and its current cell.
final class FrameState {
    int x;
    int y;
    int cell;
    int previousIndex;
    int targetIndex;
    long elapsed;
    byte flags;

    /**
     * Every field goes back to zero, so the item can start over.
     */
    public final void reset() {
        this.x = 0;
        this.y = 0;
        this.cell = 0;
        this.previousIndex = 0;
        this.targetIndex = 0;
        this.elapsed = 0L;
        this.flags = 0;
    }
}
