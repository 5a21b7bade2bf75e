import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Excerpt of the GameEngine class. This part holds the static state fields and the
//routine that draws and updates the objects of the current screen, one object per index.
//Used here, declared in other parts:
//  public boolean loadMenuImages2()
//  public void handleError(String text, boolean fatal)
//  rectsOverlap(int, int, int, int, int, int, int, int)
//  drawClippedImage(Graphics, int, int, Image, int, int, int, int)
//  randomRange(int, int)
public class GameEngine extends Canvas implements Runnable, CommandListener {
	/**
	 * actors[0] is the only sprite this method reads or moves.
	 */
	Sprite[] actors;

	/**
	 * Image fields are loaded on first use. null means "load on next use", and level-specific
	 * cases reset them to null to release memory.
	 */
	private static Image backgroundImage2 = null;

	private static Image backgroundImage = null;
	private static Image buttonImage = null;
	private static Image wheelImage = null;
	private static Image chopperImage = null;
	private static Image arrowImage = null;
	private static Image mineEffectImage = null;
	private static Image bunkerImage = null;
	private static Image brickImage = null;
	private static Image ammoImage = null;
	private static Image crateImage = null;

	private static Image brokenPlatformImage = null;
	private static Image barPlatformImage = null;

	private static Image verticalDoorImage = null;

	private static Image explosionImage = null;

	private static Image controlPanelImage = null;
	private static Image crouchImage = null;
	private static Image hBarImage = null;
	private static Image liftImage = null;

	private static Image isotopShieldImage = null;
	private static Image isotopImage = null;

	private static Image chamberImage = null;

	private static Image doorImage = null;
	private static Image bonusImage = null;
	private static Image digitImage = null;

	private static Image backdropImage = null;

	private static Image acidImage = null;
	private static Image focusImage = null;

	private Graphics canvasGraphics;

	
	/**
	 * The values this method sets are 11, 18, 22 and 23.
	 */
	public static byte gameState;


	
	public static boolean heroDead;
	
	public static boolean flashing;



	public static int hangState;
	

	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Width of one layout column in pixels. Column idx starts at idx * columnWidth in world x.
	 */
	private int columnWidth;

	/**
	 * One object code per column. The first switch rewrites some entries (8 to 9, 0x0a to 11).
	 */
	public static byte[] foregroundLayout;

	/**
	 * Indexed by column, like foregroundLayout. A destroyed bunker (layout 0x0a) clears its entry.
	 */
	public static byte[] enemyIndex;

	public int direction = 0x01;

	public boolean autoScroll = true;
	
	

	public boolean heroAlive = true;

	
	/**
	 * Selects which images the drawing cases load; the cases here test levels 1 through 7.
	 */
	public static byte levelId = 1;
	



	public static int energy;

	public static int heroX;
	public static int heroY;

	public static int jumpTargetX;
	public static int groundY;
	public static int fallSpeedX;
	public static int fallSpeedY;

	public static int fallLimit;


	public static int hangX;
	public static int hangY;
	public static int hangLimitX;
	public static int savedYAlt;

	public static int hangSpeedX;
	public static int hangSpeedY;
	public static int climbStartX;

	
	public static int exitY;
	
	public static int exitTargetX;
	public static int countdown;
	public static int exitTimer;
	public static int exitDelay;

	
	public static int chopperTargetX;
	public static int chopperX;
	
	public static int chopperPhase;
	public static int chopperSpeed = 1;

	public static int baseY = 18;
	/**
	 * actorX and actorY are pushed to actors[0] through setPosition. actorY 101 is the height this
	 * method returns to when the actor leaves a raised object.
	 */
	public static int actorX = 61;
	public static int actorY = 101;

	public static int bonusPoints;

	/**
	 * In this method, ammoCounts holds one drop-step count per piece of layout 71 (indices 0 to 9,
	 * 5 px per step).
	 */
	public static int[] ammoCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Indexed by bonusPoints % 10. Each slot flips to 1 once and then stops raising gameState 22.
	 * Different bonusPoints share slots: 11, 41, 51 and 71 all map to slot 1, and 12, 32, 42 and
	 * 72 all map to slot 2.
	 */
	public static int[] checkpointFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Built by layout 0x29 from four random symbols or digits.
	 */
	public static String accessCode;
	public static int chargeTimer;

	public static int chopperApproach;
	public static int animTimer;
	public static int animFrame;
	public static int animTick;
	public static int blastX;
	public static int blastTimer;
	public static int explosionX;
	public static int explosionY;
	public static int fireCounter;
	public static int liftRange;
	public static int fireTimer2;
	public static int cameraY;
	public static int doorTimer;
	public static int dropCounterA;
	public static int dropOffsetA;
	public static int dropCounterB;
	public static int dropOffsetB;
	public static int bonus;
	public static int barY;
	public static int bar2Y;
	public static int bar3Y;
	public static int lift3Y;
	public static int doorSlide;
	public static int laserCharge;
	public static int beamTimer;
	public static int doorOffsetY;



	public static int bonusCount;
	/**
	 * codeEntry holds the access code packed as two decimal digits per symbol.
	 */
	public static int codeBuffer;
	public static int codeEntry;
	public static int flashTimer;
	public static int chamberFill;
	public static int barSpacing;
	public static int sliderA;

	public static int sliderATimer;
	public static int sliderB;
	public static int sliderBTimer;

	public static int laserLength;
	public static int randomTarget;

	public static int attemptTick;
	public static int attemptsLeft;
	public static int collapseTimer;
	public static int reloadTicks;
	public static int reloadCounter;

	
	public static boolean dialogOpen;
	public static boolean ropeGrabbed;
	public static boolean exitOpened;
	
	public static boolean chopperActive;
	public static boolean hitCooldown;
	public static boolean alarmActive;
	

	public static boolean hintReady;
	
	public static  boolean sceneEnding;
	
	public static  boolean bunkerDisabled;
	
	public static  boolean finished;
	/**
	 * Starts true, so the first chopper frame drawn uses the first region of chopperImage.
	 */
	public static  boolean chopperFrameFlip = true;
	/**
	 * Starts true, so layout 100 begins with the entering phase.
	 */
	public static  boolean chopperEntering = true;
	public static  boolean chopperLeaving;
	public static  boolean chopperDone;
	public static  boolean actionBlocked;
	
	public static  boolean blastActive;
	public static  boolean dying;
	public static  boolean busy;
	
	
	public static  boolean bossHit;

	public static  boolean hasOverlay;
	public static  boolean menuReturn;
	public static  boolean doorBlocking;
	public static  boolean dropTriggeredA;
	public static  boolean dropTriggeredB;
	public static  boolean dead;
	public static  boolean inputLocked;
	public static  boolean bombActive;
	public static  boolean paintedOnce;
	public static  boolean focusOn;
	public static  boolean alerted;
	
	public static  boolean locked;
	public static  boolean platformStop;
	public static  boolean flagA;
	public static  boolean liftUp;
	public static  boolean shieldFlip;
	
	public static  boolean acidFlip;
	public static  boolean sliderAFlip;
	public static  boolean sliderBFlip;
	public static  boolean laserOn;
	public static  boolean alarmFlip;
	public static  boolean bonusRound;
	
	public static  boolean cartHeld;
	public static  boolean bossMode;
	public static  boolean chopperArrived;
	public static  boolean cartLatched;
	public static  boolean cartSettling;
	public static  boolean cartRelease;
	public static  boolean actorOnStage;
	public static  boolean blasting;
	
    /**
     * Shared by every column in a pass. Each case sets it from bonusPoints before reading
     * checkpointFlags.
     */
    int checkpointSlot;
	

    /**
     * Draws and updates one column of foreground objects per index, from startIdx up to endIdx -
     * 1. Each column runs two switches on its layout value. The first tests actors[0] against the
     * object and sets game flags; the second loads images on demand, draws and animates. Returns
     * true when every column was handled, and false after an exception has been passed to
     * handleError.
     */
    public boolean displayOtherObjects2(Graphics g, int startX, int startIdx, int endIdx, int worldId) {
        boolean result = false;

        try {
            // hitCooldown starts each pass as true. Columns that put the actor near certain
            // objects clear it, so its value after the call reflects every column drawn in this
            // pass.
            hitCooldown = true;

            // Columns are handled left to right. Flags such as flashing, actorY and actionBlocked
            // written by one column can be overwritten by a later column in the same pass.
            for (int idx = startIdx; idx < endIdx; idx++) {

                // This is the screen x of the column's left edge. For example, columnWidth 100,
                // startX 430 and idx 5 give 500 - 430 = 70. Columns left of the view come out
                // negative.
                int x1 = idx * columnWidth - startX;

                // Interaction pass. It runs before the drawing switch below, so a value it writes
                // into foregroundLayout[idx] (8 becomes 9, 0x0a becomes 11) is drawn in that new
                // form in the same pass.
                switch (foregroundLayout[idx]) {
                    // Layout 4 is a raised platform. On level 1, passing its right end sets
                    // ropeGrabbed and the hang state.
                    case 4:
                        // The hint box is tested only while direction is 1. Facing the other way
                        // clears flashing and hintReady.
                        if (direction == 1) {
                            if (rectsOverlap(
                                actors[0].x - 14, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 - 3, 75, 75, 128
                            )) {
                                flashing = true;
                                hintReady = true;
                            } else {
                                flashing = false;
                                hintReady = false;
                            }
                        } else {
                            flashing = false;
                            hintReady = false;
                        }

                        // With the actor's right edge (x + frameWidth) above x1 + 30 and below x1
                        // + 115, the actor stands on top at actorY 35.
                        if (actors[0].x + (actors[0]).frameWidth > x1 + 30
                            && actors[0].x + (actors[0]).frameWidth - 10 < x1 + 75 + 30) {
                            actorY = 35;
                            actors[0].setPosition(actorX, actorY);
                            flashing = false;
                        } else {
                            // Leaving the platform while still raised (actorY not 101) starts a
                            // fall to the left: fallSpeedX -2, landing at groundY 101, jumpTargetX
                            // 20 px left. dialogOpen guards it, so it is set up once until
                            // dialogOpen is cleared.
                            if (actorY != 101) {
                                // In state 2, with dialogOpen set or with actionBlocked, actorY
                                // keeps its raised value for this pass.
                                if ((actors[0]).state != 2 && !dialogOpen && !actionBlocked) {
                                    dialogOpen = true;
                                    heroY = actorY;
                                    heroX = actors[0].x;
                                    jumpTargetX = actors[0].x - 20;
                                    fallLimit = 20;
                                    groundY = 101;
                                    fallSpeedX = -2;
                                    fallSpeedY = 8;
                                    actorY = 101;
                                }
                            } else {
                                actorY = 101;
                            }
                            actors[0].setPosition(actorX, actorY);
                        }

                        // With the right edge less 10 beyond x1 + 75 on level 1, the rope is
                        // grabbed. ropeGrabbed latches, so this block runs a single time.
                        if (actors[0].x + (actors[0]).frameWidth - 10 > x1 + 75) {
                            if (levelId == 1 && !ropeGrabbed && !bunkerDisabled) {
                                ropeGrabbed = true;

                                // 13 % 10 = 3, so this uses checkpoint slot 3. gameState 22 is
                                // raised only the first time slot 3 is flagged.
                                bonusPoints = 11 + 2;
                                checkpointSlot = bonusPoints % 10;

                                if (checkpointFlags[checkpointSlot] == 0) {
                                    checkpointFlags[checkpointSlot] = 1;
                                    gameState = 22;
                                }

                                // Hang setup starts from the actor's current x and y, with
                                // hangSpeedX 3 and hangSpeedY 0. hangLimitX is 20 px past the
                                // right screen edge.
                                hangState = 2;
                                hangX = actors[0].x;
                                hangLimitX = screenWidth + 20;
                                hangSpeedX = 0x03;
                                (actors[0]).state = 0;
                                hangY = actors[0].y;
                                savedYAlt = actors[0].y;
                                hangSpeedY = 0;
                            }
                        }

                        break;
                 
                    // Layout 8 is a mine. The first box, 30 px to the left, only clears
                    // hitCooldown. The second box sits on the mine itself (7 x 5 at y 131) and
                    // uses a hitbox 7 px narrower.
                    case 8:
                        if (rectsOverlap(
                            actors[0].x - 14, actors[0].y,
                            (actors[0]).frameWidth, (actors[0]).frameHeight,
                            x1 - 30, 131, 7, 5
                        )) {
                            hitCooldown = false;
                        }

                        if (rectsOverlap(
                            actors[0].x - 14, actors[0].y,
                            (actors[0]).frameWidth - 7, (actors[0]).frameHeight,
                            x1, 131, 7, 5
                        )) {
                            // hitPending and crashed latch the hit so the mine fires once.
                            // Changing the layout to 9 below also stops this case from matching
                            // again.
                            if (!GameOptions.hitPending && !GameOptions.crashed) {
                                if ((actors[0]).state != 2) {
                                    dying = true;
                                    GroundEnemy.explosionStep = 0;
                                    // The explosion is anchored 25 px left of the mine column, at
                                    // y 100.
                                    explosionX = x1 - 25;
                                    explosionY = 100;
                                    GameOptions.crashed = true;
                                    GameOptions.hitPending = true;
                                    chargeTimer = 0;
                                    energy = 0;
                                    GameOptions.deathType = 1;
                                    // The drawing switch in this same pass now sees 9 and draws
                                    // the blast effect from x1 - 68, 136 wide, so it is centred on
                                    // x1.
                                    foregroundLayout[idx] = 9;
                                }
                            }
                        }
                        break;

                    // Layout 0x0a is a bunker. With actor x within x1 + 20 to x1 + 81 the actor
                    // stands on its roof at actorY 76; outside that range it drops back to 101.
                    case 0x0a:
                        if (actors[0].x > x1 + 20 && actors[0].x - 10 < x1 + 101 - 20) {
                            actorY = 76;
                            actors[0].setPosition(actorX, actorY);
                            flashing = false;
                        } else {
                            actorY = 101;
                            actors[0].setPosition(actorX, actorY);
                        }

                        // The hint box, 61 x 35, starts at x1 + 40, or 4 px further right when
                        // facing left. This test uses actors[0].x without the -14 shift most other
                        // boxes here apply.
                        if (direction == 1) {
                            if (rectsOverlap(
                                actors[0].x, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 + 40, screenHeight / 2 + 20, 61, 35
                            )) {
                                flashing = true;
                            } else {
                                flashing = false;
                            }

                        } else {
                            if (rectsOverlap(
                                actors[0].x, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 + 40 + 4, screenHeight / 2 + 20, 61, 35
                            )) {
                                flashing = true;
                            } else {
                                flashing = false;
                            }
                        }

                        // A projectile in the roof range while busy destroys the bunker once,
                        // because bossHit latches. The layout becomes 11, which the second switch
                        // draws as the blast effect in this same pass, and the column's enemyIndex
                        // entry is cleared.
                        if (busy && Projectile.posX > x1 + 20
                                && Projectile.posX - 10 < x1 + 101 - 20) {
                            if (bossHit == false) {
                                bossHit = true;
                                foregroundLayout[idx] = 11;
                                enemyIndex[idx] = 0;
                                autoScroll = true;
                                GroundEnemy.spareCounterA = 0;
                            }
                        }
                        break;

                    // Layout 0x10 sets actorOnStage. On level 2, passing 75 px beyond the column
                    // while bunkerDisabled is false ends the hero with gameState 11.
                    case 0x10:
                        actorOnStage = true;

                        if (actors[0].x - 14 > x1 + 75) {
                            if (levelId == 2) {
                                if (bunkerDisabled == false) {
                                    gameState = 11;
                                    actorOnStage = false;
                                    heroAlive = false;
                                    heroDead = true;
                                }
                            }
                        }
                        break;

                    // Layout 0x15 holds two breakable platform pieces. The 7 px gap at x1 + 60 to
                    // x1 + 67 starts a fall at once.
                    case 0x15:
                        if ((actors[0].x > x1 + 60) && (actors[0].x < x1 + 67)) {
                            if ((actors[0]).state != 2) {
                                if ((dialogOpen == false) && (actionBlocked == false)) {
                                    hitCooldown = false;
                                    dialogOpen = true;
                                    heroX = actors[0].x;
                                    heroY = actors[0].y;
                                    jumpTargetX = actors[0].x + 30;
                                    fallLimit = screenWidth;
                                    groundY = screenHeight + 40;
                                    fallSpeedX = 2;
                                    fallSpeedY = 8;
                                }
                            }
                        }

                        // Standing on piece A (x1 + 19 to x1 + 60) counts passes. On the 11th
                        // counted pass (dropCounterA > 10) the piece drops and a fall starts.
                        // dropTriggeredA latches, so each piece drops once.
                        if ((actors[0].x > x1 + 19) && (actors[0].x < x1 + 60)) {
                            hitCooldown = false;
                            if ((actors[0]).state != 2) {
                                if ((dialogOpen == false) && (actionBlocked == false)) {
                                    if (dropTriggeredA == false) {
                                        dropCounterA++;
                                        if ((dropCounterA > 10) && (dropTriggeredA == false)) {
                                            dropTriggeredA = true;
                                            dropCounterA = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        // Piece B (x1 + 67 to x1 + 106) works the same way with its own counter
                        // and latch.
                        if ((actors[0].x > x1 + 67) && (actors[0].x < x1 + 67 + 39)) {
                            hitCooldown = false;
                            if ((actors[0]).state != 2) {
                                if ((dialogOpen == false) && (actionBlocked == false)) {
                                    if (dropTriggeredB == false) {
                                        dropCounterB++;
                                        if ((dropCounterB > 10) && (dropTriggeredB == false)) {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    // Layout 0x1c flags slot 32 % 10 = 2 as soon as the actor is right of x1.
                    case 0x1c:
                        bonusPoints = 0x20;
                        checkpointSlot = bonusPoints % 10;

                        if ((actors[0].x > x1 + 0) && (checkpointFlags[checkpointSlot] == 0)) {
                            checkpointFlags[checkpointSlot] = 1;
                            gameState = 22;
                        }

                        // The left end of this fall window moves with fireCounter. The drawing
                        // case for this column sets fireCounter to screenWidth / 2 + 5, or steps
                        // it down by 5 while menuReturn is set.
                        if ((actors[0].x > x1 + 10 + fireCounter) &&
                            (actors[0].x < x1 + screenWidth / 2 + 5)) {
                            if ((actors[0]).state != 2) {
                                if ((dialogOpen == false) && (actionBlocked == false)) {
                                    dialogOpen = true;
                                    heroX = actors[0].x;
                                    heroY = actors[0].y;
                                    jumpTargetX = actors[0].x + 30;
                                    fallLimit = screenWidth;
                                    groundY = screenHeight + 40;
                                    fallSpeedX = 2;
                                    fallSpeedY = 8;
                                }
                            }
                        }

                        // dead is true only while the actor is within x1 + 30 to x1 + 110, and
                        // every pass rewrites it.
                        if ((actors[0].x > x1 + 30) && (actors[0].x < x1 + 30 + 80)) {
                            dead = true;
                        } else {
                            dead = false;
                        }

                        // While inputLocked is set, every pass through this column sets gameState
                        // 18.
                        if (inputLocked == true) {
                            gameState = 18;
                        }

                        // This is the same px as in the drawing case, so these boxes line up with
                        // the door parts drawn there.
                        int px = x1 + 30;

                        // The 44 x 126 box covers the tall door piece at px + 69 and moves 8 px
                        // right for direction -1. Its y follows cameraY, like the drawn piece.
                        if ((direction == 1) && rectsOverlap(
                                actors[0].x - 14, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                px + 45 + 34 - 10, 0 + baseY - cameraY, 44, 126)) {
                            flashing = true;

                        } else if ((direction == -1) && rectsOverlap(
                                actors[0].x - 14, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                px + 45 + 34 - 10 + 8, 0 + baseY - cameraY, 44, 126)) {
                            flashing = true;

                        } else {
                            flashing = false;
                        }

                        // actorOnStage spans px + 35 to px + 113, measured on the actor's left
                        // edge.
                        if ((actors[0].x - 14 > px + 45 - 10) &&
                            (actors[0].x - 14 < px + 45 + 34 - 10 + 27 + 17)) {
                            actorOnStage = true;

                        } else {
                            actorOnStage = false;
                        }
                        break;

                    // Layout 0x1e: entering x1 + 20 to x1 + 98 sets locked and clears flagA, which
                    // makes the drawing case lower the lift each pass. Leaving the range clears
                    // only alerted; locked stays set.
                    case 0x1e:
                        if ((actors[0].x > x1 + 20) && (actors[0].x < x1 + 20 + 78)) {
                            alerted = true;
                            flagA = false;
                            locked = true;
                        } else {
                            alerted = false;
                        }
                        break;

                    // Layout 0x1f. These two lift parts are drawn before the second switch updates
                    // bar2Y, so they use the bar2Y from the previous pass. The lift drawn by the
                    // second switch paints over them.
                    case 0x1f:
                        liftRange = screenWidth / 2 + 5;

                        drawClippedImage(g, x1 + 15, bar2Y - 23 + 19,
                                liftImage, 41, 19, 30, 24);

                        drawClippedImage(g, x1 + 30 + 15 - 11, bar2Y - 23 + 19,
                                liftImage, 41, 19, 30, 24);

                        // While the actor is on the lift (x1 to x1 + screenWidth / 2), actorY is
                        // left to the drawing case. Off the lift the actor is put back at 101.
                        if ((actors[0].x > x1 + 0) && (actors[0].x < x1 + liftRange - 5)) {
                          
                        } else {
                            actorY = 101;
                        }
                        break;

                    // Layout 0x20 has the same ordering as 0x1f and uses bar3Y from the previous
                    // pass. The image loads are repeated here because this switch draws with
                    // liftImage before the second switch would load it.
                    case 0x20:
                        if (levelId == 4) {
                            if (liftImage == null) {
                                liftImage = Image.createImage("/lift.png");
                            }
                            if (crouchImage == null) {
                                crouchImage = Image.createImage("/vbar.png");
                            }
                        }

                        drawClippedImage(g, x1 + 0, bar3Y - 23 + 19,
                                liftImage, 41, 19, 30, 24);

                        drawClippedImage(g, x1 + 30 - 11, bar3Y - 23 + 19,
                                liftImage, 41, 19, 30, 24);

                        // liftUp is true while x is within x1 + 19 to x1 + 98. The drawing case
                        // moves the lift only while it is set.
                        if ((actors[0].x > x1 + 30 - 11) && (actors[0].x < x1 + 0 + 98)) {
                            liftUp = true;
                        } else {
                            liftUp = false;
                        }
                        break;

                    // For layout 0x21, liftUp spans x1 to x1 + 98.
                    case 0x21:
                        if ((actors[0].x > x1 + 0) && (actors[0].x < x1 + 0 + 98)) {
                            liftUp = true;
                        } else {
                            liftUp = false;
                        }
                        break;

                    // Layout 0x28 uses slot 42 % 10 = 2, flagged once the actor is within 100 px
                    // left of the column. Slot 2 is shared with layouts 0x1c, 0x04 and 0x29, so
                    // whichever sets it first stops the others from raising gameState 22.
                    case 0x28:
                        bonusPoints = 0x2a;
                        checkpointSlot = bonusPoints % 10;

                        if ((actors[0].x > x1 - 100) && (checkpointFlags[checkpointSlot] == 0)) {
                            checkpointFlags[checkpointSlot] = 1;
                            gameState = 22;
                        }

                        // Clears hitCooldown inside a 40 x 40 box starting 40 px left of the
                        // column.
                        if (rectsOverlap(
                                actors[0].x, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 - 40, 0 + 93 + baseY + 4, 40, 40)) {
                            hitCooldown = false;
                        }

                        // bombActive spans actor x from x1 - 55 to x1.
                        if ((actors[0].x > x1 - 40 - 15) &&
                            (actors[0].x < x1 - 40 - 15 + 40 + 15)) {
                            bombActive = true;
                        } else {
                            bombActive = false;
                        }

                        // paintedOnce spans x1 + 29 to x1 + 90. Its right part, from x1 + 69,
                        // flags slot 43 % 10 = 3 while shieldOff is false.
                        if ((actors[0].x > x1 + 0 + 31 + 5 - 7) &&
                            (actors[0].x < x1 + 0 + 31 + 5 + 61 - 7)) {
                            paintedOnce = true;

                            bonusPoints = 0x2b;
                            checkpointSlot = bonusPoints % 10;

                            if ((actors[0].x > x1 + 0 + 31 + 5 + 0 + 40 - 7) &&
                                (actors[0].x < x1 + 0 + 31 + 5 + 61 - 7) &&
                                (GameOptions.shieldOff == false)) {
                                if (checkpointFlags[checkpointSlot] == 0) {
                                    checkpointFlags[checkpointSlot] = 1;
                                    gameState = 22;
                                }
                            }
                        } else {
                            paintedOnce = false;
                        }

                        // With the right edge of the actor's box inside x1 - 5 to x1 + 157, the
                        // actor is raised onto the platform at 65 + baseY (83 with baseY 18).
                        if ((actors[0].x - 14 + (actors[0]).frameWidth >
                                x1 - 5) &&
                            (actors[0].x - 14 + (actors[0]).frameWidth <
                                x1 + 0 - 13 + 120 + 35 + 15)) {
                            actorY = 65 + baseY;
                        } else {
                            actorY = 101;
                        }
                        actors[0].setPosition(actorX, actorY);

                        // The hint box, 35 x 26, sits just below the raised actor and moves 12 px
                        // right when facing left.
                        if ((direction == 1) && rectsOverlap(
                                actors[0].x - 14, actorY,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 - 13, 65 + baseY + 5 + (actors[0]).frameHeight, 35, 26)) {
                            flashing = true;

                        } else if ((direction == -1) && rectsOverlap(
                                actors[0].x - 14, actorY,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 - 13 + 4 + 8, 65 + baseY + 5 + (actors[0]).frameHeight, 35, 26)) {
                            flashing = true;

                        } else {
                            flashing = false;
                        }
                        break;

                    // For layout 0x2a, x1 + 19 to x1 + 106 starts a fall.
                    case 0x2a:
                        if ((actors[0].x > x1 + 0 + 19) && (actors[0].x < x1 + 0 + 67 + 39)) {
                            if ((actors[0]).state != 2) {
                                if ((dialogOpen == false) && (actionBlocked == false)) {
                                    dialogOpen = true;
                                    heroX = actors[0].x;
                                    heroY = actors[0].y;
                                    jumpTargetX = actors[0].x + 30;
                                    fallLimit = screenWidth;
                                    groundY = screenHeight + 40;
                                    fallSpeedX = 2;
                                    fallSpeedY = 8;
                                }
                            }
                        }

                        // The entry range is x1 + 114 to x1 + 144, once per exitOpened. x1 + 138
                        // puts the actor's left edge (x - 14) on the 18-wide image that layout
                        // 0x2a's drawing case places at x1 + 124.
                        if ((actors[0].x > x1 + 0 + 114) && (actors[0].x < x1 + 0 + 114 + 30) &&
                            (exitOpened == false)) {
                            exitOpened = true;
                            climbStartX = x1 + 0 + 114 + 10 + 14;
                            exitTargetX = x1 + 0 + 114 + 10 + 14;
                            exitTimer = 0;
                            (actors[0]).state = 0;
                            exitY = actors[0].y;
                            countdown = 0;
                            exitDelay = 10;
                        }
                        break;

                    // Layout 0x2b uses the same fall range as 0x2a.
                    case 0x2b:
                        if ((actors[0].x > x1 + 0 + 19) && (actors[0].x < x1 + 0 + 67 + 39)) {
                            if ((actors[0]).state != 2) {
                                if ((dialogOpen == false) && (actionBlocked == false)) {
                                    dialogOpen = true;
                                    heroX = actors[0].x;
                                    heroY = actors[0].y;
                                    jumpTargetX = actors[0].x + 30;
                                    fallLimit = screenWidth;
                                    groundY = screenHeight + 40;
                                    fallSpeedX = 2;
                                    fallSpeedY = 8;
                                }
                            }
                        }
                        break;

                    // Layout 0x41 has the same value as case 65 in the drawing switch. That case
                    // draws this lift at y 128 - doorSlide - 23.
                    case 0x41:
                        if ((actors[0].x - 14 > x1 - 72) && (actors[0].x - 14 + actors[0].frameWidth < x1 - 42 + 48)) {
                            alerted = true;
                        } else {
                            alerted = false;
                        }

                        int minY = 128;

                        // The lift moves only while the actor is in range and locked is set. With
                        // flagA it rises one step per pass until doorSlide passes 77, then snaps
                        // to 73 (128 - 55); a carried actor ends at actorY 101 - 73 - 1 = 27.
                        // Without flagA it sinks until doorSlide goes below 0, then resets to 0
                        // with the actor at 101. Reaching either end clears locked, flashing and
                        // platformStop.
                        if ((alerted == true) && (locked == true)) {
                            if (flagA == true) {
                                if (minY - doorSlide >= 51) {
                                    doorSlide++;
                                    if (platformStop == true) {
                                        actorY--;
                                        flashing = true;
                                    }
                                } else {
                                    doorSlide = minY - 55;
                                    if (platformStop == true) {
                                        actorY = 101 - doorSlide - 1;
                                    }
                                    locked = false;
                                    flashing = false;
                                    platformStop = false;
                                }

                            } else if (doorSlide >= 0) {
                                doorSlide--;
                                if (platformStop == true) {
                                    actorY++;
                                }
                            } else {
                                doorSlide = 0;
                                if (platformStop == true) {
                                    actorY = 101;
                                }
                                locked = false;
                                flashing = false;
                                platformStop = false;
                            }
                        }

                        // The bonus area spans x1 + 71 to x1 + 109 on the actor's left edge. From
                        // x1 + 91 it flags slot 53 % 10 = 3 unless bossMode is set. It also sets
                        // cartSettling and cartRelease, which the block below turns into cartHeld.
                        if (actors[0].x - 14 > x1 + 20 + 51 &&
                            actors[0].x - 14 < x1 + 20 + 51 + 38) {

                            bonusRound = true;

                            bonusPoints = 0x35;
                            checkpointSlot = bonusPoints % 10;

                            if (actors[0].x - 14 > x1 + 40 + 51 &&
                                actors[0].x - 14 < x1 + 20 + 51 + 38) {
                                if (checkpointFlags[checkpointSlot] == 0 &&
                                    bossMode == false) {
                                    checkpointFlags[checkpointSlot] = 1;
                                    gameState = 22;
                                }
                            }

                            cartSettling = true;
                            cartRelease = true;

                        } else {
                            bonusRound = false;
                        }

                        // actorOnStage covers x1 - 72 to x1 + 312.
                        if (actors[0].x - 14 > x1 - 72 &&
                            actors[0].x - 14 < x1 + 392 - 80) {

                            actorOnStage = true;

                        } else {
                            actorOnStage = false;
                        }

                        // offX 70 matches the brick stack the drawing case places at x1 + 100, y
                        // 121. Three bricks 16 wide make the 48 x 25 box. Facing left, the box
                        // starts 8 px further right and is 40 wide. The test applies only while
                        // actors[0].y is below 81; otherwise flashing keeps its value.
                        int offX = 70;

                        if ((direction == 1) && (actors[0].y > 81) &&
                            rectsOverlap(
                                actors[0].x - 14, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 + offX + 30, 121, 48, 25)) {
                            flashing = true;

                        } else if ((direction == -1) && (actors[0].y > 81) &&
                            rectsOverlap(
                                actors[0].x - 14, actors[0].y,
                                (actors[0]).frameWidth, (actors[0]).frameHeight,
                                x1 + offX + 30 + 8, 121, 40, 25)) {
                            flashing = true;

                        } else if (actors[0].y > 81) {
                            flashing = false;
                        }

                        // cartSettling with cartRelease still set holds the cart. If cartRelease
                        // was cleared while settling, the actor is blown up at its own position:
                        // the explosion and blast start, reloadTicks becomes 60, and the cart
                        // latches and actor state reset, so this path runs once per settle.
                        if (cartSettling == true) {
                            if (cartRelease == true) {
                                cartHeld = true;
                            } else {

                                dying = true;
                                GroundEnemy.explosionStep = 0;
                                explosionX = actors[0].x;
                                explosionY = actors[0].y;
                                blastActive = true;
                                GroundEnemy.explosionStepB = 0;
                                blastX = actors[0].x;
                                blastTimer = 100;
                                blasting = true;
                                GameOptions.crashed = true;
                                GameOptions.hitPending = true;
                                chargeTimer = 0;
                                energy = 0;
                                GameOptions.deathType = 0;
                                cartSettling = false;
                                reloadTicks = 60;
                                reloadCounter = 0;
                                cartLatched = false;
                                cartRelease = false;
                                (actors[0]).state = 0;
                            }
                        }

                        // With seg 83, the span reaches x1 + 3 * 83 + 40 = x1 + 289 on the actor's
                        // right edge.
                        int seg = 41 + 42;
                        int spread = 23;

                        if ((actors[0].x - 14 > x1 - 42) &&
                            (actors[0].x - 14 + actors[0].frameWidth < x1 + (3 * seg) + 40)) {

                        } else {

                            // Outside that span, a raised actor (actorY below 81) falls 10 px
                            // right down to 101, with fallLimit 0. An actor that is already low is
                            // held at 101.
                            if (actorY < 81) {

                                if ((actors[0]).state != 2) {
                                    if ((dialogOpen == false) && (actionBlocked == false)) {
                                        dialogOpen = true;
                                        heroY = actors[0].y;
                                        heroX = actors[0].x;
                                        jumpTargetX = actors[0].x + 10;
                                        fallLimit = 0;
                                        groundY = 101;
                                        fallSpeedX = 2;
                                        fallSpeedY = 8;
                                        actorY = 101;
                                    }
                                }

                            } else {
                                actorY = 101;
                            }
                        }
                        break;

                    // Once x passes x1 + 10, each pass sets gameState 11, 15 attemptsLeft and a
                    // new randomTarget from randomRange(100, 999), and restarts attemptTick.
                    case 0x46:
                        if (actors[0].x > x1 + 10) {
                            gameState = 11;
                            attemptTick = 0;
                            attemptsLeft = 15;
                            randomTarget = randomRange(100, 999);
                        }
                        break;

                    // Layout 80 moves cameraY one pixel per pass: toward screenHeight / 3 while
                    // doorBlocking is set, and back to 0 otherwise. The 0x1c drawing case also
                    // moves cameraY, toward screenHeight / 4.
                    case 80:
                        if (doorBlocking) {
                            if (cameraY < screenHeight / 3) {
                                cameraY++;
                            }
                        } else {
                            if (cameraY > 0) {
                                cameraY--;
                            }
                        }
                        break;

                    // This empty case makes layout 100 skip the default repositioning.
                    case 100:
                        break;

                    // Other layouts push actorX and actorY to the actor, so actorY changes made by
                    // earlier columns take effect here.
                    default:
                        actors[0].setPosition(actorX, actorY);
                        break;
                }

                // Drawing pass. Image fields are loaded when null and set back to null on some
                // levels to release memory. A case that only draws, such as 0x0b or the
                // backgroundImage2 strip in 0x1c, relies on an earlier column having loaded its
                // image.
                switch (foregroundLayout[idx]) {

                    // Layout 1 flags slot 11 % 10 = 1 once the actor is more than 100 px right of
                    // the column.
                    case 0x01:
                        bonusPoints = 0x0b;
                        checkpointSlot = bonusPoints % 10;

                        if ((actors[0].x > x1 + 100) && (checkpointFlags[checkpointSlot] == 0)) {
                            checkpointFlags[checkpointSlot] = 1;
                            gameState = 22;
                        }
                        break;

                    // buttonImage is loaded on level 1 only, and every level except 2 draws it.
                    case 0x03:
                        if (levelId == 1) {
                            if (buttonImage == null) {
                                buttonImage = Image.createImage("/tree.png");
                            }
                        }

                        if (levelId != 2) {
                            g.drawImage(buttonImage, x1, 20, Graphics.TOP | Graphics.LEFT);
                        }
                        break;

                    // Layout 4 flags slot 12 % 10 = 2 while the actor is 50 to 100 px left of the
                    // column.
                    case 0x04:
                        if ((actors[0].x > x1 - 100) && (actors[0].x < x1 - 50)) {
                 			
                            bonusPoints = 0x0c;
                            checkpointSlot = bonusPoints % 10;

                            if (checkpointFlags[checkpointSlot] == 0) {
                                checkpointFlags[checkpointSlot] = 1;
                                gameState = 22;
                            }
                        }

                        actionBlocked = false;
                        hasOverlay = true;
                        break;

                    // chamberFill advances by one on passes where randomRange(1, 2) returns 2, up
                    // to 34. At 34, alarmActive is set on each pass. The second strip is drawn
                    // chamberFill px further right.
                    case 0x05:
                        if (levelId == 3) {
                            if (chamberImage == null) {
                                chamberImage = Image.createImage("/chember.png");
                            }
                        }

                        int chamberY = 119;

                        if (chamberFill < 34) {
                            if (randomRange(1, 2) == 2) {
                                chamberFill++;
                            }
                        } else {
                            alarmActive = true;
                        }

                        drawClippedImage(g,
                                x1 + 20,
                                chamberY + baseY,
                                chamberImage, 0, 7, 34, 7);
                        drawClippedImage(g,
                                x1 + 20 + chamberFill,
                                chamberY + baseY - 1,
                                chamberImage, 0, 0, 36, 7);
                        break;

                    // On level 2 this releases three images and asks for collection before loading
                    // the mine image. A load failure here is only printed, and the pass continues.
                    case 0x08:
                        try {
                            if (levelId == 2) {
                                wheelImage = null;
                                ammoImage = null;
                                backgroundImage = null;

                                System.gc();
                            }

                            if (arrowImage == null) {
                                arrowImage = Image.createImage("/mines.png");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        drawClippedImage(g,
                                x1 + 0, 141,
                                arrowImage, 0, 0, 7, 5);
                        break;

                    // Layout 9 is what layout 8 becomes after its mine fires. Its 136-wide effect
                    // starts at x1 - 68, so it is centred on the column.
                    case 0x09:
                        if (mineEffectImage == null) {
                            mineEffectImage = Image.createImage("/mineeffect.png");
                        }

                        drawClippedImage(g, x1 - 68, 136,
                                mineEffectImage,
                                0, 0, 136, 25);
                        break;

                    // bunkerImage is loaded on level 2 only, and backgroundImage is released there
                    // first.
                    case 0x0a:
                        if (levelId == 2) {
                            backgroundImage = null;

                            if (bunkerImage == null) {
                                bunkerImage = Image.createImage("/bunker.png");
                            }
                        }

                        g.drawImage(bunkerImage, x1 + 0, 111,
                                Graphics.TOP | Graphics.LEFT);
                        break;

                    // Layout 11 (a destroyed bunker) reuses mineEffectImage. That image has to be
                    // loaded already, by layout 9 or by layout 65 on level 5.
                    case 0x0b:
                        drawClippedImage(g, x1 - 68, 136,
                                mineEffectImage,
                                0, 0, 136, 25);
                        break;
                        
                        // On level 2, bunkerImage is released before explosionImage loads. The two
                        // pieces are drawn 11 px apart and follow doorOffsetY.
                        case 0x0e:
                        if (levelId == 2) {
                            bunkerImage = null;

                            System.gc();

                            if (explosionImage == null) {
                                explosionImage = Image.createImage("/panel.png");
                            }
                        }

                        drawClippedImage(g,
                                x1 - 35, 108 + doorOffsetY,
                                explosionImage, 0, 14, 20, 32);

                        drawClippedImage(g,
                                x1 - 35 + 11, 108 + doorOffsetY,
                                explosionImage, 4, 14, 20, 32);
                        break;

                    // hasOverlay is set, never cleared, in this method.
                    case 0x10:
                        hasOverlay = true;
                        break;

                    // The wheel track is four pieces drawn 43 px apart, the last at x1 + 47.
                    case 0x12: {
                        if (levelId == 2) {
                            if (ammoImage == null) {
                                ammoImage = Image.createImage("/radar.png");
                            }
                        }

                        if (wheelImage == null) {
                            wheelImage = Image.createImage("/roapwheel.png");
                        }

                        int topY = 0x20;

                        drawClippedImage(g, x1 + 90 - 172, topY, wheelImage, 8, 0, 43, 8);
                        drawClippedImage(g, x1 + 90 - 129, topY, wheelImage, 8, 0, 43, 8);
                        drawClippedImage(g, x1 + 90 - 86, topY, wheelImage, 8, 0, 43, 8);
                        drawClippedImage(g, x1 + 90 - 43, topY, wheelImage, 8, 0, 43, 8);

                        // Once grabbed, the rope is drawn at hangX, following the hang position.
                        // Before that it is drawn at x1 + 60 with a small filled hook.
                        if (ropeGrabbed == true) {
                            drawClippedImage(g, hangX, topY, wheelImage, 0, 0, 7, 28);
                        } else {
                            g.fillRect((x1 + 60) - 1, topY, 5, 5);
                            g.fillRect((x1 + 60), topY, 3, 0xf);
                            drawClippedImage(g, x1 + 60, topY, wheelImage, 0, 0, 7, 28);
                        }

                        // Three strips are drawn at y 20, 67 and 90. ammoImage is loaded on level
                        // 2 only.
                        drawClippedImage(g,
                                x1 + 60 + 20, 0x14,
                                ammoImage, 32, 19, 20, 47);

                        drawClippedImage(g,
                                x1 + 60 + 20, 0x43,
                                ammoImage, 32, 19, 20, 47);

                        drawClippedImage(g,
                                x1 + 60 + 20, 0x5a,
                                ammoImage, 32, 19, 20, 47);
                        break;
                    }

                    case 0x14:
                        hasOverlay = true;
                        break;

                    // On level 3, three level images are released before brokenPlatformImage
                    // loads. Level 7 loads it without releasing anything.
                    case 0x15:
                        if (levelId == 3) {
                            crateImage = null;
                            verticalDoorImage = null;
                            chamberImage = null;

                            System.gc();

                            if (brokenPlatformImage == null) {
                                brokenPlatformImage = Image.createImage("/brokenplatform.png");
                            }
                        }

                        if (levelId == 7) {
                            if (brokenPlatformImage == null) {
                                brokenPlatformImage = Image.createImage("/brokenplatform.png");
                            }
                        }

                        drawClippedImage(g, x1 + 0, 130, brokenPlatformImage, 0, 0, 114, 31);

                        if (actors[0].x < x1 - screenWidth) {
                            if (actors[0].x > x1 - (screenWidth / 2)) {
                                dropCounterA = 0;
                                dropCounterB = 0;
                            }
                        }
                        // The drop counters restart when the actor is between one and one and a
                        // half screen widths right of the column, clearing any partial count.
                        if (actors[0].x > x1 + screenWidth) {
                            if (actors[0].x < x1 + screenWidth + (screenWidth / 2)) {
                                dropCounterA = 0;
                                dropCounterB = 0;
                            }
                        }

                        // Each pass after a piece is triggered moves it 10 px further down.
                        // dropOffsetA and dropOffsetB are not reset in this method.
                        if (dropTriggeredA) {
                            dropOffsetA = dropOffsetA + 10;
                            drawClippedImage(g, x1 + 19, 0x88 + dropOffsetA, brokenPlatformImage, 0, 31, 23, 25);
                        } else {
                            drawClippedImage(g, x1 + 19, 0x88, brokenPlatformImage, 0, 31, 23, 25);
                        }

                        if (dropTriggeredB) {
                            dropOffsetB = dropOffsetB + 10;
                            drawClippedImage(g, x1 + 57, 0x89 + dropOffsetB, brokenPlatformImage, 24, 31, 49, 25);
                        } else {
                            drawClippedImage(g, x1 + 57, 0x89, brokenPlatformImage, 24, 31, 49, 25);
                        }

                        actionBlocked = false;
                        break;

                    // Layout 0x1c is the door scene. The black fillRect blanks the area under the
                    // platform before the parts are drawn.
                    case 0x1c: {
                        if (levelId == 3) {
                            explosionImage = null;
                            if (barPlatformImage == null) {
                                barPlatformImage = Image.createImage("/barplatform.png");
                            }
                            if (controlPanelImage == null) {
                                controlPanelImage = Image.createImage("/controlpanel.png");
                            }
                            if (verticalDoorImage == null) {
                                verticalDoorImage = Image.createImage("/verticaldoor.png");
                            }
                        }

                        g.setColor(0, 0, 0);
                        g.fillRect(x1, 0x81, 97, 33);
                        drawClippedImage(g, x1, 0x81, barPlatformImage, 0, 53, 97, 17);

                        // While menuReturn is set, the slab is drawn fireCounter px right of x1 -
                        // screenWidth / 2 - 5. fireTimer2 is set to 55 just before the test, so
                        // neither "< 50" branch runs. Instead fireCounter drops by 5 per pass
                        // while it is >= 0, and then menuReturn and fireTimer2 clear. With
                        // screenWidth 176, fireCounter starts at 93 and reaches -2 after 19
                        // passes; the 20th pass clears menuReturn.
                        if (menuReturn == true) {
                            drawClippedImage(g, x1 - (screenWidth / 2) - 5 + fireCounter,
                                    0x81 + 0, barPlatformImage, 0, 33, 98, 18);

                            fireTimer2 = 55;
                            if (fireCounter < ((screenWidth / 2) + 5) && (fireTimer2 < 50)) {
                                fireCounter += 5;
                            } else if (fireTimer2 < 50) {
                                fireTimer2++;
                            } else if (fireCounter >= 0) {
                                fireCounter -= 5;
                            } else {
                                menuReturn = false;
                                fireTimer2 = 0;
                            }

                        } else {
                            // Outside menuReturn, fireCounter is held at screenWidth / 2 + 5. The
                            // first switch adds this same value to the left end of its fall window
                            // for this column.
                            drawClippedImage(g, x1 - (screenWidth / 2) - 5 + fireCounter,
                                    0x81 + 0 + doorOffsetY, barPlatformImage,
                                    0, 33, 98, 18);

                            fireCounter = (screenWidth / 2) + 5;
                            fireTimer2 = 50;
                        }

                        drawClippedImage(g, x1 - 98, 0x7f, backgroundImage2, 7, 109, 98, 34);
                        drawClippedImage(g, x1, 0x81, barPlatformImage, 0, 0, 97, 33);
                        drawClippedImage(g, x1 + 91, 0x81, barPlatformImage, 91, 0, 5, 31);
                        actionBlocked = false;
                        g.drawImage(controlPanelImage, x1 + 40, 18 + doorOffsetY, Graphics.TOP | Graphics.LEFT);

                        // px = x1 + 30 is the same origin the first switch uses for this door's
                        // boxes.
                        int px = x1 + 30;

                        drawClippedImage(g, px + 45 + 17, 0x7b + doorOffsetY,
                                verticalDoorImage, 0, 126, 34, 21);

                        drawClippedImage(g, px + 45 + 34, 0x7b + doorOffsetY,
                                verticalDoorImage, 0, 126, 34, 21);

                        // Door pieces placed at baseY - cameraY rise as cameraY grows.
                        drawClippedImage(g, px + 45 + 34 + 17 - 10, 0 + baseY - cameraY + doorOffsetY,
                                verticalDoorImage, 0, 0, 34, 126);

                        drawClippedImage(g, px + 45 + 34 - 5, 0 + baseY - cameraY + doorOffsetY,
                                verticalDoorImage, 0, 0, 17, 126);

                        drawClippedImage(g, px + 45 + 17, 0 + baseY - cameraY + doorOffsetY,
                                verticalDoorImage, 0, 0, 17, 126);

                        drawClippedImage(g, px + 45 + 17 - 32, 0 + baseY + doorOffsetY + 1,
                                verticalDoorImage, 0, 147, 32, 15);

                        drawClippedImage(g, px + 45 + 17 - 64, 0 + baseY + doorOffsetY + 1,
                                verticalDoorImage, 0, 147, 32, 15);

                        drawClippedImage(g, px + 45 + 17, 0 + baseY + doorOffsetY + 1,
                                verticalDoorImage, 0, 147, 32, 15);

                        drawClippedImage(g, px + 45 + 17 + 32, 0 + baseY + doorOffsetY + 1,
                                verticalDoorImage, 0, 147, 32, 15);

							// doorBlocking sequence. First cameraY climbs 1 per pass up to
							// screenHeight / 4. Then doorTimer climbs 3 per pass until it reaches
							// 1000, which takes 334 passes from 0. After that, a cameraY below 4
							// is set to -1 along with sceneEnding. At -1, the next pass clears
							// doorBlocking and doorTimer.
							if (doorBlocking == true) {
								if ((cameraY < screenHeight / 4)
										&& (doorTimer < 1000)) {
									cameraY++;
								} else if (doorTimer < 1000) {
									doorTimer = doorTimer + 3;
								} else {
									if (cameraY >= 0) {
										cameraY = cameraY - 0;
										if (cameraY < 4) {
											cameraY = -1;
											sceneEnding = true;
										}
									} else {
										doorBlocking = false;
										doorTimer = 0;
									}
								}
							}
                            break;
                    }

                    // Layout 0x1e loads its images without a level test.
                    case 0x1e: {
                        if (barPlatformImage == null) {
                            barPlatformImage = Image.createImage("/barplatform.png");
                        }

                        if (liftImage == null) {
                            liftImage = Image.createImage("/lift.png");
                        }

                        if (crouchImage == null) {
                            crouchImage = Image.createImage("/vbar.png");
                        }

                        // With locked set and flagA clear, the lift and actor move down one pixel
                        // per pass. Once actorY passes screenHeight with bunkerDisabled false, the
                        // hero dies (gameState 0x0b). With flagA set, they rise until actorY is
                        // below 40, then unlock.
                        if (locked == true) {
                            if (flagA == false) {
                                actorY++;
                                flashing = true;
                                if (actorY > screenHeight) {
                                    if (bunkerDisabled == false) {
                                        gameState = 0x0b;
                                        heroAlive = false;
                                        heroDead = true;
                                    	loadMenuImages2();
                                    }
                                }
                            } else {
                                actorY--;
                                flashing = true;
                                if (actorY < 40) {
                                    if (bunkerDisabled == false) {
                                        locked = false;
                                        flashing = false;
                                        flagA = false;
                                    }
                                }
                            }
                        }

                        // The lift y follows actorY: the bar sits at actorY + 28, and the lift
                        // image at barY - 23 = actorY + 5.
                        barY = actorY + 28;
                        // crouchImage has to be loaded before this line; this case loads it above.
                        int barWidth = crouchImage.getWidth();
                        g.setColor(0, 0, 0);
                        g.fillRect(x1, 0x81, barSpacing + barWidth, 0x21);
                        drawClippedImage(g, x1, 0x81, barPlatformImage, 0, 53, 70, 17);
                        drawClippedImage(g, x1, barY - 23, liftImage, 0, 0, 40, 43);
                        drawClippedImage(g, x1 + 40 - 11, barY - 23, liftImage, 0, 0, 40, 43);
                        hasOverlay = true;
                        actionBlocked = false;
                        break;
                    }

                    // Layout 0x1f moves the actor down 1 per pass until actorY reaches 101 (0x65),
                    // then clears locked.
                    case 0x1f: {
                        int ty = 0x79;
                        if (actorY < 0x65) {
                            actorY++;
                            flashing = true;
                        } else {
                            flashing = false;
                            locked = false;
                        }

                        // bar2Y is stored here for the first switch, which draws from it on the
                        // next pass.
                        bar2Y = actorY + 28;
                        // crouchImage has to be loaded already; this case does not load it.
                        crouchImage.getWidth();
                        drawClippedImage(g, x1 + 15, bar2Y - 23, liftImage, 0, 0, 40, 43);
                        drawClippedImage(g, x1 + 15 + 40 - 11, bar2Y - 23, liftImage, 0, 0, 40, 43);
                        // Slot 41 % 10 = 1 is flagged once the actor is 80 px right of the column.
                        bonusPoints = 0x29;
                        checkpointSlot = bonusPoints % 10;

                        if ((actors[0].x > x1 + 80) && (checkpointFlags[checkpointSlot] == 0)) {
                            checkpointFlags[checkpointSlot] = 1;
                            gameState = 22;
                        }

                        hasOverlay = true;
                        actionBlocked = false;
                        break;
                    }

                    // With liftUp set, the lift and actor rise one pixel per pass. When actorY
                    // goes below -40 with bunkerDisabled false, actorY resets to screenHeight and
                    // the hero dies (gameState 0x0b).
                    case 0x20: {
                        if (levelId == 4) {
                            if (liftImage == null) {
                                liftImage = Image.createImage("/lift.png");
                            }
                            if (crouchImage == null) {
                                crouchImage = Image.createImage("/vbar.png");
                            }
                        }

                        if (liftUp == true) {
                            actorY--;
                            flashing = true;
                            if (actorY < -40) {
                                if (bunkerDisabled == false) {
                                    actorY = screenHeight;
                                    gameState = 0x0b;
                                    heroAlive = false;
                                    heroDead = true;
                                    loadMenuImages2();
                                }
                            }
                        }

                        bar3Y = actorY + 28;
                        crouchImage.getWidth();
                        drawClippedImage(g, x1 + 0, bar3Y - 23, liftImage, 0, 0, 40, 43);
                        drawClippedImage(g, x1 + 40 - 11, bar3Y - 23, liftImage, 0, 0, 40, 43);

                        hasOverlay = true;
                        actionBlocked = false;
                        break;
                    }

                    // With liftUp set, the lift steps only while actorY is at least 101. From 101
                    // it moves to 100 and stops there, clearing flashing.
                    case 0x21: {
                        if (levelId == 5) {
                            if (barPlatformImage == null) {
                                barPlatformImage = Image.createImage("/barplatform.png");
                            }
                            if (liftImage == null) {
                                liftImage = Image.createImage("/lift.png");
                            }
                            if (crouchImage == null) {
                                crouchImage = Image.createImage("/vbar.png");
                            }
                        }

                        if (liftUp == true) {
                            if (actorY >= 101) {
                                actorY--;
                                flashing = true;
                            } else {
                                flashing = false;
                            }
                        }

                        lift3Y = actorY + 28;
                        int w = crouchImage.getWidth();
                        g.setColor(0, 0, 0);
                        g.fillRect(x1 + 15, 0x81, barSpacing + w, 33);
                        drawClippedImage(g, x1 + 15, 0x81, barPlatformImage, 0, 53, 70, 17);
                        drawClippedImage(g, x1 + 15 + 3, lift3Y - 23, liftImage, 0, 0, 40, 43);
                        drawClippedImage(g, x1 + 15 + 3 + 40 - 11, lift3Y - 23, liftImage, 0, 0, 40, 43);

                        // Slot 51 % 10 = 1 is flagged once the actor is more than 100 px right of
                        // the column.
                        bonusPoints = 0x33;
                        checkpointSlot = bonusPoints % 10;

                        if ((actors[0].x > x1 + 100) && (checkpointFlags[checkpointSlot] == 0)) {
                            checkpointFlags[checkpointSlot] = 1;
                            gameState = 22;
                        }

                        hasOverlay = true;
                        actionBlocked = false;
                        break;
                    }

                    case 0x23: {
                        hasOverlay = true;
                        break;
                    }

                    // On level 4, liftImage is released to make room for the four images loaded
                    // here.
                    case 0x28: {
                        if (levelId == 4) {
                            liftImage = null;

                            if (controlPanelImage == null) {
                                controlPanelImage = Image.createImage("/controlpanel.png");
                            }
                            if (isotopShieldImage == null) {
                                isotopShieldImage = Image.createImage("/isotopshield.png");
                            }
                            if (focusImage == null) {
                                focusImage = Image.createImage("/focus.png");
                            }
                            if (isotopImage == null) {
                                isotopImage = Image.createImage("/isotop.png");
                            }
                        }

                        g.drawImage(controlPanelImage, x1 - 55, baseY + doorOffsetY,
                                Graphics.TOP | Graphics.LEFT);

                        // While focusOn is false, two 3 px laser bars stand at x1 - 9 and x1 +
                        // 142, from baseY + 14 down to y 141 (109 px tall with baseY 18). Touching
                        // either bar turns it red and hits the actor. hintTimer resets only on the
                        // first hit, when hitPending goes from false to true. The actor box is 15
                        // px narrower here.
                        if (focusOn == false) {
                            if (rectsOverlap(
                                    actors[0].x - 14, actors[0].y,
                                    (actors[0]).frameWidth - 15,
                                    (actors[0]).frameHeight,
                                    x1 - 17 + 8, baseY + 0 + 14, 3,
                                    141 - (baseY + 0 + 14))) {
                                g.setColor(0xff, 0, 0);

                                if (GameOptions.hitPending == false) {
                                    GameOptions.hintTimer = 0;
                                }

                                GameOptions.hitPending = true;
                                energy = 0;
                                chargeTimer = 0;
                                GameOptions.playerActive = false;
                                GameOptions.wasHit = true;

                            } else {
                                g.setColor(0, 0xff, 0);
                            }

                            g.fillRect(x1 - 17 + 8, baseY + 0 + 14, 3,
                                    141 - (baseY + 0 + 14));

                            if (rectsOverlap(
                                    actors[0].x - 14, actors[0].y,
                                    (actors[0]).frameWidth - 15,
                                    (actors[0]).frameHeight,
                                    x1 + 0 + 31 + 62 + 10 + 31 + 8, baseY + 0 + 14, 3,
                                    141 - (baseY + 0 + 14))) {
                                g.setColor(0xff, 0, 0);

                                if (GameOptions.hitPending == false) {
                                    GameOptions.hintTimer = 0;
                                }

                                GameOptions.hitPending = true;
                                energy = 0;
                                chargeTimer = 0;
                                GameOptions.playerActive = false;
                                GameOptions.wasHit = true;

                            } else {
                                g.setColor(0, 0xff, 0);
                            }

                            g.fillRect(x1 + 0 + 31 + 62 + 10 + 31 + 8, baseY + 0 + 14, 3,
                                    141 - (baseY + 0 + 14));
                        }

                        drawClippedImage(g, x1 + 0, baseY + 0, isotopShieldImage, 62, 0, 31, 71);
                        drawClippedImage(g, x1 + 0 + 31 + 62 + 10, baseY + 0, isotopShieldImage, 62, 0, 31, 71);
                        drawClippedImage(g, x1 + 0, baseY + 0 + 71, isotopShieldImage, 62, 10, 31, 51);
                        drawClippedImage(g, x1 + 0 + 31 + 62 + 10, baseY + 0 + 71, isotopShieldImage, 62, 10, 31, 51);

                        int upperY = -5;
                        int topY = 71;

                        if (focusOn == true) {
                            drawClippedImage(g, x1 + 31 + 5 + 30 - 19, topY + 3 - 13 - 10 - 30, focusImage, 0, 0, 39, 60);
                            drawClippedImage(g, x1 + 31 + 5 + 30 - 19, topY + 3 - 13 - 10 - 30 + 60, focusImage, 0, 0, 39, 20);
                        }

                        if (GameOptions.shieldOff == false) {
                            drawClippedImage(g, x1 + 0 + 31 + 5 + 30 - 7, topY + 3 - 13 + flashTimer - 10, isotopImage, 0, 0, 15, 27);
                        }

                        int ex = x1 + 0 + 31 + 5;

                        // shieldFlip alternates each pass. One pass draws the first isotopImage
                        // region with six of the twelve bars red; the next draws the second region
                        // with all bars yellow, so the red bars blink. While focusOn is set,
                        // flashTimer grows by one on every other pass, up to 30.
                        if (shieldFlip) {
                            if (GameOptions.shieldOff == false) {
                                drawClippedImage(g, x1 + 0 + 31 + 5 + 30 - 5, topY + 3 - 6 + flashTimer - 10, isotopImage, 16, 0, 11, 12);
                            }

                            if ((focusOn == true) && (flashTimer < 30)) {
                                flashTimer++;
                            }

                            if (focusOn == false) {
                                g.setColor(0xff, 0, 0);
                                g.fillRect(ex + 5, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 21, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 45, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 13, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 37, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 53, upperY + 0 + 10, 3, 53);
                                g.setColor(0xff, 0xff, 0);
                                g.fillRect(ex + 5, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 21, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 45, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 13, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 37, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 53, topY + 0 + 10, 3, 53);
                            }

                            shieldFlip = false;

                        } else {
                            if (GameOptions.shieldOff == false) {
                                drawClippedImage(g, x1 + 0 + 31 + 5 + 30 - 5, topY + 3 - 6 + flashTimer - 10, isotopImage, 16, 12, 11, 12);
                            }

                            if (focusOn == false) {
                                g.setColor(0xff, 0xff, 0);
                                g.fillRect(ex + 5, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 21, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 45, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 13, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 37, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 53, upperY + 0 + 10, 3, 53);
                                g.setColor(0xff, 0xff, 0);
                                g.fillRect(ex + 5, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 21, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 45, upperY + 0 + 10, 3, 53);
                                g.fillRect(ex + 13, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 37, topY + 0 + 10, 3, 53);
                                g.fillRect(ex + 53, topY + 0 + 10, 3, 53);
                            }

                            shieldFlip = true;
                        }

                        // flashTimer splits the shield: the top half moves up and the bottom half
                        // moves down by flashTimer, and the bottom half is clipped shorter by the
                        // same amount.
                        drawClippedImage(g, x1 + 31 + 5, upperY - flashTimer,
                                isotopShieldImage, 0, 0, 61, 73);

                        drawClippedImage(g, x1 + 31 + 5, topY + flashTimer,
                                isotopShieldImage, 0, 0, 61, 73 - flashTimer);

                        drawClippedImage(g, x1 - 13, baseY + 100,
                                isotopShieldImage, 0, 73, 60, 26);

                        drawClippedImage(g, x1 - 13 + 60, baseY + 100,
                                isotopShieldImage, 30, 73, 30, 26);

                        drawClippedImage(g, x1 - 13 + 60 + 30, baseY + 100,
                                isotopShieldImage, 30, 73, 30, 26);

                        drawClippedImage(g, x1 - 13 + 120, baseY + 100,
                                isotopShieldImage, 60, 73, 35, 26);

                        actionBlocked = false;
                        break;
                    }

                    // In x1 - 60 to x1 - 30, with slot 72 % 10 = 2 still unflagged, the first pass
                    // puts actors[0] in state 21 (flags 10). A later pass that finds state 21
                    // flags the slot and builds a new access code.
                    case 0x29: {
                        if (levelId == 7) {
                            if (doorImage == null) {
                                doorImage = Image.createImage("/professor.png");
                            }
                            if (bonusImage == null) {
                                bonusImage = Image.createImage("/celldoor.png");
                            }
                        }

                        bonusPoints = 0x48;
                        checkpointSlot = bonusPoints % 10;

                        if ((actors[0].x > x1 - 60) && (actors[0].x < x1 - 30)) {
                            if (checkpointFlags[checkpointSlot] == 0) {

                                if ((actors[0]).state == 21) {
                                    checkpointFlags[checkpointSlot] = 1;
                                    gameState = 22;
                                    codeEntry = 0;
                                    accessCode = null;

                                    int digits = 0;

                                    // The code has four symbols. The first comes from
                                    // randomRange(10, 14) and is one of # $ @ % &. The other three
                                    // come from randomRange(1, 14): 1 to 9 are added as a digit,
                                    // and 10 to 14 as the same symbols. codeEntry packs each value
                                    // as two decimal digits. For example, 12, 3, 14, 7 gives
                                    // accessCode "@3&7" and codeEntry 12031407. Four values of at
                                    // most 14 stay at or below 14141414, which fits in an int.
                                    for (digits = 0; digits < 4; digits++) {
                                        int rnd;

                                        if (digits == 0) {
                                            rnd = randomRange(10, 14);

                                            if (rnd == 10) {
                                                accessCode = "#";
                                            }
                                            if (rnd == 11) {
                                                accessCode = "$";
                                            }
                                            if (rnd == 12) {
                                                accessCode = "@";
                                            }
                                            if (rnd == 13) {
                                                accessCode = "%";
                                            }
                                            if (rnd == 14) {
                                                accessCode = "&";
                                            }

                                        } else {
                                            rnd = randomRange(1, 14);

                                            if (rnd == 10) {
                                                accessCode = accessCode + "#";
                                            } else if (rnd == 11) {
                                                accessCode = accessCode + "$";
                                            } else if (rnd == 12) {
                                                accessCode = accessCode + "@";
                                            } else if (rnd == 13) {
                                                accessCode = accessCode + "%";
                                            } else if (rnd == 14) {
                                                accessCode = accessCode + "&";
                                            } else {
                                                String inTxt = String.valueOf(rnd);
                                                accessCode = accessCode + inTxt;
                                            }
                                        }

                                        codeEntry = (codeEntry * 100) + rnd;
                                    }

                                    // A code equal to codeBuffer is replaced by a four-digit
                                    // randomRange(1000, 9999) value. Both branches clear
                                    // codeBuffer and bonusCount.
                                    if (codeEntry == codeBuffer) {
                                        codeEntry = randomRange(1000, 9999);
                                        codeBuffer = 0;
                                        bonusCount = 0;
                                    } else {
                                        codeBuffer = 0;
                                        bonusCount = 0;
                                    }

                                } else {
                                    (actors[0]).state = 21;
                                    (actors[0]).flags = 10;
                                }
                            }
                        }

                        g.drawImage(doorImage, x1 - 60 + 30, 94,
                                Graphics.TOP | Graphics.LEFT);

                        g.drawImage(bonusImage, x1 - 60, 45,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }

                    case 0x2a: {
                        if (levelId == 7) {
                            if (brokenPlatformImage == null) {
                                brokenPlatformImage = Image.createImage("/brokenplatform.png");
                            }

                            if (digitImage == null) {
                                digitImage = Image.createImage("/ladder.png");
                            }
                        }

                        drawClippedImage(g, x1 + 0, 130, brokenPlatformImage, 0, 0, 114, 31);
                        drawClippedImage(g, x1 + 114 + 10, baseY + 25, digitImage, 0, 0, 18, 93);
                        actionBlocked = false;
                        break;
                    }

                    case 0x2b: {
                        if (levelId == 7) {
                            if (brokenPlatformImage == null) {
                                brokenPlatformImage = Image.createImage("/brokenplatform.png");
                            }
                        }

                        // checkpointSlot is an instance field shared across columns. The next test
                        // uses the same range, so it reads the value just set (71 % 10 = 1), not
                        // one left over from another column.
                        if ((actors[0].x < x1 - 100) && (actors[0].x > x1 - 200)) {
                            bonusPoints = 0x47;
                            checkpointSlot = bonusPoints % 10;
                        }

                        if ((actors[0].x < x1 - 100) && (actors[0].x > x1 - 200)) {
                            if (checkpointFlags[checkpointSlot] == 0) {
                                if (dialogOpen == false) {
                                    checkpointFlags[checkpointSlot] = 1;
                                    gameState = 22;
                                }
                            }
                        }

                        // The same pairing applies to 73 % 10 = 3 when the actor is more than 150
                        // px left of the column.
                        if (actors[0].x < x1 - 150) {
                            bonusPoints = 0x49;
                            checkpointSlot = bonusPoints % 10;
                        }

                        if (actors[0].x < x1 - 150) {
                            if (checkpointFlags[checkpointSlot] == 0) {
                                if (dialogOpen == false) {
                                    checkpointFlags[checkpointSlot] = 1;
                                    gameState = 22;
                                }
                            }
                        }

                        // The red arrow points left at (lx, 81): 1-px columns 1, 3, 5 up to 11 px
                        // tall, then a 5 x 5 block.
                        int lx = x1 - (screenWidth / 2);
                        int rightEdge = 0x51;

                        g.setColor(0xff, 0, 0);

                        g.fillRect(lx, rightEdge, 1, 1);
                        g.fillRect(lx + 1, rightEdge - 1, 1, 3);
                        g.fillRect(lx + 2, rightEdge - 2, 1, 5);
                        g.fillRect(lx + 3, rightEdge - 3, 1, 7);
                        g.fillRect(lx + 4, rightEdge - 4, 1, 9);
                        g.fillRect(lx + 5, rightEdge - 5, 1, 11);
                        g.fillRect(lx + 5, rightEdge - 2, 5, 5);
                        g.fillRect(lx + 5, rightEdge - 2, 5, 5);

                        drawClippedImage(g, x1, 130, brokenPlatformImage, 0, 0, 114, 31);
                        actionBlocked = false;
                        break;
                    }

                    // laserCharge picks which of three lamps, 17 px apart, shows a blue dot: below
                    // 10, 31 to 39, or 61 to 69. Other values show none.
                    case 50: {
                        if (levelId == 4) {
                            if (backdropImage == null) {
                                backdropImage = Image.createImage("/laserbase.png");
                            }
                        }

                        int baseX = x1 + 2;
                        int spacingX = 17;
                        int topY = baseY + 75 + 16;

                        drawClippedImage(g, baseX + 0 * spacingX, topY, backdropImage, 0, 0, 8, 8);
                        drawClippedImage(g, baseX + 1 * spacingX, topY, backdropImage, 0, 0, 8, 8);
                        drawClippedImage(g, baseX + 2 * spacingX, topY, backdropImage, 0, 0, 8, 8);

                        if (laserCharge < 10) {
                            g.setColor(0, 0, 0xff);
                            g.fillRect(baseX + 3 + 0 * spacingX, topY + 3, 3, 3);
                        } else if (laserCharge < 40 && laserCharge > 30) {
                            g.setColor(0, 0, 0xff);
                            g.fillRect(baseX + 3 + 1 * spacingX, topY + 3, 3, 3);
                        } else if (laserCharge < 70 && laserCharge > 60) {
                            g.setColor(0, 0, 0xff);
                            g.fillRect(baseX + 3 + 2 * spacingX, topY + 3, 3, 3);
                        }

                        hasOverlay = true;
                        break;
                    }

                    // beamTimer counts every pass and is not reset in this method. The middle
                    // emitter blinks on even counts below 10 and the outer two on even counts from
                    // 52 to 58; from 60 on, nothing flashes.
                    case 51: {
                        if (levelId == 4) {
                            if (explosionImage == null) {
                                explosionImage = Image.createImage("/panel.png");
                            }
                        }

                        int baseX = x1;
                        int spacingX = 40;
                        int topY = baseY;
                        int barHeight = 141 - baseY - 14 ;

                        beamTimer++;

                        drawClippedImage(g, baseX + 0 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 1 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 2 * spacingX, topY, explosionImage, 0, 0, 17, 14);

                        if (beamTimer < 10) {

                            if (beamTimer % 2 == 0) {
                                g.setColor(0, 0xff, 0);
                                g.fillRect(baseX + 8 + 1 * spacingX, topY + 14 - 2, 3, 2);
                            }

                        } else if (beamTimer > 50 && beamTimer < 60) {

                            if (beamTimer % 2 == 0) {
                                g.setColor(0, 0xff, 0);
                                g.fillRect(baseX + 8 + 0 * spacingX, topY + 14 - 2, 3, 2);

                                g.setColor(0, 0xff, 0);
                                g.fillRect(baseX + 8 + 2 * spacingX, topY + 14 - 2, 3, 2);
                            }
                        }

                        hasOverlay = true;
                        break;
                    }

                    // acidFlip swaps between two regions of acidImage each pass, animating the
                    // pool.
                    case 55: {
                        if (levelId == 4) {
                            if (acidImage == null) {
                                acidImage = Image.createImage("/acid.png");
                            }
                        }

                        hasOverlay = true;
                        hitCooldown = false;

                        int baseX = x1;
                        int topY = 129;

                        int spacingX = 108;

                        if (acidFlip == true) {

                            drawClippedImage(g, baseX + 0 * spacingX, topY, acidImage, 0, 0, 118, 9);
                            drawClippedImage(g, baseX - 10 + 0 * spacingX, topY + 9, acidImage, 0, 0, 118, 5);

                            drawClippedImage(g, baseX + 1 * spacingX, topY, acidImage, 0, 0, 118, 9);
                            drawClippedImage(g, baseX - 10 + 1 * spacingX, topY + 9, acidImage, 0, 0, 118, 5);

                            drawClippedImage(g, baseX + 2 * spacingX - 40, topY, acidImage, 0, 0, 118, 9);
                            drawClippedImage(g, baseX - 10 + 2 * spacingX - 40, topY + 9, acidImage, 0, 0, 118, 5);

                            acidFlip = false;
                        } else {

                            drawClippedImage(g, baseX + 0 * spacingX, topY, acidImage, 0, 10, 118, 9);
                            drawClippedImage(g, baseX - 10 + 0 * spacingX, topY + 9, acidImage, 0, 10, 118, 5);

                            drawClippedImage(g, baseX + 1 * spacingX, topY, acidImage, 0, 10, 118, 9);
                            drawClippedImage(g, baseX - 10 + 1 * spacingX, topY + 9, acidImage, 0, 10, 118, 5);

                            drawClippedImage(g, baseX + 2 * spacingX - 40, topY, acidImage, 0, 10, 118, 9);
                            drawClippedImage(g, baseX - 10 + 2 * spacingX - 40, topY + 9, acidImage, 0, 10, 118, 5);

                            acidFlip = true;

                        }

                        // Slider A rises 1 per pass to 14, waits 60 passes, then sinks to 0 and
                        // rises again. Because sliderAFlip starts false, slider A begins in its
                        // waiting phase. Slider B uses the opposite flag sense and a 120-pass
                        // wait, so it starts by rising.
                        if (sliderAFlip == true) {
                            if (sliderA < 14) {
                                sliderA++;
                            } else {
                                sliderAFlip = false;
                                sliderATimer = 0;
                            }
                        } else {
                            if (sliderATimer < 60) {
                                sliderATimer++;
                            } else {
                                if (sliderA > 0) {
                                    sliderA--;
                                } else {
                                    sliderAFlip = true;
                                    sliderATimer = 0;
                                }
                            }
                        }

                        if (sliderBFlip == false) {
                            if (sliderB < 14) {
                                sliderB++;
                            } else {
                                sliderBFlip = true;
                                sliderBTimer = 0;
                            }
                        } else {
                            if (sliderBTimer < 120) {
                                sliderBTimer++;
                            } else {
                                if (sliderB > 0) {
                                    sliderB--;
                                } else {
                                    sliderBFlip = false;
                                    sliderBTimer = 0;
                                }
                            }
                        }

                        drawClippedImage(g, baseX - sliderA + 10, topY, acidImage,
                                0, 34 - sliderA, 79, sliderA);

                        drawClippedImage(g, baseX + 188 - sliderA + 10, topY, acidImage,
                                0, 34 - sliderA, 79, sliderA);

                        drawClippedImage(g, baseX + 79 + 15 - sliderB + 10, topY, acidImage,
                                0, 34 - sliderB, 79, sliderB);

                        // Standing in any of the three gaps between slider pieces, up to x1 + 284,
                        // hurts the actor unless it is in state 2.
                        if ((actors[0].x > baseX - sliderA + 10 + 79
                                && actors[0].x < baseX + 79 + 15 - sliderB + 10)
                                || (actors[0].x > baseX + 79 + 15 - sliderB + 10 + 79
                                && actors[0].x < baseX + 188 - sliderA + 10)
                                || (actors[0].x > baseX + 188 - sliderA + 10 + 79
                                && actors[0].x < baseX - 10 + 2 * spacingX - 40 + 118)) {

                            if (GameOptions.hitPending == false) {
                                if ((actors[0]).state != 2) {

                                    GameOptions.hitPending = true;
                                    energy = 0;
                                    energy = 0;
                                    chargeTimer = 0;
                                    GameOptions.hintTimer = 0;
                                    GameOptions.playerActive = false;
                                    GameOptions.hurt = true;

                                }

                            }

                        }

                        // On a slider piece the actor is hurt only while that slider is below 10.
                        // At 10 to 14 this piece does not hit.
                        if ((actors[0].x > baseX - sliderA + 10)
                                && (actors[0].x < baseX - sliderA + 10 + 79)) {

                            if (rectsOverlap(
                                    actors[0].x - 14, actors[0].y,
                                    (actors[0]).frameWidth, (actors[0]).frameHeight,
                                    baseX - sliderA + 10, topY, 79, sliderA)) {

                                if (sliderA < 10) {
                                    if (GameOptions.hitPending == false) {

                                        GameOptions.hitPending = true;
                                        energy = 0;
                                        energy = 0;
                                        chargeTimer = 0;
                                        GameOptions.hintTimer = 0;
                                        GameOptions.playerActive = false;
                                        GameOptions.hurt = true;

                                    }
                                }
                            }

                        }

                        if ((actors[0].x > baseX + 188 - sliderA + 10)
                                && (actors[0].x < baseX + 188 - sliderA + 10 + 79)) {

                            if (rectsOverlap(
                                    actors[0].x - 14, actors[0].y,
                                    (actors[0]).frameWidth, (actors[0]).frameHeight,
                                    baseX + 188 - sliderA + 10, topY, 79, sliderA)) {

                                if (sliderA < 10) {

                                    if (GameOptions.hitPending == false) {

                                        energy = 0;
                                        GameOptions.hitPending = true;
                                        chargeTimer = 0;
                                        GameOptions.hintTimer = 0;
                                        GameOptions.playerActive = false;
                                        GameOptions.hurt = true;

                                    }
                                }
                            }

                        }

                        if ((actors[0].x > baseX + 79 + 15 - sliderB + 10)
                                && (actors[0].x < baseX + 79 + 15 - sliderB + 10 + 79)) {

                            if (rectsOverlap(
                                    actors[0].x - 14, actors[0].y,
                                    (actors[0]).frameWidth, (actors[0]).frameHeight,
                                    baseX + 79 + 15 - sliderB + 10, topY, 79, sliderB)) {

                                if (sliderB < 10) {
                                    if (GameOptions.hitPending == false) {

                                        GameOptions.hitPending = true;
                                        energy = 0;
                                        chargeTimer = 0;
                                        GameOptions.hintTimer = 0;
                                        GameOptions.playerActive = false;
                                        GameOptions.hurt = true;

                                    }
                                }
                            }

                        }

                        break;
                    }

                    // On level 4 the shield images are released here. Nine emitters are drawn 30
                    // px apart.
                    case 60: {
                        if (levelId == 4) {
                            controlPanelImage = null;
                            isotopShieldImage = null;
                            focusImage = null;
                            isotopImage = null;

                            if (explosionImage == null) {
                                explosionImage = Image.createImage("/panel.png");
                            }
                        }

                        int baseX = x1;
                        int spacingX = 30;
                        int topY = baseY;
                        int barHeight = 141 - baseY - 14 ;

                        drawClippedImage(g, baseX + 0 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 1 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 2 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 3 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 4 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 5 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 6 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 7 * spacingX, topY, explosionImage, 0, 0, 17, 14);
                        drawClippedImage(g, baseX + 8 * spacingX, topY, explosionImage, 0, 0, 17, 14);

                        // While laserOn is set, laserLength grows 1 per pass up to 180, and
                        // laserLength / 20 beams show, counting from the left. 45 passes give 2
                        // beams and 180 gives all 9. Each beam hits the actor like the shield bars
                        // of layout 0x28.
                        if (laserOn == true) {
							laserLength++;
							if (laserLength > 180) {
								laserLength = 180;
							}

							for (int l = 0; l < laserLength / 20; l++) {
								if (rectsOverlap(
										actors[0].x - 14,
										actors[0].y,
										(actors[0]).frameWidth,
										(actors[0]).frameHeight,
										baseX + 8 + l * spacingX, topY + 14, 3,
										barHeight)) {
									g.setColor(0xff, 0, 0);
									if (GameOptions.hitPending == false) {
										GameOptions.hintTimer = 0;
									}
									GameOptions.hitPending = true;
									energy = 0;
									chargeTimer = 0;
									GameOptions.playerActive = false;
									GameOptions.wasHit = true;

								} else {
									g.setColor(0, 0xff, 0);
								}

								g.fillRect(baseX + 8 + l * spacingX, topY + 14, 3,
										barHeight);
							}
						}
                        break;
                    }

                    // This is the drawing side of column 0x41. On level 5 it loads every image
                    // this case needs.
                    case 65: {
                        if (levelId == 5) {
                            if (liftImage == null) {
                                liftImage = Image.createImage("/lift.png");
                            }
                            if (controlPanelImage == null) {
                                controlPanelImage = Image.createImage("/controlpanel.png");
                            }
                            if (barPlatformImage == null) {
                                barPlatformImage = Image.createImage("/barplatform.png");
                            }
                            if (brickImage == null) {
                                brickImage = Image.createImage("/drum.png");
                            }
                            if (mineEffectImage == null) {
                                mineEffectImage = Image.createImage("/mineeffect.png");
                            }
                            if (hBarImage == null) {
                                hBarImage = Image.createImage("/hbar.png");
                            }
                            if (crouchImage == null) {
                                crouchImage = Image.createImage("/vbar.png");
                            }
                        }

                        int spacingX = 83 - 2;
                        int topY = 55;

                        // The lift y follows doorSlide from the first switch: 0 gives 105 and 73
                        // gives 32.
                        drawClippedImage(g,
                                x1 - 30,
                                128 - doorSlide - 23,
                                liftImage, 0, 0, 40, 43);

                        hasOverlay = true;

                        // Three sections of rails, platforms and posts. The platform pieces are 98
                        // wide and overlap by 20, at x1, x1 + 78 and x1 + 156.
                        for (int l = 0; l < 3; l++) {

                            g.drawImage(hBarImage,
                                    x1 + 0 + 20 + l * (spacingX - 8),
                                    baseY + 0 + 19 + 10,
                                    Graphics.TOP | Graphics.LEFT);

                            drawClippedImage(g,
                                    x1 + 0 + l * 98 - l * 20,
                                    topY + 0,
                                    barPlatformImage, 0, 33, 98, 18);

                            g.drawImage(crouchImage,
                                    x1 + 0 + 20 + l * spacingX,
                                    baseY + 0 + 19 + 10 - 65,
                                    Graphics.TOP | Graphics.LEFT);

                            g.drawImage(hBarImage,
                                    x1 + 0 + l * (spacingX - 4),
                                    baseY + 0 + 53,
                                    Graphics.TOP | Graphics.LEFT);
                        }

                        drawClippedImage(g,
                                x1 + 0 + 20 + 30 - 6,
                                baseY + 0,
                                controlPanelImage, 6, 0, 17, 35);

                        drawClippedImage(g,
                                x1 + 0 + 20 + 30,
                                baseY + 0,
                                controlPanelImage, 0, 61, 38, 42);

                        drawClippedImage(g,
                                x1 + 0 + 20 + 30 + 51 - 17,
                                baseY + 0,
                                controlPanelImage, 6, 0, 17, 35);

                        drawClippedImage(g,
                                x1 + 0 + 20 + 30 + 51,
                                baseY + 0,
                                controlPanelImage, 0, 61, 38, 42);

                        // alarmFlip alternates the lamp between red and yellow each pass.
                        if (alarmFlip) {
                            g.setColor(0xff, 0, 0);
                            alarmFlip = false;
                        } else {
                            g.setColor(0xff, 0xff, 0);
                            alarmFlip = true;
                        }

                        g.fillRect(x1 + 0 + 20 + 30 + 51 + 5, baseY + 0 + 25, 5, 5);

                        drawClippedImage(g,
                                x1 + 0 + 20 + 30 + 51 + 51 - 17,
                                baseY + 0,
                                controlPanelImage, 6, 0, 17, 35);

                        drawClippedImage(g,
                                x1 + 0 + 20 + 30 + 51 + 51,
                                baseY + 0,
                                controlPanelImage, 0, 61, 38, 42);

                        int offX = 70;

                        // The bricks stand until blasting is set. After that the mine effect is
                        // drawn centred on blastX, through canvasGraphics rather than g.
                        if (blasting == false) {
                            drawClippedImage(g, x1 + offX + 30, 0x79, brickImage, 0, 0, 16, 25);
                            drawClippedImage(g, x1 + offX + 30 + 16, 0x79, brickImage, 0, 0, 16, 25);
                            drawClippedImage(g, x1 + offX + 30 + 32, 0x79, brickImage, 0, 0, 16, 25);
                            drawClippedImage(g, x1 + offX + 30 + 8, 0x65, brickImage, 0, 0, 16, 25);
                            drawClippedImage(g, x1 + offX + 30 + 16 + 8, 0x65, brickImage, 0, 0, 16, 25);
                        } else {
                            drawClippedImage(canvasGraphics,
                                    blastX - mineEffectImage.getWidth() / 2,
                                    0x88, mineEffectImage, 0, 0, 136, 25);
                        }

                        if (cartLatched == true) {
                            if (cartSettling == false) {
                            }
                        }

                        g.drawImage(crouchImage,
                                x1 + 0 + 20 + 3 * spacingX - 8,
                                baseY + 0 + 19 + 10 - 65,
                                Graphics.TOP | Graphics.LEFT);

                        hasOverlay = true;
                        actionBlocked = false;
                        break;
                    }

                    case 70: {
                        hasOverlay = true;
                        break;
                    }

                    // Layout 71 is a bridge of ten pieces, alternating narrow (23 wide) and wide
                    // (49 wide), in pairs 72 apart starting at x1 + 15.
                    case 71: {
                        if (levelId == 5) {
                            if (brokenPlatformImage == null) {
                                brokenPlatformImage = Image.createImage("/brokenplatform.png");
                            }
                        }

                        int topY = 130 + doorOffsetY;

                        drawClippedImage(g, x1 + 0, topY, brokenPlatformImage, 0, 0, 104, 31);

                        drawClippedImage(g, x1 + 104, topY, brokenPlatformImage, 18, 0, 86, 31);

                        drawClippedImage(g, x1 + 104 + 86, topY, brokenPlatformImage, 18, 0, 86, 31);

                        drawClippedImage(g, x1 + 104 + 172, topY, brokenPlatformImage, 18, 0, 96, 31);

                        int spreadX = 72;

                        // bossMode drives the collapse. collapseTimer rises each pass, and each
                        // 20-pass window grows the counter of the next piece, each step lowering
                        // that piece 5 px. Piece 0 moves during passes 1 to 19 and piece 9 during
                        // passes 180 to 199; after that nothing moves.
                        if (bossMode == true) {
                            collapseTimer++;
                            sceneEnding = true;

                            if (collapseTimer < 20) {
                                ammoCounts[0]++;
                            } else if (collapseTimer < 40) {
                                ammoCounts[1]++;
                            } else if (collapseTimer < 60) {
                                ammoCounts[2]++;
                            } else if (collapseTimer < 80) {
                                ammoCounts[3]++;
                            } else if (collapseTimer < 100) {
                                ammoCounts[4]++;
                            } else if (collapseTimer < 120) {
                                ammoCounts[5]++;
                            } else if (collapseTimer < 140) {
                                ammoCounts[6]++;
                            } else if (collapseTimer < 160) {
                                ammoCounts[7]++;
                            } else if (collapseTimer < 180) {
                                ammoCounts[8]++;
                            } else if (collapseTimer < 200) {
                                ammoCounts[9]++;
                            }
                        }

                        // Standing on a piece whose counter is above 2 (sunk 15 px or more) starts
                        // a fall. All ten pieces share dropTriggeredB and dropCounterB.
                        drawClippedImage(g, x1 + 15 + 0 * spreadX, 0x88 + ammoCounts[0] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

                        if (actors[0].x > x1 + 15 + 0 * spreadX
                                && actors[0].x < x1 + 15 + 0 * spreadX + 23) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[0] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 23 + 0 * spreadX, 0x89 + ammoCounts[1] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

                        if (actors[0].x > x1 + 15 + 23 + 0 * spreadX
                                && actors[0].x < x1 + 15 + 23 + 0 * spreadX + 49) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[1] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 1 * spreadX, 0x88 + ammoCounts[2] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

                        if (actors[0].x > x1 + 15 + 1 * spreadX
                                && actors[0].x < x1 + 15 + 1 * spreadX + 23) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[2] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 23 + 1 * spreadX, 0x89 + ammoCounts[3] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

                        if (actors[0].x > x1 + 15 + 23 + 1 * spreadX
                                && actors[0].x < x1 + 15 + 23 + 1 * spreadX + 49) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[3] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 2 * spreadX, 0x88 + ammoCounts[4] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

                        if (actors[0].x > x1 + 15 + 2 * spreadX
                                && actors[0].x < x1 + 15 + 2 * spreadX + 23) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[4] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 23 + 2 * spreadX, 0x89 + ammoCounts[5] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

                        if (actors[0].x > x1 + 15 + 23 + 2 * spreadX
                                && actors[0].x < x1 + 15 + 23 + 2 * spreadX + 49) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[5] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 3 * spreadX, 0x88 + ammoCounts[6] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

                        if (actors[0].x > x1 + 15 + 3 * spreadX
                                && actors[0].x < x1 + 15 + 3 * spreadX + 23) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[6] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 23 + 3 * spreadX, 0x89 + ammoCounts[7] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

                        if (actors[0].x > x1 + 15 + 23 + 3 * spreadX
                                && actors[0].x < x1 + 15 + 23 + 3 * spreadX + 49) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[7] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 4 * spreadX, 0x88 + ammoCounts[8] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

                        if (actors[0].x > x1 + 15 + 4 * spreadX
                                && actors[0].x < x1 + 15 + 4 * spreadX + 23) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[8] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        drawClippedImage(g, x1 + 15 + 23 + 4 * spreadX, 0x89 + ammoCounts[9] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

                        if (actors[0].x > x1 + 15 + 23 + 4 * spreadX
                                && actors[0].x < x1 + 15 + 23 + 4 * spreadX + 49) {
                            if (dialogOpen == false) {
                                if (actionBlocked == false) {
                                    if (ammoCounts[9] > 2) {
                                        {
                                            dropTriggeredB = true;
                                            dropCounterB = 0;
                                            dialogOpen = true;
                                            heroX = actors[0].x;
                                            heroY = actors[0].y;
                                            jumpTargetX = actors[0].x + 30;
                                            fallLimit = screenWidth;
                                            groundY = screenHeight + 40;
                                            fallSpeedX = 2;
                                            fallSpeedY = 8;
                                        }
                                    }
                                }
                            }
                        }

                        actionBlocked = false;
                        break;
                    }

                    case 80: {
                        hasOverlay = true;
                        break;
                    }

                    // Layout 100 is the chopper scene on level 6. It runs only once the column is
                    // more than 60 px past the left screen edge.
                    case 100: {
                        if (levelId == 6) {
                            if (chopperImage == null) {
                                chopperImage = Image.createImage("/chopper.png");
                            }
                        }
                        if (x1 < -60) {

                            // There are three phases. Entering: chopperApproach climbs 1 per pass,
                            // and above 95 the chopperLeaving phase starts at animFrame 15.
                            // chopperLeaving: animFrame steps down to 0, then chopperDone is set.
                            // With both flags false: chopperApproach falls until it is below 35,
                            // then gameState becomes 23.
                            if (chopperLeaving == false) {
                                if (chopperEntering == true) {
                                    chopperApproach++;
                                    flashing = true;

                                    if (chopperActive == false) {
                                        chopperActive = true;
                                        chopperTargetX = 60;
                                        chopperX = 61;
                                        chopperPhase = 0;
                                        chopperSpeed = 1;
                                    }

                                    if (chopperActive) {
                                        g.drawImage(GameOptions.rotorImage, 50, 102, Graphics.TOP | Graphics.LEFT);
                                    }

                                    if (chopperApproach > 95) {
                                        chopperEntering = false;
                                        chopperLeaving = true;
                                        animFrame = 15;
                                        chopperArrived = true;
                                    }

                                } else {
                                    chopperApproach--;
                                    if (chopperApproach < 35) {
                                        gameState = 23;

                                    }
                                }
                            } else {
                                chopperActive = false;
                                animTimer++;

                                int drawX = chopperX;

                                // Frames run downward from 15. Frames 15 to 12 draw guardImage, 11
                                // to 8 draw one soldierImage region at y 104, and 7 to 0 draw
                                // another region rising 5 px per frame from y 97 to 62, with the
                                // rotor 3 px below.
                                switch (animFrame) {
                                    case 0:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 65, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 62, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;
                                    case 1:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 70, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 67, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;

                                    case 2:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 75, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 72, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;

                                    case 3:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 80, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 77, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;

                                    case 4:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 85, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 82, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;

                                    case 5:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 90, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 87, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;

                                    case 6:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 95, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 92, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;
                                    case 7:
                                        g.drawImage(GameOptions.rotorImage, drawX - 8, 100, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX, 97, GameOptions.soldierImage, 0, 0, 18, 48);
                                        break;

                                    case 8:
                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 107, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 104, GameOptions.soldierImage, 102, 11, 29, 37);
                                        break;

                                    case 9:

                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 107, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 104, GameOptions.soldierImage, 102, 11, 29, 37);
                                        break;

                                    case 10:

                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 107, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 104, GameOptions.soldierImage, 102, 11, 29, 37);
                                        break;

                                    case 11:

                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 107, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 104, GameOptions.soldierImage, 102, 11, 29, 37);
                                        break;

                                    case 12:

                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 104, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 102, GameOptions.guardImage, 0, 0, 33, 40);
                                        break;

                                    case 13:

                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 104, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 102, GameOptions.guardImage, 0, 0, 33, 40);
                                        break;

                                    default:

                                        g.drawImage(GameOptions.rotorImage, drawX - 11, 104, Graphics.TOP | Graphics.LEFT);
                                        drawClippedImage(canvasGraphics, drawX - 14, 102, GameOptions.guardImage, 0, 0, 33, 40);
                                        break;
                                }

                                // animTick reaches 4 on every fourth pass. The 16 steps from frame
                                // 15 to chopperDone therefore take 64 passes.
                                animTick++;
                                if (animTick > 3) {
                                    if (animFrame > 0) {
                                        animFrame--;
                                    } else {
                                        chopperLeaving = false;
                                        chopperDone = true;
                                    }
                                    animTick = 0;
                                }

                                if (animTimer > 50) {
                                    animTimer = 0;
                                }

                            }

                            // The chopper's top is at chopperApproach - 78, so 96 puts it at 18
                            // and 35 puts it at -43. chopperFrameFlip alternates between two
                            // regions of chopperImage each pass.
                            int px = -78;

                            if (chopperFrameFlip) {
                                drawClippedImage(canvasGraphics, 0, px + chopperApproach, chopperImage, 0, 0, 192, 86);
                                chopperFrameFlip = false;
                            } else {
                                drawClippedImage(canvasGraphics, 0, px + chopperApproach, chopperImage, 0, 87, 192, 86);
                                chopperFrameFlip = true;
                            }

                        }

                        break;
                    }

                }
            }

            result = true;
        } catch (Exception ex) {
            // Any exception in a column stops the remaining columns for this pass and is reported
            // as fatal, and the method returns false. This includes an image that fails to load.
            handleError("Error --1---displayOtherObjects() : " + ex, true);
        }

        return result;
    } // end of displayOtherObjects2();
    
    
}
