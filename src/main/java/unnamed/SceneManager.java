/*
 * Runs the game's scenes. An index put in pendingIndex takes effect at the start of the next
 * paint: the old layer gets onLeave, then the new one gets onEnter. After that, the current layer
 * gets update and then advancePhase. Key presses reach the current layer only while no switch is
 * pending. pause and resume pass true, so layers can tell a MIDlet pause from a scene change.
 */
package unnamed;

public final class SceneManager {
    public Layer[] layers;
    public int currentIndex = -1;
    public int pendingIndex = -1;
    public boolean started;

    public final void setLayer(int index, Layer layer, Task task) {
        this.layers[index] = layer;
    }

    private Layer current() {
        return this.layers != null && this.currentIndex >= 0 ? this.layers[this.currentIndex] : null;
    }

    public final void keyPressed(int key) {
        Layer layer = current();
        if (layer != null && this.pendingIndex < 0) {
            // Records the key as a bit counted from '0' (code 48). For example, key '3' (51) sets
            // bit 3, value 8.
            layer.keyState |= 1 << key - 48;
            layer.handleKey(key);
        }
    }

    public final void paint() {
        // Until started is set, nothing runs, not even a pending switch.
        if (!this.started) {
            return;
        }
        if (this.pendingIndex >= 0) {
            Layer left = current();
            if (left != null) {
                left.onLeave(false);
            }
            this.currentIndex = this.pendingIndex;
            this.pendingIndex = -1;
            // The pending index must name a filled slot, because onEnter is called on it directly.
            current().onEnter(false);
        }
        Layer layer = current();
        if (layer != null) {
            layer.update();
            layer.advancePhase();
        }
    }

    public final void pause() {
        Layer layer = current();
        if (layer != null) {
            layer.onLeave(true);
        }
        GameScreen.loading = true;
    }

    public final void resume() {
        Layer layer = current();
        if (layer != null) {
            layer.onEnter(true);
        }
    }
}
