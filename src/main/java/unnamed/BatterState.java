package unnamed;

public final class BatterState {
    int size = 0;
    public ObjectPool header;
    public int[] values = null;
    public int x;
    public int y;
    public int speed;
    public int angle;
    public int power;
    public int timer;
    public int lives;
    public int score;
    public int wickets;
    public int overs;
    public int runs;
    public int balls;
    public int fours;
    public int sixes;
    public int wide;
    public int noBall;
    public int bye;
    public int legBye;
    public int extras;
    public int maxPower;
    public int mode;
    public int frame;
    public int delay;
    public int level;
    public byte kind;
    public boolean active;
    public boolean visible;
    public boolean paused;
    public boolean done;
    public boolean hit;
    public boolean out;
    public boolean bowled;
    public boolean caught;
    public boolean lbw;

    public BatterState() {
        values = new int[14];
        header = null;
        header = new ObjectPool();
        reset();
    }

    public final int getSize() {
        return size;
    }

    final void reset() {
        size = 0;
        header.reset();
        size = size + header.bytesUsed;
        int i;
        for (i = 13; i >= 0; --i) {
            values[i] = i;
            size += 4;
        }

        x = -1;
        size += 4;
        y = -1;
        size += 4;
        speed = -1;
        size += 4;
        angle = -1;
        size += 4;
        power = 0;
        size += 4;
        timer = -1;
        size += 4;
        lives = -1;
        size += 4;
        score = 0;
        size += 4;
        wickets = 0;
        size += 4;
        overs = 0;
        size += 4;
        runs = 0;
        size += 4;
        balls = 0;
        size += 4;
        fours = 0;
        size += 4;
        sixes = -1;
        size += 4;
        wide = -1;
        size += 4;
        noBall = 0;
        size += 4;
        bye = 0;
        size += 4;
        legBye = 0;
        size += 4;
        extras = 0;
        size += 4;
        maxPower = 0;
        size += 4;
        mode = 0;
        size += 4;
        frame = 0;
        size += 4;
        delay = 0;
        size += 4;
        level = 0;
        size += 4;
        kind = 0;
        ++size;
        active = false;
        ++size;
        visible = false;
        ++size;
        paused = false;
        ++size;
        done = false;
        ++size;
        hit = false;
        ++size;
        out = false;
        ++size;
        bowled = false;
        ++size;
        caught = false;
        ++size;
        lbw = false;
        ++size;
    }

    public final void loadState(ObjectPool source, GameState state) {
        int i = 0;
        this.size = 0;
        ObjectPool target = this.header;
        target.release();
        target.reset();
        target.slots = new Frame[source.slotCount];
        target.buckets = new RenderState[source.bucketCount];
        target.order = new int[source.bucketCount];

        for (i = source.slotCount - 1; i >= 0; --i) {
            target.slots[i] = new Frame();
            target.slots[i].copyFrom(source.slots[i]);
        }

        for (i = source.bucketCount - 1; i >= 0; --i) {
            target.buckets[i] = new RenderState();
            target.buckets[i].copyFrom(source.buckets[i]);
            target.order[i] = source.order[i];
        }

        target.totalA = source.totalA;
        target.totalB = source.totalB;
        target.totalC = source.totalC;
        target.totalD = source.totalD;
        target.slotCount = source.slotCount;
        target.bucketCount = source.bucketCount;
        target.totalE = source.totalE;
        target.totalF = source.totalF;
        target.totalG = source.totalG;
        target.totalH = source.totalH;
        target.bytesUsed = source.bytesUsed;
        this.size = this.size + this.header.bytesUsed;

        for (i = 13; i >= 0; --i) {
            this.values[i] = GameScreen2.battingOrder[i];
            this.size += 4;
        }

        this.x = GameScreen2.playerTeam;
        this.size += 4;
        this.y = GameScreen2.opponentTeam;
        this.size += 4;
        this.speed = GameScreen2.innings;
        this.size += 4;
        this.angle = GameScreen2.score;
        this.size += 4;
        this.power = GameScreen2.fieldSet;
        this.size += 4;
        this.timer = GameScreen2.battingFirst;
        this.size += 4;
        this.lives = GameScreen2.bonusCount;
        this.size += 4;
        this.score = state.score;
        this.size += 4;
        this.wickets = state.wickets;
        this.size += 4;
        this.overs = state.overs;
        this.size += 4;
        this.runs = state.runs;
        this.size += 4;
        this.balls = state.balls;
        this.size += 4;
        this.fours = state.fours;
        this.size += 4;
        this.sixes = state.sixes;
        this.size += 4;
        this.wide = state.wide;
        this.size += 4;
        this.noBall = state.noBall;
        this.size += 4;
        this.bye = state.bye;
        this.size += 4;
        this.legBye = state.legBye;
        this.size += 4;
        this.extras = state.extras;
        this.size += 4;
        this.maxPower = state.maxPower;
        this.size += 4;
        this.mode = state.mode;
        this.size += 4;
        this.frame = state.frame;
        this.size += 4;
        this.delay = state.delay;
        this.size += 4;
        this.level = state.level;
        this.size += 4;
        this.kind = state.kind;
        ++this.size;
        this.active = state.active;
        ++this.size;
        this.visible = state.visible;
        ++this.size;
        this.paused = state.paused;
        ++this.size;
        this.done = state.done;
        ++this.size;
        this.hit = state.hit;
        ++this.size;
        this.out = state.out;
        ++this.size;
        this.bowled = state.bowled;
        ++this.size;
        this.caught = state.caught;
        ++this.size;
        this.lbw = state.lbw;
        ++this.size;
    }

    public final void saveState(ObjectPool target, GameState state) {
        int i = 0;
        ObjectPool source = this.header;
        target.release();
        target.reset();
        target.slots = new Frame[source.slotCount];
        target.buckets = new RenderState[source.bucketCount];
        target.order = new int[source.bucketCount];

        for (i = source.slotCount - 1; i >= 0; --i) {
            target.slots[i] = new Frame();
            target.slots[i].copyFrom(source.slots[i]);
        }

        for (i = source.bucketCount - 1; i >= 0; --i) {
            target.buckets[i] = new RenderState();
            target.buckets[i].copyFrom(source.buckets[i]);
            target.order[i] = source.order[i];
        }

        target.totalA = source.totalA;
        target.totalB = source.totalB;
        target.totalC = source.totalC;
        target.totalD = source.totalD;
        target.slotCount = source.slotCount;
        target.bucketCount = source.bucketCount;
        target.totalE = source.totalE;
        target.totalF = source.totalF;
        target.totalG = source.totalG;
        target.totalH = source.totalH;
        target.bytesUsed = source.bytesUsed;

        for (i = 13; i >= 0; --i) {
            GameScreen2.battingOrder[i] = this.values[i];
        }

        GameScreen2.playerTeam = this.x;
        GameScreen2.opponentTeam = this.y;
        GameScreen2.innings = this.speed;
        GameScreen2.score = this.angle;
        GameScreen2.fieldSet = this.power;
        GameScreen2.battingFirst = this.timer;
        GameScreen2.bonusCount = this.lives;
        GameScreen2.overs = this.runs;
        state.score = this.score;
        state.wickets = this.wickets;
        state.overs = this.overs;
        state.runs = this.runs;
        state.balls = this.balls;
        state.fours = this.fours;
        state.sixes = this.sixes;
        state.wide = this.wide;
        state.noBall = this.noBall;
        state.bye = this.bye;
        state.legBye = this.legBye;
        state.extras = this.extras;
        state.maxPower = this.maxPower;
        state.mode = this.mode;
        state.frame = this.frame;
        state.delay = this.delay;
        state.level = this.level;
        state.kind = this.kind;
        state.active = this.active;
        state.visible = this.visible;
        state.paused = this.paused;
        state.done = this.done;
        state.hit = this.hit;
        state.out = this.out;
        state.bowled = this.bowled;
        state.caught = this.caught;
        state.lbw = this.lbw;
    }
}
