/*
 * Checks the ad panel against StandInServer. With that server it asks for an ad as wide as the
 * 176-pixel screen and takes its link from the Url header. With the ad server pointed elsewhere it
 * paints /qstuff.png and links to the engine's default address. scale shrinks an image by nearest
 * neighbour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AdSystemPanelTest extends MIDletTest {

    // the colour painted at (x, y) on a screen-sized image
    static int paintedAt(adSystemPanel panel, int x, int y) {
        Image screen = Image.createImage(panel.getWidth(), panel.getHeight());
        panel.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so only the RGB colour is compared.
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void theAdThatFitsTheScreenComesWithItsLink() throws Exception {
        adSystemPanel panel = new adSystemPanel();
        assertEquals(176, panel.getWidth());
        // The query must end in width2=176, followed by the space that the log puts between query
        // and body.
        assertTrue(StandInServer.requests.stream().anyMatch(r -> r.contains("&width2=176 ")));
        assertEquals(server + "/ad", panel.getURL());
        // the stand-in's blank ad, centred on white
        assertEquals(0x000000, paintedAt(panel, panel.getWidth() / 2, panel.getHeight() / 2));
        assertEquals(0xFFFFFF, paintedAt(panel, 0, 0));
    }

    @Test
    public void noAdFallsBackToTheVendorsImageAndLink() throws Exception {
        System.setProperty("adSystem.server", "http://localhost:1");
        adSystemPanel panel = new adSystemPanel();
        // Restoring the property lets the later tests reach StandInServer again.
        System.setProperty("adSystem.server", server);
        assertEquals("http://mobile.vendor.example", panel.getURL());
        int[] logo = new int[1];
        Image.createImage("/qstuff.png").getRGB(logo, 0, 1, 0, 0, 1, 1);
        assertEquals(logo[0] & 0xFFFFFF, paintedAt(panel, panel.getWidth() / 2, panel.getHeight() / 2));
    }

    @Test
    public void scaleHalvesAnImageNearestNeighbour() {
        int[] pixels = {1, 2, 3, 4, 5, 6, 7, 8};
        // Pixels 1 to 8 fill a 4 by 2 image row by row, and halving both sides picks columns 0 and
        // 2 of the top row, which gives 1 and 3.
        Image half = adSystemPanel.scale(Image.createRGBImage(pixels, 4, 2, false), 2, 1);
        int[] out = new int[2];
        half.getRGB(out, 0, 2, 0, 0, 2, 1);
        assertEquals(2, half.getWidth());
        assertEquals(1, half.getHeight());
        assertEquals(1, out[0] & 0xFFFFFF);
        assertEquals(3, out[1] & 0xFFFFFF);
    }
}
