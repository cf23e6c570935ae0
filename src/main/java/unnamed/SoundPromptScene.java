/*
 * Runs a four-phase start-up sequence as a Layer: two centered images shown for three seconds
 * each, a prompt asking whether to turn sound on, then an image with a blinking "Press 5" line,
 * after which it switches to layer 1. handleKey marks the current phase done when the expected key
 * arrives, and update draws the phase and marks the timed phases done. advancePhase moves to the
 * next phase through onLeave and onEnter, which swap the loaded sprite and reset the timer and
 * keys.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoundPromptScene extends Layer {
   private GameScreen2 game;
   private Sprite sprite = null;
   private long elapsed = 0L;
   /**
    * Phases 0 and 1 are timed images, 2 is the sound prompt and 3 waits for a key; done is set by
    * handleKey or update and read by advancePhase.
    */
   private int phase;
   private boolean done = false;

   public SoundPromptScene() {
      super();
      this.game = Layer.game;
      this.phase = 0;
   }

   protected final void handleKey(int key) {
      // Phases 0 and 1 end only on time, so keys are ignored.
      switch(this.phase) {
      case 0:
      case 1:
         break;
      case 2:
         switch(key) {
         // Key 27 turns sound on and plays sound 0 as confirmation, and 29 turns it off; either
         // choice records soundOption and ends the phase.
         case 27:
            GameScreen2.soundOption = 19;
            SoundManager.enabled = true;
            this.game.sound.playSound((byte)0);
            this.done = true;
            break;
         case 29:
            GameScreen2.soundOption = 20;
            SoundManager.enabled = false;
            this.done = true;
         }
         break;
      case 3:
         switch(key) {
         case 8:
         case 21:
            GameScreen2.mainMenuCursor = 0;
            this.done = true;
         }
      }

   }

   protected final void update() {
      int spriteX = 0;
      int spriteY = 0;

      GameScreen2.timer.tick();
      // elapsed adds up the timer's per-tick milliseconds and is reset at each phase change.
      this.elapsed += GameScreen2.timer.elapsedMs;
      if (this.sprite != null) {
         // Minus binds tighter than >>, so this centers the sprite: a 240-wide screen and a
         // 200-wide sprite give 20.
         spriteX = GameScreen2.screenWidth - this.sprite.width >> 1;
         spriteY = GameScreen2.screenHeight - this.sprite.height >> 1;
      }

      GameScreen2.screen.fill(0);
      switch(this.phase) {
      case 0:
         Renderer.drawImage(this.sprite, spriteX, spriteY, 0, 0, this.sprite.width, this.sprite.height, 0);
         if (this.elapsed >= 3000L) {
            this.done = true;
         }
         break;
      case 1:
         Renderer.drawImage(this.sprite, spriteX, spriteY, 0, 0, this.sprite.width, this.sprite.height, 0);
         if (this.elapsed >= 3000L) {
            this.done = true;
         }
         break;
      case 2:
         // The prompt has no sprite and draws over its own background.
         GameScreen2.screen.fill(-6710887);

         Renderer.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

         Renderer.graphics.setColor(0);
         Renderer.graphics.drawString("Activate Sound?", GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1, Graphics.BASELINE | Graphics.HCENTER);
         GameScreen2.drawSoftKeys(3, 4);
         break;
      case 3:
         Renderer.drawImage(this.sprite, spriteX, spriteY, 0, 0, this.sprite.width, this.sprite.height, 0);
         // Blink the prompt: visible for the first half of each second
         if (this.elapsed <= 500L) {
            GameScreen2.setTextColor(GameScreen2.textRenderer, -256);

            Renderer.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            Renderer.graphics.setColor(255, 255, 0);
            Renderer.graphics.drawString("Press 5", 2, GameScreen2.screenHeight + 3, Graphics.LEFT | Graphics.BOTTOM);
         } else if (this.elapsed >= 1000L) {
            this.elapsed = 0L;
         }
      }

   }

   /**
    * Phases 0 to 2 each reset elapsed and go through onLeave and onEnter into the next phase;
    * phase 3 hands over to layer 1.
    */
   protected final void advancePhase() {
      if (this.done) {
         switch(this.phase) {
         case 0:
            this.elapsed = 0L;
            this.onLeave(false);
            this.phase = 1;
            this.onEnter(false);
            break;
         case 1:
            this.elapsed = 0L;
            this.onLeave(false);
            this.phase = 2;
            this.onEnter(false);
            break;
         case 2:
            this.elapsed = 0L;
            this.onLeave(false);
            this.phase = 3;
            this.onEnter(false);
            break;
         case 3:
            Layer.switchTo(1);
         }
      }

   }

   /**
    * Releases the sprite and drops the game reference.
    */
   public final void dispose() {
      if (this.sprite != null) {
         this.sprite.release();
         this.sprite = null;
      }

      this.game = null;
   }

   protected final void onLeave(boolean resumed) {
      // When the game is waiting and this is not a resume, only the timer and keys are reset and
      // the sprite is kept; otherwise the sprite is released.
      if (GameScreen.isWaiting() && !resumed) {
         GameScreen2.timer.reset();
         GameScreen.getInstance().clearKeyState();
      } else {
         if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
         }

      }
   }

   protected final void onEnter(boolean resumed) {
      // Outside that waiting case, it loads the new phase's image into a reused Sprite object,
      // clears done, and resets the timer and keys so time and input from the previous phase don't
      // carry over.
      if (GameScreen.isWaiting() && !resumed) {
         GameScreen2.timer.reset();
         GameScreen.getInstance().clearKeyState();
      } else {
         switch(this.phase) {
         case 0:
            if (this.sprite == null) {
               this.sprite = new Sprite();
            }

            this.sprite.load(29696);
            break;
         case 1:
            if (this.sprite == null) {
               this.sprite = new Sprite();
            }

            this.sprite.load(24577);
            break;
         case 2:
            if (this.sprite != null) {
               this.sprite = null;
            }
            break;
         case 3:
            if (this.sprite == null) {
               this.sprite = new Sprite();
            }

            this.sprite.load(28672);
         }

         this.done = false;
         GameScreen2.timer.reset();
         GameScreen.getInstance().clearKeyState();
      }
   }
}
