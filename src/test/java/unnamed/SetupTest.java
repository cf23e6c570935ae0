/*
 * Walks the quick-match setup by key presses and checks each page: team choice on page 9, opponent
 * on page 12 and overs on page 16. It then starts the match and checks that the chosen teams and
 * ten overs reach it. The team items must sit side by side with a gap of 240 / 8 = 30 between one
 * item's right edge and the next item's x. Two RIGHTs go from team 0 to team 2. At least one
 * player of the opponent side must satisfy isMarked(2) before the match can start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SetupTest {
    @Test
    public void aQuickMatchSetUpReachesTheMatchWithItsTeamsAndOvers() throws Exception {
        Phone.startToMainMenu(false);
        Phone.press(Phone.FIRE);
        assertEquals(9, Phone.page());
        Buffer[] teams = ((MenuScreen) Phone.get(Layer.manager.layers[1], "menu")).items;
        assertEquals(teams[0].x + teams[0].width + 240 / 8, teams[1].x); // side by side, a gap between
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals(2, GameScreen2.playerTeam);
        Phone.press(Phone.FIRE);
        assertEquals(12, Phone.page());
        assertEquals(0, GameScreen2.opponentTeam); // the first team but the player's
        Phone.press(Phone.LEFT); // wraps to the last team
        assertEquals(7, GameScreen2.opponentTeam);
        boolean bowls = false;
        for (Player player : GameScreen2.teams.sides[1].players) {
            bowls |= player.isMarked(2);
        }
        assertTrue(bowls);
        Phone.press(Phone.FIRE);
        assertEquals(16, Phone.page());
        // DOWN then FIRE on page 16 chooses ten overs, the value checked once the match has
        // loaded.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        assertEquals(2, GameScreen2.playerTeam);
        assertEquals(7, GameScreen2.opponentTeam);
        assertEquals(10, GameScreen2.overs);
    }
}
