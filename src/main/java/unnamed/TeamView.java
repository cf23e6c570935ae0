package unnamed;

// The teams of the two sides: 0 the player's, 1 the opponent.
public final class TeamView {
    // the players of each team (0-7) who bowl, as bits 0-10 of the batting order
    private static final int[] BOWLERS = { 0x7C0, 0x7E0, 0x7C0, 0x780, 0x7E0, 0x7C0, 0x7E0, 0x780 };
    public Team[] sides = { new Team(), new Team() };

    public final void setSelection(int side, int team) {
        for (int i = 0; i < 11; i++) {
            // Player i gets flag 2 if bit i of the team's mask is set and 0 otherwise, so any
            // other flags are cleared. For example, 0xC0 selects players 6 to 10.
            this.sides[side].players[i].flags = (BOWLERS[team] >> i & 1) != 0 ? 2 : 0;
        }
    }
}
