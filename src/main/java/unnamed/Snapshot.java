/*
 * Groups eight integer fields and keeps byteSize, a size figure that copyFrom carries over along
 * with the values.
 */
package unnamed;

public final class Snapshot {
    public int byteSize;

    public int anchorId;
    public int parentId;

    public int hp;
    public int mp;

    public int level;
    public int exp;
    public int gold;
    public int flags;

    public Snapshot() {
        this.byteSize = 0;
        this.anchorId = -1;
        // Each int field adds 4 to byteSize, so a new snapshot ends with 8 × 4 = 32. Both ids
        // start at -1 and the other values at 0.
        this.byteSize += 4;
        this.parentId = -1;
        this.byteSize += 4;
        this.hp = 0;
        this.byteSize += 4;
        this.mp = 0;
        this.byteSize += 4;
        this.level = 0;
        this.byteSize += 4;
        this.exp = 0;
        this.byteSize += 4;
        this.gold = 0;
        this.byteSize += 4;
        this.flags = 0;
        this.byteSize += 4;
    }

    /**
     * Copies every field, byteSize included, so the target also takes the source's size figure.
     */
    public final void copyFrom(Snapshot other) {
        this.anchorId = other.anchorId;
        this.parentId = other.parentId;
        this.hp = other.hp;
        this.mp = other.mp;
        this.level = other.level;
        this.exp = other.exp;
        this.gold = other.gold;
        this.flags = other.flags;
        this.byteSize = other.byteSize;
    }
}
