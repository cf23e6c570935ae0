/*
 * Holds eight int counters tagged by a player index (reset to -1) in one reusable record; reset()
 * restores defaults and copyFrom() overwrites every field in place, size included.
 */
package unnamed;

public final class RenderState {

    int player, balls, runs, wickets, wides, noBalls, maidens, wicketStreak, size;

    public RenderState() {
        reset();
    }

    public final void copyFrom(RenderState other) {
        this.player = other.player;
        this.balls = other.balls;
        this.runs = other.runs;
        this.wickets = other.wickets;
        this.wides = other.wides;
        this.noBalls = other.noBalls;
        this.maidens = other.maidens;
        this.wicketStreak = other.wicketStreak;
        size = other.size;
    }

    public final void reset() {

        // size is not one of the counted values; it ends at 32, four for each of the eight fields
        // set below.
        size = 0;
        player = -1;
        size += 4;
        balls = 0;
        size += 4;
        runs = 0;
        size += 4;
        wickets = 0;
        size += 4;
        wides = 0;
        size += 4;
        noBalls = 0;
        size += 4;
        maidens = 0;
        size += 4;
        wicketStreak = 0;
        size += 4;
    }
}
