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
        Phone.play(new int[] { Phone.RIGHT, Phone.DOWN }, () -> match.turn.pool.totalD >= 8 && match.state == 0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Layer.manager.currentIndex == 1 && Phone.page() == 0, 3000);

        ObjectPool before = match.turn.pool;
        int[] totals = { before.totalA, before.totalB, before.totalC, before.totalD, before.totalE, before.totalF, before.totalG };
        int[] runs = new int[11];
        for (int i = 0; i < 11; i++) {
            runs[i] = before.slots[i].y * 1000 + before.slots[i].x * 10 + before.slots[i].color - 108;
        }
        int bowlerRuns = before.buckets[before.totalG].y;

        // a new start reads the saved bytes
        SaveManager.getInstance().slots.units[0].reset();
        GameScreen2.playerTeam = 0;
        GameScreen2.opponentTeam = 0;
        GameScreen2.overs = 0;
        SaveManager.getInstance().load();
        assertTrue(SaveManager.getInstance().hasSlotData(0));

        Phone.press(Phone.FIRE);
        assertEquals(6, Phone.page());
        assertEquals(38, Phone.item());
        Phone.press(Phone.DOWN);
        assertEquals(39, Phone.item());
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        ObjectPool after = match.turn.pool;
        assertEquals(1, GameScreen2.playerTeam);
        assertEquals(0, GameScreen2.opponentTeam);
        assertEquals(10, GameScreen2.overs);
        assertEquals(0, match.innings);
        int[] resumed = { after.totalA, after.totalB, after.totalC, after.totalD, after.totalE, after.totalF, after.totalG };
        for (int i = 0; i < totals.length; i++) {
            assertEquals(totals[i], resumed[i]);
        }
        for (int i = 0; i < 11; i++) {
            assertEquals(runs[i], after.slots[i].y * 1000 + after.slots[i].x * 10 + after.slots[i].color - 108);
        }
        assertEquals(bowlerRuns, after.buckets[after.totalG].y);
        assertEquals(after.totalE, match.striker);
        assertEquals(after.totalG, match.bowler);
    }
}
