/*
 * Keeps the single saved-game record: a signature string, the vibrate option, the game-over flag
 * and a MatchState holding two match slots plus tournament data. load reads the record through
 * GameCanvas's read buffer and copies the options into GameScreen2. It falls back to reset slots
 * when there is no record or the signature differs. save writes the values in a fixed order into a
 * new buffer and stores it, while offset tracks the record size for the current contents.
 */
package unnamed;

public final class SaveManager {
    private String saveName = "";
    private boolean usingDefault = true;
    private int vibrateOption;
    private boolean gameOver;
    public MatchState slots;
    private int offset = 0;
    private static SaveManager instance;
    /**
     * Two bytes plus one per character of the signature string.
     */
    private int headerSize = 2 + "JUMP GAMES".length();

    /**
     * Sums the size of a fresh record: the signature, a four-byte int, a one-byte boolean and the
     * slots' total size. The vibrate option starts at -1.
     */
    private SaveManager() {
        this.offset += this.headerSize;
        this.vibrateOption = -1;
        this.offset += 4;
        this.gameOver = false;
        this.offset += 1;
        this.slots = new MatchState();
        this.offset += this.slots.getTotalSize();
    }

    public final boolean hasSlotData(int slot) {
        // A slot counts as saved only when both scorecard arrays exist and both counts are
        // non-zero.
        BatterState match = this.slots.matches[slot];
        return (match.scorecard.batsmen != null) && (match.scorecard.bowlers != null) && (match.scorecard.batsmanCount != 0) && (match.scorecard.bowlerCount != 0);
    }

    /**
     * Created lazily on the first call; synchronized so that only one instance is built.
     */
    public static synchronized SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }
        return instance;
    }

    public final synchronized void load() {
        // Reading restarts from the start of the buffer on each load.
        GameCanvas.readPos = 0;
        GameCanvas.readBuffer = GameCanvas.loadRecords();
        if (GameCanvas.readBuffer != null) {
            this.offset = 0;
            this.saveName = GameCanvas.readString();
            // Only an exact signature match reads the stored values; anything else uses defaults.
            if (this.saveName.compareTo("JUMP GAMES") == 0) {
                this.offset += this.headerSize;
                this.vibrateOption = GameCanvas.readInt();
                GameScreen2.vibrateOption = this.vibrateOption;
                this.offset += 4;
                this.gameOver = GameCanvas.readBoolean();
                GameScreen2.gameOver = this.gameOver;
                this.offset += 1;
                this.usingDefault = false;

                // Slot data follows the header fields in the buffer, so it is read after them.
                this.slots.readState();
                this.offset += this.slots.getTotalSize();
            } else {
                this.usingDefault = true;
            }
        } else {
            this.usingDefault = true;
        }
        // The default path resets the slots and leaves vibrateOption and gameOver in GameScreen2
        // unchanged.
        if (this.usingDefault) {
            this.offset = 0;
            this.offset += this.headerSize;
            this.offset += 4;
            this.slots.reset();
            this.offset += this.slots.getTotalSize();
        }
    }


    public final synchronized void save() {
        // The buffer is at least 2016 bytes and grows to offset when the computed size is larger.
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
        // The option and flag are taken from GameScreen2 just before writing, so the save reflects
        // the running game.
        this.vibrateOption = GameScreen2.vibrateOption;
        GameCanvas.writeInt(this.vibrateOption);
        this.gameOver = GameScreen2.gameOver;
        GameCanvas.writeBoolean(this.gameOver);
        MatchState saved = this.slots;
        // slot runs 1 then 0, so index 1 - slot writes matches[0] first and matches[1] second.
        for (int slot = 2 - 1; slot >= 0; slot--) {
            BatterState match = saved.matches[(1 - slot)];
            GameCanvas.writeInt(match.scorecard.batsmanCount);
            GameCanvas.writeInt(match.scorecard.bowlerCount);
            int i;
            if (match.scorecard.batsmen != null) {
                // Counting i down with idx = count - 1 - i still writes the entries in ascending
                // order; for example, count 3 gives idx 0, 1, 2.
                for (i = match.scorecard.batsmanCount - 1; i >= 0; i--) {
                    int idx = match.scorecard.batsmanCount - 1 - i;
                    GameCanvas.writeInt(match.scorecard.batsmen[idx].player);
                    GameCanvas.writeInt(match.scorecard.batsmen[idx].balls);
                    GameCanvas.writeInt(match.scorecard.batsmen[idx].runs);
                    GameCanvas.writeInt(match.scorecard.batsmen[idx].fours);
                    GameCanvas.writeInt(match.scorecard.batsmen[idx].sixes);
                    GameCanvas.writeInt(match.scorecard.batsmen[idx].status);
                }
            }
            if (match.scorecard.bowlers != null) {
                for (i = match.scorecard.bowlerCount - 1; i >= 0; i--) {
                    int idx = match.scorecard.bowlerCount - 1 - i;
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].player);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].balls);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].runs);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].wickets);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].wides);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].noBalls);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].maidens);
                    GameCanvas.writeInt(match.scorecard.bowlers[idx].wicketStreak);
                }
            }
            // Writes one bowling-order entry per bowler, again in ascending order.
            for (i = match.scorecard.bowlerCount - 1; i >= 0; i--) {
                int idx = match.scorecard.bowlerCount - 1 - i;
                GameCanvas.writeInt(match.scorecard.bowlingOrder[idx]);
            }
            GameCanvas.writeInt(match.scorecard.runs);
            GameCanvas.writeInt(match.scorecard.extras);
            GameCanvas.writeInt(match.scorecard.wickets);
            GameCanvas.writeInt(match.scorecard.balls);
            GameCanvas.writeInt(match.scorecard.striker);
            GameCanvas.writeInt(match.scorecard.nonStriker);
            GameCanvas.writeInt(match.scorecard.bowler);
            // Fourteen batting-order entries are written from index 13 down to 0, the reverse of
            // the scorecard loops.
            for (i = 13; i >= 0; i--) {
                GameCanvas.writeInt(match.battingOrder[i]);
            }
            GameCanvas.writeInt(match.playerTeam);
            GameCanvas.writeInt(match.opponentTeam);
            GameCanvas.writeInt(match.innings);
            GameCanvas.writeInt(match.score);
            GameCanvas.writeInt(match.fieldSet);
            GameCanvas.writeInt(match.battingFirst);
            GameCanvas.writeInt(match.bonusCount);
            GameCanvas.writeInt(match.firstInningsRuns);
            GameCanvas.writeInt(match.firstInningsWickets);
            GameCanvas.writeInt(match.firstInningsBalls);
            GameCanvas.writeInt(match.overs);
            GameCanvas.writeInt(match.balls);
            GameCanvas.writeInt(match.fours);
            GameCanvas.writeInt(match.sixes);
            GameCanvas.writeInt(match.wide);
            GameCanvas.writeInt(match.noBall);
            GameCanvas.writeInt(match.bye);
            GameCanvas.writeInt(match.legBye);
            GameCanvas.writeInt(match.extras);
            GameCanvas.writeInt(match.maxPower);
            GameCanvas.writeInt(match.mode);
            GameCanvas.writeInt(match.frame);
            GameCanvas.writeInt(match.runsThisOver);
            GameCanvas.writeInt(match.level);
            // kind and the nine flags after it are written with the byte and boolean writers
            // rather than as ints.
            GameCanvas.writeByte(match.kind);
            GameCanvas.writeBoolean(match.active);
            GameCanvas.writeBoolean(match.visible);
            GameCanvas.writeBoolean(match.paused);
            GameCanvas.writeBoolean(match.done);
            GameCanvas.writeBoolean(match.hit);
            GameCanvas.writeBoolean(match.out);
            GameCanvas.writeBoolean(match.bowled);
            GameCanvas.writeBoolean(match.caught);
            GameCanvas.writeBoolean(match.lbw);
        }
        GameCanvas.writeInt(saved.tournament.capacity);
        GameCanvas.writeInt(saved.tournament.round);
        GameCanvas.writeInt(saved.tournament.groupCount);
        GameCanvas.writeInt(saved.tournament.stage);
        // played and points are written in full, one int per element, in ascending order.
        for (int i = saved.tournament.played.length - 1; i >= 0; i--) {
            int idx = saved.tournament.played.length - 1 - i;
            GameCanvas.writeInt(saved.tournament.played[idx]);
        }
        for (int i = saved.tournament.points.length - 1; i >= 0; i--) {
            int idx = saved.tournament.points.length - 1 - i;
            GameCanvas.writeInt(saved.tournament.points[idx]);
        }
        int i;
        // Fixtures are written only when the array exists and round is above 0, so whether they
        // appear depends on the round value written just before.
        if ((saved.tournament.fixtures != null) && (saved.tournament.round > 0)) {
            for (i = saved.tournament.fixtures.length - 1; i >= 0; i--) {
                int idx = saved.tournament.fixtures.length - 1 - i;
                GameCanvas.writeInt(saved.tournament.fixtures[idx].x);
                GameCanvas.writeInt(saved.tournament.fixtures[idx].y);
            }
        }
        // Groups likewise appear only when the array exists and groupCount is above 0. Each group
        // adds eight ints.
        if ((saved.tournament.groups != null) && (saved.tournament.groupCount > 0)) {
            for (i = saved.tournament.groups.length - 1; i >= 0; i--) {
                int idx = saved.tournament.groups.length - 1 - i;
                GameCanvas.writeInt(saved.tournament.groups[idx].anchorId);
                GameCanvas.writeInt(saved.tournament.groups[idx].parentId);
                GameCanvas.writeInt(saved.tournament.groups[idx].hp);
                GameCanvas.writeInt(saved.tournament.groups[idx].mp);
                GameCanvas.writeInt(saved.tournament.groups[idx].level);
                GameCanvas.writeInt(saved.tournament.groups[idx].exp);
                GameCanvas.writeInt(saved.tournament.groups[idx].gold);
                GameCanvas.writeInt(saved.tournament.groups[idx].flags);
            }
        }
        // The finished buffer is handed over whole to be stored as the record.
        GameCanvas.saveRecords(GameCanvas.writeBuffer);
    }
}
