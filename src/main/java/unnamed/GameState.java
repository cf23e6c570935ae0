package unnamed;

// The live match values that BatterState saves, and the ball being recorded (flags, see TurnState).
public final class GameState {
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

    public boolean running;
    public int flags;
    public int fielder = -1;
    public int fieldingIndex = -1;
    public int fieldingTarget = -1;
    public int ballSpeed = 6;
    public int pendingIndex = -1;

    public final boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    public final void clearFlag(int flag) {
        this.flags &= ~flag;
    }
}
