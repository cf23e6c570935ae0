package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest {
    // the scorecard adds up: batsmen's runs and extras make the total; the balls make the overs
    private static void checkCard(ObjectPool pool, int overs, int target) {
        int runs = 0;
        for (int i = 0; i < pool.slotCount; i++) {
            runs += pool.slots[i].y;
        }
        assertEquals(pool.totalA, runs + pool.totalB);
        int conceded = 0;
        for (int i = 0; i < pool.bucketCount; i++) {
            conceded += pool.buckets[i].y;
        }
        assertEquals(pool.totalA, conceded);
        assertTrue(pool.totalD == overs * 6 || pool.totalC == 10 || pool.totalA >= target);
    }

    @Test
    public void aQuickMatchIsPlayedThroughToItsResult() throws Exception {
        Phone.startToMainMenu(false);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE); // 5 overs
        Phone.waitFor(() -> Layer.manager.currentIndex == 2 && !GameScreen.loading, 5000);
        GameView match = CricketGameScreen.gameEngine;
        assertEquals(5, match.paused.runs);
        Phone.play(new int[] { Phone.RIGHT, Phone.UP, Phone.DOWN, Phone.FIRE, 51, 57 }, () -> match.state == 5);
        checkCard(match.turn.pool, 5, Integer.MAX_VALUE); // the first innings
        assertEquals(match.turn.pool.totalA, match.paused.score);
        Phone.play(new int[0], () -> match.state == 5 && match.paused.done);
        assertEquals(1, match.innings);
        checkCard(match.turn.pool, 5, match.paused.score + 1);
        assertTrue(match.paused.hasFlag(4096) || match.paused.hasFlag(2048));
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 1 && Phone.page() == 0, 3000);
    }
}
