/*
 * Holds one block of text bytes with its width, position and paging values. reset clears them,
 * using -1 for no message and no next page.
 */
package unnamed;

public final class Buffer {
    public byte[] text = null;
    public int width;
    public int messageId;
    public int nextPage;
    public int x;
    public int y;

    public Buffer() {
        reset();
    }

    public final void reset() {
        if (this.text != null) {
            this.text = null;
        }
        this.width = 0;
        this.messageId = -1;
        this.nextPage = -1;
        this.x = 0;
        this.y = 0;
    }
}
