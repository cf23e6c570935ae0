package unnamed;

// The bitmap fonts, by TextStyle.fontId.
public final class SlotPool {
    public static BitmapFont[] slots = new BitmapFont[4];

    public static BitmapFont getFirstSlot() {
        return slots[0];
    }

    // Loads the fonts of the pack entries firstId, firstId + 1, ... into the slots.
    public final void load(int firstId) {
        for (int i = 0; i < slots.length; i++) {
            BitmapFont font = new BitmapFont();
            if (font.openResource(firstId + i)) {
                slots[i] = font;
            }
        }
    }
}
