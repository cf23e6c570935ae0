/*
 * Holds the state of one menu page. The constructor calls reset, which sets cursor, count and
 * title width to 0, the title text to null, and every id and page field to -1, so a new Slot and a
 * reset one start the same.
 */
package unnamed;

// State of one menu page.
public final class Slot {
    public int cursor;
    public int count;
    public int titleId;
    public byte[] titleText;
    public int titleWidth;
    public int descriptionId;
    public int nextPage;
    public int previousPage;
    public int leftKeyId;
    public int rightKeyId;

    public Slot() {
        reset();
    }

    public final void reset() {
        this.cursor = 0;
        this.count = 0;
        this.titleId = -1;
        this.titleText = null;
        this.titleWidth = 0;
        this.descriptionId = -1;
        this.nextPage = -1;
        this.previousPage = -1;
        this.leftKeyId = -1;
        this.rightKeyId = -1;
    }
}
