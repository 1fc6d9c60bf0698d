import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import QMobileEngine.Activation;

/**
 * The highscore board: the player's name, kept in the app's record store, and the app's scores on
 * the highscore server at the address in the qmobile.server property.
 */
public class Highscore extends Form {

    private String appName;
    // posts to the server, as activation does
    private Activation server;
    private Display display;
    private TextField nameField;
    private StringItem board;
    // this MIDlet keeps no score of its own
    private int score = 0;

    public Highscore(String appName, Display display) {
        super("Highscores");
        this.appName = appName;
        this.display = display;
        server = new Activation(appName);
        nameField = new TextField("Player", "", 20, TextField.ANY);
        try {
            RecordStore rs = RecordStore.openRecordStore(appName + "-player", true);
            if (rs.getNumRecords() > 0) {
                nameField.setString(new String(rs.getRecord(1), "UTF-8"));
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
        append(nameField);
        board = new StringItem(null, "");
        append(board);
        addCommand(new Command("Next", Command.OK, 1));
    }

    public void highscoreSubmitName() {
        try {
            RecordStore rs = RecordStore.openRecordStore(appName + "-player", true);
            byte[] record = nameField.getString().getBytes("UTF-8");
            if (rs.getNumRecords() == 0) {
                rs.addRecord(record, 0, record.length);
            } else {
                rs.setRecord(1, record, 0, record.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void highscore() {
        board.setText("Score: " + score);
        display.setCurrent(this);
    }

    public void submitScore() {
        if (nameField.getString().length() == 0) {
            board.setText("Please enter your name.");
            return;
        }
        try {
            board.setText(server.post("/highscore/submit.php", nameField.getString() + "\n" + score));
        } catch (Exception e) {
            board.setText("Submitting the score failed: " + e);
        }
    }

    // the server answers the five best, one a line, best first
    public void getTopFive() {
        try {
            board.setText(server.post("/highscore/topFive.php", ""));
        } catch (Exception e) {
            board.setText("Retrieving the top five failed: " + e);
        }
    }
}
