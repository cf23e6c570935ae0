/*
 * Holds the score state of one innings: team totals, the striker, non-striker and bowler indices,
 * per-player arrays of Frame and RenderState records, and a bowling order. allocate builds the
 * arrays after release drops any old ones. reset zeroes every counter while keeping the arrays and
 * resetting each record in place. bytesUsed is a running estimate kept by all three methods,
 * counting four bytes per int and each record's size field.
 */
package unnamed;

public final class ObjectPool {

    public Frame[] batsmen;
    public RenderState[] bowlers;
    public int[] bowlingOrder;
    public int runs;
    public int extras;
    public int wickets;
    public int balls;
    public int batsmanCount;
    public int bowlerCount;
    public int striker;
    public int nonStriker;
    public int bowler;
    public int previousRuns;
    // rough memory accounting in bytes
    int bytesUsed;

    public ObjectPool() {
        this.batsmen = null;
        this.bowlers = null;
        this.bowlingOrder = null;
        // With all arrays still null here, reset leaves bytesUsed at 40, four bytes for each of
        // the ten counters.
        this.reset();
    }

    /**
     * Drops every record and the bowling order, subtracting their sizes from bytesUsed; a second
     * call does nothing because each array is null after the first.
     */
    public final void release() {
        int i;
        int length;
        if (this.batsmen != null) {
            i = 0;

            for (length = this.batsmen.length; i < length; ++i) {
                if (this.batsmen[i] != null) {
                    this.bytesUsed -= this.batsmen[i].size;
                    this.batsmen[i] = null;
                }
            }

            this.batsmen = null;
        }

        if (this.bowlers != null) {
            i = 0;

            for (length = this.bowlers.length; i < length; ++i) {
                if (this.bowlers[i] != null) {
                    this.bytesUsed -= this.bowlers[i].size;
                    this.bowlers[i] = null;
                }
            }

            this.bowlers = null;
        }

        if (this.bowlingOrder != null) {
            this.bytesUsed -= this.bowlingOrder.length * 4;
            this.bowlingOrder = null;
        }

    }

    /**
     * bytesUsed is not zeroed here, so after release it grows by the new records plus four bytes
     * per bowlingOrder slot.
     */
    public final void allocate(int batsmanCount, int bowlerCount) {
        this.release();
        this.batsmanCount = batsmanCount;
        this.bowlerCount = bowlerCount;
        this.batsmen = new Frame[batsmanCount];
        this.bowlers = new RenderState[bowlerCount];
        this.bowlingOrder = new int[bowlerCount];

        for (int i = batsmanCount - 1; i >= 0; --i) {
            this.batsmen[i] = new Frame();
            this.bytesUsed += this.batsmen[i].size;
        }

        for (int i = bowlerCount - 1; i >= 0; --i) {
            this.bowlers[i] = new RenderState();
            this.bytesUsed += this.bowlers[i].size;
            // bowlingOrder starts as the identity order, so for three bowlers it reads 0, 1, 2.
            this.bowlingOrder[i] = i;
            this.bytesUsed += 4;
        }

    }

    /**
     * Recomputes bytesUsed from scratch; batsmanCount and bowlerCount become zero while the arrays
     * keep their lengths, so callers that need the counts must set them again.
     */
    public final void reset() {
        this.bytesUsed = 0;
        this.runs = 0;
        this.bytesUsed += 4;
        this.extras = 0;
        this.bytesUsed += 4;
        this.wickets = 0;
        this.bytesUsed += 4;
        this.balls = 0;
        this.bytesUsed += 4;
        this.batsmanCount = 0;
        this.bytesUsed += 4;
        this.bowlerCount = 0;
        this.bytesUsed += 4;
        this.striker = 0;
        this.bytesUsed += 4;
        this.nonStriker = 0;
        this.bytesUsed += 4;
        this.bowler = 0;
        this.bytesUsed += 4;
        this.previousRuns = 0;
        this.bytesUsed += 4;
        int i;
        // The same record objects are kept and reset in place rather than reallocated.
        if (this.batsmen != null) {
            for (i = 0; i < this.batsmen.length; ++i) {
                this.batsmen[i].reset();
                this.bytesUsed += this.batsmen[i].size;
            }
        }

        if (this.bowlers != null) {
            for (i = 0; i < this.bowlers.length; ++i) {
                this.bowlers[i].reset();
                this.bytesUsed += this.bowlers[i].size;
            }
        }

        if (this.bowlingOrder != null) {
            for (i = this.bowlingOrder.length - 1; i >= 0; --i) {
                this.bowlingOrder[i] = i;
                this.bytesUsed += 4;
            }
        }

    }
}
