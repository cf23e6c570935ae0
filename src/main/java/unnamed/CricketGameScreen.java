/*
 * Passes the layer's key, update and enter hooks to one shared GameView, and stops the game's
 * sounds when the layer is left.
 */
package unnamed;

// Layer 2: the match, which gameEngine plays.
public final class CricketGameScreen extends Layer {
    public static GameView gameEngine = new GameView();

    protected final void handleKey(int key) {
        gameEngine.handleKey(key);
    }

    protected final void update() {
        gameEngine.tick();
    }

    protected final void onEnter(boolean resumed) {
        // A resumed layer, or one entered while GameScreen waits, keeps the match as it stands.
        gameEngine.enter(resumed || GameScreen.isWaiting());
    }

    protected final void onLeave(boolean resumed) {
        game.sound.stop();
    }
}
