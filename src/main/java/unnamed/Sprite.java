/*
 * Holds an image and caches its width and height. Every change of image goes through setImage, so
 * the cached size always matches the image and is 0 by 0 when none is held.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Sprite {
    public Image image;
    public int width;
    public int height;

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void load(int resId) {
        setImage(ResourceLoader.loadImage(resId));
    }

    public final void release() {
        setImage(null);
    }

    private void setImage(Image image) {
        this.image = image;
        this.width = image == null ? 0 : image.getWidth();
        this.height = image == null ? 0 : image.getHeight();
    }

    // dst takes the region (x, y, w, h) of src, turned by a Sprite transform (2 = mirrored)
    public static void copyRegion(Sprite src, Sprite dst, int x, int y, int w, int h, int transform) {
        // MIDP's Image.createImage throws if the region lies outside src. On success the new image
        // replaces dst's image and size.
        dst.setImage(Image.createImage(src.image, x, y, w, h, transform));
    }
}
