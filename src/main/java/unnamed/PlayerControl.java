package unnamed;

// The game's sounds, by id.
public interface PlayerControl {
    // makes sound id from pack entry resId; loops -1 plays it forever
    void configure(byte id, int resId, int loops);

    // queues sound id; flush starts it
    void play(byte id);

    void flush();

    boolean isPlaying(int id);

    void stopAll();
}
