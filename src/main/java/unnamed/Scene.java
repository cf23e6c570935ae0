/*
 * Holds a byte array, fourteen Buffer slots and four integer counters. The slots are created once,
 * and reset clears them in place without reallocating.
 */
package unnamed;

public final class Scene {
    public byte[] data;
    public Buffer[] slots = new Buffer[14];
    public int cursor;
    public int start;
    public int end;
    public int count;

    public Scene() {
        for (int i = 14 - 1; i >= 0; i--) {
            this.slots[i] = new Buffer();
        }
        reset();
    }

    public final void reset() {
        if (this.data != null) {
            this.data = null;
        }
        // The start index 13 covers the 14 slots allocated in the constructor.
        for (int i = 13; i >= 0; i--) {
            this.slots[i].reset();
        }
        this.cursor = 0;
        this.start = 0;
        this.end = 0;
        this.count = 0;
    }
}
