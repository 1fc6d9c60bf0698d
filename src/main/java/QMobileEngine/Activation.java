package QMobileEngine;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The activation gate. The record store named after the app records the activation; the
 * activation server, at the address in the qmobile.server property, decides on codes and sends
 * them.
 */
public class Activation {

    // false until the code form is shown; the MIDlet flips it on each "Get Code"
    public boolean getCodeStatus = false;
    public TextField cf2;
    private String appName, server;
    private RecordStore store;
    private StringItem message;
    private TextField contactField;

    public Activation(String appName) {
        this.appName = appName;
        server = System.getProperty("qmobile.server");
        if (server == null) {
            server = "http://mobile.vendor.example";
        }
    }

    public void initRecordStore() {
        try {
            store = RecordStore.openRecordStore(appName, true);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    // true when the store records the app as activated; a fresh install has no record
    public boolean needActivating() {
        try {
            return new String(store.getRecord(1)).equals("activated");
        } catch (Exception e) {
            return false;
        }
    }

    public Form activationForm() {
        Form form = new Form("Activation");
        form.append("Enter your activation code, or choose Get Code to have one sent to you.");
        cf2 = new TextField("Code", "", 20, TextField.ANY);
        form.append(cf2);
        message = new StringItem(null, "");
        form.append(message);
        form.addCommand(new Command("Submit Code", Command.OK, 1));
        form.addCommand(new Command("Get Code", Command.SCREEN, 2));
        form.addCommand(new Command("Exit", Command.EXIT, 3));
        return form;
    }

    public Form getCodeForm() {
        Form codeForm = new Form("Get Code");
        contactField = new TextField("Phone number or e-mail", "", 60, TextField.ANY);
        codeForm.append(contactField);
        codeForm.addCommand(new Command("Get Code", Command.OK, 1));
        return codeForm;
    }

    public void sendCode() {
        try {
            message.setText(post("/activation/getCode.php", contactField.getString()));
        } catch (Exception e) {
            message.setText("The code request failed: " + e);
        }
    }

    public boolean submitCode() {
        if (cf2.getString().length() == 0) {
            message.setText("Please enter your activation code.");
            return false;
        }
        try {
            String answer = post("/activation/submitCode.php", cf2.getString());
            if (answer.equals("OK")) {
                byte[] record = "activated".getBytes();
                store.addRecord(record, 0, record.length);
                return true;
            }
            message.setText("Activation refused: " + answer);
        } catch (Exception e) {
            message.setText("Activation failed: " + e);
        }
        return false;
    }

    // Posts the app's name and the value, one a line, and returns the server's answer. The
    // highscore board posts through it too.
    public String post(String path, String value) throws Exception {
        HttpConnection c = (HttpConnection) Connector.open(server + path);
        try {
            c.setRequestMethod(HttpConnection.POST);
            OutputStream out = c.openOutputStream();
            out.write((appName + "\n" + value).getBytes("UTF-8"));
            out.close();
            DataInputStream in = c.openDataInputStream();
            byte[] answer = new byte[(int) c.getLength()];
            in.readFully(answer);
            return new String(answer, "UTF-8");
        } finally {
            c.close();
        }
    }
}
