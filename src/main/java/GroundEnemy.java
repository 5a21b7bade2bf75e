/*
 * Runs the ground enemies and pickups of a scrolling level, with the behaviour chosen by kind: 4,
 * 15 and 17 patrol and shoot, 10 rises and sinks and fires left, and 100 and 101 float away once
 * shot. A caller invokes updateAndDraw once per frame. That call runs update() to place the
 * sprite, pick a pose and push Bullet objects into game.sprites, then draws the matching cell from
 * the shared sheets through drawClip. The sheets are static fields filled by loadImages and
 * dropped by unloadImages, and the constructor hands frames to Sprite, so the images are read at
 * construction time. Two static explosion animations keep their own static step counters, and a
 * caller drives them one step per call.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reads and writes the inherited Sprite fields x, y, flags, frameWidth, frameHeight and
 * outOfBounds. Once outOfBounds is true, update() skips every per-kind behaviour, so the sprite no
 * longer moves or fires.
 */
public class GroundEnemy extends Sprite {

    /**
     * Set to 1 by the constructor.
     */
    public byte active = 0;
    /**
     * Selects the branch in both update() and updateAndDraw. Only 4, 10, 15, 17, 100 and 101 are
     * handled, and any other value gets neither movement nor drawing.
     */
    public byte kind = 1;
    /**
     * Counts up to a ceiling of 25, and a shot needs a value over 20 and resets it to 0. Kinds 4,
     * 15 and 17 raise it once per update, so 21 ticks pass between their shots. Kind 10 also
     * raises it in updateAndDraw, so it cools about twice as fast.
     */
    public byte fireCooldown = 20;
    /**
     * Static and shared. It is passed to Sprite at construction and used directly by kind 10
     * (frames[0], imgLeft) and by the direction-1 death of kind 4 (frames[4], imgDie); loadImages()
     * fills it.
     */
    public static Image[] frames = null;
    /**
     * Filled from the bundled PNG resources: left- and right-facing walker sheets, a death sheet,
     * a pickup sheet and an explosion sheet, all shared by every instance.
     */
    public static Image imgLeft, imgRight, imgDie, imgPowerUp, imgExplosion;
    /**
     * Set true on the first step of either explosion and not cleared anywhere in this class.
     */
    public static boolean explosionFlag = false;
    /**
     * explosionStep and secondExplosionStep are the frame counters of drawExplosionOne and
     * drawExplosionTwo. Both only ever grow here, so a caller must reset them to replay a blast.
     */
    public static int explosionStep = 0, secondExplosionStep = 0, sharedTick = 0;
    /**
     * pose is set by update() and picks the sprite in updateAndDraw. For walkers, 1 faces left to shoot, 2
     * and 3 walk with the left and right sheets, and 4 faces right to shoot.
     */
    public int pose = 0, auxCount = 0, extraCount = 0, bobOffset = 0;
    /**
     * frameTick counts draw calls between animation frames. frameDelay sets both that animation
     * rate and the number of ticks between patrol steps in update().
     */
    public int stepCount = 0, frameTick = 0, frameDelay = 4, holdCount = 0, waitCount = 0, delayCount = 0, repeatCount = 0;
    /**
     * pickupTick drives the blinking overlay of kinds 100 and 101 in a 9-draw cycle.
     */
    public int pickupTick = 0, cycleCount = 0;
    public static int sharedCount = 0;

    /**
     * When shotDown is true, kinds 4, 10, 15 and 17 play their death frames instead of walking and
     * stop firing, while kinds 100 and 101 start rising toward collection.
     */
    public boolean shotDown = false, auxFlag = false, extraFlag = false, bobUp = false;
    /**
     * justFired is set when update() spawns a bullet. The next draw of a firing pose uses it once
     * and clears it.
     */
    public boolean justFired = false, holdFlag = false, waitFlag = false, readyFlag = false;

    /**
     * homeX is the world x given at construction, and patrolOffset is the current offset from it, not
     * a per-tick speed.
     */
    protected int wanderX = 0, homeX = 0, startY = 0, patrolOffset = 0, auxValue = 0;
    protected int moveTimer = 0, extraValue = 0;
    protected byte auxLimit = 3, extraLimit = 10, stepLimit = 5, holdLimit = 5, waitLimit = 4;
    /**
     * walkingLeft is the patrol direction. It flips when patrolOffset passes the per-kind limits
     * in update().
     */
    public boolean walkingLeft = false, auxState = false;
    /**
     * playerInSight is true on ticks when the player is within shooting range. While it holds,
     * patrol stepping pauses and patrolOffset stays fixed.
     */
    public boolean playerInSight = false, extraState = false, holdState = false, waitState = false;
    /**
     * Engine that owns the player actor, the sprite list that bullets are added to, the error
     * handler and the hud field cleared on death.
     */
    private GameEngine game;
    /**
     * The player's rectangle, with x taken 14 px left of actors[0].x. It is refreshed at the start
     * of every update() and used only for the overlap test.
     */
    private int playerX = 0, playerY = 0, playerWidth = 0, playerHeight = 0;
    /**
     * A copy of eng.direction taken at construction. The drawing code reads game.direction live
     * instead.
     */
    int gameMode = 0;
    /**
     * Source of the pseudo-random values returned by randomRange.
     */
    protected Random rng = new Random();

    /**
     * Loads the five sheets and builds frames with only slots 0 and 4 filled, so slots 1 to 3 stay
     * null. Any exception is caught and dropped, so a missing resource leaves that image and every
     * later one unassigned.
     */
    public static void loadImages() throws IOException {
        try {
            imgLeft = Image.createImage("/commandoL.png");
            imgRight = Image.createImage("/commandoR.png");
            imgDie = Image.createImage("/footenemydie.png");
            imgPowerUp = Image.createImage("/powerup.png");
            imgExplosion = Image.createImage("/explosion.png");
            // Index 0 aliases the left sheet and index 4 the death sheet. That lets kind 10 and
            // the direction-1 death of kind 4 draw through frames.
            frames = new Image[5];
            frames[0] = imgLeft;
            frames[4] = imgDie;
        } catch (Exception ex) {
        }
    }

    /**
     * Nulls every shared sheet and frames, then asks for a collection. An instance drawn
     * afterwards hits a null image, which drawClip catches and reports through handleError.
     */
    public static void unloadImages() throws IOException {
        try {
            imgLeft = null;
            imgRight = null;
            imgDie = null;
            imgPowerUp = null;
            imgExplosion = null;
            frames = null;
            System.gc();
        } catch (Exception ex) {
        }
    }

    public GroundEnemy(int posX, int posY, int w, int h, int spriteKind, boolean outOfBounds, int boundsWidth,
                       int boundsHeight, int paceRange, int paceDir, byte enemyType, GameEngine eng) {
        // Sprite receives the shared frames array and the screen bounds. The two zeros sit in the
        // slots between outOfBounds and the bounds.
        super(frames, posX, posY, w, h, spriteKind, outOfBounds, 0, 0, boundsWidth, boundsHeight);
        this.game = eng;
        this.kind = enemyType;
        this.frameWidth = w;
        this.frameHeight = h;
        this.homeX = posX;
        this.startY = posY;
        this.y = posY;
        // The constructor reads eng.actors[0], so the player actor must already exist when an
        // enemy is built.
        gameMode = eng.direction;
        // Applies the same 14 px left shift that update() uses, so the rectangle is valid before
        // the first tick.
        playerX = eng.actors[0].x - 14;
        playerY = eng.actors[0].y;
        playerWidth = eng.actors[0].frameWidth;
        playerHeight = eng.actors[0].frameHeight;
        // Types 30 and 31 keep their given x instead of following the scroll offset.
        if (enemyType == 30 || enemyType == 31) {
            this.x = posX;
        } else {
            // Screen x is world x minus scroll; for example, homeX 300 with scrollOffset 120 draws
            // at x 180.
            this.x = this.homeX - GameEngine.scrollOffset;
        }
        this.active = 1;
    }

    /**
     * Draws one cell of a sprite sheet. It clips to the destination rectangle and offsets the
     * whole sheet so that cell (srcX, srcY) lands at (clipX, clipY). For example, clip (100, 50)
     * with source (33, 0) draws the sheet at (67, 50), so sheet column 33 shows at screen x 100.
     */
    public void drawClip(int clipX, int clipY, int clipW, int clipH, int srcX, int srcY,
                         Image img, Graphics g) {
        try {
            g.setClip(clipX, clipY, clipW, clipH);
            g.drawImage(img, clipX - srcX, clipY - srcY, Graphics.LEFT | Graphics.TOP);
        } catch (Exception ex) {
            // A failed draw is reported with the flag true and is not rethrown, so the rest of the
            // frame still draws.
            game.handleError(new StringBuffer().append("Error Enemy Image drawClip::").append(ex.toString()).toString(), true);
        } finally {
            // The clip is reset to the full screen even after an error, so later drawing is not
            // confined to this cell.
            g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        }
    }

    /**
     * Same technique as drawClip, but the source position comes before the size in the parameter
     * list, and errors are silently dropped.
     */
    public static void drawClipStatic(int clipX, int clipY, int srcX, int srcY, int clipW, int clipH,
                                      Image img, Graphics g) {
        try {
            g.setClip(clipX, clipY, clipW, clipH);
            g.drawImage(img, clipX - srcX, clipY - srcY, Graphics.LEFT | Graphics.TOP);
        } catch (Exception ex) {
        } finally {
            g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        }
    }

    /**
     * Runs one frame: update() first, so pose and position reflect this tick, then the kind's
     * drawing. The result of update() is ignored. false is returned only when drawing itself
     * throws.
     */
    public boolean updateAndDraw(Graphics g) {
        boolean success = true;
        try {
            update();
            switch (kind) {
            case 4:
                // The 40 by 40 size set here is what update() uses as the enemy's rectangle in its
                // overlap probe.
                this.frameWidth = 40;
                this.frameHeight = 40;
                if (!shotDown) {
                    switch (pose) {
                    case 1:
                        // The firing pose is drawn in two strips, a 17 px top and a 23 px bottom,
                        // with the top one 1 px right of the bottom. Clearing the flag limits this
                        // look to a single frame after each shot.
                        if (justFired) {
                            int xOffset = 18;
                            drawClip((x - xOffset) + 1, y, 40, 17, 0, 2, imgLeft, g);
                            drawClip(x - xOffset, y + 17, 40, 23, 0, 19, imgLeft, g);
                            justFired = false;
                        } else {
                            drawClip(x - 18, y, 40, 40, 0, 2, imgLeft, g);
                        }
                        break;
                    case 2:
                        // flags, inherited from Sprite, is the frame index 1 to 6 here. A value
                        // outside that range draws nothing, and the counter below then moves it
                        // on. The frame advances when frameTick exceeds frameDelay, so with
                        // frameDelay 4 each frame lasts 5 draws and a full cycle 30 draws.
                        switch (flags) {
                        case 1:
                            // The left sheet holds the walk frames in reverse order, so the source
                            // x values run from 196 down to 41 as the frame number rises.
                            drawClip(x + 0, y + 0, 32, 40, 0 + 196, 0, imgLeft, g);
                            break;
                        case 2:
                            drawClip(x - 1, y, 32, 41, 33 + 130, 0, imgLeft, g);
                            break;
                        case 3:
                            drawClip(x + 2, y, 27, 41, 66 + 69, 0, imgLeft, g);
                            break;
                        case 4:
                            drawClip(x + 2, y, 31, 41, 94 + 9, 0, imgLeft, g);
                            break;
                        case 5:
                            drawClip(x + 3, y, 28, 40, 126 - 52, 0, imgLeft, g);
                            break;
                        case 6:
                            drawClip(x - 1, y, 32, 42, 155 - 114, 0, imgLeft, g);
                            break;
                        }
                        frameTick++;
                        if (frameTick > frameDelay) {
                            flags++;
                            if (flags >= 7) {
                                flags = 1;
                            }
                            frameTick = 0;
                        }
                        break;
                    case 3:
                        switch (flags) {
                        case 1:
                            drawClip(x + 0, y + 0, 32, 40, 0, 0, imgRight, g);
                            break;
                        case 2:
                            drawClip(x + 1, y, 32, 41, 33, 0, imgRight, g);
                            break;
                        case 3:
                            drawClip(x + 3, y, 27, 41, 66, 0, imgRight, g);
                            break;
                        case 4:
                            drawClip(x - 1, y, 31, 41, 94, 0, imgRight, g);
                            break;
                        case 5:
                            drawClip(x + 2, y, 28, 40, 126, 0, imgRight, g);
                            break;
                        case 6:
                            drawClip(x + 1, y, 32, 42, 155, 0, imgRight, g);
                            break;
                        }
                        frameTick++;
                        if (frameTick > frameDelay) {
                            flags++;
                            if (flags >= 7) {
                                flags = 1;
                            }
                            frameTick = 0;
                        }
                        break;
                    case 4:
                        if (justFired) {
                            drawClip(x - 2, y, 40, 19, 188, 0, imgRight, g);
                            drawClip(x + 0, y + 19, 40, 23, 188, 19, imgRight, g);
                            justFired = false;
                        } else {
                            drawClip(x + 0, y + 0, 40, 42, 188, 0, imgRight, g);
                        }
                        break;
                    // Pose 0, the value before update() first sets a pose, shares the
                    // right-walking animation.
                    default:
                        switch (flags) {
                        case 1:
                            drawClip(x + 0, y + 0, 32, 40, 0, 0, imgRight, g);
                            break;
                        case 2:
                            drawClip(x + 1, y, 32, 41, 33, 0, imgRight, g);
                            break;
                        case 3:
                            drawClip(x + 3, y, 27, 41, 66, 0, imgRight, g);
                            break;
                        case 4:
                            drawClip(x - 1, y, 31, 41, 94, 0, imgRight, g);
                            break;
                        case 5:
                            drawClip(x + 2, y, 28, 40, 126, 0, imgRight, g);
                            break;
                        case 6:
                            drawClip(x + 1, y, 32, 42, 155, 0, imgRight, g);
                            break;
                        }
                        frameTick++;
                        if (frameTick > frameDelay) {
                            flags++;
                            if (flags >= 7) {
                                flags = 1;
                            }
                            frameTick = 0;
                        }
                        break;
                    }
                } else if (game.direction == 1) {
                    switch (flags) {
                    case 1:
                        drawClip(x - 15, y - 4, 30, 46, 0, 0, frames[4], g);
                        flags = 1;
                        break;
                    case 2:
                        drawClip(x - 4, y - 9, 29, 46, 30, 0, frames[4], g);
                        break;
                    case 3:
                        drawClip(x + 4, y - 0, 32, 37, 59, 9, frames[4], g);
                        break;
                    case 4:
                        drawClip(x + 2, y + 28, 40, 19, 97, 27, frames[4], g);
                        break;
                    case 5:
                        drawClip(x + 2, y + 28, 40, 19, 97, 27, frames[4], g);
                        break;
                    case 6:
                        drawClip(x + 2, y + 28, 40, 19, 97, 27, frames[4], g);
                        break;
                    // Frames 4 to 6 hold the fallen pose. Frame 7 draws nothing, marks the enemy
                    // dead and clears game.hud. Any other frame value restarts the sequence
                    // at 1.
                    case 7:
                        outOfBounds = true;
                        game.hud = null;
                        break;
                    default:
                        flags = 1;
                        break;
                    }
                    frameTick++;
                    if (frameTick % frameDelay == 0) {
                        flags++;
                        frameTick = 0;
                    }
                } else {
                    switch (flags) {
                    case 1:
                        drawClip((x - 19) - 4, y - 4, 31, 46, 0 + 105, 46, imgDie, g);
                        flags = 1;
                        break;
                    case 2:
                        drawClip((x - 19) - 15, y - 9, 28, 46, 0 + 76, 46, imgDie, g);
                        break;
                    case 3:
                        drawClip((x - 19) - 23, y - 0, 32, 37, 0 + 43, 55, imgDie, g);
                        break;
                    case 4:
                        drawClip((x - 19) - 21, y + 28, 42, 17, 0 - 0, 75, imgDie, g);
                        break;
                    case 5:
                        drawClip((x - 19) - 21, y + 28, 42, 17, 0 - 0, 75, imgDie, g);
                        break;
                    case 6:
                        drawClip((x - 19) - 21, y + 28, 42, 17, 0 - 0, 75, imgDie, g);
                        break;
                    case 7:
                        outOfBounds = true;
                        game.hud = null;
                        break;
                    default:
                        flags = 1;
                        break;
                    }
                    frameTick++;
                    if (frameTick % frameDelay == 0) {
                        flags++;
                        frameTick = 0;
                    }
                }
                break;
            // Kind 10 draws only while live. Poses 1 to 3 draw the same cell lowered by 30, 20 and
            // 10 px, so as bobOffset rises the sprite appears to climb out before reaching full
            // height in the default pose.
            case 10:
                if (!outOfBounds) {
                    // This increment comes on top of the one in update(), so kind 10's cooldown
                    // gains two per call.
                    if (fireCooldown < 25) {
                        fireCooldown++;
                    }
                    if (!shotDown) {
                        switch (pose) {
                        case 1:
                            drawClip(x - 18, y + 1 + 30, 29, 40, 170, 0, imgLeft, g);
                            break;
                        case 2:
                            drawClip(x - 18, y + 1 + 20, 29, 40, 170, 0, imgLeft, g);
                            break;
                        case 3:
                            drawClip(x - 18, y + 1 + 10, 29, 40, 170, 0, imgLeft, g);
                            break;
                        default:
                            if (justFired) {
                                int xOffset = 18;
                                drawClip((x - xOffset) + 1, y, 40, 17, 0, 2, imgLeft, g);
                                drawClip(x - xOffset, y + 17, 40, 23, 0, 19, imgLeft, g);
                                justFired = false;
                            } else {
                                // This resting pose comes from frames[0], which holds imgLeft.
                                drawClip(x - 18, y, 40, 40, 0, 2, frames[0], g);
                            }
                            break;
                        }
                    } else {
                        // The death frames come straight from imgDie, with the same layout and the
                        // same multiple-of-frameDelay timing as kind 4's direction-1 death.
                        switch (flags) {
                        case 1:
                            drawClip(x - 15, y - 4, 30, 46, 0, 0, imgDie, g);
                            flags = 1;
                            break;
                        case 2:
                            drawClip(x - 4, y - 9, 29, 46, 30, 0, imgDie, g);
                            break;
                        case 3:
                            drawClip(x + 4, y - 0, 32, 37, 59, 9, imgDie, g);
                            break;
                        case 4:
                            drawClip(x + 2, y + 28, 40, 19, 97, 27, imgDie, g);
                            break;
                        case 5:
                            drawClip(x + 2, y + 28, 40, 19, 97, 27, imgDie, g);
                            break;
                        case 6:
                            drawClip(x + 2, y + 28, 40, 19, 97, 27, imgDie, g);
                            break;
                        case 7:
                            outOfBounds = true;
                            game.hud = null;
                            break;
                        default:
                            flags = 1;
                            break;
                        }
                        frameTick++;
                        if (frameTick % frameDelay == 0) {
                            flags++;
                            frameTick = 0;
                        }
                    }
                }
                break;
            // Kinds 15 and 17 share all drawing. Their firing poses draw only the lower 31 rows of
            // the cell, taken from source y 11 and placed at y + 11, which matches the bullets
            // spawning 11 px lower in update().
            case 15:
            case 17:
                this.frameWidth = 40;
                this.frameHeight = 40;
                if (!shotDown) {
                    switch (pose) {
                    case 1:
                        if (justFired) {
                            drawClip(x, y + 11, 39, 31, 0, 11, imgLeft, g);
                            justFired = false;
                        } else {
                            drawClip((x - 1) + 1, y + 11, 39, 31, 0, 11, imgLeft, g);
                        }
                        break;
                    case 2:
                        switch (flags) {
                        case 1:
                            drawClip(x + 0, y + 0, 32, 40, 0 + 196, 0, imgLeft, g);
                            break;
                        case 2:
                            drawClip(x - 1, y, 32, 41, 33 + 130, 0, imgLeft, g);
                            break;
                        case 3:
                            drawClip(x + 2, y, 27, 41, 66 + 69, 0, imgLeft, g);
                            break;
                        case 4:
                            drawClip(x + 2, y, 31, 41, 94 + 9, 0, imgLeft, g);
                            break;
                        case 5:
                            drawClip(x + 3, y, 28, 40, 126 - 52, 0, imgLeft, g);
                            break;
                        case 6:
                            drawClip(x - 1, y, 32, 42, 155 - 114, 0, imgLeft, g);
                            break;
                        }
                        frameTick++;
                        if (frameTick > frameDelay) {
                            flags++;
                            if (flags >= 7) {
                                flags = 1;
                            }
                            frameTick = 0;
                        }
                        break;
                    case 3:
                        switch (flags) {
                        case 1:
                            drawClip(x + 0, y + 0, 32, 40, 0, 0, imgRight, g);
                            break;
                        case 2:
                            drawClip(x + 1, y, 32, 41, 33, 0, imgRight, g);
                            break;
                        case 3:
                            drawClip(x + 3, y, 27, 41, 66, 0, imgRight, g);
                            break;
                        case 4:
                            drawClip(x - 1, y, 31, 41, 94, 0, imgRight, g);
                            break;
                        case 5:
                            drawClip(x + 2, y, 28, 40, 126, 0, imgRight, g);
                            break;
                        case 6:
                            drawClip(x + 1, y, 32, 42, 155, 0, imgRight, g);
                            break;
                        }
                        frameTick++;
                        if (frameTick > frameDelay) {
                            flags++;
                            if (flags >= 7) {
                                flags = 1;
                            }
                            frameTick = 0;
                        }
                        break;
                    case 4:
                        // Both branches draw the same cell, so the only effect of the flag here is
                        // that it is cleared.
                        if (justFired) {
                            drawClip(x - 2, y + 11, 39, 31, 189, 11, imgRight, g);
                            justFired = false;
                        } else {
                            drawClip(x - 2, y + 11, 39, 31, 189, 11, imgRight, g);
                        }
                        break;
                    default:
                        switch (flags) {
                        case 1:
                            drawClip(x + 0, y + 0, 32, 40, 0, 0, imgRight, g);
                            break;
                        case 2:
                            drawClip(x + 1, y, 32, 41, 33, 0, imgRight, g);
                            break;
                        case 3:
                            drawClip(x + 3, y, 27, 41, 66, 0, imgRight, g);
                            break;
                        case 4:
                            drawClip(x - 1, y, 31, 41, 94, 0, imgRight, g);
                            break;
                        case 5:
                            drawClip(x + 2, y, 28, 40, 126, 0, imgRight, g);
                            break;
                        case 6:
                            drawClip(x + 1, y, 32, 42, 155, 0, imgRight, g);
                            break;
                        }
                        frameTick++;
                        if (frameTick > frameDelay) {
                            flags++;
                            if (flags >= 7) {
                                flags = 1;
                            }
                            frameTick = 0;
                        }
                        break;
                    }
                } else if (game.direction == 1) {
                    switch (flags) {
                    case 1:
                        drawClip(x - 15, y - 4, 30, 46, 0, 0, imgDie, g);
                        flags = 1;
                        break;
                    case 2:
                        drawClip(x - 4, y - 9, 29, 46, 30, 0, imgDie, g);
                        break;
                    case 3:
                        drawClip(x + 4, y - 0, 32, 37, 59, 9, imgDie, g);
                        break;
                    case 4:
                        drawClip(x + 2, y + 28, 40, 19, 97, 27, imgDie, g);
                        break;
                    case 5:
                        drawClip(x + 2, y + 28, 40, 19, 97, 27, imgDie, g);
                        break;
                    case 6:
                        drawClip(x + 2, y + 28, 40, 19, 97, 27, imgDie, g);
                        break;
                    case 7:
                        outOfBounds = true;
                        game.hud = null;
                        break;
                    default:
                        flags = 1;
                        break;
                    }
                    frameTick++;
                    // Unlike kinds 4 and 10, this death advances when frameTick exceeds
                    // frameDelay. That is every 5 draws at frameDelay 4, so going from frame 1 to
                    // frame 7 takes 30 draws.
                    if (frameTick > frameDelay) {
                        flags++;
                        frameTick = 0;
                    }
                } else {
                    switch (flags) {
                    case 1:
                        drawClip((x - 19) - 4, y - 4, 31, 46, 0 + 105, 46, imgDie, g);
                        flags = 1;
                        break;
                    case 2:
                        drawClip((x - 19) - 15, y - 9, 28, 46, 0 + 76, 46, imgDie, g);
                        break;
                    case 3:
                        drawClip((x - 19) - 23, y - 0, 32, 37, 0 + 43, 55, imgDie, g);
                        break;
                    case 4:
                        drawClip((x - 19) - 21, y + 28, 42, 17, 0 - 0, 75, imgDie, g);
                        break;
                    case 5:
                        drawClip((x - 19) - 21, y + 28, 42, 17, 0 - 0, 75, imgDie, g);
                        break;
                    case 6:
                        drawClip((x - 19) - 21, y + 28, 42, 17, 0 - 0, 75, imgDie, g);
                        break;
                    case 7:
                        outOfBounds = true;
                        game.hud = null;
                        break;
                    default:
                        flags = 1;
                        break;
                    }
                    frameTick++;
                    if (frameTick > frameDelay) {
                        flags++;
                        frameTick = 0;
                    }
                }
                break;
            // Kind 100 draws a 14 by 21 base cell from source x 54 with a 10 by 9 overlay from
            // source x 43 on top. It is not drawn once outOfBounds is set after collection.
            case 100:
                if (!outOfBounds) {
                    pickupTick++;
                    if (!shotDown) {
                        drawClip(x + 0, y + 0, 14, 21, 0 + 54, 0, imgPowerUp, g);
                        // pickupTick runs 1 to 9 and then resets, so the overlay shows for ticks
                        // 1–3 of each 9-draw cycle.
                        if (pickupTick < 4) {
                            drawClip(x + 2, y + 5, 10, 9, 0 + 43, 0, imgPowerUp, g);
                        } else if (pickupTick > 8) {
                            pickupTick = 0;
                        }
                    } else {
                        // While shotDown, the base is not drawn and the overlay alternates between
                        // two source cells: the first for ticks 1–3, the second for ticks 4–9.
                        if (pickupTick < 4) {
                            drawClip(x + 2, y + 5, 10, 9, 0 + 43, 0, imgPowerUp, g);
                        } else {
                            drawClip(x + 2, y + 5, 10, 10, 0 + 43, 10, imgPowerUp, g);
                            if (pickupTick > 8) {
                                pickupTick = 0;
                            }
                        }
                    }
                }
                break;
            // Kind 101 uses the same base cell and timing as kind 100, with a 13 by 14 overlay
            // from source x 15. While shotDown, it alternates between the cells at source x 15 and
            // 29.
            case 101:
                if (!outOfBounds) {
                    pickupTick++;
                    if (!shotDown) {
                        drawClip(x + 0, y + 0, 14, 21, 0 + 54, 0, imgPowerUp, g);
                        if (pickupTick < 4) {
                            drawClip(x + 0, y + 3, 13, 14, 0 + 15, 0, imgPowerUp, g);
                        } else if (pickupTick > 8) {
                            pickupTick = 0;
                        }
                    } else {
                        if (pickupTick < 4) {
                            drawClip(x + 0, y + 3, 13, 14, 0 + 15, 0, imgPowerUp, g);
                        } else {
                            drawClip(x + 0, y + 3, 13, 14, 0 + 29, 0, imgPowerUp, g);
                            if (pickupTick > 8) {
                                pickupTick = 0;
                            }
                        }
                    }
                }
                break;
            }
        } catch (Exception ex) {
            game.handleError(new StringBuffer().append("Exception : Error in Enemy draw()::").append(ex.toString()).toString(), true);
            success = false;
        }
        return success;
    }

    /**
     * Advances one step per call through a shared static counter. Step 0 and anything past 21 draw
     * nothing, so the caller must set explosionStep to start a blast. Steps 1–5, 6–10, 11–15 and
     * 16–20 each show one cell, raised 0, 24, 32 and 30 px. Step 21 clears
     * GameEngine.exploding. Always returns true.
     */
    public static boolean drawExplosionOne(Graphics g, int x, int y) {
        switch (explosionStep) {
        case 1:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            explosionFlag = true;
            break;
        case 2:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 3:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 4:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 5:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 6:
            drawClipStatic(x, y - 24, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 7:
            drawClipStatic(x, y - 24, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 8:
            drawClipStatic(x, y - 24, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 9:
            drawClipStatic(x, y - 24, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 10:
            drawClipStatic(x, y - 24, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 11:
            drawClipStatic(x, y - 32, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 12:
            drawClipStatic(x, y - 32, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 13:
            drawClipStatic(x, y - 32, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 14:
            drawClipStatic(x, y - 32, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 15:
            drawClipStatic(x, y - 32, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 16:
            drawClipStatic(x, y - 30, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 17:
            drawClipStatic(x, y - 30, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 18:
            drawClipStatic(x, y - 30, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 19:
            drawClipStatic(x, y - 30, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 20:
            drawClipStatic(x, y - 30, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 21:
            GameEngine.exploding = false;
            break;
        }
        // The step counter grows on every call, including at step 21 and after it.
        explosionStep++;
        return true;
    }

    /**
     * Same scheme as drawExplosionOne on its own counter, with three calls per cell over steps
     * 1–21. Step 22 clears GameEngine.blastActive.
     */
    public static boolean drawExplosionTwo(Graphics g, int x, int y) {
        // Each later cell is drawn higher, at 2, 22, 29, 43 and then 59 px above y, so the blast
        // climbs as it plays. A full run takes 22 calls.
        switch (secondExplosionStep) {
        case 1:
            explosionFlag = true;
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 2:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 3:
            drawClipStatic(x, y, 0, 0, 47, 37, imgExplosion, g);
            break;
        case 4:
            drawClipStatic(x, y - 2, 0 + 48, 0, 43, 35, imgExplosion, g);
            break;
        case 5:
            drawClipStatic(x, y - 2, 0 + 48, 0, 43, 35, imgExplosion, g);
            break;
        case 6:
            drawClipStatic(x, y - 2, 0 + 48, 0, 43, 35, imgExplosion, g);
            break;
        case 7:
            drawClipStatic(x, y - 22, 0 + 91, 0, 48, 55, imgExplosion, g);
            break;
        case 8:
            drawClipStatic(x, y - 22, 0 + 91, 0, 48, 55, imgExplosion, g);
            break;
        case 9:
            drawClipStatic(x, y - 22, 0 + 91, 0, 48, 55, imgExplosion, g);
            break;
        case 10:
            drawClipStatic(x, y - 29, 0, 0 + 38, 46, 57, imgExplosion, g);
            break;
        case 11:
            drawClipStatic(x, y - 29, 0, 0 + 38, 46, 57, imgExplosion, g);
            break;
        case 12:
            drawClipStatic(x, y - 29, 0, 0 + 38, 46, 57, imgExplosion, g);
            break;
        case 13:
            drawClipStatic(x, y - 43, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 14:
            drawClipStatic(x, y - 43, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 15:
            drawClipStatic(x, y - 43, 0 + 46, 0 + 38, 44, 59, imgExplosion, g);
            break;
        case 16:
            drawClipStatic(x, y - 59, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 17:
            drawClipStatic(x, y - 59, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 18:
            drawClipStatic(x, y - 59, 0 + 91, 0 + 57, 44, 56, imgExplosion, g);
            break;
        case 19:
            drawClipStatic(x, y - 59, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 20:
            drawClipStatic(x, y - 59, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 21:
            drawClipStatic(x, y - 59, 0, 0 + 97, 46, 20, imgExplosion, g);
            break;
        case 22:
            GameEngine.blastActive = false;
            break;
        }
        secondExplosionStep++;
        return true;
    }

    // Returns a pseudo-random value between min and max, both inclusive.
    protected int randomRange(int min, int max) {
        // The unsigned shift makes the value non-negative before the modulus. For min 1 and max
        // 176 the modulus is 176, giving 0 to 175, plus 1 for 1 to 176. max must be at least min,
        // because a zero modulus throws ArithmeticException.
        return min + (Math.abs(rng.nextInt() >>> 1) % (max - min + 1));
    }

    /**
     * Refreshes the player's rectangle on every call, with x taken 14 px left of actors[0].x.
     * Dead enemies get only that refresh. Returns false if anything throws.
     */
    public boolean update() {
        // success becomes true only when the whole tick finishes. Any exception is swallowed and
        // leaves it false.
        boolean success = false;
        try {
            playerX = game.actors[0].x - 14;
            playerY = game.actors[0].y;
            playerWidth = game.actors[0].frameWidth;
            playerHeight = game.actors[0].frameHeight;
            if (!outOfBounds) {
                // wanderX is recomputed from a fresh random draw on every live tick.
                wanderX = x - randomRange(1, 176);
                switch (kind) {
                case 4:
                    // x is rebuilt from homeX and the scroll offset on every tick. patrolOffset
                    // therefore acts as an offset from home rather than a running speed, and the
                    // single x += patrolOffset below places the enemy at home plus that offset.
                    this.x = homeX - GameEngine.scrollOffset;
                    // The probe rectangle is the enemy shifted by its current offset. Touching the
                    // player, whose rectangle starts 14 px left of actors[0].x, stops the chase.
                    // Otherwise, a player within 80 px horizontally and 20 px vertically makes the
                    // enemy face it and shoot: pose 1 when the player is to the left, pose 4 when
                    // to the right.
                    if (overlaps(playerX, playerY, playerWidth, playerHeight, x + patrolOffset, y, frameWidth, frameHeight)) {
                        playerInSight = false;
                    } else if (x + patrolOffset > game.actors[0].x && (x + patrolOffset) - game.actors[0].x < 80
                            && y > game.actors[0].y - 20 && y < game.actors[0].y + 20) {
                        playerInSight = true;
                        // Adding patrolOffset here holds the enemy at its current patrol position
                        // while it shoots, because the patrol block below is skipped and
                        // patrolOffset does not change.
                        x += patrolOffset;
                        pose = 1;
                    } else if (game.actors[0].x > x + patrolOffset && game.actors[0].x - (x + patrolOffset) < 80
                            && y > game.actors[0].y - 20 && y < game.actors[0].y + 20) {
                        playerInSight = true;
                        x += patrolOffset;
                        pose = 4;
                    } else {
                        playerInSight = false;
                    }
                    // Patrol: every frameDelay + 1 ticks the offset changes by 4. With frameDelay
                    // 4 and patrolOffset starting at 0, it steps 0, 4, 8, 12 and flips at 12 (over
                    // 10). It then steps back to -4 (below 0) and flips again, so it paces from -4
                    // to 12 px around home.
                    if (!playerInSight) {
                        if (walkingLeft) {
                            moveTimer++;
                            if (moveTimer > frameDelay) {
                                patrolOffset -= 4;
                                pose = 2;
                                moveTimer = 0;
                            }
                        } else {
                            moveTimer++;
                            if (moveTimer > frameDelay) {
                                patrolOffset += 4;
                                pose = 3;
                                moveTimer = 0;
                            }
                        }
                        x += patrolOffset;
                        if (!walkingLeft && patrolOffset > 10) {
                            walkingLeft = true;
                        }
                        if (walkingLeft && patrolOffset < 0) {
                            walkingLeft = false;
                        }
                    }
                    if (fireCooldown < 25) {
                        fireCooldown++;
                    }
                    // Only poses 1 and 4 shoot. Walking poses 2 and 3 never fire, and the global
                    // noEnemyFire option blocks every shot.
                    if (fireCooldown > 20 && !shotDown && !GameOptions.noEnemyFire) {
                        switch (pose) {
                        case 1:
                            // Left shots start at the enemy's x and move at 18 px per step to the
                            // left. Right shots start at x + 40, the right edge of the 40 px
                            // frame, and move at 18 to the right.
                            game.sprites.addElement(new Bullet(x, y + 5, 5, 5, 0, false, GameEngine.screenWidth,
                                    GameEngine.screenHeight, -18, 0, (byte) 1, game));
                            justFired = true;
                            fireCooldown = 0;
                            break;
                        case 4:
                            game.sprites.addElement(new Bullet(x + 40, y + 5, 5, 5, 0, false, GameEngine.screenWidth,
                                    GameEngine.screenHeight, 18, 0, (byte) 1, game));
                            justFired = true;
                            fireCooldown = 0;
                            break;
                        }
                    }
                    break;
                case 10:
                    // Kind 10 has no patrol, so it stays at its home position on screen.
                    this.x = homeX - GameEngine.scrollOffset;
                    // bobOffset falls by 1 per tick to -31, then climbs to 51, snaps back to 8 and
                    // falls again. Pose 4, the only firing pose, holds while the value is 15 or
                    // more: values 15 to 50 on each climb, about 36 ticks.
                    if (bobOffset < 5) {
                        pose = 1;
                    } else if (bobOffset < 10) {
                        pose = 2;
                    } else if (bobOffset < 15) {
                        pose = 3;
                    } else {
                        pose = 4;
                    }
                    if (bobUp) {
                        bobOffset++;
                        if (bobOffset > 50) {
                            bobOffset = 8;
                            bobUp = false;
                        }
                    } else {
                        bobOffset--;
                        if (bobOffset < -30) {
                            bobUp = true;
                        }
                    }
                    if (fireCooldown < 25) {
                        fireCooldown++;
                    }
                    // Kind 10 shoots only when fully raised (pose 4), only leftwards, and only
                    // while the player is left of it and GameEngine.bunkerDisabled is off.
                    if (fireCooldown > 20 && !shotDown && !GameOptions.noEnemyFire) {
                        switch (pose) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            // The bullet starts 19 px left of x, matching the 18 px left shift
                            // used when the sprite is drawn.
                            if (game.actors[0].x < x && !GameEngine.bunkerDisabled) {
                                game.sprites.addElement(new Bullet(x - 19, y + 5, 5, 5, 0, false, GameEngine.screenWidth,
                                        GameEngine.screenHeight, -20, 0, (byte) 1, game));
                                justFired = true;
                                fireCooldown = 0;
                            }
                            break;
                        }
                    }
                    break;
                case 15:
                    this.x = homeX - GameEngine.scrollOffset;
                    // Kind 15 follows kind 4's sight and shooting logic, except that touching the
                    // player forces a patrol step on the same tick.
                    if (overlaps(playerX, playerY, playerWidth, playerHeight, x + patrolOffset, y, frameWidth, frameHeight)) {
                        if (!shotDown) {
                            // Setting the timer past frameDelay makes the patrol block below step
                            // the offset on this same tick. playerInSight is false, and the ++ takes the
                            // timer to frameDelay + 2.
                            moveTimer = frameDelay + 1;
                        }
                        playerInSight = false;
                    } else if (x + patrolOffset > game.actors[0].x && (x + patrolOffset) - game.actors[0].x < 80
                            && y > game.actors[0].y - 20 && y < game.actors[0].y + 20) {
                        playerInSight = true;
                        x += patrolOffset;
                        pose = 1;
                    } else if (game.actors[0].x > x + patrolOffset && game.actors[0].x - (x + patrolOffset) < 80
                            && y > game.actors[0].y - 20 && y < game.actors[0].y + 20) {
                        playerInSight = true;
                        x += patrolOffset;
                        pose = 4;
                    } else {
                        playerInSight = false;
                    }
                    if (!playerInSight) {
                        if (walkingLeft) {
                            moveTimer++;
                            if (moveTimer > frameDelay) {
                                patrolOffset -= 4;
                                pose = 2;
                                moveTimer = 0;
                            }
                        } else {
                            moveTimer++;
                            if (moveTimer > frameDelay) {
                                patrolOffset += 4;
                                pose = 3;
                                moveTimer = 0;
                            }
                        }
                        x += patrolOffset;
                        // Kind 15 paces to the right of home: the offset climbs by 4 until it
                        // passes 80, at 84, then falls until it goes below 0, at -4, so it covers
                        // -4 to 84 px.
                        if (!walkingLeft && patrolOffset > 80) {
                            walkingLeft = true;
                        }
                        if (walkingLeft && patrolOffset < 0) {
                            walkingLeft = false;
                        }
                    }
                    if (fireCooldown < 25) {
                        fireCooldown++;
                    }
                    if (fireCooldown > 20 && !shotDown && !GameOptions.noEnemyFire) {
                        switch (pose) {
                        case 1:
                            // Kinds 15 and 17 fire slower bullets than kind 4, 8 px per step, from
                            // 11 px lower.
                            game.sprites.addElement(new Bullet(x, y + 5 + 11, 5, 5, 0, false, GameEngine.screenWidth,
                                    GameEngine.screenHeight, -8, 0, (byte) 1, game));
                            justFired = true;
                            fireCooldown = 0;
                            break;
                        case 4:
                            game.sprites.addElement(new Bullet(x + 40, y + 5 + 11, 5, 5, 0, false, GameEngine.screenWidth,
                                    GameEngine.screenHeight, 8, 0, (byte) 1, game));
                            justFired = true;
                            fireCooldown = 0;
                            break;
                        }
                    }
                    break;
                case 17:
                    this.x = homeX - GameEngine.scrollOffset;
                    if (overlaps(playerX, playerY, playerWidth, playerHeight, x + patrolOffset, y, frameWidth, frameHeight)) {
                        if (!shotDown) {
                            moveTimer = frameDelay + 1;
                        }
                        playerInSight = false;
                    } else if (x + patrolOffset > game.actors[0].x && (x + patrolOffset) - game.actors[0].x < 80
                            && y > game.actors[0].y - 20 && y < game.actors[0].y + 20) {
                        playerInSight = true;
                        x += patrolOffset;
                        pose = 1;
                    } else if (game.actors[0].x > x + patrolOffset && game.actors[0].x - (x + patrolOffset) < 80
                            && y > game.actors[0].y - 20 && y < game.actors[0].y + 20) {
                        playerInSight = true;
                        x += patrolOffset;
                        pose = 4;
                    } else {
                        playerInSight = false;
                    }
                    if (!playerInSight) {
                        if (walkingLeft) {
                            moveTimer++;
                            if (moveTimer > frameDelay) {
                                patrolOffset -= 4;
                                pose = 2;
                                moveTimer = 0;
                            }
                        } else {
                            moveTimer++;
                            if (moveTimer > frameDelay) {
                                patrolOffset += 4;
                                pose = 3;
                                moveTimer = 0;
                            }
                        }
                        x += patrolOffset;
                        // Kind 17 mirrors kind 15. It turns left once the offset passes 0, at 4,
                        // and turns right once it goes below -80, at -84, so it paces from -84 to
                        // 4 px around home.
                        if (!walkingLeft && patrolOffset > 0) {
                            walkingLeft = true;
                        }
                        if (walkingLeft && patrolOffset < -80) {
                            walkingLeft = false;
                        }
                    }
                    if (fireCooldown < 25) {
                        fireCooldown++;
                    }
                    if (fireCooldown > 20 && !shotDown && !GameOptions.noEnemyFire) {
                        switch (pose) {
                        case 1:
                            game.sprites.addElement(new Bullet(x, y + 5 + 11, 5, 5, 0, false, GameEngine.screenWidth,
                                    GameEngine.screenHeight, -8, 0, (byte) 1, game));
                            justFired = true;
                            fireCooldown = 0;
                            break;
                        case 4:
                            game.sprites.addElement(new Bullet(x + 40, y + 5 + 11, 5, 5, 0, false, GameEngine.screenWidth,
                                    GameEngine.screenHeight, 8, 0, (byte) 1, game));
                            justFired = true;
                            fireCooldown = 0;
                            break;
                        }
                    }
                    break;
                case 100:
                    this.x = homeX - GameEngine.scrollOffset;
                    // When shotDown, the pickup rises 5 px per tick and is collected once y drops
                    // below 10; starting from y = 100, that takes 19 ticks. Kind 100 then sets
                    // energy to 6 and resets hitsTaken.
                    if (shotDown) {
                        // Rising 5 px per tick, the pickup moves up the screen after being shot
                        // until the y test below collects it.
                        y -= 5;
                        if (y < 10) {
                            GameEngine.energy = 6;
                            GameEngine.hitsTaken = 0;
                            // Collecting kind 100 also plays sound 6. Setting outOfBounds stops
                            // further updates and drawing of this pickup.
                            game.playSound(6);
                            outOfBounds = true;
                        }
                    }
                    break;
                case 101:
                    this.x = homeX - GameEngine.scrollOffset;
                    if (shotDown) {
                        y -= 5;
                        if (y < 10) {
                            // Kind 101 adds 5 to the static symbolsEntered counter and plays no
                            // sound.
                            GameEngine.symbolsEntered += 5;
                            outOfBounds = true;
                        }
                    }
                    break;
                }
            }
            success = true;
        } catch (Exception ex) {
        }
        return success;
    }

    // Axis-aligned rectangle intersection test.
    protected boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean result = false;
        if (((x2 >= x1 && x2 < x1 + w1) || (x1 >= x2 && x1 < x2 + w2))
                && ((y2 >= y1 && y2 < y1 + h1) || (y1 >= y2 && y1 < y2 + h2))) {
            result = true;
        }
        return result;
    }
}
