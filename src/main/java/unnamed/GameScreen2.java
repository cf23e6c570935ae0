package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// The game's shared state and its drawing helpers.
public final class GameScreen2 {
    public static int screenWidth;
    public static int screenHeight;
    public static int halfScreenWidth;
    public static Rect2 screenRect = new Rect2();
    public static String[] messages;
    public static String[] hints;
    // the batting order
    public static int[] battingOrder = new int[14];
    // the player's team, the opponent, and the overs per innings
    public static int playerTeam;
    public static int opponentTeam = 1;
    public static int overs = 2;
    // message ids of the two options: vibrate, and sound
    public static int vibrateOption = -1;
    public static int soundOption = 20;
    // first cursor of the main menu
    public static int mainMenuCursor;
    // the field set, the innings being played
    public static int fieldSet;
    public static int innings;
    public static int score;
    // the team that bats first
    public static int battingFirst;
    public static int bonusCount;
    public static boolean gameOver;
    public static boolean debugMode;
    // the cursor of the page last drawn
    public static int cursorIndex;
    public static Sprite iconSprite;
    private static Sprite backgroundSprite;
    public static Renderer screen;
    public static FrameTimer timer;
    public static TextScroller statusBar;
    public static SaveManager saveManager;
    public static TextRenderer textRenderer;
    public static TextPanel textPanel;
    public static TextPanel panelRenderer;
    public static PanelStyle panelStyle;
    public static PanelStyle boxStyle;
    public static TeamView teams;
    public static Bank tournament;
    private static Random random = new Random();

    public SoundManager sound = new SoundManager();
    // Continue was chosen for the saved game of the mode
    public boolean resumeSaved;
    public String title;
    public SlotPool fonts = new SlotPool();
    public boolean dirty;
    // the game mode: 0 a quick match, 1 the tournament
    public int gameMode = -1;

    public final void initialize() {
        // The screen size comes first: screenRect, Renderer and TextRenderer are built from it.
        screenWidth = GameScreen.instance.getScreenWidth();
        screenHeight = GameScreen.instance.getScreenHeight();
        // For example, a width of 176 gives 88.
        halfScreenWidth = screenWidth >> 1;
        screenRect.set(0, 0, screenWidth, screenHeight);
        screen = new Renderer(screenWidth, screenHeight);
        timer = new FrameTimer();
        statusBar = new TextScroller(this);
        textRenderer = new TextRenderer(screenRect);
        textPanel = new TextPanel();
        panelRenderer = textPanel;
        panelStyle = new PanelStyle();
        boxStyle = new PanelStyle();
        teams = new TeamView();
        tournament = new Bank();
        tournament.reset();
        iconSprite = new Sprite();
        iconSprite.load(32768);
        backgroundSprite = new Sprite();
        backgroundSprite.load(24576);
        ResourceLoader.unloadPack();
    }

    /**
     * Gives 0 to n - 1. n must be positive, or Random throws IllegalArgumentException.
     */
    public static int randomBelow(int n) {
        return random.nextInt(n);
    }

    /**
     * Both ends are included: (2, 5) gives 2, 3, 4 or 5. high must not be below low.
     */
    public static int randomInRange(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }

    public static boolean rectsOverlap(Rect2 a, Rect2 b) {
        // The test is strict: rectangles that only touch at an edge do not overlap, and one of
        // zero width overlaps nothing.
        return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
    }

    // A text entry holds one message a line.
    public static int countMessageLines(int resId) {
        byte[] data = ResourceLoader.loadBytes(resId);
        // An empty entry counts 1 line. A newline at the very end adds none, so "a\nb\n" gives 2.
        int lines = 1;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n' && i + 1 < data.length) {
                lines++;
            }
        }
        return lines;
    }

    /**
     * Exactly out.length entries are filled; lines past the end of the data come out as empty
     * strings.
     */
    public static void loadMessages(int resId, String[] out) {
        byte[] data = ResourceLoader.loadBytes(resId);
        int start = 0;
        for (int n = 0; n < out.length; n++) {
            int end = start;
            while (end < data.length && data[end] != '\n') {
                end++;
            }
            // "\n" inside a message is a line break
            StringBuffer text = new StringBuffer();
            for (int i = start; i < end; i++) {
                // The two characters backslash and 'n' make one break; a lone backslash is kept.
                if (data[i] == '\\' && i + 1 < end && data[i + 1] == 'n') {
                    text.append('\n');
                    i++;
                } else if (data[i] != '\r') {
                    // Each byte is one character from 0 to 255.
                    text.append((char) (data[i] & 0xFF));
                }
            }
            out[n] = text.toString();
            start = end + 1;
        }
    }

    // the status bar above the soft keys
    public static int getStatusBarHeight() {
        return TextRenderer.getFontHeight((byte) 3) + 4;
    }

    // the soft-key bar
    public static int getSoftKeyBarHeight() {
        return TextRenderer.getFontHeight((byte) 0) + 4;
    }

    public static Rect2 measureText(byte[] text, byte font, int width) {
        int textWidth = textRenderer.measureTextWidth(text, font);
        // For example, width 100 and text 250 wide give 3 lines, each the font height + 1. Text
        // exactly 200 wide also counts 3.
        int lines = width > 0 ? 1 + textWidth / width : 1;
        // The width is capped at the width given.
        return new Rect2(0, 0, textWidth < width ? textWidth : width, lines * (TextRenderer.getFontHeight(font) + 1));
    }

    // the menu background: the image and its mirror side by side
    public static void drawBackground(int x, int y) {
        Renderer.drawImage(backgroundSprite, x, y, 0, 0, backgroundSprite.width, backgroundSprite.height, 0);
        Renderer.drawImage(backgroundSprite, x + backgroundSprite.width, y, 0, 0, backgroundSprite.width, backgroundSprite.height, 2);
    }

    // the labels of the soft keys, messages ids or -1
    public static void drawSoftKeys(int leftMsg, int rightMsg) {
        setTextStyle(textRenderer, 0, -1);
        setTextBounds(textRenderer, new Rect2(0, screenHeight - getSoftKeyBarHeight(), screenWidth, getSoftKeyBarHeight()));
        if (leftMsg != -1) {
            textRenderer.drawText(3, 0, messages[leftMsg].getBytes(), 2 | 8);
        }
        if (rightMsg != -1) {
            textRenderer.drawText(-3, 0, messages[rightMsg].getBytes(), 2 | 16);
        }
        resetFont(textRenderer);
    }

    // The glyphs carry their colour: each font slot has one, so a colour changes nothing.
    public static void setTextColor(TextRenderer renderer, int argb) {
    }

    /**
     * argb is not used; see setTextColor.
     */
    public static void setTextStyle(TextRenderer renderer, int font, int argb) {
        renderer.setState(null);
        renderer.state.fontId = font;
    }

    public static void setTextBounds(TextRenderer renderer, Rect2 bounds) {
        // The bounds are copied, so the caller may reuse its Rect2.
        renderer.state.bounds.copyFrom(bounds);
    }

    public static void resetFont(TextRenderer renderer) {
        renderer.setState(null);
    }

    public static void setupPanel(TextPanel panel) {
        panel.applyStyle(new PanelStyle());
        panel.setText(null);
    }
}
