package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// Plays the sounds through MMAPI and hears the canvas's pause, resume and exit.
// A player is made anew once it has stopped; one MMAPI cannot make or start leaves the game silent.
public final class GameCallback implements PlayerControl, PlayerListener {
    private final byte[][] sounds = new byte[4][];
    private final int[] loopCounts = new int[4];
    private final Player[] players = new Player[4];
    private final boolean[] playing = new boolean[4];
    private int queued = -1;

    public GameCallback(GameCanvas canvas) {
        canvas.callback = this;
    }

    /**
     * The id indexes arrays of 4, so it runs from 0 to 3. The player is made at once; null if
     * MMAPI fails.
     */
    public final synchronized void configure(byte id, int resId, int loops) {
        this.sounds[id] = ResourceLoader.loadBytes(resId);
        this.loopCounts[id] = loops;
        this.players[id] = create(id);
    }

    private Player create(int id) {
        try {
            // The bytes are played as WAV.
            Player player = Manager.createPlayer(new ByteArrayInputStream(this.sounds[id]), "audio/x-wav");
            player.addPlayerListener(this);
            player.realize();
            return player;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * This only queues the sound. Only the last id queued before flush sounds; earlier ones are
     * dropped.
     */
    public final synchronized void play(byte id) {
        this.queued = id;
    }

    // starts the sound play queued
    public final synchronized void flush() {
        int id = this.queued;
        this.queued = -1;
        // Either nothing is queued or the sound was never configured.
        if (id < 0 || this.sounds[id] == null) {
            return;
        }
        // A player closed when it stopped is made anew here. If create gives null, start throws
        // below and playing stays false.
        if (this.players[id] == null) {
            this.players[id] = create(id);
        }
        try {
            // 1 is MMAPI's default: one play; a started player takes no loop count and plays on
            if (this.loopCounts[id] != 1 && this.players[id].getState() != Player.STARTED) {
                this.players[id].setLoopCount(this.loopCounts[id]);
            }
            this.players[id].start();
            this.playing[id] = true;
        } catch (Throwable e) {
            this.playing[id] = false;
        }
    }

    public final synchronized boolean isPlaying(int id) {
        return this.playing[id];
    }

    /**
     * Every playing player is stopped and closed. A failing stop is ignored so that close still
     * runs.
     */
    public final synchronized void stopAll() {
        this.queued = -1;
        for (int i = 0; i < this.players.length; i++) {
            if (this.playing[i]) {
                this.playing[i] = false;
                try {
                    this.players[i].stop();
                } catch (Throwable e) {
                }
                close(i);
            }
        }
    }

    private void close(int id) {
        Player player = this.players[id];
        // The slot is emptied first, so flush makes a new player next time.
        this.players[id] = null;
        if (player != null) {
            player.close();
        }
    }

    // MMAPI posts END_OF_MEDIA at the end of every loop: a sound that loops forever plays on
    public final synchronized void playerUpdate(Player player, String event, Object data) {
        if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.STOPPED.equals(event) || PlayerListener.CLOSED.equals(event)) {
            for (int i = 0; i < this.players.length; i++) {
                // A player looping forever (-1) keeps its slot at END_OF_MEDIA; any other stop, or
                // a close, frees it.
                if (this.players[i] == player && !(PlayerListener.END_OF_MEDIA.equals(event) && this.loopCounts[i] == -1)) {
                    this.playing[i] = false;
                    close(i);
                }
            }
        }
    }

    final void onInterrupt() {
        stopAll();
    }

    /**
     * Every player is closed, even one that was realized but never started.
     */
    final synchronized void onExit() {
        stopAll();
        for (int i = 0; i < this.players.length; i++) {
            close(i);
        }
    }

    final void run() {
    }
}
