package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Plays the sounds through MMAPI and hears the canvas's pause, resume and exit.
// A player MMAPI cannot make or start leaves the game silent.
public final class GameCallback implements PlayerControl {
    private final Player[] players = new Player[4];
    private int queued = -1;

    public GameCallback(GameCanvas canvas) {
        canvas.callback = this;
    }

    public final void configure(byte id, int resId, int loops) {
        byte[] data = ResourceLoader.loadBytes(resId);
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.realize();
            player.setLoopCount(loops);
            this.players[id] = player;
        } catch (Throwable e) {
            this.players[id] = null;
        }
    }

    public final void play(byte id) {
        this.queued = id;
    }

    public final void flush() {
        int id = this.queued;
        this.queued = -1;
        if (id >= 0 && this.players[id] != null) {
            try {
                this.players[id].setMediaTime(0L);
                this.players[id].start();
            } catch (Throwable e) {
            }
        }
    }

    public final boolean isPlaying(int id) {
        Player player = this.players[id];
        return player != null && player.getState() == Player.STARTED;
    }

    public final void stopAll() {
        this.queued = -1;
        for (int i = 0; i < this.players.length; i++) {
            if (isPlaying(i)) {
                try {
                    this.players[i].stop();
                } catch (Throwable e) {
                }
            }
        }
    }

    final void onInterrupt() {
        stopAll();
    }

    final void onExit() {
        stopAll();
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] != null) {
                this.players[i].close();
                this.players[i] = null;
            }
        }
    }

    final void run() {
    }
}
