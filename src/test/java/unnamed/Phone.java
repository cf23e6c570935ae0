package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import Default.CricketMidlet;

// Runs the real MIDlet in MicroEmulator's headless mode inside the test JVM (one start per JVM),
// presses its keys with the Motorola codes and reads the game's state.
final class Phone {
    /**
     * These are Motorola key codes, with the soft and direction keys negative. FIVE is the
     * character code of '5'.
     */
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22, FIVE = 53;

    interface Condition {
        boolean holds() throws Exception;
    }

    static void start() throws Exception {
        // GameScreen.instance is static, so the emulator starts only once per JVM and later tests
        // reuse the running MIDlet.
        if (GameScreen.instance == null) {
            Headless.main(new String[] { "--usesystemclassloader", "--device", "cricket/device.xml", "Default.CricketMidlet" });
        }
        waitFor(() -> GameScreen.instance != null && GameScreen.instance.isShown(), 10000);
    }

    // from a new start to the main menu, with sound on or off
    static void startToMainMenu(boolean sound) throws Exception {
        start();
        // Phase 2 waits on the sound question, which the soft key answers. Phase 3 then waits for
        // key 5.
        waitFor(() -> Layer.manager != null && Layer.manager.currentIndex == 0 && phaseOfStart() == 2, 15000);
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitFor(() -> phaseOfStart() == 3, 3000);
        press(FIVE);
        waitFor(() -> Layer.manager.currentIndex == 1 && page() == 0 && !GameScreen.loading, 5000);
    }

    // plays the match as a player would until the condition holds: the player bowls at once, and when
    // batting swings the keys given in turn just before the ball reaches the bat; cards are passed
    static void play(int[] shots, Condition until) throws Exception {
        GameView match = CricketGameScreen.gameEngine;
        int balls = 0;
        // The whole match is capped at ten minutes.
        long end = System.currentTimeMillis() + 600000L;
        while (!until.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // In state 0, when the player does not bat, key 5 bowls.
            if (match.state == 0 && !match.userBats()) {
                press(FIVE);
            } else if (match.state == 2 && match.userBats() && shots.length > 0
                    && (match.sim.range - match.sim.time) / match.sim.speed < 0.1F) {
                // Shots are used in a cycle, so the list repeats across balls.
                press(shots[balls++ % shots.length]);
            } else if (match.state == 5 && !match.gameState.done) {
                press(FIRE);
                // The test waits for the card to close, so each card gets only one FIRE.
                waitFor(() -> match.state != 5, 2000);
            }
            Thread.sleep(10);
        }
    }

    static void press(int keyCode) throws InterruptedException {
        GameScreen.instance.keyPressed(keyCode);
        // The 150 ms pauses let the game's loop see each press and each release.
        Thread.sleep(150);
        GameScreen.instance.keyReleased(keyCode);
        Thread.sleep(150);
    }

    static void waitFor(Condition condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    // the pixels of what the painting draws on a black 480x600 image, drawn on the game's thread
    static int[] draw(Runnable painting) throws Exception {
        Image image = Image.createImage(480, 600);
        boolean[] drawn = new boolean[1];
        // Drawing runs on the display thread. The array lets the lambda report that it has
        // finished.
        CricketMidlet.display.callSerially(() -> {
            // Renderer.graphics is replaced and is not put back afterwards.
            Renderer.graphics = image.getGraphics();
            // This fills with the new Graphics object's default colour, black.
            Renderer.graphics.fillRect(0, 0, 480, 600); // black behind the white text
            painting.run();
            drawn[0] = true;
        });
        waitFor(() -> drawn[0], 3000);
        int[] pixels = new int[480 * 600];
        image.getRGB(pixels, 0, 480, 0, 0, 480, 600);
        return pixels;
    }

    static int phaseOfStart() throws Exception {
        return ((Integer) get(Layer.manager.layers[0], "phase")).intValue();
    }

    // the menu page LineupScreen shows
    static int page() throws Exception {
        return ((Integer) get(null, LineupScreen.class, "state")).intValue();
    }

    // the selected item's message id on the current page
    static int item() throws Exception {
        MenuScreen menu = (MenuScreen) get(Layer.manager.layers[1], "menu");
        // The current page's cursor indexes into the shared items array.
        return menu.items[menu.pages[page()].cursor].messageId;
    }

    static Object get(Object owner, String name) throws Exception {
        return get(owner, owner.getClass(), name);
    }

    /**
     * A null owner reads a static field.
     */
    static Object get(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
