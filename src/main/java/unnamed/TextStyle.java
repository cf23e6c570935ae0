/*
 * A mutable set of text layout values plus a bounds rectangle. copyFrom makes a full, independent
 * copy.
 */
package unnamed;

public final class TextStyle {
    public int charSpacing;
    public int tabSize;
    public int lineSpacing;
    public int padding;
    public int background;
    public int alignFlags;
    public int wrapIndex;
    public int fontId;
    public Rect2 bounds = new Rect2();

    public final void copyFrom(TextStyle other) {
        this.charSpacing = other.charSpacing;
        this.tabSize = other.tabSize;
        this.lineSpacing = other.lineSpacing;
        this.padding = other.padding;
        this.background = other.background;
        this.alignFlags = other.alignFlags;
        this.wrapIndex = other.wrapIndex;
        this.fontId = other.fontId;
        // bounds is copied into this style's own Rect2, not shared, so later edits to either
        // style's bounds stay separate.
        this.bounds.copyFrom(other.bounds);
    }
}
