/*
 * Exercises the main menu of an activated install: its three items and ticker, Credits and Back,
 * the Sound setting, Exit, and one round of the 8-ball panel. Menu items are chosen through
 * select, which sends SELECT_COMMAND for an index, while screen commands are chosen through press
 * by their labels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import QMobileEngine.Sound;

public class MainMenuTest extends MIDletTest {

    @Test
    public void theMenuHoldsThreeItemsWithIconsAndATicker() throws Exception {
        behindActivation();
        List mainList = (List) current();
        assertEquals(3, mainList.size());
        String[] items = {"Magic 8-Ball", "Credits", "Exit"};
        for (int i = 0; i < 3; i++) {
            assertEquals(items[i], mainList.getString(i));
            assertNotNull(mainList.getImage(i));
        }
        assertEquals("Q-8Ball", mainList.getTicker().getString());
    }

    @Test
    public void creditsShowNameVersionAndYearThenBack() throws Exception {
        behindActivation();
        // Index 1 is Credits in the item order checked above.
        select(1);
        Form creditsForm = (Form) current();
        assertEquals("Credits", creditsForm.getTitle());
        String text = "";
        for (int i = 0; i < creditsForm.size(); i++) {
            // creditsView appends plain strings, which the Form holds as StringItems, so their
            // texts are joined before searching.
            text += ((StringItem) creditsForm.get(i)).getText();
        }
        assertTrue(text, text.contains("Q-8Ball") && text.contains("1.0") && text.contains("2007"));
        press("Back");
        assertEquals("Q-8Ball", current().getTitle());
    }

    @Test
    public void soundSaveKeepsTheChoiceAndReturnsToTheMenu() throws Exception {
        behindActivation();
        // Sound is a command on the menu, not one of its three items.
        press("Sound");
        ((ChoiceGroup) ((Form) current()).get(0)).setSelectedIndex(1, true);
        press("Save");
        assertEquals("Q-8Ball", current().getTitle());
        // A new Sound reads the stored index back, so a 1, Off, shows that Save reached the store.
        assertEquals(1, new Sound("Q-8Ball").cg.getSelectedIndex());
    }

    @Test
    public void exitFromTheMenuEndsTheMIDlet() throws Exception {
        behindActivation();
        // Index 2 is Exit.
        select(2);
        assertTrue(midletEnded());
    }

    @Test
    public void shakeShowsAnAnswerAndRightThenFireExits() throws Exception {
        behindActivation();
        select(0);
        eightBallPanel panel = (eightBallPanel) current();
        // The keys go straight to the panel's keyPressed. The answer appears later, so the loop
        // polls showMessage up to 50 times at 100 ms, five seconds in all.
        panel.keyPressed(panel.getKeyCode(Canvas.RIGHT));
        panel.keyPressed(panel.getKeyCode(Canvas.LEFT));
        panel.keyPressed(panel.getKeyCode(Canvas.FIRE));
        for (int wait = 0; wait < 50 && !panel.showMessage; wait++) {
            Thread.sleep(100);
        }
        assertTrue(panel.showMessage);
        // The answer's index must lie in 0 to 18, and its image must be set.
        assertTrue(panel.messageIndex >= 0 && panel.messageIndex <= 18);
        assertNotNull(panel.messageImage);
        // After an answer, RIGHT then FIRE is expected to end the MIDlet.
        panel.keyPressed(panel.getKeyCode(Canvas.RIGHT));
        panel.keyPressed(panel.getKeyCode(Canvas.FIRE));
        assertTrue(midletEnded());
    }
}
