/*
 * Runs a fixed-rate game loop on its own thread for a full-screen MIDP canvas, and adds key
 * tracking, big-endian buffer serialization and record-store persistence as static helpers. The
 * constructor starts the thread and waits until run() has begun. run() then waits until showNotify
 * raises the shared static state, after which each frame sleeps up to the target delay, calls
 * updateScene, then the callback's run, then a blocking repaint that paint() answers by calling
 * paintScene. Key events fill one byte array while frames read the other, and swapKeyState
 * exchanges them. Hide and show notifications become a pending state that the loop handles between
 * frames, and onStateChanged(3) ends the loop by setting state 4.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class GameCanvas extends Canvas implements Runnable {
   /**
    * Shared by all instances; the loop thread object also serves as the lock guarding pendingState
    * and pendingStateTime.
    */
   private static Thread thread;
   /**
    * Lifecycle values: 0 thread starting, 1 run() waiting for the canvas to be shown, 2 shown, 3
    * loop running, 4 exiting. Both the loop and the UI thread read and write it, hence volatile.
    */
   private static volatile byte state;
   private long lastFrameTime;
   private MIDlet midlet;
   GameCallback callback;
   /**
    * Buffers and cursors are set by callers for the read and write helpers below; no helper checks
    * bounds, so an undersized buffer throws ArrayIndexOutOfBoundsException.
    */
   public static byte[] readBuffer;
   public static byte[] writeBuffer;
   public static int readPos;
   public static int writePos;
   private boolean finished;
   boolean exitRequested;

   public abstract void paintScene(Graphics g);

   public abstract void updateScene();

   /**
    * On longer waits it yields first so other threads can run; an interrupt just ends the sleep
    * early.
    */
   private static void sleep(long timeMs) {
      if (timeMs >= 50L) {
         Thread.yield();
      }

      try {
         Thread.sleep(timeMs);
      } catch (InterruptedException ignored) {
      }
   }

   public static void writeBoolean(boolean value) {
      writeByte((byte)(value ? 1 : 0));
   }

   public static void writeByte(byte value) {
      writeBuffer[writePos++] = value;
   }

   /**
    * Big-endian, most significant byte first: 0x01020304 is written as 01 02 03 04.
    */
   public static void writeInt(int value) {
      writeBuffer[writePos++] = (byte)(value >> 24);
      writeBuffer[writePos++] = (byte)(value >> 16);
      writeBuffer[writePos++] = (byte)(value >> 8);
      writeBuffer[writePos++] = (byte)(value >> 0);
   }

   /**
    * Writes a two-byte big-endian length, then one byte per char keeping only its low 8 bits, so
    * only chars up to 255 read back unchanged.
    */
   public static void writeString(String value) {
      int length = value.length();
      writeBuffer[writePos++] = (byte)(length >> 8);
      writeBuffer[writePos++] = (byte)(length >> 0);

      for(int idx = 0; idx < length; ++idx) {
         writeBuffer[writePos++] = (byte)value.charAt(idx);
      }
   }

   public static boolean readBoolean() {
      return readByte() != 0;
   }

   public static byte readByte() {
      return readBuffer[readPos++];
   }

   public static int readInt() {
      // The top byte needs no mask because shifting by 24 moves its sign extension out of the int;
      // the other three are masked to 0 to 255 first.
      return readBuffer[readPos++] << 24 | (readBuffer[readPos++] & 255) << 16 | (readBuffer[readPos++] & 255) << 8 | readBuffer[readPos++] & 255;
   }

   public static String readString() {
      // The length is read back as a signed short, and each byte is widened to a char in 0 to 255,
      // mirroring writeString.
      short length = (short)(readBuffer[readPos++] << 8 | readBuffer[readPos++] & 255);
      char[] chars = new char[length];

      for(int i = 0; i < length; i++) {
         chars[i] = (char)(readBuffer[readPos + i] & 255);
      }

      readPos += length;
      return new String(chars);
   }

   /**
    * Concatenates the records of the store named "0" in record-ID order 1..count, the IDs a
    * freshly created store gets from saveRecords. Returns null if the store does not exist (it is
    * opened without create) or if any step fails; the store is closed either way.
    */
   public static byte[] loadRecords() {
      byte[] result = null;
      RecordStore store = null;

      try {
         String recordStoreName = String.valueOf(0);
         store = RecordStore.openRecordStore(recordStoreName, false);
         int count = store.getNumRecords();
         int totalSize = 0;

         // The first pass sizes the array so the second pass can copy each record straight to its
         // running offset.
         for(int id = 1; id <= count; ++id) {
            totalSize += store.getRecordSize(id);
         }

         result = new byte[totalSize];
         totalSize = 0;

         for(int id = 1; id <= count; ++id) {
            totalSize += store.getRecord(id, result, totalSize);
         }
      } catch (Throwable e) {
         result = null;
      }

      try {
         if (store != null) {
            store.closeRecordStore();
         }
      } catch (Throwable ignored) {
      }

      return result;
   }

    /**
     * Replaces the store as a whole: it deletes any existing store so the new one numbers records
     * from 1, then splits data into records of at most 522240 bytes. A null array only deletes and
     * still returns true; an empty array creates a store with no records.
     */
    public static boolean saveRecords(byte[] data) {
        String recordStoreName = String.valueOf(0);
        RecordStore store = null;
        boolean success = true;
        int maxRecordSize = 522240;

        try {
            // Delete existing record store if it exists
            String[] existingStores = RecordStore.listRecordStores();
            if (existingStores != null) {
                for (int i = 0; i < existingStores.length; i++) {
                    if (recordStoreName.equals(existingStores[i])) {
                        RecordStore.deleteRecordStore(recordStoreName);
                        break;
                    }
                }
            }

            if (data != null) {
                store = RecordStore.openRecordStore(recordStoreName, true);
                
                // Calculate number of records needed
                int totalLength = data.length;
                // Ceiling division: 600000 bytes gives (600000 + 522239) / 522240 = 2 records, of
                // 522240 and 77760 bytes.
                int numRecords = (totalLength + maxRecordSize - 1) / maxRecordSize;
                int offset = 0;

                // Write data in chunks
                for (int i = 1; i <= numRecords; i++) {
                    int length = totalLength - offset;
                    if (length > maxRecordSize) {
                        length = maxRecordSize;
                    }
                    store.addRecord(data, offset, length);
                    offset += length;
                }
            }
        } catch (Throwable e) {
            success = false;
        }

        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Throwable ignored) {
        }

        return success;
    }

   /**
    * Only the first call sets both flags; later calls change nothing.
    */
   final synchronized void markFinished() {
      if (!this.finished) {
         this.finished = true;
         this.exitRequested = true;
      }

   }

   private Object keyLock = new Object();
   private static final int[] keyCodes;
   /**
    * Per-key bytes indexed like keyCodes. Bits 0 to 5 count presses (capped at 63), bit 6 (64)
    * marks the key held, and bit 7 (-128) marks a release. Key events write keyStatePrev; frames
    * read keyState.
    */
   private byte[] keyState = new byte[64];
   private byte[] keyStatePrev = new byte[64];
   /**
    * Times in milliseconds: targetDelay is the minimum frame period, and a measured gap above
    * maxDelay, or a negative one, is taken as maxDelay.
    */
   private int elapsed;
   private int targetDelay;
   private int maxDelay;
   private boolean resetTiming;

   /**
    * After the swap, keyState holds the events gathered since the last swap. The array that
    * becomes the new event buffer keeps only each key's held bit, so a key still down stays held,
    * and a key pressed in the interval is also marked held in keyState. One press gives 0x41 in
    * keyState and 0x40 in the new buffer; a later release turns that into 0x80, seen after the
    * next swap.
    */
   public final void swapKeyState() {
      synchronized(this.keyLock) {
         byte[] temp = this.keyState;
         this.keyState = this.keyStatePrev;
         this.keyStatePrev = temp;

         for(int idx = 0; idx < this.keyState.length; ++idx) {
            this.keyStatePrev[idx] = (byte)(this.keyState[idx] & 64);
            if ((this.keyState[idx] & 63) != 0) {
               this.keyState[idx] |= 64;
            }
         }

      }
   }

   /**
    * Index 0 is skipped because it stands for no key. For keys held in keyState, a release flag is
    * queued so the next swap reports them released; every other entry is zeroed.
    */
   public final void clearKeyState() {
      synchronized(this.keyLock) {
         for(int idx = 1; idx < this.keyState.length; ++idx) {
            if ((this.keyState[idx] & 64) != 0) {
               this.keyStatePrev[idx] = -128;
            } else {
               this.keyStatePrev[idx] = 0;
            }

            this.keyState[idx] = 0;
         }

      }
   }

   /**
    * True if the key was pressed at least once in the interval covered by the last swap.
    */
   public final boolean isKeyDown(byte key) {
      return this.hasKeyFlag(key, (byte)63);
   }

   /**
    * Tests the release flag (bit 7), not the press count.
    */
   public final boolean isKeyPressed(byte key) {
      return this.hasKeyFlag(key, (byte)-128);
   }

   /**
    * Only indices 1..63 are looked up; key 0 or an out-of-range key reads as no flags, so the
    * result is false.
    */
   private boolean hasKeyFlag(byte key, byte flags) {
      int idx = key;
      if (key != 0 && idx < keyCodes.length && idx >= 0) {
         if (idx < 0) {
            idx = 63 - idx;
         }
      } else {
         idx = -1;
      }

      byte keyValue = 0;
      if (idx >= 0) {
         keyValue = this.keyState[idx];
      }

      return (keyValue & flags) != 0;
   }

   protected void keyPressed(int keyCode) {
      this.setKeyState(keyCode, true);
      super.keyPressed(keyCode);
   }

   protected void keyReleased(int keyCode) {
      this.setKeyState(keyCode, false);
      super.keyReleased(keyCode);
   }

   protected void keyRepeated(int keyCode) {
      super.keyRepeated(keyCode);
   }

   /**
    * Updates every index mapped to this code, so a code listed twice, as -8 is at 4 and 15, sets
    * both. Presses are ignored while the held bit is set, so repeated keyPressed events without a
    * release don't raise the count. A release is recorded only for a held key and keeps its count.
    */
   private void setKeyState(int keyCode, boolean pressed) {
      if (keyCode != 0) {
         synchronized(this.keyLock) {
            for(int idx = 1; idx < keyCodes.length; ++idx) {
               if (keyCodes[idx] == keyCode && (!pressed || (this.keyStatePrev[idx] & 64) == 0)) {
                  byte value = (byte)(this.keyStatePrev[idx] & 63);
                  if (pressed) {
                     if (value < 63) {
                        ++value;
                     }

                     this.keyStatePrev[idx] = (byte)(value | 64);
                  } else if ((this.keyStatePrev[idx] & 64) != 0) {
                     this.keyStatePrev[idx] = (byte)(-128 | value);
                  }
               }
            }

         }
      }
   }

   /**
    * The next frame then counts as exactly targetDelay instead of measuring the real gap.
    */
   public final void resetFrameTimer() {
      this.elapsed = this.targetDelay;
      this.resetTiming = true;
   }

   private int screenWidth;
   private int screenHeight;
   private int offsetX;
   private int offsetY;
   private boolean initialized;
   /**
    * pendingState is -1 when nothing is pending, otherwise 1 (hidden) or 2 (shown). painting is a
    * handshake: the loop sets it before repainting, and paint clears it once paintScene has run.
    */
   private volatile int pendingState;
   private volatile boolean needsRepaint;
   private volatile boolean repaintRequested;
   private volatile boolean painting;
   private volatile long pendingStateTime;
   private int lastState;

   public final void paint(Graphics g) {
      if (this.isShown() && g != null) {
         // Repaints the loop didn't ask for, such as ones the system triggers, are ignored, so
         // paintScene runs once per frame.
         if (!this.painting) {
            return;
         }

         // The scene is laid out for 240x300. Any other size is centered by translating by the
         // offsets, and when needsRepaint is set the bars around it are filled black. A height of
         // 280 gives (300 - 280 + 1) >>> 1 = 10 rows filled at the bottom.
         if (240 != this.screenWidth || 300 != this.screenHeight) {
            if (this.needsRepaint) {
               int offset = (300 - this.screenHeight + 1) >>> 1;
               g.setColor(-16777216);
               if (offset > 0) {
                  if (this.offsetY > 0) {
                     g.fillRect(0, 0, 240, this.offsetY);
                  }

                  g.fillRect(0, 300 - offset, 240, offset);
               }

               int offsetX = (240 - this.screenWidth + 1) >>> 1;
               if (offsetX > 0) {
                  if (this.offsetX > 0) {
                     g.fillRect(0, this.offsetY, this.offsetX, this.screenHeight);
                  }

                  g.fillRect(240 - offsetX, this.offsetY, offsetX, this.screenHeight);
               }
            }

            g.translate(this.offsetX, this.offsetY);
         }

         g.setClip(0, 0, this.screenWidth, this.screenHeight);
         this.paintScene(g);
         this.painting = false;
      } else {
         // It can't draw now, so the next painted frame redraws its borders too.
         this.repaintRequested = true;
      }

   }

   private void setupScreen() {
      this.initialized = true;
      this.repaintRequested = true;
      this.screenWidth = 240;
      this.screenHeight = 300;
      this.offsetX = 0;
      this.offsetY = 0;
      if (this.offsetX < 0) {
         ++this.offsetX;
      }

      if (this.offsetY < 0) {
         ++this.offsetY;
      }

      this.offsetX >>= 1;
      this.offsetY >>= 1;
   }

   public final int getScreenWidth() {
      return this.screenWidth;
   }

   public final int getScreenHeight() {
      return this.screenHeight;
   }

   /**
    * Code 3 exits only once: it sets state 4 so run() returns, notifies the callback and destroys
    * the MIDlet, and a repeat call finds state 4 and returns. Codes 0, 1 and 2 force a full
    * repaint, reset frame timing and drop key state.
    */
   public void onStateChanged(int stateCode) {
      if (stateCode == 3) {
         if (state == 4) {
            return;
         }

         state = 4;
         thread = null;
         if (this.callback != null) {
            this.callback.onExit();
         }

         this.midlet.notifyDestroyed();
      }

      if (stateCode == 0 || stateCode == 1 || stateCode == 2) {
         this.repaintRequested = true;
         this.resetTiming = true;
         this.clearKeyState();
      }

   }

   public final void hideNotify() {
      this.onVisibilityChanged(1);
   }

   public final void showNotify() {
      this.onVisibilityChanged(2);
      // The first show releases run() from its wait loop.
      if (state < 2) {
         state = 2;
      }

   }

   /**
    * While the loop runs (state 3), hide and show are not handled here. They are recorded with a
    * timestamp for the loop to process between frames, while other codes go straight to
    * onStateChanged. Nothing happens once the state is 4.
    */
   public final void onVisibilityChanged(int stateCode) {
      if (state != 4) {
         if (stateCode == 3) {
            this.onStateChanged(stateCode);
         } else if (stateCode != 1 && stateCode != 2) {
            this.onStateChanged(stateCode);
         } else if (state == 3) {
            if (thread == null) {
               this.pendingState = stateCode;
               this.pendingStateTime = System.currentTimeMillis();
            } else {
               // Takes the same lock run() uses when clearing pendingState, so a new value can't
               // be lost between its check and its reset.
               synchronized(thread) {
                  this.pendingState = stateCode;
                  this.pendingStateTime = System.currentTimeMillis();
               }

            }
         }
      }
   }

   protected void sizeChanged(int width, int height) {
      this.repaintRequested = true;
   }

   public final void restartKeys() {
      this.clearKeyState();
   }

   public final void run() {
      // State 1 releases the constructor waiting on state 0; run() then waits for showNotify to
      // raise the state to 2.
      state = 1;

      while(state == 1) {
         sleep(50L);
      }

      if (!this.initialized) {
         this.setupScreen();
      }

      state = 3;
      this.onStateChanged(0);

      while(state != 4) {
         // Handles a pending hide or show before the frame. The first one after running suspends
         // the game through onInterrupt and onStateChanged(1).
         while(this.pendingState != -1) {
            if (this.lastState != 1) {
               if (this.callback != null) {
                  this.callback.onInterrupt();
               }

               this.onStateChanged(1);
               this.lastState = 1;
            }

            synchronized(thread) {
               if (this.pendingState == 1) {
                  this.pendingState = -1;
               }
            }

            // A show can't finish while the canvas is hidden, so it waits here.
            while(this.pendingState == 2 && !this.isShown()) {
               sleep(50L);
            }

            // Resume only after the canvas has stayed visible for a while
            while(this.pendingState == 2 && this.isShown()) {
               // If shown at time T, the game resumes once 750 ms have passed since T, checking
               // every 250 ms; a hide arriving meanwhile replaces pendingState and ends this wait.
               if ((int)(System.currentTimeMillis() - this.pendingStateTime) < 750) {
                  sleep(250L);
               } else {
                  synchronized(thread) {
                     if (this.pendingState == 2) {
                        this.pendingState = -1;
                     } else {
                        // pendingState changed under the lock, so the loop condition is tested
                        // again instead of resuming.
                        continue;
                     }
                  }

                  if (this.callback != null) {
                     this.callback.onInterrupt();
                  }

                  this.onStateChanged(2);
                  this.lastState = 2;
                  this.onStateChanged(5);
               }
            }
         }

         if (this.isShown()) {
            long currentTime = System.currentTimeMillis();
            if (this.resetTiming) {
               this.resetTiming = false;
               this.elapsed = this.targetDelay;
            } else {
               // Measures the gap since the last frame. With targetDelay 10, a 4 ms gap sleeps 10
               // ms (the 6 ms shortfall raised to the 10 ms minimum), while elapsed becomes 10 and
               // the frame time advances by only 6 ms.
               int frameDelay = (int)(currentTime - this.lastFrameTime);
               if (frameDelay > this.maxDelay || frameDelay < 0) {
                  frameDelay = this.maxDelay;
               }

               this.elapsed = frameDelay;
               if (this.elapsed < this.targetDelay) {
                  int sleepTime = this.targetDelay - this.elapsed;
                  if (sleepTime < 10) {
                     sleepTime = 10;
                  }

                  int remaining = this.targetDelay - this.elapsed;
                  this.elapsed += remaining;
                  currentTime += remaining;
                  sleep(sleepTime);
               }
            }

            this.lastFrameTime = currentTime;
            this.updateScene();
            // updateScene or the callback may have called onStateChanged(3), so the loop stops
            // before touching the screen again.
            if (state == 4) {
               return;
            }

            if (this.callback != null && this.isShown()) {
               this.callback.run();
            }

            if (state == 4) {
               return;
            }

            if (this.isShown()) {
               // The full-repaint request is taken and cleared, so borders are painted once per
               // request.
               this.needsRepaint = this.repaintRequested;
               this.repaintRequested = false;
               this.painting = true;

               long paintStartTime = System.currentTimeMillis();
               // Repeats the repaint until paint has cleared painting. After 250 ms, or once
               // hidden, it gives up and asks for a full repaint next frame.
               do {
                  this.repaint();
                  this.serviceRepaints();

                  if (this.painting) {
                     if ((int)(System.currentTimeMillis() - paintStartTime) <= 250 && this.isShown()) {
                        Thread.yield();
                        if (this.painting) {
                           sleep(20L);
                        }
                     } else {
                        this.repaintRequested = true;
                        break;
                     }
                  }
               } while(this.painting);

               this.painting = false;
            }
         } else {
            // While hidden it polls slowly, and the reset keeps the hidden time from counting as a
            // frame gap.
            sleep(100L);
            this.resetTiming = true;
         }

         Thread.yield();
      }

   }

   /**
    * Starts the loop thread and blocks until run() has set state 1, then sets up the screen.
    * initialized is cleared so run() sets the screen up again after the canvas is first shown.
    */
   public GameCanvas(MIDlet midlet) {
      super();
      this.elapsed = 10;
      this.targetDelay = 10;
      this.maxDelay = 100;
      this.pendingState = -1;
      // lastState 2 means running, so the first pending state always triggers a suspend.
      this.lastState = 2;
      this.setFullScreenMode(true);
      this.midlet = midlet;
      state = 0;
      (thread = new Thread(this)).start();

      while(state == 0) {
         sleep(50L);
      }

      this.setupScreen();
      this.initialized = false;
   }

   static {
      // Maps logical key indices to MIDP key codes. Index 0 is unused, 3 and 10 are '#' and '*',
      // and 16 to 25 are the digits '0' to '9' (codes 48 to 57).
      keyCodes = new int[64];
      keyCodes[1] = -1;
      keyCodes[2] = -2;
      keyCodes[3] = 35;
      keyCodes[4] = -8;
      keyCodes[5] = -5;
      keyCodes[6] = -6;
      keyCodes[8] = -20;
      keyCodes[9] = -10;
      keyCodes[10] = 42;
      keyCodes[13] = -100;
      keyCodes[14] = -101;
      int idx;
      keyCodes[15] = -8;

      for(idx = 0; idx < 10; ++idx) {
         keyCodes[idx + 16] = idx + 48;
      }

      keyCodes[27] = -21;
      keyCodes[29] = -22;
      keyCodes[36] = -105;
   }
}
