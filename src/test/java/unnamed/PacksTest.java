/*
 * Loads every image id into a Sprite, the shirt image under each colour scheme, a panel animation,
 * the four fonts, the message tables and four sounds. Each one must come back with content.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Every resource the code names loads through the game's own loaders.
public class PacksTest {
    @Test
    public void everyResourceLoads() throws Exception {
        Phone.startToMainMenu(false);
        int[] images = { 25600, 22528, 22529, 22530, 22531, 21504, 21505, 21506, 23552, 23553, 29696, 24577, 28672,
                20481, 32769, 26624, 26625, 32768, 24576 };
        for (int id : images) {
            Sprite sprite = new Sprite();
            sprite.load(id);
            assertTrue("image " + id, sprite.width > 0 && sprite.height > 0);
        }
        ImageLoader loader = new ImageLoader();
        int[] shirts = new int[9];
        // shirts[scheme + 1] holds the top-left pixel of the shirt image under each scheme from -1
        // to 7.
        for (int scheme = -1; scheme < 8; scheme++) {
            loader.load(0x5002, scheme);
            int[] pixel = new int[1];
            loader.image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
            shirts[scheme + 1] = pixel[0];
        }
        assertEquals(shirts[0], shirts[1]); // scheme 0 keeps palette A
        for (int scheme = 1; scheme < 8; scheme++) {
            assertTrue("scheme " + scheme, shirts[scheme + 1] != shirts[1]);
        }
        Animation panel = new Animation();
        panel.tiles = new Sprite[] { new Sprite() };
        loader.load(0x5002, -1);
        // The panel animation draws its cells from the shirt image loaded with scheme -1.
        panel.tiles[0].image = loader.image;
        panel.load(0x5000);
        assertEquals(50, panel.getBounds().width);
        Animation copy = new Animation();
        // The assertion checks that the copy still has its cell after the source is disposed.
        copy.copyFrom(panel); // as the lower team panel is made
        panel.dispose();
        assertEquals(1, copy.getCellCount(0));

        // SlotPool.load reads the four fonts from pack entries 35840 to 35843.
        new SlotPool().load(35840);
        for (int slot = 0; slot < 4; slot++) {
            assertTrue(SlotPool.slots[slot].widthOf((byte) 'w') > 0);
        }
        assertTrue(GameScreen2.messages.length >= 183 && GameScreen2.hints.length >= 58);
        assertEquals("Group B", GameScreen2.messages[182]);
        for (int id : new int[] { 39936, 41985, 41984, 40960 }) {
            // Each sound entry must begin with the RIFF tag of a WAV file.
            assertEquals("RIFF", new String(ResourceLoader.loadBytes(id), 0, 4));
        }
    }
}
