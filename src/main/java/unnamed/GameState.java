/*
 * Holds one match's running totals and the ball being recorded as plain public fields, with a bit
 * set of per-ball flags that hasFlag tests and clearFlag removes.
 */
package unnamed;

// The live match values that BatterState saves, and the ball being recorded (flags, see TurnState).
public final class GameState {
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

    public boolean running;
    public int flags;
    /**
     * -1 marks none: no batsman out, and no next batsman, survivor or next bowler chosen yet.
     */
    public int dismissed = -1;
    public int nextBatsman = -1;
    public int survivor = -1;
    public int ballsPerOver = 6;
    public int nextBowler = -1;

    public final boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    public final void clearFlag(int flag) {
        // Only the given bits are cleared; every other flag stays as it was.
        this.flags &= ~flag;
    }
}
