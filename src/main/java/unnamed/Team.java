package unnamed;

// The eleven players of the team on one side.
public final class Team {
    public Player[] players = new Player[11];

    /**
     * Every slot is filled here, so players[i] is never null.
     */
    public Team() {
        for (int i = 0; i < this.players.length; i++) {
            this.players[i] = new Player();
        }
    }
}
