/*
 * Plays a five-over match through the real key handling and checks that each innings' scorecard
 * adds up. It then draws the fullest possible card on a 480x600 image and checks that it stays
 * inside the 240x300 screen. Phone.play steers the match until a condition on GameView.state and
 * gameState holds. The second test reaches the private line field and drawCard method by
 * reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class MatchTest {
    // the scorecard adds up: batsmen's runs and extras make the total; the balls make the overs
    private static void checkCard(ObjectPool pool, int overs, int target) {
        int runs = 0;
        for (int i = 0; i < pool.batsmanCount; i++) {
            runs += pool.batsmen[i].runs;
        }
        assertEquals(pool.runs, runs + pool.extras);
        int conceded = 0;
        for (int i = 0; i < pool.bowlerCount; i++) {
            conceded += pool.bowlers[i].runs;
        }
        // Every run scored is also charged to a bowler, so the bowlers' runs must equal the total.
        assertEquals(pool.runs, conceded);
        // An innings ends on its full quota of balls, on ten wickets, or on reaching the target.
        // Passing Integer.MAX_VALUE as the target rules out the last case for the first innings.
        assertTrue(pool.balls == overs * 6 || pool.wickets == 10 || pool.runs >= target);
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
        assertEquals(5, match.gameState.overs);
        // Shots cycle through Right, Up, Down, Fire and the number keys 3 and 9. play returns at
        // the first state 5, taken here as the end of the first innings.
        Phone.play(new int[] { Phone.RIGHT, Phone.UP, Phone.DOWN, Phone.FIRE, 51, 57 }, () -> match.state == 5);
        checkCard(match.turn.scorecard, 5, Integer.MAX_VALUE); // the first innings
        assertEquals(match.turn.scorecard.runs, match.gameState.firstInningsRuns);
        // With an empty shot list there are no swings; play keeps passing cards with Fire until
        // gameState.done.
        Phone.play(new int[0], () -> match.state == 5 && match.gameState.done);
        assertEquals(1, match.innings);
        // The chasing side needs one run more than the first innings made.
        checkCard(match.turn.scorecard, 5, match.gameState.firstInningsRuns + 1);
        // One of the two result flags must be set once the match is done.
        assertTrue(match.gameState.hasFlag(4096) || match.gameState.hasFlag(2048));
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Layer.manager.currentIndex == 1 && Phone.page() == 0, 3000);
    }

    // the longest card (the longest result, eleven batsmen and six bowlers) within the 240x300 screen, drawn
    // here on a larger image: the result broken onto two lines under the score line, the last bowler above the
    // soft keys
    @Test
    public void theCardShowsTheWholeResultOnTheScreen() throws Exception {
        Phone.start();
        Phone.waitFor(() -> Layer.manager != null, 15000); // the fonts and messages are loaded
        GameView match = new GameView();
        Field line = GameView.class.getDeclaredField("line");
        line.setAccessible(true);
        line.set(match, "South Africa won by 10 wickets. New Zealand win the tournament");
        ObjectPool pool = match.turn.scorecard;
        // Eleven batsmen face 12 balls each; bowlers 0-4 have no balls and 5-10 have 24, so six of
        // the eleven have bowled.
        pool.batsmanCount = pool.bowlerCount = 11;
        pool.batsmen = new Frame[11];
        pool.bowlers = new RenderState[11];
        for (int i = 0; i < 11; i++) {
            pool.batsmen[i] = new Frame();
            pool.batsmen[i].balls = 12;
            pool.bowlers[i] = new RenderState();
            pool.bowlers[i].player = i;
            pool.bowlers[i].balls = i < 5 ? 0 : 24;
        }
        int[] pixels = drawCard(match);
        // A second drawing with the last bowler at 0 balls differs from the first only if that
        // bowler's line was drawn.
        pool.bowlers[10].balls = 0;
        int[] withoutLast = drawCard(match);
        int h = TextRenderer.getFontHeight((byte) 2);
        boolean[] lines = new boolean[2];
        boolean lastShows = false;
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 480; x++) {
                // Any pixel unlike the last one of the first row counts as text.
                boolean text = pixels[y * 480 + x] != pixels[479];
                assertTrue(x + "," + y, !text || x < 240 && y < 300);
                // Bands are h + 2 px tall and start at y = 2 + h; with h = 10, rows 12-23 are band
                // 0 and rows 24-35 are band 1. The y check is needed because Java division
                // truncates toward zero, which would also put the rows just above into band 0.
                int band = (y - 2 - h) / (h + 2);
                if (text && y >= 2 + h && band < 2) {
                    lines[band] = true; // the result's two lines under the score line
                }
                lastShows |= pixels[y * 480 + x] != withoutLast[y * 480 + x];
            }
        }
        assertTrue(lines[0] && lines[1]);
        assertTrue(lastShows);
    }

    private static int[] drawCard(GameView match) throws Exception {
        Method drawCard = GameView.class.getDeclaredMethod("drawCard");
        drawCard.setAccessible(true);
        return Phone.draw(() -> {
            try {
                drawCard.invoke(match);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
