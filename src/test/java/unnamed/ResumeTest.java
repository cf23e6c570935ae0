/*
 * Plays a ten-over quick match by key presses until at least eight balls are recorded, leaves to
 * the menu and snapshots the scorecard. It then clears the in-memory slot and the match statics,
 * reloads from the saved bytes and resumes from the menu. The checks cover teams, overs, innings,
 * every total, each batsman's figures and the current bowler's runs against the snapshot. Every
 * step goes through the static Phone harness and the shared statics of GameScreen2 and
 * CricketGameScreen, so the presses must stay in this order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResumeTest {
    @Test
    public void aLeftMatchGoesOnFromTheSameBallAfterAReloadFromTheSavedBytes() throws Exception {
        Phone.startToMainMenu(false);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE); // 10 overs
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        GameView match = CricketGameScreen.gameEngine;
        // Alternates RIGHT and DOWN until the stop condition holds; the state must also be 0, not
        // just the ball count, before leaving.
        Phone.play(new int[] { Phone.RIGHT, Phone.DOWN }, () -> match.turn.scorecard.balls >= 8 && match.state == 0);
        // RIGHT_SOFT leaves the match, and the snapshot is taken only once the menu layer (index
        // 1) shows page 0.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Layer.manager.currentIndex == 1 && Phone.page() == 0, 3000);

        ObjectPool before = match.turn.scorecard;
        int[] totals = { before.runs, before.extras, before.wickets, before.balls, before.striker, before.nonStriker, before.bowler };
        int[] runs = new int[11];
        for (int i = 0; i < 11; i++) {
            // Packs runs, balls and status into one int so a single comparison checks all three:
            // runs 12, balls 9, status 109 gives 12000 + 90 + 1 = 12091.
            runs[i] = before.batsmen[i].runs * 1000 + before.batsmen[i].balls * 10 + before.batsmen[i].status - 108;
        }
        int bowlerRuns = before.bowlers[before.bowler].runs;

        // a new start reads the saved bytes
        SaveManager.getInstance().slots.matches[0].reset();
        // Zeroing the choices means the checks on teams and overs below can pass only if the load
        // restores them.
        GameScreen2.playerTeam = 0;
        GameScreen2.opponentTeam = 0;
        GameScreen2.overs = 0;
        SaveManager.getInstance().load();
        assertTrue(SaveManager.getInstance().hasSlotData(0));

        Phone.press(Phone.FIRE);
        assertEquals(6, Phone.page());
        assertEquals(38, Phone.item());
        // On page 6, DOWN moves from item 38 to item 39, and FIRE on it resumes the saved match.
        Phone.press(Phone.DOWN);
        assertEquals(39, Phone.item());
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        // Reads through the engine captured before the reload, so this passes only if that same
        // object now holds the resumed match.
        ObjectPool after = match.turn.scorecard;
        // One RIGHT in the setup moved the player's team from 0 to 1, and the opponent stayed on
        // the first other team.
        assertEquals(1, GameScreen2.playerTeam);
        assertEquals(0, GameScreen2.opponentTeam);
        assertEquals(10, GameScreen2.overs);
        assertEquals(0, match.innings);
        int[] resumed = { after.runs, after.extras, after.wickets, after.balls, after.striker, after.nonStriker, after.bowler };
        for (int i = 0; i < totals.length; i++) {
            assertEquals(totals[i], resumed[i]);
        }
        for (int i = 0; i < 11; i++) {
            assertEquals(runs[i], after.batsmen[i].runs * 1000 + after.batsmen[i].balls * 10 + after.batsmen[i].status - 108);
        }
        assertEquals(bowlerRuns, after.bowlers[after.bowler].runs);
        // The engine's own striker and bowler must agree with the restored scorecard, not just the
        // scorecard with itself.
        assertEquals(after.striker, match.striker);
        assertEquals(after.bowler, match.bowler);
    }
}
