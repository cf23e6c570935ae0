/*
 * Plays one tournament match with no key presses and checks the result and the save that follows.
 * Team 1 in group A is chosen from page 9 and meets opponent 0. Once the match is done, the round
 * is 1, the fixture result is 0 to 2 and team 1's points equal it. Back at the menu slot 1 must
 * hold data, and Continue must open the next fixture against opponent 2 with an empty scorecard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentTest {
    @Test
    public void aTournamentMatchLeadsToTheNextFixture() throws Exception {
        Phone.startToMainMenu(false);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(7, Phone.page());
        Phone.press(Phone.FIRE);
        assertEquals(9, Phone.page());
        Phone.press(Phone.RIGHT); // team 1, group A
        Phone.press(Phone.FIRE);
        assertEquals(8, Phone.page());
        Phone.press(Phone.FIRE);
        assertEquals(16, Phone.page());
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        GameView match = CricketGameScreen.gameEngine;
        assertEquals(0, GameScreen2.opponentTeam); // the first other team of the group

        // An empty key list lets the match run to its end; the wait stops at state 5 with the ball
        // state done.
        Phone.play(new int[0], () -> match.state == 5 && match.gameState.done);
        Bank tournament = GameScreen2.tournament;
        assertEquals(1, tournament.round);
        int result = tournament.fixtures[0].y;
        assertTrue(result >= 0 && result <= 2);
        // Team 1 has played only this fixture, so its points must equal this one result.
        assertEquals(result, tournament.points[1]);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 1 && Phone.page() == 0, 3000);
        assertTrue(SaveManager.getInstance().hasSlotData(1));

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(6, Phone.page());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // Continue
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        assertEquals(2, GameScreen2.opponentTeam);
        assertEquals(1, GameScreen2.tournament.round);
        // Zero balls shows a new match is loaded rather than the finished one.
        assertEquals(0, match.turn.scorecard.balls);
    }
}
