package unnamed;

public final class RenderState {

    int index, x, y, width, height, scrollX, scrollY, cursor, size;

    public RenderState() {
        reset();
    }

    public final void copyFrom(RenderState other) {
        this.index = other.index;
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.scrollX = other.scrollX;
        this.scrollY = other.scrollY;
        this.cursor = other.cursor;
        size = other.size;
    }

    public final void reset() {

        size = 0;
        index = -1;
        size += 4;
        x = 0;
        size += 4;
        y = 0;
        size += 4;
        width = 0;
        size += 4;
        height = 0;
        size += 4;
        scrollX = 0;
        size += 4;
        scrollY = 0;
        size += 4;
        cursor = 0;
        size += 4;
    }
}
