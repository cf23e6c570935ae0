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
  private static int outterArcX = 192;
  public static int outterArcY = 236;
  private static int outterArcWidth = 316;
  public static int outterArcHeight = 94;
  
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

    graphics.setColor(255, 255, 255);
    graphics.drawArc(x + outterArcX, y + outterArcY, outterArcWidth, outterArcHeight, 0, 360);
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
  
  public final void drawBorder(Rect2 rect, int color, boolean filled) {

    // nothing is drawn when the alpha byte is zero
    if ((color & 0xFF000000) == 0) {
      return;
    }
    
    Rect2 copy;
    (copy = new Rect2()).copyFrom(rect);
    

    drawRectangle(copy.x, copy.y, copy.width, copy.height, color, filled);
  }
  
  public static void drawLine(int x1, int y1, int color) {
    graphics.setColor(color & 0xFFFFFF);
    graphics.drawLine(0, y1, x1, y1);
  }
  
  public static void drawImage(Sprite s, int _x, int _y, int _w, int _h, int _w2, int _h2, int transform)
  {
    if (_w < 0) {
      _w = 0;
    }
    if (_h < 0) {
      _h = 0;
    }
    if (_w + _w2 > s.image.getWidth()) {
      _w2 = s.image.getWidth() - _w;
    }
    if (_h + _h2 > s.image.getHeight()) {
      _h2 = s.image.getHeight() - _h;
    }
    
    graphics.drawRegion(s.image, _w, _h, _w2, _h2, transform, _x, _y, 20);
  }
}
