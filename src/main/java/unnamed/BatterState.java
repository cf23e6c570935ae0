/*
 * Saves one innings in progress so it can be put back later. It holds its own scorecard pool, a
 * 14-slot batting order, and copies of the match and ball counters that otherwise live in
 * GameScreen2's statics and in a GameState. store deep-copies the live pool and reads those
 * counters in. restore writes the saved values back into a given pool, a GameState and
 * GameScreen2. size keeps an estimated byte footprint: 4 per int, 1 per byte or boolean, plus the
 * pool's bytesUsed.
 */
package unnamed;

public final class BatterState {
    /**
     * Estimated byte footprint, rebuilt from 0 by reset and store and left unchanged by restore.
     */
    int size = 0;
    /**
     * Owned copy of the scorecard; store fills it with new Frame and RenderState objects rather
     * than holding the live pool's own ones.
     */
    public ObjectPool scorecard;
    /**
     * Holds 14 entries from construction on; store and restore copy it to and from
     * GameScreen2.battingOrder slot for slot.
     */
    public int[] battingOrder = null;
    public int playerTeam;
    public int opponentTeam;
    public int innings;
    public int score;
    public int fieldSet;
    public int battingFirst;
    public int bonusCount;
    public int firstInningsRuns;
    public int firstInningsWickets;
    public int firstInningsBalls;
    public int overs;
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
    public int runsThisOver;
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

    /**
     * The array and the pool must exist before reset, which writes into both.
     */
    public BatterState() {
        battingOrder = new int[14];
        scorecard = new ObjectPool();
        reset();
    }

    public final int getSize() {
        return size;
    }

    /**
     * Returns every field to its default and recounts size from zero. With the pool's bytesUsed as
     * b, the tally is b + 14*4 for the batting order + 24*4 for the int fields + 10 for the byte
     * and nine booleans, so b + 162.
     */
    final void reset() {
        size = 0;
        scorecard.reset();
        // The pool is reset first, so the bytesUsed added here is its post-reset figure.
        size = size + scorecard.bytesUsed;
        int i;
        // Identity order: slot i holds i, for example battingOrder[3] == 3.
        for (i = 13; i >= 0; --i) {
            battingOrder[i] = i;
            size += 4;
        }

        // Eight fields (playerTeam, opponentTeam, innings, score, battingFirst, bonusCount, sixes,
        // wide) default to -1; the rest default to 0 or false.
        playerTeam = -1;
        size += 4;
        opponentTeam = -1;
        size += 4;
        innings = -1;
        size += 4;
        score = -1;
        size += 4;
        fieldSet = 0;
        size += 4;
        battingFirst = -1;
        size += 4;
        bonusCount = -1;
        size += 4;
        firstInningsRuns = 0;
        size += 4;
        firstInningsWickets = 0;
        size += 4;
        firstInningsBalls = 0;
        size += 4;
        overs = 0;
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
        runsThisOver = 0;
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

    /**
     * Snapshots the live state by deep-copying source into scorecard. It then reads the batting
     * order and seven team and innings values from GameScreen2, and every counter and flag from
     * firstInningsRuns on from state. size is rebuilt with the same per-field weights as reset.
     */
    public final void store(ObjectPool source, GameState state) {
        int i = 0;
        this.size = 0;
        ObjectPool target = this.scorecard;
        // Release and reset run before the arrays are replaced. The new arrays are sized from the
        // source counts, so a count of 0 gives an empty array and skips its copy loop.
        target.release();
        target.reset();
        target.batsmen = new Frame[source.batsmanCount];
        target.bowlers = new RenderState[source.bowlerCount];
        target.bowlingOrder = new int[source.bowlerCount];

        for (i = source.batsmanCount - 1; i >= 0; --i) {
            // Each slot gets a new object filled by copyFrom, so the snapshot never stores the
            // live pool's Frame objects themselves.
            target.batsmen[i] = new Frame();
            target.batsmen[i].copyFrom(source.batsmen[i]);
        }

        for (i = source.bowlerCount - 1; i >= 0; --i) {
            target.bowlers[i] = new RenderState();
            target.bowlers[i].copyFrom(source.bowlers[i]);
            target.bowlingOrder[i] = source.bowlingOrder[i];
        }

        target.runs = source.runs;
        target.extras = source.extras;
        target.wickets = source.wickets;
        target.balls = source.balls;
        target.batsmanCount = source.batsmanCount;
        target.bowlerCount = source.bowlerCount;
        target.striker = source.striker;
        target.nonStriker = source.nonStriker;
        target.bowler = source.bowler;
        target.previousRuns = source.previousRuns;
        // bytesUsed is copied rather than recomputed, so size starts from the source pool's own
        // figure.
        target.bytesUsed = source.bytesUsed;
        this.size = this.size + this.scorecard.bytesUsed;

        for (i = 13; i >= 0; --i) {
            this.battingOrder[i] = GameScreen2.battingOrder[i];
            this.size += 4;
        }

        this.playerTeam = GameScreen2.playerTeam;
        this.size += 4;
        this.opponentTeam = GameScreen2.opponentTeam;
        this.size += 4;
        this.innings = GameScreen2.innings;
        this.size += 4;
        this.score = GameScreen2.score;
        this.size += 4;
        this.fieldSet = GameScreen2.fieldSet;
        this.size += 4;
        this.battingFirst = GameScreen2.battingFirst;
        this.size += 4;
        this.bonusCount = GameScreen2.bonusCount;
        this.size += 4;
        this.firstInningsRuns = state.firstInningsRuns;
        this.size += 4;
        this.firstInningsWickets = state.firstInningsWickets;
        this.size += 4;
        this.firstInningsBalls = state.firstInningsBalls;
        this.size += 4;
        this.overs = state.overs;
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
        this.runsThisOver = state.runsThisOver;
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

    /**
     * Inverse of store. It rebuilds target from the saved scorecard with new Frame and RenderState
     * copies, then writes the saved values into GameScreen2 and state. size is not touched.
     */
    public final void restore(ObjectPool target, GameState state) {
        int i = 0;
        ObjectPool source = this.scorecard;
        // target is released and reset before arrays sized from the snapshot's counts are
        // assigned.
        target.release();
        target.reset();
        target.batsmen = new Frame[source.batsmanCount];
        target.bowlers = new RenderState[source.bowlerCount];
        target.bowlingOrder = new int[source.bowlerCount];

        for (i = source.batsmanCount - 1; i >= 0; --i) {
            target.batsmen[i] = new Frame();
            target.batsmen[i].copyFrom(source.batsmen[i]);
        }

        for (i = source.bowlerCount - 1; i >= 0; --i) {
            target.bowlers[i] = new RenderState();
            target.bowlers[i].copyFrom(source.bowlers[i]);
            target.bowlingOrder[i] = source.bowlingOrder[i];
        }

        target.runs = source.runs;
        target.extras = source.extras;
        target.wickets = source.wickets;
        target.balls = source.balls;
        target.batsmanCount = source.batsmanCount;
        target.bowlerCount = source.bowlerCount;
        target.striker = source.striker;
        target.nonStriker = source.nonStriker;
        target.bowler = source.bowler;
        target.previousRuns = source.previousRuns;
        target.bytesUsed = source.bytesUsed;

        for (i = 13; i >= 0; --i) {
            GameScreen2.battingOrder[i] = this.battingOrder[i];
        }

        GameScreen2.playerTeam = this.playerTeam;
        GameScreen2.opponentTeam = this.opponentTeam;
        GameScreen2.innings = this.innings;
        GameScreen2.score = this.score;
        GameScreen2.fieldSet = this.fieldSet;
        GameScreen2.battingFirst = this.battingFirst;
        GameScreen2.bonusCount = this.bonusCount;
        // The saved overs goes to both GameScreen2.overs and state.overs, while store reads it
        // only from state.
        GameScreen2.overs = this.overs;
        state.firstInningsRuns = this.firstInningsRuns;
        state.firstInningsWickets = this.firstInningsWickets;
        state.firstInningsBalls = this.firstInningsBalls;
        state.overs = this.overs;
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
        state.runsThisOver = this.runsThisOver;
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
