package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * Builds the credits screen. Its command is labelled "Back", which the MIDlet compares by label.
 */
public class credits {

    public Form creditsView(String appName, String version, String year) {
        Form creditsForm = new Form("Credits");
        creditsForm.append(appName + "\n");
        creditsForm.append("Version " + version + "\n");
        creditsForm.append("(c) " + year);
        creditsForm.addCommand(new Command("Back", Command.BACK, 2));
        return creditsForm;
    }
}
