/*
 * Drives the music and sound switches from the main menu: track 0 keeps playing beyond its length,
 * opening page 19 stops it, and turning sound off keeps it silent. Turning sound back on plays
 * track 3, and leaving restarts track 0. The second half calls GameCallback directly with MMAPI
 * player events and with a proxy Player, so player-state handling is checked without a device.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest {
    @Test
    public void musicLoopsStopsWithSoundOffAndComesBackWithTheJingle() throws Exception {
        Phone.startToMainMenu(true);
        PlayerControl player = ((GameScreen2) Layer.game).sound.player;
        assertTrue(SoundManager.enabled);
        Phone.waitFor(() -> player.isPlaying(0), 3000);
        Thread.sleep(1500); // the music lasts 600 ms: still playing, so it loops
        assertTrue(player.isPlaying(0));

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(19, Phone.item());
        // Opening page 19 stops the music before any switch is pressed.
        assertFalse(player.isPlaying(0));
        Phone.press(Phone.FIRE); // sound off
        assertEquals(20, Phone.item());
        assertFalse(SoundManager.enabled);
        Thread.sleep(500);
        assertFalse(player.isPlaying(0));

        Phone.press(Phone.FIRE); // sound on: the jingle
        assertTrue(player.isPlaying(3));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> player.isPlaying(0), 3000);

        // MMAPI posts END_OF_MEDIA at the end of every loop: the music plays on
        GameCallback callback = (GameCallback) player;
        // Reads the callback's players field, so slot 0 can be replaced by a scripted player
        // below.
        Player[] players = (Player[]) Phone.get(callback, "players");
        callback.playerUpdate(players[0], PlayerListener.END_OF_MEDIA, null);
        assertTrue(player.isPlaying(0));
        // queued again while started it takes no loop count (MMAPI refuses one) and plays on; stopped, it is closed
        List<String> calls = new ArrayList<>();
        // The proxy logs each method name, refuses setLoopCount the way a started MMAPI player
        // does, and reports STARTED. It returns 0L for long methods because a null result for a
        // primitive return makes the proxy throw NullPointerException.
        Player started = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class }, (proxy, method, args) -> {
            calls.add(method.getName());
            if (method.getName().equals("setLoopCount")) {
                throw new IllegalStateException();
            }
            if (method.getName().equals("getState")) {
                return Player.STARTED;
            }
            return method.getReturnType() == long.class ? (Object) 0L : null;
        });
        players[0] = started;
        // play only queues track 0; flush carries the queue out against the proxy.
        callback.play((byte) 0);
        callback.flush();
        assertTrue(player.isPlaying(0));
        // A STOPPED event for the replaced player must end in close on it.
        callback.playerUpdate(started, PlayerListener.STOPPED, null);
        assertTrue(calls.contains("close"));
    }
}
