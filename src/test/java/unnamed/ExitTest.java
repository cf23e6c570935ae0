/*
 * Checks the Exit page. Up wraps from the first item to Exit, Fire opens page 4, and the right
 * soft key goes back to page 0. Confirming with the left soft key writes save data with a fixed
 * tag at offset 2 and moves the canvas to state 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void noGoesBackAndYesSavesAndEndsTheMidlet() throws Exception {
        Phone.startToMainMenu(false);
        Phone.press(Phone.UP);
        assertEquals(18, Phone.item());
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.page());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, Phone.page());

        Phone.press(Phone.FIRE);
        // Nothing is written until the choice is confirmed.
        assertNull(GameCanvas.writeBuffer);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> ((Byte) Phone.get(null, GameCanvas.class, "state")).byteValue() == 4, 3000);
        assertTrue(new String(GameCanvas.writeBuffer, 2, 10).equals("JUMP GAMES"));
    }
}
