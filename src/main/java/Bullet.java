/*
 * Draws and moves projectiles for the game loop. Each call to paint renders the bullet by its type
 * and then always calls move, so there is one movement step per paint. Move applies Sprite
 * velocity and clamping first. It then shifts x by an amount chosen from game.actors[0].state and
 * game.direction, and finally runs a per-type test that sets outOfBounds to retire the bullet. All
 * bullets share the static image sheets and the static rocketX and rocketY.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends Sprite {

    /**
     * Index 0 is the sheet for type 1 and index 1 the sheet for type 5. loadImages must run before
     * any Bullet is built, because the constructor hands Sprite the array object current at that
     * moment.
     */
    public static Image bulletImages[];//stores the enemy bullet and rocket images
    /**
     * Selects both the drawing in paint and the retire test in move; a value with no case in paint
     * draws nothing.
     */
    byte type;//bullet type
    private GameEngine game;
    public int dirX = 1;
    public int dirY = 1;
    public int startX = 0;
    /**
     * Types 1 to 3 are retired once they stray more than one screen width or height from this
     * spawn point.
     */
    public int originX = 0;
    public int originY = 0;
    public int speed;
    public int frameTick = 0;
    public int animFrame = 0;
    /**
     * wingUp and blinkOn flip on every paint call, giving two-frame animation for types 5 and 1.
     */
    public boolean wingUp = false;
    public boolean blinkOn = false;
    /**
     * Being static, these hold the position of whichever type 5 bullet last moved while
     * game.rocketActive was set.
     */
    public static int rocketX = 0;
    public static int rocketY = 0;
    protected Random random = new Random();

    /**
     * Creates a new instance of Bullet
     */
    public Bullet(int originX, int originY,
            int frameWidth, int frameHeight,
            int kind, boolean outOfBounds, int boundsWidth,
            int boundsHeight, int dx, int dy,
            byte type, GameEngine game) {

        super(bulletImages, originX, originY, frameWidth, frameHeight, kind, outOfBounds, dx, dy, boundsWidth, boundsHeight);
        this.type = type;
        this.originX = originX;
        this.originY = originY;
        this.game = game;
        this.speed = kind;
    }

    public static void loadImages() throws IOException {
        try {
            // A failure is printed and swallowed, leaving any slot not yet filled null, so later
            // drawClip calls on it fail inside drawClip's own catch.
            bulletImages = new Image[2];
            if (bulletImages[0] == null) {
                bulletImages[0] = Image.createImage("/enemybullet.png");
            }

            if (bulletImages[1] == null) {
                bulletImages[1] = Image.createImage("/rocket.png");
            }

        } catch (Exception er) {
            System.out.println("Err in load Bg Objects:" + er.toString());
        }
    }

    /**
     * Returns false only when drawing threw; move runs either way, even for bullets already out of
     * bounds.
     */
    public boolean paint(Graphics g) {
        boolean isDrawn = true;

        try {
            if (!outOfBounds) {

                switch (type) {

                    case 1:
                        // Alternates between the 4 by 4 cells at sheet columns 0 and 5.
                        if (blinkOn) {
                            drawClip(x, y, 4, 4, 0, 0, bulletImages[0], false, g);
                            blinkOn = false;
                        } else {
                            drawClip(x, y, 4, 4, 5, 0, bulletImages[0], false, g);
                            blinkOn = true;
                        }
                        break;
                    case 2:
                        g.setColor(0, 0, 0);
                        g.fillRect(x, y, 10, 7);
                        break;
                    case 3:
                        g.setColor(0, 0, 200);
                        g.fillRect(x, y, 5, 5);
                        break;
                    case 5:
                        // Alternates a wing cell drawn just left of x, 8 or 4 pixels wide, then
                        // always draws the 14 by 6 body at x.
                        if (wingUp) {
                            drawClip(x - 8, y, 8, 5, 0, 1, bulletImages[1], false, g);
                            wingUp = false;
                        } else {
                            drawClip(x - 4, y, 4, 7, 9, 0, bulletImages[1], false, g);
                            wingUp = true;
                        }
                        drawClip(x, y, 14, 6, 14, 0, bulletImages[1], false, g);
                        break;
                    case 6:
                        g.setColor(255, 0, 0);
                        g.fillRect(x, y, 20, 1);
                        break;
                    // Same red line as type 6, but ending at x instead of starting there.
                    case 7:
                        g.setColor(255, 0, 0);
                        g.fillRect(x - 20, y, 20, 1);
                        break;
                }

            }
        } catch (Exception er) {
            game.handleError("Err draw bullet BgObjects " + er.toString(), true);
            isDrawn = false;
        }

        move();
        return isDrawn;
    }

    public boolean move() {
        boolean flag = false;
        try {

            // Type 41 gets Sprite movement only while its state is below 5, but the shift below
            // still applies to it.
            if (type == 41) {
                if (state < 5) {
                    super.move();
                }
            } else {
                super.move();
            }

            // Shifts every bullet by 2 pixels for states 1 and 6, by 5 for state 2, by 10 for
            // state 10, and not at all otherwise. Direction 1 moves left and any other value moves
            // right.
            switch (game.actors[0].state) {
                case 1:
                    if (game.direction == 1) {
                        x -= 2;
                    } else {
                        x += 2;
                    }
                    break;
                case 2:
                    if (game.direction == 1) {
                        x -= 5;
                    } else {
                        x += 5;
                    }
                    break;
                case 6:
                    if (game.direction == 1) {
                        x -= 2;
                    } else {
                        x += 2;
                    }
                    break;
                case 10:
                    // State 10 shifts only while GameOptions.scrollBlocked is false.
                    if (!GameOptions.scrollBlocked) {
                        if (game.direction == 1) {
                            x -= 10;
                        } else {
                            x += 10;
                        }
                    }
                    break;
            }

            switch (type) {

                case 0:
                    if (x < 0 || x > game.screenWidth || y < 0 || y > game.screenHeight) {
                        outOfBounds = true;
                    }
                    break;

                // Example: with originX 100 and screenWidth 128, the bullet lives while x lies
                // from -28 to 228.
                case 1:
                    if (x < originX - game.screenWidth || x > originX + game.screenWidth || y < originY - game.screenHeight || y > originY + game.screenHeight) {
                        outOfBounds = true;
                    }
                    break;
                case 2:
                    if (x < originX - game.screenWidth || x > originX + game.screenWidth || y < originY - game.screenHeight || y > originY + game.screenHeight) {
                        outOfBounds = true;
                    }
                    break;
                case 3:
                    if (x < originX - game.screenWidth || x > originX + game.screenWidth || y < originY - game.screenHeight || y > originY + game.screenHeight) {
                        outOfBounds = true;
                    }
                    break;
                case 5:
                    // Type 5 drifts only while game.rocketActive, 2 pixels opposite the shift above and 1
                    // down per step. It never gets the screen test of types 0 to 3.
                    if (game.rocketActive) {
                        if (game.direction == 1) {
                            x += 2;
                        } else {
                            x -= 2;
                        }
                        y++;
                        rocketX = x;
                        rocketY = y;

                        // The hit also fires when Sprite clamping has already set outOfBounds.
                        if (y > 141 || outOfBounds) {
                            game.rocketHit = true;
                        }
                        // rocketHit belongs to the game, so once set, every type 5 bullet that
                        // moves while rocketActive is retired.
                        if (game.rocketHit) {
                            outOfBounds = true;
                        }
                    }
                    break;

                default:
            }//end switch

            flag = true;
        } catch (Exception er) {
            System.out.println("Err update BgObj " + er);
        }
        return flag;

    }

    /**
     * Draws one sheet cell by clipping. The finally block always restores the full-screen clip, so
     * later drawing is not confined to this cell, even after a failure.
     */
    public void drawClip(int x, int y,
            int w, int h,
            int xSrc, int ySrc, Image imgClip,
            boolean leftFlip, Graphics g) {

        try {
            // The clip shows only the w by h cell found at sheet offset xSrc, ySrc; xSrc 5 with w 4
            // shows sheet columns 5 to 8 at x.
            g.setClip(x, y, w, h);
            g.drawImage(imgClip, (x - xSrc), (y - ySrc), Graphics.TOP | Graphics.LEFT);
        } catch (Exception errD) {
            game.handleError("Error Weapon Image drawClip::" + errD.toString(), true);
        } finally {
            g.setClip(0, 0, game.screenWidth, game.screenHeight);//restore clip area
        }
    }
}
