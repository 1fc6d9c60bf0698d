/*
 * Drives the highscore board from the main menu of an activated install. It covers the name kept
 * by Next, scores sent and then listed by StandInServer, an empty name refused on the board, and
 * Back to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class HighscoreTest extends MIDletTest {

    Highscore board;

    /**
     * Item 0 is the Player field and item 1 the board StringItem, in the Highscore constructor's
     * append order.
     */
    String nameNextThen(String name, String label) throws Exception {
        behindActivation();
        press("Highscores");
        board = (Highscore) current();
        ((TextField) board.get(0)).setString(name);
        press("Next");
        press(label);
        return ((StringItem) board.get(1)).getText();
    }

    @Test
    public void nextKeepsTheNameSubmitScoreSendsItAndTopFiveShowsThem() throws Exception {
        nameNextThen("Bob", "Submit Score");
        // A fresh Highscore reads the name from the "Q-8Ball-player" store, so the name was saved.
        assertEquals("Bob", ((TextField) new Highscore("Q-8Ball", Display.getDisplay(midlet)).get(0)).getString());
        // The score is always 0, so the body is the app, the name and then 0.
        assertTrue(StandInServer.requests.contains("/highscore/submit.php Q-8Ball\nBob\n0"));
        nameNextThen("Cy", "Submit Score");
        String topFive = nameNextThen("Cy", "Retrieve Top Five");
        // StandInServer answers "name score" lines for this app only.
        assertTrue(topFive, topFive.contains("Bob 0") && topFive.contains("Cy 0"));
    }

    @Test
    public void anEmptyNameIsAnsweredOnTheBoardAndNotSent() throws Exception {
        int sent = StandInServer.requests.size();
        assertEquals("Please enter your name.", nameNextThen("", "Submit Score"));
        assertEquals(sent, StandInServer.requests.size());
    }

    @Test
    public void backReturnsToTheMenu() throws Exception {
        nameNextThen("Ann", "Back");
        assertEquals("Q-8Ball", current().getTitle());
    }
}
