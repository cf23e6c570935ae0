/*
 * Keeps the running scorecard of an innings and applies each delivery to it. newInnings sizes an
 * ObjectPool from how many fielders carry mark 2 and maps scorecard slots to player indices.
 * setPlayers updates the striker, non-striker and bowler between balls. recordBall adds one ball's
 * runs, extras, boundaries and dismissal, then passes the next batsman and bowler to the engine's
 * game state. Both update methods read flags from CricketGameScreen.gameEngine.gameState and act
 * only while it is running.
 */
package unnamed;

final class TurnState {

    ObjectPool scorecard;
    int current;
    /**
     * These four slot fields start at -1 and are not changed by reset.
     */
    int startSlot;
    int endSlot;
    int minSlot;
    int maxSlot;
    int lastIndex;
    int limit;
    int pending;
    int pivot;
    /**
     * Set by the first recordBall after a reset and cleared only by reset, so at most one ball is
     * recorded per reset.
     */
    boolean locked;

    public TurnState() {
        this.startSlot = -1;
        this.endSlot = -1;
        this.minSlot = -1;
        this.maxSlot = -1;
        this.scorecard = new ObjectPool();
        // scorecard must exist before reset, which resets it first.
        this.reset();
    }

    public final void reset() {
        // scorecard.reset keeps its arrays, so reset alone does not change the innings size.
        this.scorecard.reset();
        this.current = -1;
        this.lastIndex = -1;
        this.limit = -1;
        this.pending = -1;
        this.pivot = -1;
        this.locked = false;
    }

    public final void newInnings(int battingTeam, int fieldingTeam) {
        // A team of -1 leaves the scorecard untouched.
        if (battingTeam != -1 && fieldingTeam != -1) {
            // release then reset zeroes the counts, so bowlerCount below starts from zero.
            this.scorecard.release();
            this.reset();
            this.scorecard.batsmanCount = 11;
            // Counts the fielders with mark 2; for the player's side, slots are looked up through
            // battingOrder, for the other side directly by index.
            if (fieldingTeam == GameScreen2.playerTeam) {
                for (int i = 10; i >= 0; --i) {
                    if (GameScreen2.teams.sides[0].players[GameScreen2.battingOrder[i]].isMarked(2)) {
                        ++this.scorecard.bowlerCount;
                    }
                }
            } else {
                for (int i = 10; i >= 0; --i) {
                    if (GameScreen2.teams.sides[1].players[i].isMarked(2)) {
                        ++this.scorecard.bowlerCount;
                    }
                }
            }

            // The counts must be known before allocate, which sizes the arrays from them.
            this.scorecard.allocate(this.scorecard.batsmanCount, this.scorecard.bowlerCount);

            int i;
            // Default mapping: batsman slot i is player i.
            for (i = this.scorecard.batsmanCount - 1; i >= 0; --i) {
                this.scorecard.batsmen[i].player = i;
            }

            int j;
            // When the player bats, batsman slots follow battingOrder and bowlers come from side
            // 1, scanning player 10 down to 0, so the highest-numbered marked player becomes
            // bowler slot 0.
            if (battingTeam == GameScreen2.playerTeam) {
                for (i = this.scorecard.batsmanCount - 1; i >= 0; --i) {
                    this.scorecard.batsmen[i].player = GameScreen2.battingOrder[i];
                }

                i = 0;

                for (j = 10; j >= 0 && i < this.scorecard.bowlerCount; --j) {
                    if (GameScreen2.teams.sides[1].players[j].isMarked(2)) {
                        this.scorecard.bowlers[i++].player = j;
                    }
                }
            }

            // When the player fields, bowlers come from side 0 by the same descending scan and
            // batsmen keep the identity mapping.
            if (fieldingTeam == GameScreen2.playerTeam) {
                i = 0;

                for (j = 10; j >= 0 && i < this.scorecard.bowlerCount; --j) {
                    if (GameScreen2.teams.sides[0].players[j].isMarked(2)) {
                        this.scorecard.bowlers[i++].player = j;
                    }
                }

                for (i = this.scorecard.batsmanCount - 1; i >= 0; --i) {
                    this.scorecard.batsmen[i].player = i;
                }
            }

            // Batsman slots 0 and 1 open the innings and bowler slot 0 bowls first.
            this.scorecard.striker = 0;
            this.scorecard.nonStriker = 1;
            this.scorecard.bowler = 0;
        }
    }

    /**
     * Ignored unless the game is running, no argument is -1, and flags 2048 and 4096 are both
     * clear.
     */
    public final void setPlayers(int striker, int nonStriker, int bowler) {
        if (CricketGameScreen.gameEngine.gameState.running && striker != -1 && nonStriker != -1 && bowler != -1) {
            if (!CricketGameScreen.gameEngine.gameState.hasFlag(2048) && !CricketGameScreen.gameEngine.gameState.hasFlag(4096)) {
                this.scorecard.striker = striker;
                this.scorecard.nonStriker = nonStriker;
                this.scorecard.bowler = bowler;
            }

        }
    }

    public final int bowlerCount() {
        return this.scorecard.bowlerCount;
    }

    /**
     * Indices are scorecard slots, not player numbers; runs go to the team, striker and bowler,
     * with wides and no-balls adjusted afterwards.
     */
    public final void recordBall(int runs, int striker, int nonStriker, int bowler) {
        if (CricketGameScreen.gameEngine.gameState.running && striker != -1 && nonStriker != -1 && bowler != -1) {
            if (!this.locked) {
                this.locked = true;
                this.scorecard.striker = striker;
                this.scorecard.nonStriker = nonStriker;
                this.scorecard.bowler = bowler;
                boolean wicket = false;
                int dismissed = CricketGameScreen.gameEngine.gameState.dismissed;
                // previousRuns on the team and on the striker keep the totals from before this
                // ball.
                this.scorecard.previousRuns = this.scorecard.runs;
                this.scorecard.runs += runs;
                ++this.scorecard.batsmen[this.scorecard.striker].balls;
                this.scorecard.batsmen[this.scorecard.striker].previousRuns = this.scorecard.batsmen[this.scorecard.striker].runs;
                this.scorecard.batsmen[this.scorecard.striker].runs += runs;
                this.current = this.scorecard.striker;
                // Four and six flags take precedence, so a dismissal is recorded only when neither
                // is set; dismissal flags 2, 4, 8, 16 and 32 set statuses 109 to 113 in that
                // order.
                if (CricketGameScreen.gameEngine.gameState.hasFlag(256)) {
                    ++this.scorecard.batsmen[this.scorecard.striker].fours;
                } else if (CricketGameScreen.gameEngine.gameState.hasFlag(512)) {
                    ++this.scorecard.batsmen[this.scorecard.striker].sixes;
                } else if (dismissed != -1) {
                    if (CricketGameScreen.gameEngine.gameState.hasFlag(2)) {
                        this.scorecard.batsmen[dismissed].status = 109;
                        wicket = true;
                    } else if (CricketGameScreen.gameEngine.gameState.hasFlag(4)) {
                        this.scorecard.batsmen[dismissed].status = 110;
                        wicket = true;
                    } else if (CricketGameScreen.gameEngine.gameState.hasFlag(8)) {
                        this.scorecard.batsmen[dismissed].status = 111;
                        wicket = true;
                    } else if (CricketGameScreen.gameEngine.gameState.hasFlag(16)) {
                        this.scorecard.batsmen[dismissed].status = 112;
                        wicket = true;
                    } else if (CricketGameScreen.gameEngine.gameState.hasFlag(32)) {
                        this.scorecard.batsmen[dismissed].status = 113;
                        wicket = true;
                    }
                }

                // The ball is counted first, then a wide (64) or no-ball (128) takes it back off
                // team, bowler and striker, adds one extra and removes one run from the striker: a
                // wide with runs 1 gives team +1, bowler +1, extras +1 and the striker nothing.
                ++this.scorecard.balls;
                ++this.scorecard.bowlers[this.scorecard.bowler].balls;
                this.scorecard.bowlers[this.scorecard.bowler].runs += runs;
                if (CricketGameScreen.gameEngine.gameState.hasFlag(64)) {
                    --this.scorecard.balls;
                    ++this.scorecard.extras;
                    --this.scorecard.bowlers[this.scorecard.bowler].balls;
                    ++this.scorecard.bowlers[this.scorecard.bowler].wides;
                    --this.scorecard.batsmen[this.scorecard.striker].balls;
                    --this.scorecard.batsmen[this.scorecard.striker].runs;
                } else if (CricketGameScreen.gameEngine.gameState.hasFlag(128)) {
                    --this.scorecard.balls;
                    ++this.scorecard.extras;
                    --this.scorecard.bowlers[this.scorecard.bowler].balls;
                    ++this.scorecard.bowlers[this.scorecard.bowler].noBalls;
                    --this.scorecard.batsmen[this.scorecard.striker].balls;
                    --this.scorecard.batsmen[this.scorecard.striker].runs;
                } else if (CricketGameScreen.gameEngine.gameState.hasFlag(8192)) {
                    // Flag 8192 adds a maiden only when the ball is neither a wide nor a no-ball.
                    ++this.scorecard.bowlers[this.scorecard.bowler].maidens;
                }

                if (wicket) {
                    ++this.scorecard.wickets;
                    // A dismissal under flag 8 adds to the team's wickets but not the bowler's,
                    // and breaks the bowler's streak.
                    if (!CricketGameScreen.gameEngine.gameState.hasFlag(8)) {
                        ++this.scorecard.bowlers[this.scorecard.bowler].wickets;
                        ++this.scorecard.bowlers[this.scorecard.bowler].wicketStreak;
                    } else {
                        this.scorecard.bowlers[this.scorecard.bowler].wicketStreak = 0;
                    }
                } else {
                    this.scorecard.bowlers[this.scorecard.bowler].wicketStreak = 0;
                }

                // Three wickets in a row for one bowler clear flag 16384 and restart the count.
                if (this.scorecard.bowlers[this.scorecard.bowler].wicketStreak == 3) {
                    CricketGameScreen.gameEngine.gameState.clearFlag(16384);
                    this.scorecard.bowlers[this.scorecard.bowler].wicketStreak = 0;
                }

                // Next batsman and bowler are chosen only when flags 2048 and 4096 are clear, the
                // same condition setPlayers uses.
                if (!CricketGameScreen.gameEngine.gameState.hasFlag(2048) && !CricketGameScreen.gameEngine.gameState.hasFlag(4096)) {
                    int nextBowler;
                    if (wicket) {
                        // The search starts at the dismissed slot itself, which no longer has
                        // status 108, so when slot 3 is out and slot 1 survives, slot 4 is taken
                        // if it still has status 108.
                        int next = dismissed;
                        int survivor = dismissed == this.scorecard.striker ? this.scorecard.nonStriker : this.scorecard.striker;

                        // advance to the next batsman not out (108) who is not the survivor
                        for (; next < 11 && (this.scorecard.batsmen[next].status != 108 || next == survivor); ++next) {
                        }

                        // If no batsman is left, the game state's next batsman and survivor keep
                        // their old values.
                        if (next < 11) {
                            CricketGameScreen.gameEngine.gameState.nextBatsman = next;
                            CricketGameScreen.gameEngine.gameState.survivor = survivor;
                        }
                    }

                    // A new bowler is picked only when the engine is not busy and flag 1024 is
                    // set.
                    if (CricketGameScreen.gameEngine.busy == 0 && CricketGameScreen.gameEngine.gameState.hasFlag(1024)) {
                        boolean found = false;
                        nextBowler = this.scorecard.bowler + 1;
                        // Each bowler may bowl a fifth of the overs, rounded down: 20 overs gives
                        // a limit of 4, 10 gives 2, and 4 gives 0.
                        int overLimit = (GameScreen2.overs << 1) / 10;
                        int attempts = 0;

                        while (!found) {
                            ++attempts;
                            // Rotation wraps to slot 0 past the last bowler or at a slot whose
                            // player is -1; with three bowlers and slot 2 bowling, the first
                            // candidate is slot 0.
                            if (nextBowler >= this.scorecard.bowlerCount || this.scorecard.bowlers[nextBowler].player == -1) {
                                nextBowler = 0;
                            }

                            if (this.scorecard.bowlers[nextBowler].balls / CricketGameScreen.gameEngine.gameState.ballsPerOver < overLimit) {
                                found = true;
                            }

                            // If every bowler has reached the limit, the loop stops after
                            // bowlerCount + 1 tries and keeps the candidate it has reached.
                            if (attempts > this.scorecard.bowlerCount) {
                                found = true;
                            }

                            if (!found) {
                                ++nextBowler;
                            }
                        }

                        CricketGameScreen.gameEngine.gameState.nextBowler = nextBowler;
                    }

                }
            }
        }
    }
}
