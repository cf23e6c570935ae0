/*
 * Wraps a byte string into lines that fit the content bounds, less the padding on each side, and
 * draws the window of lines that starts at firstLine. lineStarts recomputes the wrap on every
 * scroll and draw, so new text, style or bounds take effect at once. setText also returns the
 * scroll to the top. The style is a private copy that applyStyle copies in and loadStyle copies
 * out.
 */
package unnamed;

// A box of wrapped text (Help, About, Exit, the tournament notice) drawn inside content's bounds.
public final class TextPanel {
    public TextRenderer content = new TextRenderer(GameScreen2.screenRect);
    public TextPanel box = this;
    private PanelStyle style = new PanelStyle();
    private byte[] text;
    private int firstLine;

    public final void loadStyle(PanelStyle into) {
        into.copyFrom(this.style);
    }

    public final void applyStyle(PanelStyle from) {
        this.style.copyFrom(from);
    }

    public final void setText(byte[] text) {
        this.text = text;
        this.firstLine = 0;
    }

    // 2 scrolls down a line, 1 up
    public final void scroll(int direction) {
        // Scrolling down stops once the last line is inside the window; with 10 lines and 4
        // visible, firstLine can reach 6 and no further.
        if (direction == 2 && this.firstLine + visibleLines() < lineStarts().length) {
            this.firstLine++;
        } else if (direction == 1 && this.firstLine > 0) {
            this.firstLine--;
        }
    }

    private int lineHeight() {
        return TextRenderer.getFontHeight(this.style.font) + 2;
    }

    private int visibleLines() {
        // With bounds 100 px high, padding 4 and 12 px lines, (100 - 8) / 12 gives 7 visible
        // lines.
        return (this.content.state.bounds.height - 2 * this.style.padding) / lineHeight();
    }

    // start of each wrapped line, with its end at the next start
    private int[] lineStarts() {
        // A text can't have more lines than bytes plus one, so starts can't overflow before it is
        // trimmed to count.
        int[] starts = new int[this.text == null ? 0 : this.text.length + 1];
        int count = 0;
        int width = this.content.state.bounds.width - 2 * this.style.padding;
        this.content.state.fontId = this.style.font;
        for (int pos = 0; this.text != null && pos < this.text.length; ) {
            starts[count++] = pos;
            int fit = -1;
            // Grows the line one word at a time, with next stopping at the space or newline after
            // each word. The first word is always kept, even when it is too wide, so an overlong
            // word gets a line of its own and the loop still moves forward.
            for (int end = pos; ; ) {
                int next = end;
                while (next < this.text.length && this.text[next] != ' ' && this.text[next] != '\n') {
                    next++;
                }
                if (fit >= 0 && this.content.measureLineWidth(this.text, pos, next - pos) > width) {
                    break;
                }
                fit = next;
                if (next >= this.text.length || this.text[next] == '\n') {
                    break;
                }
                end = next + 1;
            }
            // fit points at the space or newline after the last word kept, so the next line starts
            // just past it.
            pos = fit + 1;
        }
        int[] result = new int[count];
        System.arraycopy(starts, 0, result, 0, count);
        return result;
    }

    // draws the lines that fit and returns the height they take
    public final int draw() {
        if (this.text == null) {
            return 0;
        }
        if (this.style.borderColor != 0) {
            GameScreen2.screen.drawRect(this.content.state.bounds, this.style.borderColor, false);
        }
        int[] starts = lineStarts();
        int y = this.style.padding;
        for (int i = this.firstLine; i < starts.length && i < this.firstLine + visibleLines(); i++) {
            int end = i + 1 < starts.length ? starts[i + 1] : this.text.length;
            // Spaces and the newline at the end of a line are dropped so they don't count in what
            // is drawn.
            while (end > starts[i] && (this.text[end - 1] == ' ' || this.text[end - 1] == '\n')) {
                end--;
            }
            this.content.drawLine(this.style.padding, y, this.text, starts[i], end - starts[i], 0);
            y += lineHeight();
        }
        // y began at the top padding, so the height returned includes that padding but not the
        // bottom one.
        return y;
    }
}
