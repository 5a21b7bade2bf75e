/*
 * Models projectiles and falling objects on a side-scrolling game canvas. The numeric kind decides
 * how each is drawn and moved. paint draws the current frame and then always calls update. update
 * runs the base Sprite movement, then shifts the position to offset the scroll implied by
 * canvas.sprites[0].state and canvas.direction, then applies motion and death rules for the kind.
 * The images are static and shared by all instances, and rockets talk to the canvas through its
 * rocketLaunched and rocketFinished flags.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Projectile extends Sprite {

    /**
     * Shared by every instance; the constructor passes this array to Sprite, so loadImages needs
     * to run before any projectile is built.
     */
    public static Image[] bulletImages;
    byte kind;
    private GameCanvas canvas;
    public int level = 1;
    public int count = 1;
    public int shots = 0;
    public int originX = 0;
    public int originY = 0;
    /**
     * Copied from speed; kind 30 subtracts it from its height band limits, so a larger value moves
     * each band boundary up.
     */
    public int offset;
    public int fireDelay = 0;
    public int fireCounter = 0;
    public boolean rocketFrame = false;
    public boolean flapFrame = false;
    /**
     * Position of the most recent rocket step, written on every kind-5 update while the rocket is
     * launched.
     */
    public static int lastX = 0;
    public static int lastY = 0;
    protected Random random = new Random();

    public Projectile(int posX, int posY, int framewidth, int frameheight, int speed, boolean dead, int width, int height, int velocityx, int velocityy, byte kind, GameCanvas canvas) {

        super(bulletImages, posX, posY, framewidth, frameheight, speed, dead, velocityx, velocityy, width, height);
        this.kind = kind;
        this.originX = posX;
        this.originY = posY;
        this.canvas = canvas;
        this.offset = speed;
    }

    /**
     * Any failure is caught and printed rather than thrown, so an image that fails to load stays
     * null.
     */
    public static void loadImages() throws IOException {

        try {

            bulletImages = new Image[3];

            if (bulletImages[0] == null) {
                bulletImages[0] = Image.createImage("/enemybullet.png");
            }

            if (bulletImages[1] == null) {
                bulletImages[1] = Image.createImage("/rocket.png");
            }
        } catch (Exception e) {
            System.out.println("Err in load Bg Objects:" + e.toString());
        }

    }

    // draws the projectile according to its kind, then advances it
    public boolean paint(Graphics g) {
        boolean ret = true;

        try {
            if (!dead) {
                switch (kind) {
                    case 1:
                        // Alternates on every paint between the 4x4 frames at x 0 and x 5 of the
                        // bullet sheet.
                        if (flapFrame) {
                            drawClipped(posX, posY, 4, 4, 0, 0, bulletImages[0], false, g);
                            flapFrame = false;
                        } else {
                            drawClipped(posX, posY, 4, 4, 5, 0, bulletImages[0], false, g);
                            flapFrame = true;
                        }
                        break;
                    case 2:
                        g.setColor(0, 0, 0);

                        g.fillRect(posX, posY, 10, 7);
                        break;
                    case 3:
                        g.setColor(0, 0, 200);

                        g.fillRect(posX, posY, 5, 5);
                        break;
                    case 5:

                        // The flame frame alternates between an 8-pixel piece drawn at posX-8 and
                        // a 4-pixel piece at posX-4, so it always sits left of the 8x5 body taken
                        // from sheet x 14.
                        if (rocketFrame) {
                            drawClipped(posX - 8, posY, 8, 5, 0, 0, bulletImages[1], false, g);
                            rocketFrame = false;
                        } else {
                            drawClipped(posX - 4, posY, 4, 5, 9, 0, bulletImages[1], false, g);
                            rocketFrame = true;
                        }

                        drawClipped(posX, posY, 8, 5, 14, 0, bulletImages[1], false, g);


                        break;
                    case 6:
                        g.setColor(255, 0, 0);

                        g.fillRect(posX, posY, 20, 1);
                        break;
                    case 7:
                        g.setColor(255, 0, 0);

                        // Kind 7 draws its 20-pixel line to the left of posX, while kind 6 draws
                        // it to the right.
                        g.fillRect(posX - 20, posY, 20, 1);
                        break;
                    case 30:


                        // The state is set by update from the height band, so the frame shown
                        // follows how far the object has fallen.
                        switch (state) {
                            case 1:

                                //	Drawing Regular Sprite Sheet
                                {
                                    drawClipped(posX, posY, 5, 6, 0, 0, bulletImages[2], false, g);

                                }
                                break;
                            case 2:
                                drawClipped(posX, posY, 5, 6, 6, 0, bulletImages[2], false, g);
                                break;
                            case 3:
                                drawClipped(posX, posY, 5, 4, 12, 0, bulletImages[2], false, g);
                                break;
                            default:
                                drawClipped(posX, posY, 5, 4, 12, 0, bulletImages[2], false, g);
                                break;
                        }

                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            canvas.log("Err draw bullet BgObjects " + e.toString(), true);
            ret = false;
        }

        // Runs even if drawing threw an exception, so each paint always advances the projectile by
        // one step.
        update();
        return ret;
    }

    public boolean update() {
        boolean ret = false;
        try {

            // Kind 41 stops its own Sprite motion once state reaches 5, but it still takes the
            // scroll shift below.
            if (kind == 41) {
                if (state < 5) {
                    super.update();
                }
            } else {
                super.update();
            }

            // shift the projectile along with the first sprite's movement
            switch (canvas.sprites[0].state) {
                case 1:
                    if (canvas.direction == 1) {
                        posX -= 2;
                    } else {
                        posX += 2;
                    }

                    break;
                case 2:
                    if (canvas.direction == 1) {
                        posX -= 5;
                    } else {
                        posX += 5;
                    }

                    break;
                case 6:
                    if (canvas.direction == 1) {
                        posX -= 2;
                    } else {
                        posX += 2;
                    }
                    break;
                case 10:

                    if (!Settings.scrollLocked) {

                        if (canvas.direction == 1) {
                            posX -= 10;
                        } else {
                            posX += 10;
                        }
                    }
                    break;
                default:
                    break;
            }

            switch (kind) {
                case 0:
                    // Kind 0 dies as soon as any coordinate leaves the screen, with the edges
                    // themselves still counting as inside.
                    if (posX < 0 || posX > canvas.screenWidth || posY < 0 || posY > canvas.screenHeight) {
                        dead = true;
                    }
                    break;
                case 1:

                    // Kinds 1 to 3 die once they are more than one screen size from where they
                    // were created. For example, with screenWidth 176 and originX 100, the
                    // projectile dies at posX below -76 or above 276.
                    if (posX < (originX - canvas.screenWidth) || posX > (originX + canvas.screenWidth) || posY < (originY - canvas.screenHeight) || posY > (originY + canvas.screenHeight)) {
                        dead = true;
                    }

                    break;
                case 2:

                    if (posX < (originX - canvas.screenWidth) || posX > (originX + canvas.screenWidth) || posY < (originY - canvas.screenHeight) || posY > (originY + canvas.screenHeight)) {
                        dead = true;
                    }

                    break;

                case 3:

                    if (posX < (originX - canvas.screenWidth) || posX > (originX + canvas.screenWidth) || posY < (originY - canvas.screenHeight) || posY > (originY + canvas.screenHeight)) {
                        dead = true;
                    }
                    break;

                case 5:

                    // Until the canvas marks the rocket launched, it only takes the scroll shift.
                    // After launch it moves 2 px per step against that shift and sinks 1 px.
                    if (canvas.rocketLaunched) {
                        if (canvas.direction == 1) {
                            posX += 2;
                        } else {
                            posX -= 2;
                        }

                        posY++;

                        lastX = posX;
                        lastY = posY;


                        // Reaching posY 142 sets the canvas-wide finished flag, and any rocket
                        // whose update sees that flag then marks itself dead.
                        if (posY > 141 || dead) {
                            canvas.rocketFinished = true;
                        }
                        if (canvas.rocketFinished) {
                            dead = true;
                        }
                    }
                    break;
                case 30:

                    // Picks the band from the current height. For example, with screenHeight 180
                    // and offset 3, posY below 57 gives state 1, below 117 gives state 2, and
                    // anything else gives state 3.
                    if (posY < (canvas.screenHeight / 3 - offset)) {
                        state = 1;
                    } else if (posY < ((2 * canvas.screenHeight) / 3 - offset)) {
                        state = 2;
                    } else {

                        state = 3;
                    }


                    switch (state) {
                        case 1:
                            posX += randomRange(0, 2);
                            posY += randomRange(1, 3);
                            break;
                        case 2:
                            posX -= randomRange(0, 2);
                            posY += randomRange(1, 3);
                            break;
                        case 3:
                            // In the lowest band the object jitters 5 px left or right with even
                            // odds while still falling 1 to 3 px.
                            if (randomRange(1, 2) == 1) {
                                posX += 5;
                            } else {
                                posX -= 5;
                            }

                            posY += randomRange(1, 3);
                            break;
                        default:
                            if (randomRange(1, 2) == 1) {
                                posX += 2;
                            } else {
                                posX -= 2;
                            }

                            posY += randomRange(1, 3);
                            break;
                    }

                    // The object dies only after passing the bottom edge, so sideways drift never
                    // kills it.
                    if (posY > canvas.screenHeight) {
                        dead = true;
                    }
                    break;
                default:
                    break;
            }

            ret = true;

        } catch (Exception e) {
            System.out.println("Err update BgObj " + e);
        }
        return ret;
    }

    /**
     * Returns a value in min..max inclusive. The unsigned shift clears the sign bit, so the modulo
     * is never negative. For example, min 1 and max 3 gives 1 + n % 3, which is 1, 2 or 3.
     */
    protected int randomRange(int min, int max) {
        return (int) (min + ((Math.abs(random.nextInt() >>> 1)) % (max - min + 1)));
    }

    /**
     * Shows one frame of a sprite sheet. The clip is set to a w-by-h box at the sprite position,
     * and the whole sheet is drawn shifted left by clipX and up by clipY. With clipX 5 and width
     * 4, sheet columns 5 to 8 appear. The finally block always restores a full-screen clip for
     * later drawing.
     */
    public void drawClipped(int spriteX, int spriteY, int xminus, int yminus, int clipX, int clipY, Image img, boolean scaled, Graphics g) {
        try {
            g.setClip(spriteX, spriteY, xminus, yminus);

            g.drawImage(img, spriteX - clipX, spriteY - clipY, Graphics.TOP | Graphics.LEFT);

        } catch (Exception e) {
            canvas.log("Error Weapon Image drawClip::" + e.toString(), true);
        } finally {
            g.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
        }
    }
}
