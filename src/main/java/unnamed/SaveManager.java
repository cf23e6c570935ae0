package unnamed;

public final class SaveManager {
    private String saveName = "";
    private boolean usingDefault = true;
    private int score;
    private boolean hasData;
    public MatchState slots;
    private int offset = 0;
    private static SaveManager instance;
    private int headerSize = 2 + "JUMP GAMES".length();

    private SaveManager() {
        this.offset += this.headerSize;
        this.score = -1;
        this.offset += 4;
        this.hasData = false;
        this.offset += 1;
        this.slots = new MatchState();
        this.offset += this.slots.getTotalSize();
    }

    public final boolean hasSlotData(int slot) {
        BatterState batter = this.slots.units[slot];
        return (batter.header.slots != null) && (batter.header.buckets != null) && (batter.header.slotCount != 0) && (batter.header.bucketCount != 0);
    }

    public static synchronized SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }
        return instance;
    }

    public final synchronized void load() {
        GameCanvas.readPos = 0;
        GameCanvas.readBuffer = GameCanvas.loadRecords();
        if (GameCanvas.readBuffer != null) {
            this.offset = 0;
            this.saveName = GameCanvas.readString();
            if (this.saveName.compareTo("JUMP GAMES") == 0) {
                this.offset += this.headerSize;
                this.score = GameCanvas.readInt();
                GameScreen2.vibrateOption = this.score;
                this.offset += 4;
                this.hasData = GameCanvas.readBoolean();
                GameScreen2.gameOver = this.hasData;
                this.offset += 1;
                this.usingDefault = false;

                this.slots.readState();
                this.offset += this.slots.getTotalSize();
            } else {
                this.usingDefault = true;
            }
        } else {
            this.usingDefault = true;
        }
        if (this.usingDefault) {
            this.offset = 0;
            this.offset += this.headerSize;
            this.offset += 4;
            this.slots.reset();
            this.offset += this.slots.getTotalSize();
        }
    }


    public final synchronized void save() {
        int size = 2016;
        this.offset = 0;
        this.offset += this.headerSize;
        this.offset += 4;
        this.offset += this.slots.getTotalSize();
        if (this.offset > 2016) {
            size = this.offset;
        }
        GameCanvas.writePos = 0;
        GameCanvas.writeBuffer = new byte[size];
        GameCanvas.writeString("JUMP GAMES");
        this.score = GameScreen2.vibrateOption;
        GameCanvas.writeInt(this.score);
        this.hasData = GameScreen2.gameOver;
        GameCanvas.writeBoolean(this.hasData);
        MatchState heap = this.slots;
        for (int slot = 2 - 1; slot >= 0; slot--) {
            BatterState batter = heap.units[(1 - slot)];
            GameCanvas.writeInt(batter.header.slotCount);
            GameCanvas.writeInt(batter.header.bucketCount);
            int i;
            if (batter.header.slots != null) {
                for (i = batter.header.slotCount - 1; i >= 0; i--) {
                    int idx = batter.header.slotCount - 1 - i;
                    GameCanvas.writeInt(batter.header.slots[idx].index);
                    GameCanvas.writeInt(batter.header.slots[idx].x);
                    GameCanvas.writeInt(batter.header.slots[idx].y);
                    GameCanvas.writeInt(batter.header.slots[idx].dy);
                    GameCanvas.writeInt(batter.header.slots[idx].flags);
                    GameCanvas.writeInt(batter.header.slots[idx].color);
                }
            }
            if (batter.header.buckets != null) {
                for (i = batter.header.bucketCount - 1; i >= 0; i--) {
                    int idx = batter.header.bucketCount - 1 - i;
                    GameCanvas.writeInt(batter.header.buckets[idx].index);
                    GameCanvas.writeInt(batter.header.buckets[idx].x);
                    GameCanvas.writeInt(batter.header.buckets[idx].y);
                    GameCanvas.writeInt(batter.header.buckets[idx].width);
                    GameCanvas.writeInt(batter.header.buckets[idx].height);
                    GameCanvas.writeInt(batter.header.buckets[idx].scrollX);
                    GameCanvas.writeInt(batter.header.buckets[idx].scrollY);
                    GameCanvas.writeInt(batter.header.buckets[idx].cursor);
                }
            }
            for (i = batter.header.bucketCount - 1; i >= 0; i--) {
                int idx = batter.header.bucketCount - 1 - i;
                GameCanvas.writeInt(batter.header.order[idx]);
            }
            GameCanvas.writeInt(batter.header.totalA);
            GameCanvas.writeInt(batter.header.totalB);
            GameCanvas.writeInt(batter.header.totalC);
            GameCanvas.writeInt(batter.header.totalD);
            GameCanvas.writeInt(batter.header.totalE);
            GameCanvas.writeInt(batter.header.totalF);
            GameCanvas.writeInt(batter.header.totalG);
            for (i = 13; i >= 0; i--) {
                GameCanvas.writeInt(batter.values[i]);
            }
            GameCanvas.writeInt(batter.x);
            GameCanvas.writeInt(batter.y);
            GameCanvas.writeInt(batter.speed);
            GameCanvas.writeInt(batter.angle);
            GameCanvas.writeInt(batter.power);
            GameCanvas.writeInt(batter.timer);
            GameCanvas.writeInt(batter.lives);
            GameCanvas.writeInt(batter.score);
            GameCanvas.writeInt(batter.wickets);
            GameCanvas.writeInt(batter.overs);
            GameCanvas.writeInt(batter.runs);
            GameCanvas.writeInt(batter.balls);
            GameCanvas.writeInt(batter.fours);
            GameCanvas.writeInt(batter.sixes);
            GameCanvas.writeInt(batter.wide);
            GameCanvas.writeInt(batter.noBall);
            GameCanvas.writeInt(batter.bye);
            GameCanvas.writeInt(batter.legBye);
            GameCanvas.writeInt(batter.extras);
            GameCanvas.writeInt(batter.maxPower);
            GameCanvas.writeInt(batter.mode);
            GameCanvas.writeInt(batter.frame);
            GameCanvas.writeInt(batter.delay);
            GameCanvas.writeInt(batter.level);
            GameCanvas.writeByte(batter.kind);
            GameCanvas.writeBoolean(batter.active);
            GameCanvas.writeBoolean(batter.visible);
            GameCanvas.writeBoolean(batter.paused);
            GameCanvas.writeBoolean(batter.done);
            GameCanvas.writeBoolean(batter.hit);
            GameCanvas.writeBoolean(batter.out);
            GameCanvas.writeBoolean(batter.bowled);
            GameCanvas.writeBoolean(batter.caught);
            GameCanvas.writeBoolean(batter.lbw);
        }
        GameCanvas.writeInt(heap.extra.capacity);
        GameCanvas.writeInt(heap.extra.entryCount);
        GameCanvas.writeInt(heap.extra.groupCount);
        GameCanvas.writeInt(heap.extra.mode);
        for (int i = heap.extra.ids.length - 1; i >= 0; i--) {
            int idx = heap.extra.ids.length - 1 - i;
            GameCanvas.writeInt(heap.extra.ids[idx]);
        }
        for (int i = heap.extra.values.length - 1; i >= 0; i--) {
            int idx = heap.extra.values.length - 1 - i;
            GameCanvas.writeInt(heap.extra.values[idx]);
        }
        int i;
        if ((heap.extra.entries != null) && (heap.extra.entryCount > 0)) {
            for (i = heap.extra.entries.length - 1; i >= 0; i--) {
                int idx = heap.extra.entries.length - 1 - i;
                GameCanvas.writeInt(heap.extra.entries[idx].x);
                GameCanvas.writeInt(heap.extra.entries[idx].y);
            }
        }
        if ((heap.extra.groups != null) && (heap.extra.groupCount > 0)) {
            for (i = heap.extra.groups.length - 1; i >= 0; i--) {
                int idx = heap.extra.groups.length - 1 - i;
                GameCanvas.writeInt(heap.extra.groups[idx].anchorId);
                GameCanvas.writeInt(heap.extra.groups[idx].parentId);
                GameCanvas.writeInt(heap.extra.groups[idx].hp);
                GameCanvas.writeInt(heap.extra.groups[idx].mp);
                GameCanvas.writeInt(heap.extra.groups[idx].level);
                GameCanvas.writeInt(heap.extra.groups[idx].exp);
                GameCanvas.writeInt(heap.extra.groups[idx].gold);
                GameCanvas.writeInt(heap.extra.groups[idx].flags);
            }
        }
        GameCanvas.saveRecords(GameCanvas.writeBuffer);
    }
}
