package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {
    @Test
    public void musicLoopsStopsWithSoundOffAndComesBackWithTheJingle() throws Exception {
        Phone.startToMainMenu(true);
        PlayerControl player = ((GameScreen2) Layer.game).uiState.player;
        assertTrue(SoundManager.muted); // muted means sound on
        Phone.waitFor(() -> player.isPlaying(0), 3000);
        Thread.sleep(1500); // the music lasts 600 ms: still playing, so it loops
        assertTrue(player.isPlaying(0));

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(19, Phone.item());
        assertFalse(player.isPlaying(0));
        Phone.press(Phone.FIRE); // sound off
        assertEquals(20, Phone.item());
        assertFalse(SoundManager.muted);
        Thread.sleep(500);
        assertFalse(player.isPlaying(0));

        Phone.press(Phone.FIRE); // sound on: the jingle
        assertTrue(player.isPlaying(3));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> player.isPlaying(0), 3000);
    }
}
