import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The hero, actors[0]. The engine pins it to actorX/actorY and sets its state from the keys; this
 * class draws each state, scrolls the world for the moving ones, ends the timed ones, fires the
 * shots the engine requests and plays hits and deaths. The statics are shared with the engine.
 */
public class GameOptions extends Sprite {

    public static Image heroRightImage = null;
    public static Image heroLeftImage = null;
    public static Image heroStandImage = null;
    public static Image heroClimbImage = null;
    public static Image heroRopeImage = null;
    public static Image heroLadderImage = null;
    public static Image soldierImage = null;
    public static Image guardImage = null;
    public static Image rotorImage = null;
    /**
     * The hero's pose sheet: 33x40 cells, facing right in row 0 and left in row 1; columns shoot,
     * crouch, use, hurt, dead, reload.
     */
    public static Image image = null;

    // Set by the hero, read by the engine.
    public static boolean inputEnabled = true;
    public static boolean inputBlocked = false;
    public static boolean playerDied = false;
    public static boolean noEnemyFire = false;
    /** Set while a state 10 move cannot scroll, so Bullet does not shift for it either. */
    public static boolean scrollBlocked = false;
    public static boolean shieldOff = false;
    public static boolean actionLocked = false;

    // Hits, raised by the engine and cleared here once the hero has played them.
    public static boolean hitPending = false;
    public static boolean crashed = false;
    public static boolean wasHit = false;
    public static boolean hurt = false;
    public static boolean playerHit = false;
    public static boolean onGround = true;
    public static boolean knockedBack = false;
    public static boolean heroHurt = false;
    public static boolean heroKilled = false;
    public static boolean playerActive = true;
    public static boolean animationDone = true;
    public static int deathType = 0;
    public static int hazardTimer = 0;
    public static int hitTimer = 0;
    public static int hurtFrame = 0;
    public static int hurtTimer = 0;
    public static int actionFrame = 0;
    public static int climbFrame = 1;
    public static int stateSaved = 0;

    // Written by the engine only.
    public static boolean specialStage = false;
    public static boolean holdLeft = false;
    public static boolean holdRight = false;
    public static boolean holdUp = false;
    public static boolean holdDown = false;
    public static boolean enabled = false;
    public static boolean eventActive = false;
    public static boolean eventTriggered = false;
    public static boolean eventPending = false;
    public static boolean eventShown = false;
    public static boolean eventFinished = false;
    public static boolean switchActivated = false;
    public static boolean itemCollected = false;
    public static boolean areaCleared = false;
    public static boolean paused = false;
    public static int stage = 0;
    public static int stageStep = 0;

    // Walk cells of heroRightImage: source x, width, and x/y offset in the 33x40 frame.
    private static final int WALK_X[] = {34, 65, 98, 131, 162, 196};
    private static final int WALK_W[] = {30, 32, 32, 30, 33, 38};
    private static final int WALK_DX[] = {4, 1, 1, 4, 2, -3};
    private static final int WALK_DY[] = {0, -1, -1, 0, -1, -1};
    // Height above the ground on each frame of a jump; its length is the jump's length.
    private static final int JUMP_Y[] = {0, 6, 11, 15, 18, 20, 20, 18, 15, 11, 6, 0};
    private static final int DEATH_FRAMES = 30;

    private GameEngine eng;
    private int frame = 0;
    private int lastState = 0;

    public GameOptions(int x, int y, int frameWidth, int frameHeight, int kind, boolean outOfBounds,
            int boundsWidth, int boundsHeight, GameEngine eng) {
        super((Image) null, x, y, frameWidth, frameHeight, kind, outOfBounds, 0, 0,
                boundsWidth, boundsHeight);
        this.eng = eng;
        loadImage();
    }

    public static void loadImage() {
        if (heroRightImage == null) {
            heroRightImage = load("/heroRight.png");
        }
        if (heroLeftImage == null) {
            heroLeftImage = load("/heroLeft.png");
        }
        if (heroStandImage == null) {
            heroStandImage = load("/heroStand.png");
        }
        if (heroClimbImage == null) {
            heroClimbImage = load("/heroClimb.png");
        }
        if (heroRopeImage == null) {
            heroRopeImage = load("/heroRope.png");
        }
        if (heroLadderImage == null) {
            heroLadderImage = load("/heroLadder.png");
        }
        if (soldierImage == null) {
            soldierImage = load("/soldier.png");
        }
        if (guardImage == null) {
            guardImage = load("/guard.png");
        }
        if (rotorImage == null) {
            rotorImage = load("/rotor.png");
        }
        if (image == null) {
            image = load("/hero.png");
        }
    }

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            // The field stays null and that picture is skipped when drawing.
            System.out.println("Err load " + name + ": " + e);
            return null;
        }
    }

    public static void cleanup() {
        heroRightImage = null;
        heroLeftImage = null;
        heroStandImage = null;
        heroClimbImage = null;
        heroRopeImage = null;
        heroLadderImage = null;
        soldierImage = null;
        guardImage = null;
        rotorImage = null;
        image = null;
    }

    public boolean paint(Graphics g) {
        boolean left = eng.direction == -1;
        // The engine may have set a new state since the last update: that state starts at 0.
        int f = (state != lastState || flags != 0) ? 0 : frame;
        int t = deathTime();
        if (t >= 0) {
            int back = knockedBack ? Math.min(t, 6) * 2 : 0;
            pose((t < 8 && deathType != 1) ? 3 : 4, left ? back : -back, 0, left, g);
        } else if (heroHurt) {
            pose(3, 0, 0, left, g);
        } else if (stateSaved > 0) {
            pose(5, 0, 0, left, g);
        } else {
            switch (state) {
                case 1:
                case 6:
                    walk(f / 3 % 6, 0, left, g);
                    break;
                case 2:
                case 11:
                case 12:
                    // The upward keys (3, 1) hop in place with the jump's cell.
                    walk(4, -JUMP_Y[Math.min(f, JUMP_Y.length - 1)], left, g);
                    break;
                case 5:
                    pose(0, 0, 0, left, g);
                    break;
                case 8:
                case 13:
                case 14:
                    pose(1, 0, 0, left, g);
                    break;
                case 10:
                    // Turning round, facing the camera.
                    draw(heroStandImage, 0, 0, 33, 40, 0, 0, g);
                    break;
                case 21:
                    pose(2, 0, 0, left, g);
                    break;
                case 22:
                    draw(heroClimbImage, (climbFrame / 3 % 2) * 19, 0, 18, 48, 7, -8, g);
                    break;
                case 25:
                    pose(actionFrame / 3 % 2 == 0 ? 1 : 2, 0, 0, left, g);
                    break;
                case 61:
                    // Landing from the rope or ladder.
                    draw(heroRopeImage, 102, 11, 29, 37, 0, 2, g);
                    break;
                default:
                    if (left) {
                        draw(heroLeftImage, 201, 0, 33, 40, 0, 0, g);
                    } else {
                        draw(heroRightImage, 0, 0, 33, 40, 0, 0, g);
                    }
                    break;
            }
        }
        return true;
    }

    /** Draws a cell of the pose sheet, image. */
    private void pose(int col, int dx, int dy, boolean left, Graphics g) {
        draw(image, col * 33, left ? 40 : 0, 33, 40, dx, dy, g);
    }

    /** Draws walk cell n of heroRightImage, or its mirror in heroLeftImage. */
    private void walk(int n, int dy, boolean left, Graphics g) {
        if (left) {
            draw(heroLeftImage, 234 - WALK_X[n] - WALK_W[n], 0, WALK_W[n], 40,
                    33 - WALK_DX[n] - WALK_W[n], WALK_DY[n] + dy, g);
        } else {
            draw(heroRightImage, WALK_X[n], 0, WALK_W[n], 40, WALK_DX[n], WALK_DY[n] + dy, g);
        }
    }

    /** Draws a w x h cell at offset dx, dy from the frame's corner (x - 14, y + 1). */
    private void draw(Image img, int sx, int sy, int w, int h, int dx, int dy, Graphics g) {
        if (img != null) {
            GameEngine.drawClippedImage(g, x - 14 + dx, y + 1 + dy, img, sx, sy, w, h);
        }
    }

    public boolean update() {
        setPosition(GameEngine.actorX, GameEngine.actorY);
        if (GameEngine.fireRequested) {
            fire();
        }
        if (updateHit()) {
            return true;
        }
        // While the engine draws a scripted move (fall, climb, hang, ladder, walk-in) the hero
        // stands and does not scroll.
        if (GameEngine.heroFalling || GameEngine.heroClimbing || GameEngine.chamberMode
                || GameEngine.heroHanging || GameEngine.onLadder || GameEngine.heroWalking) {
            state = 0;
            lastState = 0;
            return true;
        }
        if (state != lastState || flags != 0) {
            frame = 0;
            flags = 0;
            lastState = state;
        } else {
            frame++;
        }
        // '#' or '*': the engine saved the state and set 0; reload, then take the saved state back.
        // Another key during the reload cancels it.
        if (stateSaved > 0) {
            if (state != 0) {
                stateSaved = 0;
            } else if (++stateSaved > 10) {
                stateSaved = 0;
                state = GameEngine.savedState;
            }
            return true;
        }
        scrollBlocked = false;
        switch (state) {
            case 1:
            case 6:
                scroll(2);
                break;
            case 2:
                scroll(5);
                endAfter(JUMP_Y.length);
                break;
            case 5:
                endAfter(4);
                break;
            case 10:
                scrollBlocked = eng.direction == -1 && GameEngine.scrollOffset < 10;
                if (!scrollBlocked) {
                    scroll(10);
                }
                endAfter(2);
                break;
            case 11:
            case 12:
                endAfter(JUMP_Y.length);
                break;
            case 13:
            case 14:
            case 61:
                endAfter(6);
                break;
            case 21:
                if (frame >= 7) {
                    useZone();
                    end();
                }
                break;
            case 22:
                if (++climbFrame > 8) {
                    end();
                }
                break;
            case 25:
                if (++actionFrame > 8) {
                    end();
                }
                break;
        }
        return true;
    }

    /** Moves the world step px in the facing direction, never back past the level's start. */
    private void scroll(int step) {
        GameEngine.scrollOffset = Math.max(0, GameEngine.scrollOffset + step * eng.direction);
    }

    private void endAfter(int frames) {
        if (frame >= frames - 1) {
            end();
        }
    }

    /** Ends a timed state: walk on while a move key is down, else stand. */
    private void end() {
        state = eng.keyAction != 0 ? 1 : 0;
    }

    /** The action of state 21 in the zone the hero stands in. */
    private void useZone() {
        if (GameEngine.atKeypad) {
            GameEngine.keypadOpen = true;
        }
        if (GameEngine.atLaserPanel) {
            GameEngine.focusOn = true;
        }
        if (GameEngine.atIsotope) {
            shieldOff = true;
        }
        if (GameEngine.atDestructPanel && !GameEngine.destructDone) {
            GameEngine.destructOn = true;
        }
        actionLocked = false;
        animationDone = true;
    }

    /** Turns a requested shot into a bullet; while rocketMode is set it is the rocket. */
    private void fire() {
        GameEngine.fireRequested = false;
        eng.playSound(5);
        if (GameEngine.rocketMode) {
            GameEngine.rocketActive = true;
            eng.sprites.addElement(new Bullet(x + 19, y + 12, 14, 6, 0, false,
                    GameEngine.screenWidth, GameEngine.screenHeight, 0, 0, (byte) 5, eng));
        } else {
            int dx = eng.direction == -1 ? -15 : 15;
            int bx = eng.direction == -1 ? x - 19 : x + 19;
            // From a crouch the shot leaves 10 px lower.
            int by = state == 8 ? y + 22 : y + 12;
            eng.sprites.addElement(new Bullet(bx, by, 5, 5, 0, false, GameEngine.screenWidth,
                    GameEngine.screenHeight, dx, 0, (byte) 0, eng));
        }
    }

    /**
     * Frames played of the current death, or -1 when the hero is not dying. Enemy bullets kill
     * through heroKilled (counted by hurtTimer), the level's hazards through hitPending
     * (hazardTimer) and the lasers and beams through playerHit (hitTimer).
     */
    private int deathTime() {
        if (heroKilled) {
            return hurtTimer;
        } else if (hitPending) {
            return hazardTimer;
        } else if (playerHit) {
            return hitTimer;
        }
        return -1;
    }

    /** Plays a hurt or a death; returns true while dying. */
    private boolean updateHit() {
        if (deathTime() < 0) {
            if (heroHurt && ++hurtFrame > 6) {
                heroHurt = false;
                hurtFrame = 0;
            }
            return false;
        }
        if (heroKilled) {
            hurtTimer++;
        } else if (hitPending) {
            hazardTimer++;
        } else {
            hitTimer++;
        }
        state = 0;
        lastState = 0;
        stateSaved = 0;
        inputEnabled = false;
        inputBlocked = true;
        noEnemyFire = true;
        if (deathTime() > DEATH_FRAMES) {
            playerDied = true;
            heroKilled = false;
            heroHurt = false;
            hitPending = false;
            crashed = false;
            wasHit = false;
            hurt = false;
            playerHit = false;
            knockedBack = false;
            deathType = 0;
            hurtTimer = 0;
            hazardTimer = 0;
            hitTimer = 0;
            playerActive = true;
            onGround = true;
            inputEnabled = true;
            inputBlocked = false;
            noEnemyFire = false;
        }
        return true;
    }
}
