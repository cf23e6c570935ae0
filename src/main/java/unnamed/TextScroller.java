/*
 * Scrolls one line of byte text leftwards across a band. update() is called each frame with the
 * elapsed milliseconds: it repaints the band, moves the text one step every 100 ms and draws it.
 * Text enters at the band's right edge. Once it has passed the left edge it restarts if loop is
 * set, switches to pendingText if one is waiting, or otherwise stops. update() also sets
 * game.dirty from the text's position on every visible frame.
 */
package unnamed;

public final class TextScroller 
{
    
    public Rect2 bounds;
    /**
     * Where the text is drawn: x moves left each step, and width is the full text width plus one
     * step.
     */
    private Rect2 scrollBounds;
    private byte[] text;
    private byte[] pendingText;
    /**
     * Milliseconds collected toward the next 100 ms step.
     */
    private long elapsed;
    /**
     * Step size in pixels, measured from a one-byte sample in the current font.
     */
    private int textWidth;    
    public int backgroundColor;
    private int textColor;
    private byte font;
    private boolean scrolling;
    boolean visible;
    /**
     * Set by finish() when a pass restarts; while it is true, setText() and setTextBytes() ignore
     * new text.
     */
    private boolean finished;
    private boolean loop;
    private GameScreen2 game;
    
    public TextScroller(GameScreen2 game) 
    {
        this.game = game;
        this.bounds = new Rect2();
        this.scrollBounds = new Rect2();
        reset();
        this.font = (byte) 0;
        this.backgroundColor = -5592406;
        this.textColor = -1;
    }
    public final void reset() 
    {
        if (this.text != null) this.text = null;
        if (this.pendingText != null) this.pendingText = null;
        this.elapsed = 0L;
        this.textWidth = 0;
        this.finished = false;
        this.loop = false;
        this.scrolling = true;
        this.visible = true;
    }    
    /**
     * Places the text just past the band's right edge, with width covering the text plus one step.
     */
    private void updateBounds()
    {
        if (this.text != null) 
        {
            this.scrollBounds.x = this.bounds.x + this.bounds.width;
            this.scrollBounds.y = this.bounds.y;
            this.scrollBounds.width = GameScreen2.textRenderer.measureTextWidth(this.text, font);
            this.scrollBounds.width += this.textWidth;
            this.scrollBounds.height = this.bounds.height;
        }
    }    
    /**
     * Restarts the scroll from the right edge and sets finished, so incoming setText calls are
     * dropped until this pass ends.
     */
    private void finish() 
    {
        this.updateBounds();
        this.elapsed = 0L;
        this.finished = true;
        this.scrolling = true;
        this.visible = true;
    }    
    /**
     * x is always 0; scrollBounds takes the new y and height but keeps its own x.
     */
    public final void setBounds(final int y, final int width, final int height) 
    {
        this.bounds.set(0, y, width, height);
        this.scrollBounds.y = this.bounds.y;
        this.scrollBounds.height = this.bounds.height;
    }    
    public final void resetBackground() 
    {
        this.backgroundColor = -5592406;
    }    
    public final void resetTextStyle() 
    {
        this.font = 3;
        this.textColor = -1;
    }
    /**
     * Ignored for null or while finished is true. The step is re-measured here with the current
     * font, so a font change only affects the step size of the next text.
     */
    public final void setTextBytes(byte[] bytes, final boolean loop) 
    {
        if (bytes != null && !this.finished) 
        {
            if (this.text != null) this.text = null;
            this.text = bytes;
            this.loop = loop;
            bytes = new byte[] { (byte) 119 };
            this.textWidth = GameScreen2.textRenderer.measureTextWidth(bytes, font);
            this.updateBounds();
        }
    }
    public final void setText(final String text, final boolean loop) 
    {
        if (text != null && !this.finished) this.setTextBytes(text.getBytes(), loop);
    }
    public final void setPendingText(final String text) 
    {
        if (text != null) 
        {
            if (this.pendingText != null) this.pendingText = null;
            this.pendingText = text.getBytes();
        }
    }
    
    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }
    
    public final void update(final long ms) 
    {
        if (this.visible) 
        {
            // dirty is true while the text starts right of the screen, has stopped, or ends before
            // the screen's right edge, and false while it straddles that edge.
            if (this.scrollBounds.x >= GameScreen2.screenWidth || !this.scrolling || this.scrollBounds.x + this.scrollBounds.width < GameScreen2.screenWidth) this.game.dirty = true;
            else this.game.dirty = false;
            GameScreen2.screen.drawRect(this.bounds, this.backgroundColor, true);
            if (this.text != null) 
            {
                if (this.scrolling) 
                {
                    this.elapsed += ms;
                    // Each update that reaches 100 ms moves the text one step and the leftover
                    // time is dropped, so a 150 ms frame moves it once.
                    if (this.elapsed >= 100L) 
                    {
                        this.elapsed = 0;
                        // Stepping continues while x is above bounds.x minus the scroll width.
                        // With band x 0, width 240 and scroll width 100 on 8-pixel steps, x goes
                        // 240, 232 and on down to -104, the first value not above -100.
                        if (this.scrollBounds.x > this.bounds.x - this.scrollBounds.width) this.scrollBounds.x -= this.textWidth;
                        else 
                        {
                            // Reaching the end clears finished and stops scrolling. loop restarts
                            // the same text; otherwise a set pendingText becomes the text and
                            // restarts. With neither, the text stays stopped where it is.
                            this.finished = false;
                            this.scrolling = false;
                            if (this.loop) 
                                this.finish();
                            else if (this.pendingText != null) 
                            {
                                if (this.text != null) this.text = null;
                                this.text = this.pendingText;
                                this.finish();
                            }
                        }
                    }
                }
                if (this.visible) 
                {
                    GameScreen2.setTextStyle(GameScreen2.textRenderer, font, this.textColor);
                    GameScreen2.setTextBounds(GameScreen2.textRenderer, this.scrollBounds);
                    // Flags 10 are 2 and 8: the text is centred vertically in scrollBounds and
                    // left-aligned from its x.
                    GameScreen2.textRenderer.drawText(0, 0, this.text, 10);
                }
            }
        }
    }
}
