package unnamed;

// A scene of the game: 0 the start screens, 1 the menus, 2 the match.
public abstract class Layer {
    public static SceneManager manager;
    public static GameScreen2 game;
    public int keyState;

    protected abstract void handleKey(int key);

    // once a frame: update and draw
    protected abstract void update();

    // once a frame, after update
    protected void advancePhase() {
    }

    // resumed is true when the MIDlet comes back from a pause
    protected abstract void onEnter(boolean resumed);

    protected abstract void onLeave(boolean resumed);

    public void dispose() {
    }

    public static void switchTo(int index) {
        manager.pendingIndex = index;
    }
}
