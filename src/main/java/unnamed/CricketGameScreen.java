package unnamed;

// Layer 2: the match.
public final class CricketGameScreen extends Layer {
    public static GameView gameEngine = new GameView();

    protected final void handleKey(int key) {
    }

    protected final void update() {
    }

    protected final void onEnter(boolean resumed) {
        ((GameCanvas) GameScreen.setupScreen()).clearKeyState();
        GameScreen.loading = false;
    }

    protected final void onLeave(boolean resumed) {
    }
}
