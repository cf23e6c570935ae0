/*
 * Picks and applies a fielding layout for a match view. chooseFieldSet maps a tactic code to a
 * group of three layouts and picks one at random. applyFieldSet writes that layout's table into
 * the view's fielderSpots and records the set number in GameScreen2.fieldSet. The chosen number is
 * also kept in GameView.chosenFieldSet, which is written after the layout is applied.
 */
package unnamed;

public final class FieldSetSelector {
    private GameView match;

    public FieldSetSelector(GameView match) {
        // The view is updated once at construction, before any layout is applied.
        this.match = match;
        match.update();
    }

    /**
     * Tactic 4 picks from sets 0-2 and tactics 1-3 pick from sets 3-5; any other tactic changes
     * nothing. The roll is reduced mod 9, and the cases group the residues by their value mod 3.
     * For example, a roll of 40 gives 40 % 9 = 4, which is set 1 for tactic 4 or set 4 for tactics
     * 1-3.
     */
    public final void chooseFieldSet(int tactic) {
        int roll;
        if (tactic == 4) {
            roll = GameScreen2.randomBelow(79) % 9;
            switch (roll) {
                case 0:
                case 3:
                case 6:
                    applyFieldSet(0);
                    GameView.chosenFieldSet = 0;
                    return;
                case 1:
                case 4:
                case 7:
                    applyFieldSet(1);
                    GameView.chosenFieldSet = 1;
                    return;
                case 2:
                case 5:
                case 8:
                    applyFieldSet(2);
                    GameView.chosenFieldSet = 2;
                    return;
            }
        }
        if ((tactic == 1) || (tactic == 2) || (tactic == 3)) {
            roll = GameScreen2.randomBelow(79) % 9;
            switch (roll) {
                case 0:
                case 3:
                case 6:
                    applyFieldSet(3);
                    GameView.chosenFieldSet = 3;
                    return;
                case 1:
                case 4:
                case 7:
                    applyFieldSet(4);
                    GameView.chosenFieldSet = 4;
                    return;
                case 2:
                case 5:
                case 8:
                    applyFieldSet(5);
                    GameView.chosenFieldSet = 5;
                    return;
            }
        }
    }

    public final void applyFieldSet(int set) {
        switch (set) {
            case 0:
                // Each table has eleven rows of three values, and the first row is the same in
                // sets 0 through 5.
                this.match.fielderSpots = new int[][] {{273, 268, 80}, {315, 315, 360}, {444, 303, 80}, {416, 267, 180}, {341, 232, 80}, {208, 290, 360}, {140, 388, 360}, {566, 389, 180}, {609, 236, 360}, {395, 186, 300}, {109, 224, 360}};
                break;
            case 1:
                this.match.fielderSpots = new int[][] {{273, 268, 80}, {293, 326, 80}, {454, 310, 80}, {409, 267, 80}, {373, 225, 180}, {268, 231, 180}, {140, 388, 270}, {393, 420, 180}, {649, 336, 180}, {537, 208, 180}, {141, 207, 180}};
                break;
            case 2:
                this.match.fielderSpots = new int[][] {{273, 268, 80}, {308, 314, 80}, {473, 296, 80}, {409, 267, 180}, {317, 236, 80}, {198, 277, 360}, {206, 414, 80}, {472, 413, 180}, {612, 239, 360}, {436, 187, 300}, {70, 344, 360}};
                break;
            case 3:
                this.match.fielderSpots = new int[][] {{273, 268, 80}, {220, 253, 360}, {222, 298, 80}, {312, 319, 180}, {351, 291, 80}, {477, 299, 360}, {413, 266, 80}, {448, 242, 180}, {327, 233, 360}, {80, 354, 300}, {527, 202, 180}};
                break;
            case 4:
                this.match.fielderSpots = new int[][] {{273, 268, 80}, {203, 284, 360}, {265, 308, 360}, {336, 318, 180}, {408, 310, 80}, {482, 292, 360}, {413, 267, 80}, {426, 239, 360}, {311, 233, 180}, {491, 414, 300}, {147, 211, 360}};
                break;
            case 5:
                this.match.fielderSpots = new int[][] {{273, 268, 80}, {220, 253, 360}, {222, 298, 360}, {312, 319, 180}, {351, 291, 80}, {477, 299, 360}, {413, 266, 80}, {448, 242, 180}, {327, 233, 360}, {446, 418, 300}, {587, 227, 360}};
                break;
            // Set 8 installs its own table but, because of the check below, is not recorded as the
            // current field set.
            case 8:
                this.match.fielderSpots = new int[][] {{330, 193, 80}, {337, 197, 360}, {345, 199, 80}, {356, 197, 180}, {363, 193, 80}, {366, 188, 360}, {358, 182, 80}, {350, 180, 180}, {342, 180, 360}, {333, 182, 80}, {327, 187, 180}};
                break;
        }
        // Any set other than 8 is logged and stored in GameScreen2.fieldSet. This includes numbers
        // with no table here, for which fielderSpots is left unchanged.
        if (set != 8) {
            System.out.println(new StringBuffer("StateCommonData.currFieldSet ").append(set).toString());
            GameScreen2.fieldSet = set;
        }
    }
}
