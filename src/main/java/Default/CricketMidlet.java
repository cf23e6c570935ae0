/*
 * Drives the MIDlet lifecycle: the first start builds a GameScreen and makes it current, while
 * later starts, pauses and destruction pass visibility codes to that one shared canvas.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameScreen;

public class CricketMidlet extends MIDlet {
  private static CricketMidlet instance = null;
  public static GameCanvas gameCanvas;
  public static Display display;
public CricketMidlet() {
    instance = this;
}

public static CricketMidlet getInstance() {
    return instance;
}

public void startApp() {
    // startApp runs again when the app resumes after a pause, so this check keeps a single canvas
    // and a resume only re-notifies it with code 2.
    if (gameCanvas == null) {
        gameCanvas = new GameScreen(this);
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
    } else {
        gameCanvas.showNotify();
        gameCanvas.onVisibilityChanged(2);
    }
}

public void pauseApp() {
    gameCanvas.hideNotify();
    gameCanvas.onVisibilityChanged(1);
}

public void destroyApp(boolean unconditional) {
    gameCanvas.onVisibilityChanged(3);
}

}
