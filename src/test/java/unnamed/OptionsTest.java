/*
 * Switches the vibrate option from 21 to 22 on the Options page. It then checks that
 * SaveManager.load restores 22 after the static field is overwritten with 21.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void anOptionSurvivesASaveAndAReload() throws Exception {
        Phone.startToMainMenu(false);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(5, Phone.page());
        Phone.press(Phone.DOWN);
        assertEquals(21, Phone.item());
        Phone.press(Phone.FIRE);
        // Fire switches the option, and the item's message id follows the new value.
        assertEquals(22, GameScreen2.vibrateOption);
        assertEquals(22, Phone.item());

        SaveManager.getInstance().save();
        GameScreen2.vibrateOption = 21;
        SaveManager.getInstance().load();
        assertEquals(22, GameScreen2.vibrateOption);
    }
}
