/*
 * Steers a marker across a rectangular target area and records where it comes to rest as a
 * two-digit zone code. reset, which the constructor also runs, sizes the area from the board label
 * and panel, centers the position in it and restarts animation track 0. chooseShot then picks a
 * target inside a random sub-zone, which nudgeToTarget eases toward, while move steps the marker
 * by key instead. Once settle runs, finished freezes the position, update and draw switch to track
 * 1, and a shot that chooseShot did not pick gets its shotCode from the landing point.
 */
package unnamed;

public final class Ball2 
{
  Animation marker;
  private Point center;
  Point position;
  private Point targetPosition;
  private Rect2 bounds;
  /**
   * Scratch rectangle shared by chooseShot and settle for the quarter being chosen or tested;
   * after chooseShot it holds the innermost chosen sub-zone.
   */
  private Rect2 zone;
  // two digits: the quadrant of the bounds, then the quadrant inside it
  int shotCode;
  /**
   * Once true, clampPosition stops writing position, so the marker stays put until reset clears
   * it.
   */
  boolean finished;
  private GameView match;
  
  public Ball2(GameView match)
  {
    this.match = match;
    marker = new Animation();
    center = new Point();
    position = new Point();
    targetPosition = new Point();
    bounds = new Rect2();
    zone = new Rect2();
    
    reset();
  }
  
  public final void update(long dt)
  {
    if (!finished)
    {
      // While moving, track 0 is re-centered on position each frame by subtracting half the cell
      // size: a 16 by 16 cell at position (100, 50) with zero shift is offset to (92, 42).
      marker.advance(dt, 0);
      
      Rect2 r = marker.getCellInfo(0, marker.getCurrentIndex(0));
      marker.setOffset(0, match.view.shift.posX + position.posX - (r.width >> 1), match.view.shift.posY + position.posY - (r.height >> 1));
    }
    else
    {
      // After settling only track 1 runs, and the view shift is added to its position on every
      // frame.
      marker.advance(dt, 1);
      
      Point p = marker.getPosition(1);
      p.add(match.view.shift);
      marker.setPosition(1, p);
    }
    
    // Track 0 reaching its end settles the marker wherever it currently is.
    if ((!finished) && (marker.isAtEnd(0))) {
      settle();
    }
  }
  
  public final void reset()
  {
    finished = false;
    
    // Bounds come first, because the center, the zone and every clamp are derived from them.
    placeBounds(match.gameState.level);
    
    zone.copyFrom(bounds);
    
    // -1 means no shot was chosen; settle relies on this to compute the code from the landing
    // point instead.
    shotCode = -1;
    
    center.set(bounds.x + (bounds.width >> 1), bounds.y + (bounds.height >> 1));
    // finished was just cleared, so this always writes position, clamped to the bounds.
    clampPosition(center);
    
    targetPosition.assign(center);
    
    if (marker.isReady())
    {
      // Track 0 starts at the center in view-origin coordinates, shifted by half the first cell so
      // the sprite is centered on it.
      Rect2 r = marker.getCellInfo(0, 0);
      marker.startWith(0, 0, match.view.origin.posX + center.posX - (r.width >> 1), match.view.origin.posY + center.posY - (r.height >> 1), (byte)1);
    }
  }
  
  final void placeBounds(int level) {
    int width = 0;
    int height = 0;
    
    // Without a ready board animation, width and height stay 0 and the final set is skipped,
    // leaving bounds as they were. Example: panel width 180 and label width 20 give width 200 and
    // height 170.
    if (match.board.animation.isReady())
    {
      Rect2 lbl = match.board.animation.getCellInfo(0, 0);
      width = match.panel.area.width + lbl.width;
      height = (int)(width * 0.85F);
    }
    
    int tw = width;
    int th = height;
    
    // Only mode 0 shrinks the area, and only for levels 0 and 1: from 200 by 170, level 0 gives
    // 140 by 161 and level 1 gives 150 by 166.
    if (match.mode == 0)
    {
      switch (level)
      {
      case 0: 
        tw = (int)(width * 0.7F);
        th = (int)(height * 0.95F);
        break;
      case 1: 
        tw = (int)(width * 0.75F);
        th = (int)(height * 0.98F);
        break;
      }
    }
    
    if (match.board.animation.isReady())
    {
      Rect2 lbl = match.board.animation.getCellInfo(0, 0);
      // The area is centered horizontally on the panel and placed below the label height under
      // GameView.anchor, in view-origin coordinates.
      bounds.set(match.panel.area.x + (match.panel.area.width >> 1) - (tw >> 1) + match.view.origin.posX, GameView.anchor.posY + lbl.height + match.view.origin.posY, tw, th);
    }
  }
  
  private void clampPosition(Point p)
  {
    // The argument is only read; the clamped result goes into position.
    if (!finished)
    {
      position.posX = clampRange(p.posX, bounds.x, bounds.x + bounds.width);
      position.posY = clampRange(p.posY, bounds.y, bounds.y + bounds.height);
    }
  }
  
  public final Point getPosition()
  {
    // The result is a separate Point, so callers can edit it without moving the marker.
    Point position = new Point();
    position.assign(this.position);
    return position;
  }
  
  public final void chooseShot()
  {
    // reset restores bounds, zone and shotCode before a new shot is picked.
    reset();
    
    Rect2 r = new Rect2();
    r.set(bounds.x, bounds.y, bounds.width, bounds.height);
    
    // The tens digit is taken modulo 8, with 0, 6 and 7 folded onto 1, 3 and 4, so for values 0 to
    // 7 it names zone 1 to 5; the units digit keeps the full 0 to 7.
    int d = GameScreen2.randomBelow(79) % 8;
    
    if (d == 0) {
      d = 1;
    } else if (d == 6) {
      d = 3;
    } else if (d == 7) {
      d = 4;
    }
    shotCode = (d = d * 10 + GameScreen2.randomBelow(79) % 8);
    
    // Pass 0 narrows bounds to the zone named by the tens digit, and pass 1 narrows that result by
    // the units digit, each zone being half the width and height of the rectangle before it.
    // Example: code 32 takes the lower-left quarter of bounds, then the upper-left quarter of
    // that.
    for (int i = 0; i < 2; ) {
      d = -1;
      if (i == 0) {
        d = shotCode / 10;
      }
      if (i == 1) {
        d = shotCode % 10;
      }
      // Digits 0 and 1, 3 and 6, and 4 and 7 select the same quarter; 5 and any other value give
      // the centered half-size rectangle.
      switch (d)
      {
      case 0: 
      case 1: 
        zone.x = (r.x + (r.width >> 1));
        zone.y = r.y;
        zone.width = (r.width >> 1);
        zone.height = (r.height >> 1);
        break;
      case 2: 
        zone.x = r.x;
        zone.y = r.y;
        zone.width = (r.width >> 1);
        zone.height = (r.height >> 1);
        break;
      case 3: 
      case 6: 
        zone.x = r.x;
        zone.y = (r.y + (r.height >> 1));
        zone.width = (r.width >> 1);
        zone.height = (r.height >> 1);
        break;
      case 4: 
      case 7: 
        zone.x = (r.x + (r.width >> 1));
        zone.y = (r.y + (r.height >> 1));
        zone.width = (r.width >> 1);
        zone.height = (r.height >> 1);
        break;
      case 5: 
      default: 
        zone.x = (r.x + (r.width >> 2));
        zone.y = (r.y + (r.height >> 2));
        zone.width = (r.width >> 1);
        zone.height = (r.height >> 1);
      }
      i++; r.set(zone.x, zone.y, zone.width, zone.height);
    }
    
    if (!finished) {
      // The target is a point inside the innermost zone; position stays at the center until
      // nudgeToTarget moves it.
      targetPosition.posX =GameScreen2.randomInRange(zone.x, zone.x + zone.width);
      targetPosition.posY = GameScreen2.randomInRange(zone.y, zone.y + zone.height);
      clampPosition(center);
    }
  }
  
  private static int clampRange(int v, int min, int max) {

    if (v > max)
      return max;
    if (v < min)
      return min;
    return v;
  }
  
  public final void nudgeToTarget()
  {
    if (!finished)
    {
      // Each call moves a quarter of the remaining gap. The shift rounds down, so a gap of -3
      // still moves -1, while gaps of 1 to 3 move 0 and depend on the snap below. Example for x
      // going from 100 to 120: 105, 108, 111, 113, 114, 115, 116, 117.
      Point delta = new Point();
      
      Point p = getPosition();
      delta.posX = (targetPosition.posX - p.posX);
      delta.posY = (targetPosition.posY - p.posY);
      p.posX += delta.posX >> 2;
      p.posY += delta.posY >> 2;
      clampPosition(p);
      
      // Within 4 pixels an axis snaps to the target. A snapped value only reaches position through
      // the clamp below, which runs once both axes match, and that arrival settles the marker.
      if ((int)MathUtil.abs(delta.posX) <= 4) {
        p.posX = targetPosition.posX;
      }
      if ((int)MathUtil.abs(delta.posY) <= 4) {
        p.posY = targetPosition.posY;
      }
      
      if ((p.posX == targetPosition.posX) && (p.posY == targetPosition.posY))
      {
        p.assign(targetPosition);
        delta.posX = 0;delta.posY = 0;
        clampPosition(p);
        settle();
      }
    }
  }
  
  public final void move(int key)
  {
    if (!finished)
    {
      Point p = new Point();
      
      p.posX = position.posX;
      p.posY = position.posY;
      // Keys 1/18, 2/20, 5/22 and 6/24 step 5 pixels up, left, right and down; keys 8, 21 and 27
      // settle at the current position.
      switch (key)
      {
      case 1: 
      case 18: 
        p.posY -= 5;
        break;
      case 2: 
      case 20: 
        p.posX -= 5;
        break;
      case 5: 
      case 22: 
        p.posX += 5;
        break;
      case 6: 
      case 24: 
        p.posY += 5;
        break;
      case 8: 
      case 21: 
      case 27: 
        clampPosition(p);
        settle();
        break;
      default:
        break;
      }
      // After a settling key finished is true, so this call leaves position unchanged.
      clampPosition(p);
    }
  }
  
  private void settle()
  {
    finished = true;
    
    if (finished)
    {
      // Track 1 starts centered on the resting position, in view-origin coordinates.
      Rect2 r = marker.getCellInfo(1, 0);
      marker.start(1, 0, match.view.origin.posX + position.posX - (r.width >> 1), match.view.origin.posY + position.posY - (r.height >> 1));
      
      // Only a shot not picked by chooseShot gets its code here, from a 4 by 4 probe square around
      // the landing point.
      if (shotCode == -1) {
        Rect2 area = new Rect2();
        Rect2 probe = new Rect2();
        area.set(bounds.x, bounds.y, bounds.width, bounds.height);
        probe.set(getPosition().posX - 2, getPosition().posY - 2, 4, 4);
        
        shotCode = 0;
        
        // find which quadrant (and sub-quadrant) the ball landed in
        for (int i = 0; i < 2; i++) {
          // Zones are tested from 1 to 5 and the first overlap wins, so a probe on a quarter
          // border takes the lower number. If none overlaps, no digit is added and zone is left as
          // the centered rectangle for the next pass.
          for (int j = 1; j <= 5; ) {
            switch (j)
            {
            case 1: 
              zone.x = (area.x + (area.width >> 1));
              zone.y = area.y;
              zone.width = (area.width >> 1);
              zone.height = (area.height >> 1);
              break;
            case 2: 
              zone.x = area.x;
              zone.y = area.y;
              zone.width = (area.width >> 1);
              zone.height = (area.height >> 1);
              break;
            case 3: 
              zone.x = area.x;
              zone.y = (area.y + (area.height >> 1));
              zone.width = (area.width >> 1);
              zone.height = (area.height >> 1);
              break;
            case 4: 
              zone.x = (area.x + (area.width >> 1));
              zone.y = (area.y + (area.height >> 1));
              zone.width = (area.width >> 1);
              zone.height = (area.height >> 1);
              break;
            case 5: 
            default: 
              zone.x = (area.x + (area.width >> 2));
              zone.y = (area.y + (area.height >> 2));
              zone.width = (area.width >> 1);
              zone.height = (area.height >> 1);
            }
            
            if (GameScreen2.rectsOverlap(zone, probe)) {
              shotCode = (shotCode * 10 + j);
              break;
            }
            j++;
          }
          

          // The next pass subdivides the zone just found, so code 41, for example, is the
          // upper-right quarter of the lower-right quarter.
          area.set(zone.x, zone.y, zone.width, zone.height);
        }
      }
    } else {
      reset();
    }
  }
  
  public final Rect2 getBounds()
  {
    // A copy is returned, so callers cannot change the area.
    Rect2 r = new Rect2();
    r.copyFrom(bounds);
    return r;
  }
  
  final boolean isFinished() {
    return finished;
  }
  
  public final void draw() {
    // Draws the moving sprite from track 0 until the marker settles, then the resting sprite from
    // track 1.
    if (!finished)
    {
      marker.drawItem(0);
    }
    else {
      marker.drawItem(1);
    }
  }
}
