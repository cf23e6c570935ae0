/*
 * Restores saved match progress. Two BatterState snapshots and one Bank are filled field by field
 * from successive GameCanvas reads, in a fixed order where counts read earlier size the arrays
 * read later. Each field read adds its width to byte tallies: 4 per int and 1 per byte or boolean.
 * The tallies are kept per snapshot in size, for the bank in its size, and for everything in
 * total. reset returns all three to defaults, and getTotalSize re-sums the parts.
 */
package unnamed;

public final class MatchState {
    /**
     * Sum of both snapshot sizes and the bank size; it is current only right after reset,
     * readState or getTotalSize.
     */
    private int total = 0;
    /**
     * Exactly two snapshots, created by the constructor in slot order 0 then 1.
     */
    BatterState[] matches = null;
    Bank tournament;

    public MatchState() {
        matches = new BatterState[2];
        // i runs from 1 down to 0, so index 1 - i visits slot 0 and then slot 1; the same pattern
        // recurs below.
        for (int i = 1; i >= 0; --i)
            matches[1 - i] = new BatterState();
        tournament = new Bank();
        reset();
    }

    final void reset() {
        total = 0;
        // total ends as the slot 0 size plus the slot 1 size plus the bank size, each taken after
        // its own reset.
        if (matches != null) {
            for (int i = 1; i >= 0; --i) {
                int index = 1 - i;
                if (matches[index] != null) {
                    matches[index].reset();
                    total += matches[index].size;
                }
            }
        }
        if (tournament != null) {
                tournament.reset();
                total += tournament.size;
        }
    }

    /**
     * Re-sums the parts instead of returning total, so size changes made by BatterState.store are
     * included.
     */
    public final int getTotalSize() {
        total = 0;

        for (int i = 1; i >= 0; --i) {
            total += matches[1 - i].size;
        }

        total += tournament.size;
        return total;
    }

    /**
     * Reads both snapshots, then the bank. Every value comes from the next GameCanvas read, so
     * this sequence is the stored layout, and moving any read shifts all later values.
     */
    final void readState() {
        total = 0;
        for (int i = 1; i >= 0; --i) {
            int index = 1 - i;
            int slot = 0;
            BatterState match = matches[index];
            match.size = 0;
            // The scorecard is emptied before refilling, and its bytesUsed is not added to size
            // here, unlike in BatterState.reset.
            match.scorecard.release();
            match.scorecard.reset();
            match.scorecard.batsmanCount = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.bowlerCount = GameCanvas.readInt();
            match.size += 4;
            // allocate runs after both counts are known and before the loops below, which write
            // into the arrays up to those counts.
            match.scorecard.allocate(match.scorecard.batsmanCount, match.scorecard.bowlerCount);

            int remaining;
            // Each batsman takes six ints (24 bytes) and each bowler eight (32), plus one
            // bowling-order int; 11 batsmen and 5 bowlers come to 264 + 160 + 20 bytes.
            for (remaining = match.scorecard.batsmanCount - 1; remaining >= 0; --remaining) {
                // remaining counts down, so slot rises from 0 and the slots fill in ascending
                // order.
                slot = match.scorecard.batsmanCount - 1 - remaining;
                match.scorecard.batsmen[slot].player = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.batsmen[slot].balls = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.batsmen[slot].runs = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.batsmen[slot].fours = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.batsmen[slot].sixes = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.batsmen[slot].status = GameCanvas.readInt();
                match.size += 4;
            }

            for (remaining = match.scorecard.bowlerCount - 1; remaining >= 0; --remaining) {
                slot = match.scorecard.bowlerCount - 1 - remaining;
                match.scorecard.bowlers[slot].player = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].balls = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].runs = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].wickets = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].wides = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].noBalls = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].maidens = GameCanvas.readInt();
                match.size += 4;
                match.scorecard.bowlers[slot].wicketStreak = GameCanvas.readInt();
                match.size += 4;
            }

            for (remaining = match.scorecard.bowlerCount - 1; remaining >= 0; --remaining) {
                slot = match.scorecard.bowlerCount - 1 - remaining;
                match.scorecard.bowlingOrder[slot] = GameCanvas.readInt();
                match.size += 4;
            }

            // Seven scorecard totals follow; previousRuns and bytesUsed are not part of this
            // layout.
            match.scorecard.runs = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.extras = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.wickets = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.balls = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.striker = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.nonStriker = GameCanvas.readInt();
            match.size += 4;
            match.scorecard.bowler = GameCanvas.readInt();
            match.size += 4;

            // Here the index is remaining itself, so the first value read goes to battingOrder[13]
            // and the last to battingOrder[0].
            for (remaining = 13; remaining >= 0; --remaining) {
                match.battingOrder[remaining] = GameCanvas.readInt();
                match.size += 4;
            }

            // The 24 ints and 10 one-byte fields from here add 106 bytes. A snapshot with 11
            // batsmen and 5 bowlers totals 8 + 264 + 160 + 20 + 28 + 56 + 106 = 642.
            match.playerTeam = GameCanvas.readInt();
            match.size += 4;
            match.opponentTeam = GameCanvas.readInt();
            match.size += 4;
            match.innings = GameCanvas.readInt();
            match.size += 4;
            match.score = GameCanvas.readInt();
            match.size += 4;
            match.fieldSet = GameCanvas.readInt();
            match.size += 4;
            match.battingFirst = GameCanvas.readInt();
            match.size += 4;
            match.bonusCount = GameCanvas.readInt();
            match.size += 4;
            match.firstInningsRuns = GameCanvas.readInt();
            match.size += 4;
            match.firstInningsWickets = GameCanvas.readInt();
            match.size += 4;
            match.firstInningsBalls = GameCanvas.readInt();
            match.size += 4;
            match.overs = GameCanvas.readInt();
            match.size += 4;
            match.balls = GameCanvas.readInt();
            match.size += 4;
            match.fours = GameCanvas.readInt();
            match.size += 4;
            match.sixes = GameCanvas.readInt();
            match.size += 4;
            match.wide = GameCanvas.readInt();
            match.size += 4;
            match.noBall = GameCanvas.readInt();
            match.size += 4;
            match.bye = GameCanvas.readInt();
            match.size += 4;
            match.legBye = GameCanvas.readInt();
            match.size += 4;
            match.extras = GameCanvas.readInt();
            match.size += 4;
            match.maxPower = GameCanvas.readInt();
            match.size += 4;
            match.mode = GameCanvas.readInt();
            match.size += 4;
            match.frame = GameCanvas.readInt();
            match.size += 4;
            match.runsThisOver = GameCanvas.readInt();
            match.size += 4;
            match.level = GameCanvas.readInt();
            match.size += 4;
            match.kind = GameCanvas.readByte();
            ++match.size;
            match.active = GameCanvas.readBoolean();
            ++match.size;
            match.visible = GameCanvas.readBoolean();
            ++match.size;
            match.paused = GameCanvas.readBoolean();
            ++match.size;
            match.done = GameCanvas.readBoolean();
            ++match.size;
            match.hit = GameCanvas.readBoolean();
            ++match.size;
            match.out = GameCanvas.readBoolean();
            ++match.size;
            match.bowled = GameCanvas.readBoolean();
            ++match.size;
            match.caught = GameCanvas.readBoolean();
            ++match.size;
            match.lbw = GameCanvas.readBoolean();
            ++match.size;
            // getSize returns the tally just built, so total gains exactly this snapshot's bytes
            // read.
            total += match.getSize();
        }

        // bankSize mirrors the bank's share of total and becomes tournament.size at the end.
        int bankSize = 0;
        tournament.clear();
        tournament.reset();
        // capacity is the only value read before allocate; round, groupCount and stage are read
        // after it.
        tournament.capacity = GameCanvas.readInt();
        total += 4;
        bankSize += 4;
        tournament.allocate(tournament.capacity);
        tournament.round = GameCanvas.readInt();
        total += 4;
            bankSize += 4;
        tournament.groupCount = GameCanvas.readInt();
        total += 4;
            bankSize += 4;
        tournament.stage = GameCanvas.readInt();
        total += 4;
            bankSize += 4;

        int remaining;
        int position;
        // played and points are read in full at whatever lengths they have after allocate.
        for (remaining = tournament.played.length - 1; remaining >= 0; --remaining) {
            position = tournament.played.length - 1 - remaining;
            tournament.played[position] = GameCanvas.readInt();
            total += 4;
            bankSize += 4;
        }

        for (remaining = tournament.points.length - 1; remaining >= 0; --remaining) {
            position = tournament.points.length - 1 - remaining;
            tournament.points[position] = GameCanvas.readInt();
            total += 4;
            bankSize += 4;
        }

        // Fixture pairs, 8 bytes each, are read only when the array exists and round is above 0;
        // otherwise the next value read is the first group field.
        if (tournament.fixtures != null && tournament.round > 0)
            for (remaining = tournament.fixtures.length - 1; remaining >= 0; --remaining) {
                position = tournament.fixtures.length - 1 - remaining;
                tournament.fixtures[position].x = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.fixtures[position].y = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
            }

        // Each group takes eight ints (32 bytes), read only when groups exist and groupCount is
        // above 0.
        if (tournament.groups != null && tournament.groupCount > 0)
            for (remaining = tournament.groups.length - 1; remaining >= 0; --remaining) {
                position = tournament.groups.length - 1 - remaining;
                tournament.groups[position].anchorId = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].parentId = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].hp = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].mp = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].level = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].exp = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].gold = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
                tournament.groups[position].flags = GameCanvas.readInt();
                total += 4;
                bankSize += 4;
            }

        // Set last, so tournament.size equals the bytes read for the bank; capacity, round,
        // groupCount and stage alone give 16.
        tournament.size = bankSize;
    }
}
