/*
 * Shows one advertisement image centered on a white canvas and keeps the link URL that goes with
 * it. The constructor reads the canvas size and then calls downloadAd synchronously. downloadAd
 * picks a banner width of 128, 176 or 240 for the screen and fetches the image and its link from
 * an HTTP server. If no image arrives, a bundled image and a fixed link are used instead. paint
 * draws whatever adImage holds, getURL returns the matching link, and the static scale helper
 * resizes an image by nearest-neighbour sampling.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class adSystemPanel extends Canvas implements Runnable {

    private Image adImage = null;
    private int panelWidth, panelHeight;
    private String adUrl;
    private Image defaultImage = null;
        
    public adSystemPanel() {
        try {
            defaultImage = Image.createImage("/qstuff.png");
        } catch (Exception e) {
                        System.out.println(e);
        }
        // The size is read before downloadAd runs, because downloadAd works out its width bucket
        // from panelWidth.
        panelWidth = this.getWidth();
        panelHeight = this.getHeight();
        downloadAd();
        // adImage is still null here when the download failed at any step, including a non-200
        // status or an undecodable image; the fallback also replaces adUrl, so a link read from a
        // failed response is not kept.
        if (adImage == null) {
            adImage = defaultImage;
            adUrl = "http://mobile.vendor.example";
        }
        repaint();
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * The thread started by the constructor only sleeps ten seconds and then ends without touching
     * any state.
     */
    public void run() {
        try {
            Thread.sleep(10000);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void downloadAd() {
        // Each difference is how much wider the screen is than that bucket. A negative value means
        // the bucket would not fit, so it is replaced by 500 and loses every comparison below. The
        // smallest difference wins, which chooses the widest bucket that fits: at width 200 the
        // values are 72, 24 and 500, giving 176. Below width 128 all three are 500, no strict
        // comparison holds, and the default 128 stays.
        int fit128 = panelWidth - 128;
        int fit176 = panelWidth - 176;
        int fit240 = panelWidth - 240;
        int selectedFit = 128;

        if (fit128 < 0) {
            fit128 = 500;
        }
        
        if (fit176 < 0) {
            fit176 =  500;
        }

        if (fit240 < 0) {
            fit240 =  500;
        }

        if (fit128 < fit176 & fit128 < fit240) {
            selectedFit = 128;
        }
        
        if (fit176 < fit128 & fit176 < fit240) {
            selectedFit = 176;
        }

        if (fit240 < fit176 & fit240 < fit128) {
            selectedFit = 240;
        }

        // The server base comes from the adSystem.server system property when it is set, otherwise
        // from the fixed host; the query sends the real screen size plus the chosen bucket as
        // width2.
        String adServer = System.getProperty("adSystem.server");
        String advertisingURL = (adServer == null ? "http://203.0.113.10" : adServer) + "/adSystem/mobileAd.php?width=" + this.getWidth() + "&" + "height=" + this.getHeight() + "&width2=" + selectedFit;
        InputStream iStrm = null;
        HttpConnection c = null;

        try {
            c = (HttpConnection) Connector.open(advertisingURL);
            int rc;
            if ((rc = c.getResponseCode()) != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP response code: " + rc);
            }

            iStrm = c.openInputStream();
            // The ad's link arrives in the Url response header, which is read before the body is
            // decoded into an image.
            adUrl = c.getHeaderField("Url");
            adImage = Image.createImage(iStrm);
        } catch (Exception e) {
                System.out.println(e);
        } finally {
            // Closed on every path, a failed status or image included.
            try {
                if (iStrm != null) {
                    iStrm.close();
                }
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                System.out.println(e);
            }
        }
    }

    //return the linked to URL
    public String getURL() {
        return adUrl;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.panelWidth, this.panelHeight);
        // Centers the image: on a 176x208 panel, a 128x160 image is drawn at (24, 24).
        g.drawImage(adImage, (this.panelWidth/2)-(adImage.getWidth()/2), (this.panelHeight/2)-(adImage.getHeight()/2), 0);
    }

    public static Image scale(Image bitmap, int width, int height) {
        long startTime = System.currentTimeMillis();

        // Get source size
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        //create the pixels array
        int[] inPixels = new int[sourceWidth * sourceHeight];
        bitmap.getRGB(inPixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int[] outPixels = new int[width * height];

        int outRow = 0;
        int inRowStart = 0;

        // Each output pixel takes the nearest source pixel by integer scaling: shrinking a
        // 100-pixel row to 50 makes output column 10 read source column 20.
        for (int y = 0; y < height; y++) {
            outRow = y * width;
            inRowStart = (y * sourceHeight / height) * sourceWidth;

            for (int x = 0; x < width; x++) {
                outPixels[outRow + x] = inPixels[inRowStart + (x * sourceWidth / width)];
            }
        }

        Image outBitmap = Image.createRGBImage(outPixels, width, height, true);
        long endTime = System.currentTimeMillis();
        // The elapsed time is divided down to whole seconds, so any scale that takes under one
        // second prints 0.
        System.out.println("Scaled " + bitmap.getWidth() + "x" + bitmap.getHeight() + " in " + ((endTime - startTime) / 1000) + " seconds");

        return outBitmap;
    }
    
    

}
