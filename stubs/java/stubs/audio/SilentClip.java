/*
 * Keeps no play position, unlike a Java Sound clip. Setting the frame or microsecond position or
 * the loop points does nothing, and every position getter gives 0. start always runs the full
 * length again instead of going on from where the clip was stopped.
 */
package stubs.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

// A clip of the silent sound card: it runs for its sound's length (times its loops) and then stops.
class SilentClip implements Clip {
    private static final Timer TIMER = new Timer("silent clips", true);
    private final Vector<LineListener> listeners = new Vector<>();
    private AudioFormat format;
    private int frames;
    private boolean open;
    private boolean running;
    private TimerTask end;

    public void open(AudioFormat format, byte[] data, int offset, int length) {
        this.format = format;
        this.frames = length / format.getFrameSize();
        this.open = true;
        send(LineEvent.Type.OPEN);
    }

    public void open(AudioInputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        open(stream.getFormat(), bytes.toByteArray(), 0, bytes.size());
    }

    public void open() {
        this.open = true;
    }

    public void loop(int count) {
        play(count == LOOP_CONTINUOUSLY ? -1 : getMicrosecondLength() / 1000 * (count + 1));
    }

    public void start() {
        play(getMicrosecondLength() / 1000);
    }

    // runs for ms milliseconds, or until stopped when ms is negative; events go out of the lock
    private void play(long ms) {
        boolean started;
        synchronized (this) {
            if (this.end != null) {
                this.end.cancel();
            }
            started = !this.running;
            this.running = true;
            this.end = null;
            if (ms >= 0) {
                this.end = new TimerTask() {
                    public void run() {
                        SilentClip.this.stop();
                    }
                };
                TIMER.schedule(this.end, ms);
            }
        }
        if (started) {
            send(LineEvent.Type.START);
        }
    }

    public void stop() {
        boolean stopped;
        synchronized (this) {
            if (this.end != null) {
                this.end.cancel();
                this.end = null;
            }
            stopped = this.running;
            this.running = false;
        }
        if (stopped) {
            send(LineEvent.Type.STOP);
        }
    }

    public void close() {
        stop();
        if (this.open) {
            this.open = false;
            send(LineEvent.Type.CLOSE);
        }
    }

    private void send(LineEvent.Type type) {
        LineEvent event = new LineEvent(this, type, 0L);
        for (LineListener listener : new Vector<>(this.listeners)) {
            listener.update(event);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isActive() {
        return this.running;
    }

    public boolean isOpen() {
        return this.open;
    }

    public AudioFormat getFormat() {
        return this.format;
    }

    public int getFrameLength() {
        return this.frames;
    }

    public long getMicrosecondLength() {
        return (long) (this.frames * 1000000L / this.format.getFrameRate());
    }

    public void setFramePosition(int frames) {
    }

    public void setMicrosecondPosition(long microseconds) {
    }

    public void setLoopPoints(int start, int end) {
    }

    /**
     * Returns at once, where a Java Sound clip blocks until its queued data has played.
     */
    public void drain() {
    }

    public void flush() {
    }

    public int getBufferSize() {
        return this.frames * this.format.getFrameSize();
    }

    public int available() {
        return 0;
    }

    public int getFramePosition() {
        return 0;
    }

    public long getLongFramePosition() {
        return 0L;
    }

    public long getMicrosecondPosition() {
        return 0L;
    }

    public float getLevel() {
        return -1.0F;
    }

    public Line.Info getLineInfo() {
        return new DataLine.Info(Clip.class, this.format);
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public boolean isControlSupported(Control.Type type) {
        return false;
    }

    public Control getControl(Control.Type type) {
        throw new IllegalArgumentException();
    }

    public void addLineListener(LineListener listener) {
        this.listeners.add(listener);
    }

    public void removeLineListener(LineListener listener) {
        this.listeners.remove(listener);
    }

}
