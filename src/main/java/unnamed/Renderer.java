/*
 * Draws fills, rectangles, pitch ellipses and clipped image regions through a static Graphics that
 * GameScreen.paintScene sets, so it must be set before any call. The fill and rectangle methods
 * clip to the width and height given at construction, while the static ones draw without resetting
 * the clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Renderer
{
  private int width;
  private int height;
  public static Graphics graphics;
  private static int arcBodyX = 14;
  private static int arcBodyWidth = 672;
  private static int arcBodyHeight = 266;
  private static int outerArcX = 192;
  public static int outerArcY = 236;
  private static int outerArcWidth = 316;
  public static int outerArcHeight = 94;
  
  public Renderer(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
  
  public final void fill(int color) {

    graphics.setColor(color);
    graphics.setClip(0, 0, width, height);
    graphics.fillRect(0, 0, width, height);
  }
  
  public static void drawPitchMarks(int x, int y) {

    // Both ellipses sit at fixed offsets from (x, y), the larger one at y + 177.
    graphics.setColor(255, 255, 255);
    graphics.drawArc(x + outerArcX, y + outerArcY, outerArcWidth, outerArcHeight, 0, 360);
    graphics.setColor(255, 255, 255);
    graphics.setStrokeStyle(0);
    graphics.drawArc(x + arcBodyX, y + 177, arcBodyWidth, arcBodyHeight, 0, 360);
  }
  
  public final void drawRectangle(int x, int y, int w, int h, int color, boolean fill) {

    graphics.setColor(color);
    graphics.setClip(0, 0, width, height);

    
    if (fill) {
      graphics.fillRect(x, y, w, h);
    } else {
      graphics.drawRect(x, y, w, h);
    }
  }
  
  public final void drawRect(Rect2 rect, int color, boolean filled) {

    // nothing is drawn when the alpha byte is zero
    if ((color & 0xFF000000) == 0) {
      return;
    }
    
    drawRectangle(rect.x, rect.y, rect.width, rect.height, color, filled);
  }
  
  public static void drawLine(int x1, int y, int color) {
    // Draws a horizontal line from x 0 to x1 at row y, ignoring the alpha byte of color.
    graphics.setColor(color & 0xFFFFFF);
    graphics.drawLine(0, y, x1, y);
  }
  
  public static void drawImage(Sprite sprite, int x, int y, int srcX, int srcY, int width, int height, int transform)
  {
    // The source region is trimmed to the image: with a 100-pixel-wide image, srcX 90 and width 20
    // become width 10. A negative srcX is raised to 0 without changing the width.
    if (srcX < 0) {
      srcX = 0;
    }
    if (srcY < 0) {
      srcY = 0;
    }
    if (srcX + width > sprite.image.getWidth()) {
      width = sprite.image.getWidth() - srcX;
    }
    if (srcY + height > sprite.image.getHeight()) {
      height = sprite.image.getHeight() - srcY;
    }
    
    graphics.drawRegion(sprite.image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
