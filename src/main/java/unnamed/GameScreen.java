/*
 * Drives the game canvas: it runs the one-time load, polls keys into the scene manager, detects
 * screen resizes, and pauses and resumes scenes and sound across state changes. Loading takes two
 * updateScene calls: the first moves loadId from -1 to 0, and the second builds the game data, the
 * three scene layers and the sounds, then sets loaded. onStateChanged and the resize check set
 * pendingLoad, waiting and suppressInput, and paintScene clears them when it resumes the scene
 * manager. The loading flags are static, so they are shared by every instance.
 */
package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends GameCanvas {
    private CricketMidlet midlet = null;
    public static GameScreen instance = null;
    private GameScreen2 gameData;
    private SceneManager sceneManager;
    /**
     * Set by a pause that is not part of a resize; it blocks key forwarding and music restarts
     * until paintScene resumes.
     */
    private boolean suppressInput;
    private static boolean loaded;
    /**
     * True while the canvas size differs from the stored screen size; scene painting is skipped
     * during that time.
     */
    private static boolean resizing;
    public static boolean loading;
    /**
     * Set by state 2 once loaded; it tells paintScene to resume the scene manager.
     */
    private static boolean pendingLoad;
    /**
     * Set during a resize; it blocks key forwarding and keeps state 1 from setting suppressInput.
     */
    private static boolean waiting;
    /**
     * -1 before the first update and 0 from the load onward; drawLoading picks its layout from it.
     */
    public static int loadId;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public GameScreen(CricketMidlet midlet) {
        super(midlet);
        this.midlet = midlet;

        instance = this;

        this.suppressInput = false;
        pendingLoad = false;
        waiting = false;
        loading = true;
        loadId = -1;
    }

    public static GameScreen getInstance() {
        return instance;
    }

    public static boolean isWaiting() {
        return waiting;
    }

    public final void onStateChanged(int state) {
        // State 0 creates the data holder, but only before loading. State 1 stops sound and pauses
        // scenes. State 2 leaves the resume to paintScene. The superclass is called for every
        // state.
        if (state == 0) {
            if (!loaded) {
                this.gameData = new GameScreen2();
            }
        } else if (state == 1) {
            if (loaded) {
                if (!waiting) {
                    this.suppressInput = true;
                }
                this.gameData.sound.stop();
                this.sceneManager.pause();
            }
        } else if ((state == 2) && (loaded)) {
            pendingLoad = true;
        }
        super.onStateChanged(state);
    }

    public final void updateScene() {
        // swapKeyState runs at the start of every update, before any key is tested.
        swapKeyState();
        if (!loaded) {
            // The whole load happens on the second call. The first call only moves loadId from -1
            // to 0, so a paint between the two calls draws the full-screen loading text.
            if ((loadId == 0) && (!loaded)) {
                this.gameData.initialize();
                GameScreen2.saveManager = SaveManager.getInstance();
                this.gameData.title = this.midlet.getAppProperty("MIDlet-Version");
                GameScreen2.mainMenuCursor = 0;
                // Each message array is sized by counting lines in its resource before it is
                // filled.
                GameScreen2.messages = new String[GameScreen2.countMessageLines(36864)];
                GameScreen2.loadMessages(36864, GameScreen2.messages);
                GameScreen2.hints = new String[GameScreen2.countMessageLines(37888)];
                GameScreen2.loadMessages(37888, GameScreen2.hints);
                this.gameData.fonts.load(35840);
                this.sceneManager = new SceneManager();
                // The layers are allocated and the static Layer links set only when the new
                // manager has no layers yet.
                if (this.sceneManager.layers == null) {
                    Layer.manager = this.sceneManager;
                    Layer.game = this.gameData;
                    this.sceneManager.layers = new Layer[3];
                }
                // Only layer 0 gets a task, enabled and looping with interval 30.
                Task task = new Task();
                task.enabled = true;
                task.looping = true;
                task.interval = 30L;
                this.sceneManager.setLayer(0, new SoundPromptScene(), task);
                this.sceneManager.setLayer(2, new CricketGameScreen(), null);
                this.sceneManager.setLayer(1, new LineupScreen(), null);
                this.gameData.sound.initSounds();
                // Saved settings are loaded after the layers and sounds exist; a vibrateOption
                // still at -1 afterwards gets the default 21.
                GameScreen2.saveManager.load();
                if (GameScreen2.vibrateOption == -1) {
                    GameScreen2.vibrateOption = 21;
                }
                this.sceneManager.pendingIndex = 0;
                this.sceneManager.started = true;
                GameScreen2.setTextColor(GameScreen2.textRenderer, -1);
                this.suppressInput = false;
                loaded = true;
                loading = false;
                loadId = 0;
                resetFrameTimer();
                return;
            }
            if ((loadId == -1) && (!loaded)) {
                loadId = 0;
            }
            return;
        }
        int i = getWidth();
        int j = getHeight();
        // On a size mismatch, onVisibilityChanged(1) runs only on the first mismatched frame, and
        // onVisibilityChanged(2) runs once the sizes match again. waiting stays set until
        // paintScene clears it.
        if ((GameScreen2.screenHeight != j) || (GameScreen2.screenWidth != i)) {
            if (!resizing) {
                waiting = true;
                onVisibilityChanged(1);
            }
            resizing = true;
            waiting = true;
        } else {
            if (resizing) {
                onVisibilityChanged(2);
            }
            resizing = false;
        }
        if ((!loading) && (!waiting)) {
            if (!suppressInput) {
                // Held keys are tested in a fixed priority order, and only the first one found is
                // forwarded, at most once per update.
                int k = 0;
                if (!loading) {
                    if (isKeyDown((byte) 27)) {
                        k = 27;
                    } else if (isKeyDown((byte) 29)) {
                        k = 29;
                    } else if (isKeyDown((byte) 8)) {
                        k = 8;
                    } else if (isKeyDown((byte) 1)) {
                        k = 1;
                    } else if (isKeyDown((byte) 6)) {
                        k = 6;
                    } else if (isKeyDown((byte) 2)) {
                        k = 2;
                    } else if (isKeyDown((byte) 5)) {
                        k = 5;
                    } else if (isKeyDown((byte) 16)) {
                        k = 16;
                    } else if (isKeyDown((byte) 17)) {
                        k = 17;
                    } else if (isKeyDown((byte) 18)) {
                        k = 18;
                    } else if (isKeyDown((byte) 19)) {
                        k = 19;
                    } else if (isKeyDown((byte) 20)) {
                        k = 20;
                    } else if (isKeyDown((byte) 21)) {
                        k = 21;
                    } else if (isKeyDown((byte) 22)) {
                        k = 22;
                    } else if (isKeyDown((byte) 23)) {
                        k = 23;
                    } else if (isKeyDown((byte) 24)) {
                        k = 24;
                    } else if (isKeyDown((byte) 25)) {
                        k = 25;
                    }
                    if ((k != 0) && (!waiting)) {
                        this.sceneManager.keyPressed(k);
                    }
                }
            }
            try {
                // A 1 ms sleep follows each active update.
                Thread.sleep(1L);
            } catch (Exception e) {
            }
        }
        // i is reused here for the code of the key pressed this frame.
        i = 0;
        if (!loading) {
            if (isKeyPressed((byte) 27)) {
                i = 27;
            } else if (isKeyPressed((byte) 29)) {
                i = 29;
            } else if (isKeyPressed((byte) 8)) {
                i = 8;
            } else if (isKeyPressed((byte) 1)) {
                i = 1;
            } else if (isKeyPressed((byte) 6)) {
                i = 6;
            } else if (isKeyPressed((byte) 2)) {
                i = 2;
            } else if (isKeyPressed((byte) 5)) {
                i = 5;
            } else if (isKeyPressed((byte) 16)) {
                i = 16;
            } else if (isKeyPressed((byte) 17)) {
                i = 17;
            } else if (isKeyPressed((byte) 18)) {
                i = 18;
            } else if (isKeyPressed((byte) 19)) {
                i = 19;
            } else if (isKeyPressed((byte) 20)) {
                i = 20;
            } else if (isKeyPressed((byte) 21)) {
                i = 21;
            } else if (isKeyPressed((byte) 22)) {
                i = 22;
            } else if (isKeyPressed((byte) 23)) {
                i = 23;
            } else if (isKeyPressed((byte) 24)) {
                i = 24;
            } else if (isKeyPressed((byte) 25)) {
                i = 25;
            }
            if (i != 0) {
                SceneManager manager = this.sceneManager;
                // clear the key's bit in the active layer's key state
                if ((manager.layers != null) && (manager.pendingIndex < 0) && (manager.currentIndex >= 0) && (manager.layers[manager.currentIndex] != null)) {
                    // Subtraction binds tighter than the shift, and XOR with all ones inverts, so
                    // the mask is ~(1 << (i - 48)). Java keeps only the low five bits of a shift
                    // distance, so for key 27 the distance -21 becomes 11 and bit 11 is cleared.
                    manager.layers[manager.currentIndex].keyState &= (1 << i - 48 ^ 0xFFFFFFFF);
                }
            }
        }
        Displayable current;
        // Music is managed only after loading and while a displayable is current.
        if ((loaded) && ((current = CricketMidlet.display.getCurrent()) != null)) {
            if ((current.isShown()) && (!resizing)) {
                SceneManager manager = this.sceneManager;
                // i becomes the active layer index, or -1 if there is none; music is never
                // restarted here while layer 2 is active.
                i = (manager.layers != null) && (manager.currentIndex >= 0) ? manager.currentIndex : -1;
                // A current sound other than -1 or 3 that has stopped is stopped and played again,
                // which keeps it looping.
                if ((i != 2) && (!this.suppressInput) && (!loading) && (SoundManager.enabled) && (SoundManager.currentSound != -1) && (SoundManager.currentSound != 3) && (this.gameData.sound.player != null) && (!this.gameData.sound.player.isPlaying(SoundManager.currentSound))) {
                    this.gameData.sound.stop();
                    this.gameData.sound.playSound(SoundManager.currentSound);
                }
            } else if (SoundManager.enabled) {
                this.gameData.sound.stop();
                return;
            }
        }
    }

    private void drawLoading(Graphics g) {
        int width = getScreenWidth(), height = getScreenHeight();
        // loadId 0 blanks the whole screen; other ids, except -1, 8 and 10, draw only a black
        // band; those three draw nothing.
        if (loadId == 0) {
            g.setFont(font);
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            g.drawString("Loading ...", width >> 1, height >> 1, Graphics.BASELINE | Graphics.HCENTER);
        } else if ((loadId != -1) && (loadId != 8) && (loadId != 10)) {
            g.setFont(font);
            g.setColor(0);
            // Subtraction binds tighter than the shift, so the band starts at (height -
            // fontHeight) / 2 and is two font heights tall. With height 320 and font 16 it covers
            // 152 to 184, and the top-anchored text starts at 160.
            g.fillRect(0, getScreenHeight() - font.getHeight() >> 1, getScreenWidth(), font.getHeight() << 1);
            g.setColor(255, 255, 255);
            g.drawString("Loading ...", getScreenWidth() >> 1, getScreenHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void paintScene(Graphics g) {
        // Renderer's static methods draw through this Graphics, so it is refreshed on every paint
        // before anything is drawn.
        Renderer.graphics = g;
        if ((loaded) && (!resizing)) {
            this.sceneManager.paint();
        }
        if (!resizing) {
            if (loading) {
                drawLoading(g);
                System.out.println(new StringBuffer("Loading ID : ").append(loadId).toString());
                // A resume requested during loading only ends the loading here; the resume itself
                // happens on a later paint.
                if (pendingLoad) {
                    loading = false;
                    return;
                }
            } else if (pendingLoad) {
                // For these loadIds the loading overlay stays up after the resume, because loading
                // is turned back on.
                if ((loadId == 5) || (loadId == 6) || (loadId == 7) || (loadId == 18)) {
                    loading = true;
                    drawLoading(g);
                }
                // Resuming clears all three pause flags, which re-enables input and music
                // restarts.
                this.sceneManager.resume();
                pendingLoad = false;
                waiting = false;
                this.suppressInput = false;
            }
        }
    }
}
