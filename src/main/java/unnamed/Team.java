package unnamed;

// The eleven players of the team on one side.
public final class Team {
    public Player[] cells = new Player[11];

    public Team() {
        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i] = new Player();
        }
    }
}
