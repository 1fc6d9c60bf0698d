import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the stand-in server once and, before each test, the MIDlet headless under MicroEmulator
 * with the server settings pointing at it. Helpers drive it as the emulator does.
 */
public abstract class MIDletTest {

    static String server;
    eightBall midlet;

    @BeforeClass
    public static void startServer() throws Exception {
        server = "http://localhost:" + StandInServer.start(0).getAddress().getPort();
        System.setProperty("qmobile.server", server);
        System.setProperty("adSystem.server", server);
    }

    @Before
    public void startMIDlet() {
        Headless.main(new String[] {"--appclassloader", "system", "eightBall"});
        midlet = (eightBall) MIDletBridge.getCurrentMIDlet();
    }

    // the current screen, once the display has handled what was asked of it
    Displayable current() throws Exception {
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(handled::countDown);
        handled.await();
        return Display.getDisplay(midlet).getCurrent();
    }

    boolean midletEnded() throws Exception {
        Thread.sleep(200);
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    // as an activated install starts: the flag set and the main menu shown
    void behindActivation() throws Exception {
        Field activated = eightBall.class.getDeclaredField("activated");
        activated.setAccessible(true);
        activated.setBoolean(midlet, true);
        midlet.MainMenu();
    }

    void select(int index) throws Exception {
        List mainList = (List) current();
        mainList.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, mainList);
    }

    // presses the current screen's own command with this label
    void press(String label) throws Exception {
        Displayable screen = current();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object command : (Vector<?>) getCommands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                midlet.commandAction((Command) command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen.getTitle());
    }
}
