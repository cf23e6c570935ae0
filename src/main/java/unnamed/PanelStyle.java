/*
 * A plain mutable holder. copyFrom lets one style serve as a template that is copied field by
 * field, not shared.
 */
package unnamed;

// Style of the text panel: its font and colours, and its box.
public final class PanelStyle {
    public byte font;
    public int textColor;
    public int backColor;
    public int width;
    public int padding;
    public int borderColor;
    public boolean shadow;
    public boolean outline;

    /**
     * Copies all eight fields. A field added to the class must be added here too, or copies keep
     * their old value for it.
     */
    public final void copyFrom(PanelStyle other) {
        this.font = other.font;
        this.textColor = other.textColor;
        this.backColor = other.backColor;
        this.width = other.width;
        this.padding = other.padding;
        this.borderColor = other.borderColor;
        this.shadow = other.shadow;
        this.outline = other.outline;
    }
}
