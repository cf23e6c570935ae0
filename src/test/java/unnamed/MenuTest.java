package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void startReachesTheMainMenuAndItsPagesOpen() throws Exception {
        Phone.startToMainMenu(false);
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
        Phone.press(Phone.FIVE);
        assertEquals(2, Phone.page()); // Help
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, Phone.page()); // About
        assertTrue(!GameScreen.loading);
    }
}
