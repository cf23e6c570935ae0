/*
 * Drives the main menu by keys. It checks that the background scroll stays in range, that the
 * cursor wraps, and that the Options, Help and About pages open. It also checks that a code
 * embedded in a text draws nothing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void startReachesTheMainMenuAndItsPagesOpen() throws Exception {
        Phone.startToMainMenu(false);
        MenuScreen menu = (MenuScreen) Phone.get(Layer.manager.layers[1], "menu");
        Point scroll = (Point) Phone.get(menu, "scrollPosition");
        menu.setScrollStep(7); // steps that pass over the end of the two 240 px tops
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            // A 7 px step can pass -240 by less than one step, hence -247 as the lower bound.
            assertTrue(scroll.posX + "", scroll.posX >= -247 && scroll.posX <= 0);
        }
        menu.setScrollStep(1);
        assertEquals(14, Phone.item());
        Phone.press(Phone.UP); // wraps to Exit
        assertEquals(18, Phone.item());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(15, Phone.item());
        Phone.press(Phone.FIRE);
        assertEquals(5, Phone.page());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, Phone.page());
        Phone.press(Phone.DOWN);
        // Key 5 opens the selected item, here Help on page 2.
        Phone.press(Phone.FIVE);
        assertEquals(2, Phone.page()); // Help
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        // The left soft key also opens the selected item, here About on page 3.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, Phone.page()); // About
        assertTrue(!GameScreen.loading);
    }

    @Test
    public void aCodeInATextIsNotDrawn() throws Exception {
        Phone.start();
        Phone.waitFor(() -> Layer.manager != null, 15000); // the fonts are loaded
        Rect2 page = new Rect2();
        page.set(0, 0, 480, 600);
        TextRenderer text = new TextRenderer(page);
        text.state.fontId = 2;
        int[] plain = Phone.draw(() -> text.drawText(0, 0, "AB".getBytes(), 0));
        // The bytes from 1 up to '=' form a code the renderer skips, so only A and B should
        // appear, exactly as in plain.
        int[] coded = Phone.draw(() -> text.drawText(0, 0, new byte[] { 'A', 1, 9, 9, 9, 9, '=', 'B' }, 0));
        assertArrayEquals(plain, coded);
    }
}
