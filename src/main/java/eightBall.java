/*
 * Runs the Q-8Ball MIDlet. startApp shows a splash screen, sets up activation and sound, and then
 * shows either the activation form or the main menu; it builds the highscore board last. Every
 * screen registers this object as its command listener, so commandAction dispatches all commands.
 * It matches most commands by label, and the sound Save and menu commands by identity. The
 * activated flag decides whether Back leads to the activation form or to the menu.
 */
import QMobileEngine.Activation;
import QMobileEngine.Sound;
import QMobileEngine.SplashScreen;
import QMobileEngine.credits;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class eightBall extends MIDlet implements CommandListener {

    private String appName = "Q-8Ball";

    /**
     * display is static and set in the constructor; every screen change goes through it.
     */
    private static Display display;
    private Form activationForm;
    private Activation activation;
    private boolean activated = false;
    private Command backCommand, menuCommand;
    private List mainList;
    private Ticker ticker;
    private eightBallPanel ballPanel;
    private Image ballIcon, creditsIcon, exitIcon;
    private Highscore highscoreBoard;
    private Sound sound;

     //constructor
    public eightBall() {
        display = Display.getDisplay(this);

        backCommand = new Command("Back", Command.BACK, 2);
        // menuCommand is attached only to the highscore board and is recognised by identity
        // further down in commandAction.
        menuCommand = new Command("Back", Command.BACK, 2);

        try {
            ballIcon = Image.createImage("/Q-8Ball.png");
            creditsIcon = Image.createImage("/credits.png");
            exitIcon = Image.createImage("/off.png");
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * The checks are separate ifs rather than else-ifs, so each one is tested in turn for every
     * command.
     */
    public void commandAction(Command command, Displayable d) {

        String label = command.getLabel();
        
        if (label == "Retrieve Top Five") {
            highscoreBoard.getTopFive();
        }
        if (label == "Submit Score") {
            highscoreBoard.submitScore();
        }
        // Next stores the entered player name and then reopens the highscore view.
        if (label == "Next") {
            highscoreBoard.highscoreSubmitName();
            highscoreBoard.highscore();
        }
        if (label == "Sound") {
            display.setCurrent(sound.soundForm);
        }
        if (label == "Highscores") {
            highscoreBoard.highscore();
        }
        // Focusing the board's first item also brings the board itself on screen.
        if (label == "Change Player Name") {
            display.setCurrentItem(highscoreBoard.get(0));
        }
        if (label == "Exit") {
            destroyApp(true);
        }
        if (label == "Back") {
            // Before activation, Back leads to the activation form; after activation, it leads to
            // the main menu.
            if (activated != true) {
                display.setCurrent(activationForm);
            } else {
                MainMenu();
            }
        }
        // Because of the &&, submitCode runs only for the Submit Code command, and activated is
        // set only when it reports success.
        if (label == "Submit Code" && activation.submitCode()) {
            MainMenu();
            activated = true;
        }
        if (label == "Get Code") {
            // getCodeStatus switches between two steps. The first Get Code shows the code form;
            // the next one sends the code, clears the flag and returns to the activation form.
            if (activation.getCodeStatus == false) {
                Form getCodeForm = activation.getCodeForm();
                getCodeForm.setCommandListener(this);
                display.setCurrent(getCodeForm);
                activation.getCodeStatus = true;
            } else {
                activation.sendCode();
                activation.getCodeStatus = false;
                display.setCurrent(activationForm);
            }
        }


        // The currently selected choice index is saved before returning to the menu.
        if (command == this.sound.Save) {
            int currentIndex = sound.cg.getSelectedIndex();
            sound.setSound(currentIndex);
            MainMenu();
        }

        if (command == menuCommand) {
            MainMenu();
        }

        // check main menu
        if (d.equals(mainList) && command == List.SELECT_COMMAND) {
            int index = ((List) d).getSelectedIndex();

            if (index == 0) {
                // The panel is built once and reused, so its button selection and last message
                // survive leaving the screen and reopening it.
                if (ballPanel == null) {
                    ballPanel = new eightBallPanel(this);
                    ballPanel.addCommand(backCommand);
                    ballPanel.setCommandListener(this);
                    display.setCurrent(ballPanel);
                } else {
                    display.setCurrent(ballPanel);
                }
            }

            else if (index == 1) {
                // A fresh credits form is built on every visit.
                credits cd = new credits();
                Form creditForm = cd.creditsView(appName, "1.0", "2007");
                creditForm.setCommandListener(this);
                display.setCurrent(creditForm);
            }

            
            else if (index == 2) {
                destroyApp(true);
            }

            
        }

    }

     // main menu
    public void MainMenu() {
        // Each call builds a new list and ticker, so mainList always refers to the list now on
        // screen, which is what the main-menu check in commandAction compares against.
        ticker = new Ticker("Q-8Ball");
        mainList = new List("Q-8Ball", List.IMPLICIT);
        mainList.append("Magic 8-Ball", ballIcon);
        mainList.append("Credits", creditsIcon);
        mainList.append("Exit", exitIcon);
        mainList.addCommand(new Command("Sound", Command.SCREEN, 1));
        mainList.addCommand(new Command("Highscores", Command.SCREEN, 1));
        mainList.setTicker(ticker);
        mainList.setCommandListener(this);
        display.setCurrent(mainList);
    }

    public void startApp() {

        SplashScreen alert = new SplashScreen();
        try {
            display.setCurrent(alert);
            // The splash stays up for 1.5 seconds while startApp blocks.
            Thread.sleep(1500);
        } catch (Exception e) {
                System.out.println(e);
        }

        activation = new Activation(appName);
        // The record store is set up before needActivating reads the activation state.
        activation.initRecordStore();

        sound = new Sound(appName);
        sound.soundForm.setCommandListener(this);


        // The result of needActivating is stored directly as activated, so false here means the
        // activation form must be shown.
        activated = activation.needActivating();
        if (activated == false) {
            activationForm = activation.activationForm();
            activationForm.setCommandListener(this);
            display.setCurrent(activationForm);
            try {
                // On platforms whose name does not start with Nokia, focus moves to the activation
                // form's cf2 item; any exception here, such as from a missing platform property,
                // is ignored.
                String deviceModel = System.getProperty("microedition.platform");
                if (!deviceModel.startsWith("Nokia")) {
                    display.setCurrentItem(activation.cf2);
                }
            } catch (Exception e) {
            }
        } else {

            MainMenu();

        }
        
        // The board's four commands all route back to commandAction; the first three carry the
        // labels matched there, and menuCommand returns to the main menu.
        highscoreBoard = new Highscore(appName, display);
        Command getFiveScores = new Command("Retrieve Top Five", Command.BACK, 0);
        Command submitScoreCommand = new Command("Submit Score", Command.BACK, 0);
        Command changePlayerNameCommand = new Command("Change Player Name", Command.BACK, 0);
        highscoreBoard.addCommand(submitScoreCommand);
        highscoreBoard.addCommand(getFiveScores);
        highscoreBoard.addCommand(changePlayerNameCommand);
        highscoreBoard.addCommand(menuCommand);
        highscoreBoard.setCommandListener(this);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // The platform is told the MIDlet has ended whatever the unconditional flag says.
        notifyDestroyed();
    }
}
