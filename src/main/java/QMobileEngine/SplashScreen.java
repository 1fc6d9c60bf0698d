package QMobileEngine;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

/**
 * The engine's splash: an Alert with the vendor's logo. The MIDlet decides how long it stays.
 */
public class SplashScreen extends Alert {

    public SplashScreen() {
        super(null);
        try {
            setImage(Image.createImage("/qstuff.png"));
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
