/*
 * Starts with sound on, then pauses and resumes the MIDlet. Sound 0 must stop during the pause and
 * play again afterwards, on the same main-menu page, with sound still enabled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Default.CricketMidlet;

public class PauseTest {
    @Test
    public void aPauseStopsTheSoundAndTheGameGoesOnOnTheSameScreen() throws Exception {
        Phone.startToMainMenu(true);
        PlayerControl player = ((GameScreen2) Layer.game).sound.player;
        Phone.waitFor(() -> player.isPlaying(0), 3000);

        CricketMidlet.getInstance().pauseApp();
        // The pause shows up as GameScreen.loading turning true.
        Phone.waitFor(() -> GameScreen.loading, 3000);
        assertFalse(player.isPlaying(0));
        CricketMidlet.getInstance().startApp();
        Phone.waitFor(() -> !GameScreen.loading, 5000);
        assertEquals(1, Layer.manager.currentIndex);
        assertEquals(0, Phone.page());
        Phone.waitFor(() -> player.isPlaying(0), 3000);

        Phone.press(Phone.DOWN);
        assertEquals(31, Phone.item());
        assertTrue(SoundManager.enabled);
    }
}
