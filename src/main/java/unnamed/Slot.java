package unnamed;

// State of one menu page.
public final class Slot {
    public int cursor;
    public int count;
    public int titleId;
    public byte[] titleText;
    public int titleWidth;
    public int descriptionId;
    public int defaultValue;
    public int secondaryValue;
    public int keyMessageId;
    public int keyExtra;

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
        this.defaultValue = -1;
        this.secondaryValue = -1;
        this.keyMessageId = -1;
        this.keyExtra = -1;
    }
}
