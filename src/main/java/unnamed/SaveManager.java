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
        return (batter.header.entries != null) && (batter.header.records != null) && (batter.header.entryCount != 0) && (batter.header.recordCount != 0);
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
                GameScreen2.maxEnergy = this.score;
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
        this.score = GameScreen2.maxEnergy;
        GameCanvas.writeInt(this.score);
        this.hasData = GameScreen2.gameOver;
        GameCanvas.writeBoolean(this.hasData);
        MatchState heap = this.slots;
        for (int slot = 2 - 1; slot >= 0; slot--) {
            BatterState batter = heap.units[(1 - slot)];
            GameCanvas.writeInt(batter.header.entryCount);
            GameCanvas.writeInt(batter.header.recordCount);
            int i;
            if (batter.header.entries != null) {
                for (i = batter.header.entryCount - 1; i >= 0; i--) {
                    int idx = batter.header.entryCount - 1 - i;
                    GameCanvas.writeInt(batter.header.entries[idx].type);
                    GameCanvas.writeInt(batter.header.entries[idx].x);
                    GameCanvas.writeInt(batter.header.entries[idx].y);
                    GameCanvas.writeInt(batter.header.entries[idx].value);
                    GameCanvas.writeInt(batter.header.entries[idx].time);
                    GameCanvas.writeInt(batter.header.entries[idx].flags);
                }
            }
            if (batter.header.records != null) {
                for (i = batter.header.recordCount - 1; i >= 0; i--) {
                    int idx = batter.header.recordCount - 1 - i;
                    GameCanvas.writeInt(batter.header.records[idx].type);
                    GameCanvas.writeInt(batter.header.records[idx].x);
                    GameCanvas.writeInt(batter.header.records[idx].y);
                    GameCanvas.writeInt(batter.header.records[idx].targetX);
                    GameCanvas.writeInt(batter.header.records[idx].targetY);
                    GameCanvas.writeInt(batter.header.records[idx].value);
                    GameCanvas.writeInt(batter.header.records[idx].time);
                    GameCanvas.writeInt(batter.header.records[idx].flags);
                }
            }
            for (i = batter.header.recordCount - 1; i >= 0; i--) {
                int idx = batter.header.recordCount - 1 - i;
                GameCanvas.writeInt(batter.header.recordValues[idx]);
            }
            GameCanvas.writeInt(batter.header.total);
            GameCanvas.writeInt(batter.header.best);
            GameCanvas.writeInt(batter.header.current);
            GameCanvas.writeInt(batter.header.previous);
            GameCanvas.writeInt(batter.header.target);
            GameCanvas.writeInt(batter.header.limit);
            GameCanvas.writeInt(batter.header.result);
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
            GameCanvas.writeInt(batter.counter);
            GameCanvas.writeBoolean(batter.kind);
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
        GameCanvas.writeInt(heap.extra.stage);
        GameCanvas.writeInt(heap.extra.eventCount);
        GameCanvas.writeInt(heap.extra.recordCount);
        GameCanvas.writeInt(heap.extra.flags);
        for (int i = heap.extra.firstValues.length - 1; i >= 0; i--) {
            int idx = heap.extra.firstValues.length - 1 - i;
            GameCanvas.writeInt(heap.extra.firstValues[idx]);
        }
        for (int i = heap.extra.secondValues.length - 1; i >= 0; i--) {
            int idx = heap.extra.secondValues.length - 1 - i;
            GameCanvas.writeInt(heap.extra.secondValues[idx]);
        }
        int i;
        if ((heap.extra.events != null) && (heap.extra.eventCount > 0)) {
            for (i = heap.extra.events.length - 1; i >= 0; i--) {
                int idx = heap.extra.events.length - 1 - i;
                GameCanvas.writeInt(heap.extra.events[idx].id);
                GameCanvas.writeInt(heap.extra.events[idx].value);
            }
        }
        if ((heap.extra.records != null) && (heap.extra.recordCount > 0)) {
            for (i = heap.extra.records.length - 1; i >= 0; i--) {
                int idx = heap.extra.records.length - 1 - i;
                GameCanvas.writeInt(heap.extra.records[idx].type);
                GameCanvas.writeInt(heap.extra.records[idx].x);
                GameCanvas.writeInt(heap.extra.records[idx].y);
                GameCanvas.writeInt(heap.extra.records[idx].targetX);
                GameCanvas.writeInt(heap.extra.records[idx].targetY);
                GameCanvas.writeInt(heap.extra.records[idx].value);
                GameCanvas.writeInt(heap.extra.records[idx].time);
                GameCanvas.writeInt(heap.extra.records[idx].flags);
            }
        }
        GameCanvas.saveRecords(GameCanvas.writeBuffer);
    }
}
