/*
 * Draws the Magic 8-Ball screen: a ball image above two buttons, exit and shake, one of which is
 * selected at a time. LEFT and RIGHT switch the selection and reload the button images. FIRE on
 * exit ends the owning MIDlet; FIRE on shake starts a background thread that plays the shake
 * frames and then reveals a random message image. The animating flag is shared between these
 * threads so that only one shake runs at a time.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class eightBallPanel extends Canvas {

    Image ballImage;
    private int panelWidth;

    /**
     * 1 selects exit and 2 selects shake; no other value is ever set.
     */
    private int buttonState = 2;
    private Image shakeImage, exitImage;
    Image messageImage;

    // define a random number instance
    private static Random random;
    int messageIndex;
    volatile boolean animating = false;
    boolean showMessage = false;
    private eightBall owner;

    public eightBallPanel(eightBall midlet) {
        panelWidth = this.getWidth();

    // create a reference to a new Random number object
        random = new Random();
        owner = midlet;
        
        try {

            ballImage = Image.createImage("/8ball.jpg");
            shakeImage = Image.createImage("/shakeA.png");
            exitImage = Image.createImage("/exit.png");

        } catch (Exception ex) {
        }
    }

    /**
     * nextInt % range lies between -(range-1) and range-1; negative values are flipped to bring
     * the result into 0..range-1 before minRange is added. For rand(0, 18) the range is 19, giving
     * 0 to 18.
     */
    public static int rand(int minRange, int maxRange) {
        // Get a random value between maxRange and minRange
        int range = maxRange - minRange + 1;
        int randNum = random.nextInt() % range;
        if (randNum < 0) {
            randNum = -randNum;
        }
        return minRange + randNum;
    }


    public void paint(Graphics g) {
        update(g);
    }

    public void reDrawButtons() {
        try {
            // State 1 loads the A variant of the exit image; state 2 loads the A variant of the
            // shake image.
            if (buttonState == 1) {
                shakeImage = Image.createImage("/shake.png");
                exitImage = Image.createImage("/exitA.png");
            }
            if (buttonState == 2) {
                shakeImage = Image.createImage("/shakeA.png");
                exitImage = Image.createImage("/exit.png");
            }
            repaint();

        } catch (Exception ex) {
        }
    }

    protected void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == Canvas.FIRE) {
            if (buttonState == 1) {
                owner.destroyApp(true);
            }
            if (buttonState == 2) {

                Thread animate = new Thread(new Runnable() {
                    public void run() {
                        // Each FIRE starts a thread, but while a shake is animating, later threads
                        // do nothing. The check and the set are one step, so two quick presses
                        // start one shake.
                        boolean idle;
                        synchronized (eightBallPanel.this) {
                            idle = !animating;
                            animating = true;
                        }
                        if (idle) {
                            showMessage = false;
                            try {

                                // This gives nineteen possible values, matching the message images
                                // /messages/0.png through /messages/18.png.
                                messageIndex = rand(0, 18);

                                // Eighteen frames, 0 to 17, shown 45 ms apart, take a little over
                                // 0.8 seconds plus image loading time.
                                for (int loop = 0; loop <= 17; loop++) {
                                    ballImage = Image.createImage("/effect/" + String.valueOf(loop) + ".jpg");
                                    Thread.sleep(45);
                                    repaint();
                                }
                                ballImage = Image.createImage("/effect/0.jpg");
                                messageImage = Image.createImage("/messages/" + String.valueOf(messageIndex) + ".png");
                                // animating is cleared only after every image has loaded; if a
                                // load throws, the flag stays true and later FIRE presses start no
                                // new shake.
                                animating = false;
                                showMessage = true;
                                repaint();
                            } catch (Exception ex) {
                                System.out.println(ex);
                            }
                        }
                    }
                });
                animate.start();
            }

        }
        if (getGameAction(keyCode) == Canvas.RIGHT) {


            // With only two states, this branch and the LEFT one below each just switch between 1
            // and 2.
            if (buttonState == 2) {
                buttonState = 1;
            }
            else {
                buttonState = (buttonState + 1);
            }
            reDrawButtons();
        }

        if (getGameAction(keyCode) == Canvas.LEFT) {


            if (buttonState == 1) {
                buttonState = 2;
            }
            else {
                buttonState = (buttonState - 1);
            }
            reDrawButtons();
        }

    }


    public void update(Graphics g) {
        g.setColor(0); // black
        g.fillRect(0, 0, getWidth(), getHeight());
        // The offsets are fixed and measured from panelWidth as captured at construction. The ball
        // sits 61 pixels left of center at the top, exit and shake meet at the center on row 128,
        // and the message is laid over the ball at y 35.
        g.drawImage(ballImage, (panelWidth / 2) - 61, 2, 0);
        g.drawImage(exitImage, (panelWidth / 2) - 58, 128, 0);
        g.drawImage(shakeImage, (panelWidth / 2), 128, 0);
        if (showMessage) {
            g.drawImage(messageImage, (panelWidth / 2) - 26, 35, 0);
        }
    }


}
