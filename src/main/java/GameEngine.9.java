import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas and engine logic.
 */
public class GameEngine extends Canvas implements Runnable, CommandListener {

    /**
     * actors[0] is the hero throughout; its state, flags and hit box are used directly.
     */
    Sprite[] actors;
    protected Bullet currentSprite;
    protected GroundEnemy slider1;
    protected GroundEnemy currentMine;

    protected Vector sprites = null;
    protected Vector items = null;

    private static Image titleImage = null;
    private static Image backgroundImage2 =null;
    private static Image backgroundImage  =null;
    private static Image chopperImage =null;
    private static Image verticalDoorImage =null;
    private static Image hBarImage=null;
    private static Image gameOverImage =null;
    private static Image  controlBoardImage=null;

    /**
     * Almost all game state is static, so it is shared by every GameEngine instance rather than
     * held per object. gameState picks the branch keyPressed takes for each key.
     */
    public static byte gameState = 0;

    public static boolean keyHeld = false;
    public static boolean keyPending = false;
    public static boolean gameStarted = false;
    public static boolean heroDead = false;
    public static boolean flashing = false;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Taken once from the device's FIRE game action when the instance is built. keyPressed
     * compares raw key codes against it.
     */
    protected final int fireKeyCode = getKeyCode(FIRE);

    public int direction = 1;
    private static boolean hasContinue = false;

    public boolean heroAlive = true;
    public static byte levelId = 1;
    public static byte deathCounter = 1;
    public static byte stompCount = 0;
    public static byte currentLevel = 1;

    public static int energy = 0;
    public static int heroX = 0;
    public static int heroY = 0;
    public static int jumpTargetX = 0;
    public static int groundY = 0;
    public static int fallSpeedX = 0;
    public static int fallSpeedY = 0;
    public static int dataIndex = 0;
    public static int hangX = 0;
    public static int hangY = 0;
    public static int hangLimitX = 0;
    public static int hangSpeedX = 0;
    public static int hangSpeedY = 0;
    public static int bombCount = 0;

    public static int exitY = 0;
    public static int countdown = 0;
    public static int exitDelay = 0;
    public static int chopperTargetX = 0;
    public static int chopperX = 0;
    public static int chopperPhase = 0;
    public static int chopperSpeed = 1;
    public static int walkTick = 0;
    public static int climbY = 0;
    public static int climbTopY = 0;
    public static int climbState = 1;
    public static int climbTick = 0;
    public static int climbSpeed = 0;
    public static int menuCursor = 0;
    public static int delayCounter = 0;
    public static int baseY = 18;
    public static int actorX = 61;
    public static int bonusPoints = 0;
    public static int scrollOffset =0;
    public static int chargeTimer = 0;
    public static int blastX = 0;
    public static int blastTimer = 0;
    public static int dropOffsetA = 0;
    public static int dropOffsetB = 0;
    public static int bonus = 0;
    public static int flashCount = 0;
    public static int bonusCount = 0;
    public static int codeBuffer = 0;
    public static int codeEntry = 0;
    public static int menuIndex = 0;
    public static int frameCount = 0;
    public static int randomTarget = 0;
    public static int codeDigitsEntered = 0;
    public static int codeValue = 0;
    public static int hintIndex = 0;
    public static int levelSelect = 1;
    public static int ladderTick = 0;
    public static boolean dialogOpen = false;
    public static boolean dialogOpen2 = false;
    public static boolean exitOpened = false;
    public static boolean chopperActive = false;
    public static boolean aboutOpen = false;
    public static boolean chamberMode = false;
    public static boolean hitCooldown = false;
    public static boolean alarmActive = false;
    public static boolean climbFinished = false;
    public static boolean fireRequested = false;
    public static boolean bunkerDisabled = false;
    public static boolean finished = false;
    public static boolean actionBlocked = false;
    public static boolean blastActive = false;
    public static boolean rising = true;
    public static boolean levelDone = false;
    public static boolean bossHit = false;
    public static boolean menuReturn = false;
    public static boolean doorBlocking = false;
    public static boolean dropTriggeredA = false;
    public static boolean dropTriggeredB = false;
    public static boolean dead = false;
    public static boolean inputLocked = false;
    public static boolean enableMusic = false;
    public static boolean lockActive = false;
    public static boolean digitEntered = false;
    public static boolean codeLocked = false;
    public static boolean bonusRound = false;
    public static boolean cheatEnabled = false;
    public static boolean cartLatched = false;
    public static boolean ladderFrame = false;

    public boolean updateFalling(Graphics g) {
        boolean result = false;
        try {
            // Horizontal drift stops once heroX is no longer greater than jumpTargetX, while
            // fallSpeedY is added on every call.
            if (heroX > jumpTargetX) {
                heroX = heroX + fallSpeedX;
            }
            heroY = heroY + fallSpeedY;
            if (direction == 1) {
                drawClippedImage(g, (heroX - 14), (heroY + 1), GameOptions.heroRightImage, 162, 0, 33, 40);
            } else {
                drawClippedImage(g, (heroX - 14), (heroY + 1), GameOptions.heroLeftImage, 39, 0, 33, 40);
            }
            // A dead hero landing switches to state 19 and skips the rest: the drop flags stay set
            // and the screenHeight test is not made. A live hero landing clears the drop triggers
            // and moves to state 12 only when groundY lies below the screen.
            if (dead && heroY > groundY) {
                gameState = 19;
                dead = false;
                actors[0].state = 0;
                dialogOpen = false;
                actionBlocked = true;
                scrollOffset = scrollOffset - dataIndex;
            } else if (heroY > groundY) {
                actors[0].state = 0;
                dialogOpen = false;
                actionBlocked = true;
                scrollOffset = scrollOffset - dataIndex;
                if (dropTriggeredA) {
                    dropTriggeredA = false;
                    dropOffsetA = 0;
                }
                if (dropTriggeredB) {
                    dropTriggeredB = false;
                    dropOffsetB = 0;
                }
                if (groundY > screenHeight) {
                    gameState = 12;
                }
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in PlayerisFalling :" + e, true);
        }
        return result;
    }

    public boolean updateHanging(Graphics g) {
        boolean result = false;
        try {
            GameOptions.animationDone = false;
            hangX = hangX + hangSpeedX;
            hangY = hangY + hangSpeedY;
            drawClippedImage(g, (hangX - 14), (hangY + 1), GameOptions.heroClimbImage, 0, 0, 18, 48);
            if (hangX > hangLimitX) {
                dialogOpen2 = false;
                // Level 1 is not level 2, so it also runs the else branch below, and
                // actors[0].state is rewritten after resetState.
                if (levelId == 1 && !bunkerDisabled) {
                    gameState = 11;
                    heroAlive = false;
                    heroDead = true;
                    resetState();
                }
                if (levelId == 2) {
                    dialogOpen = true;
                    heroX = actorX;
                    heroY = 35;
                    jumpTargetX = actorX;
                    // Both values are actorX at this point, so dataIndex is 0 and the landing in
                    // updateFalling leaves scrollOffset where it was. With fallSpeedX 0 and
                    // fallSpeedY 4, the hero drops from 35 and lands after 17 frames at y 103, the
                    // first value above 101.
                    dataIndex = jumpTargetX - heroX;
                    groundY = 101;
                    fallSpeedX = 0;
                    fallSpeedY = 4;
                } else {
                    actors[0].state = 0;
                    actors[0].state = 61;
                }
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in heroIsHanging :" + e, true);
        }
        return result;
    }

    public boolean updateLadder(Graphics g) {
        boolean result = false;
        try {
            GameOptions.animationDone = false;
            ladderTick++;
            // ladderTick wraps after 5 calls, and both branches move exitY up by exitDelay. With
            // exitDelay 3, exitY drops 3 pixels every 5 frames while the sprite alternates between
            // the cells at x 0 and x 21.
            if (ladderTick > 4) {
                ladderTick = 0;
                if (ladderFrame) {
                    ladderFrame = false;
                    exitY = exitY - exitDelay;
                } else {
                    ladderFrame = true;
                    exitY = exitY - exitDelay;
                }
            }
            if (ladderFrame) {
                // bombCount gives the ladder's x position here.
                drawClippedImage(g, (bombCount - 14), (exitY + 1), GameOptions.heroLadderImage, 0, 0, 21, 43);
            } else {
                drawClippedImage(g, (bombCount - 14), (exitY + 1), GameOptions.heroLadderImage, 21, 0, 21, 43);
            }
            // The climb ends once exitY falls below countdown. Only level 7 with the bunker still
            // active moves to state 20.
            if (exitY < countdown) {
                exitOpened = false;
                if (levelId == 7 && !bunkerDisabled) {
                    gameState = 20;
                }
                actors[0].state = 0;
                actors[0].state = 61;
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in heroOnLadder :" + e, true);
        }
        return result;
    }

    public boolean updateWalking(Graphics g) {
        boolean result = false;
        try {
            GameOptions.animationDone = false;
            walkTick++;
            scrollOffset = scrollOffset + 2;
            // The walk cycle advances every third call through frames 1 to 7, and chopperTargetX
            // moves by chopperPhase on each step. Frames 6 and 7 use the same cell. scrollOffset
            // grows by 2 on every call regardless.
            if (walkTick > 2) {
                walkTick = 0;
                chopperSpeed++;
                chopperTargetX = chopperTargetX + chopperPhase;
                if (chopperSpeed > 7) {
                    chopperSpeed = 1;
                }
            }
            int targetX = chopperTargetX;
            int rowY = 101;
            switch (chopperSpeed) {
                case 1:
                    drawClipImage((targetX - 14 + 4), (rowY), 30, 40, 34, 0, GameOptions.heroRightImage, g);
                    break;
                case 2:
                    drawClipImage((targetX - 14 + 1), (rowY - 1), 32, 40, 65, 0, GameOptions.heroRightImage, g);
                    break;
                case 3:
                    drawClipImage((targetX - 14 + 1), (rowY - 1), 32, 40, 98, 0, GameOptions.heroRightImage, g);
                    break;
                case 4:
                    drawClipImage((targetX - 14 + 4), (rowY), 30, 40, 131, 0, GameOptions.heroRightImage, g);
                    break;
                case 5:
                    drawClipImage((targetX - 14 + 2), (rowY - 1), 33, 40, 162, 0, GameOptions.heroRightImage, g);
                    break;
                case 6:
                    drawClipImage((targetX - 14 - 3), (rowY - 1), 38, 40, 196, 0, GameOptions.heroRightImage, g);
                    break;
                case 7:
                    drawClipImage((targetX - 14 - 3), (rowY - 1), 38, 40, 196, 0, GameOptions.heroRightImage, g);
                    break;
                // Only reached when chopperSpeed is outside 1..7, such as a starting value of 0.
                // It draws frame 1 and restarts the cycle.
                default:
                    drawClipImage((targetX - 14), (rowY), 30, 40, 34, 0, GameOptions.heroRightImage, g);
                    chopperSpeed = 1;
                    break;
            }
            // Walking ends once chopperTargetX passes chopperX. This is the only place this method
            // sets GameOptions.animationDone back to true.
            if (chopperTargetX > chopperX) {
                if (levelId == 3 || levelId == 6) {
                    chopperActive = false;
                }
                actors[0].state = 0;
                GameOptions.animationDone = true;
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in heroIsWalking :" + e, true);
        }
        return result;
    }

    public boolean updateClimbing(Graphics g, int extra) {
        boolean result = false;
        try {
            GameOptions.animationDone = false;
            switch (climbState) {
                case 1:
                    drawClippedImage(g, (extra), (climbY), GameOptions.heroClimbImage, 0, 0, 18, 48);
                    break;
                case 2:
                    drawClippedImage(g, (extra), (climbY), GameOptions.heroClimbImage, 19, 0, 18, 48);
                    break;
                case 3:
                    drawClippedImage(g, (extra), (climbY), GameOptions.heroClimbImage, 38, 17, 30, 31);
                    break;
                case 4:
                    drawClippedImage(g, (extra), (climbY), GameOptions.heroClimbImage, 69, 22, 32, 26);
                    break;
                case 5:
                    drawClippedImage(g, (extra), (climbY), GameOptions.heroClimbImage, 69, 22, 32, 26);
                    break;
            }
            // climbTick and climbState are shared with updateClimbingChamber, so each method
            // starts from whatever the other left.
            climbTick++;
            if (climbTick > 5) {
                climbTick = 0;
                // climbY drops by climbSpeed on every step, including the pull-up states 3 to 5.
                // States 1 and 2 alternate until climbY reaches climbTopY. States 4 and 5 each add
                // 15 to scrollOffset, 30 in all, and state 5 ends the climb and resets to state 1.
                climbY = climbY - climbSpeed;
                switch (climbState) {
                    case 1:
                        if (climbY > climbTopY) {
                            climbState = 2;
                        } else {
                            climbState = 3;
                        }
                        break;
                    case 2:
                        if (climbY > climbTopY) {
                            climbState = 1;
                        } else {
                            climbState = 3;
                        }
                        break;
                    case 3:
                        climbState = 4;
                        break;
                    case 4:
                        climbState = 5;
                        scrollOffset = scrollOffset + 15;
                        break;
                    case 5:
                        climbFinished = true;
                        scrollOffset = scrollOffset + 15;
                        aboutOpen = false;
                        climbState = 1;
                        break;
                }
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in heroIsClimbing :" + e, true);
        }
        return result;
    }

    public boolean updateClimbingChamber(Graphics g, int extra) {
        boolean result = false;
        try {
            GameOptions.animationDone = false;
            // Nothing is drawn or advanced unless alarmActive is set. climbState goes up by one
            // every 6 calls, and states 1 to 4 draw fixed poses offset by baseY. Any value outside
            // 1..4 draws nothing, ends chamber mode and restarts at 1.
            if (alarmActive) {
                switch (climbState) {
                    case 1:
                        drawClippedImage(g, 30, (119 + baseY), GameOptions.heroClimbImage, 23, 2, 18, 9);
                        break;
                    case 2:
                        drawClippedImage(g, 30, (119 + baseY), GameOptions.heroClimbImage, 23, 2, 18, 9);
                        break;
                    case 3:
                        drawClippedImage(g, 35, (97 + baseY), GameOptions.heroClimbImage, 73, 20, 31, 26);
                        break;
                    case 4:
                        drawClippedImage(g, 40, (97 + baseY), GameOptions.heroClimbImage, 73, 20, 31, 26);
                        break;
                    default:
                        chamberMode = false;
                        alarmActive = false;
                        climbState = 1;
                        break;
                }
                climbTick++;
                if (climbTick > 5) {
                    climbTick = 0;
                    climbState++;
                }
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in heroIsClimbingChember :" + e, true);
        }
        return result;
    }

    public boolean checkSpriteCollisions(Graphics g) {
        boolean result = false;
        try {
            // sprites must hold only Bullet objects and items only GroundEnemy objects. Any other
            // element throws a ClassCastException, which is caught below and reported through
            // handleError; the remaining pairs go unchecked and the method returns false.
            for (int spriteIndex = 0; spriteIndex < sprites.size(); spriteIndex++) {
                currentSprite = (Bullet) sprites.elementAt(spriteIndex);
                for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                    currentMine = (GroundEnemy) items.elementAt(itemIndex);
                    if (currentMine.kind != 41) {
                        if (rectsOverlap(currentMine.x, currentMine.y, currentMine.frameWidth, currentMine.frameHeight,
                                currentSprite.x, currentSprite.y, currentSprite.frameWidth, currentSprite.frameHeight)
                                && !currentSprite.outOfBounds && !currentMine.special) {
                            if (currentSprite.type != 1) {
                                stompCount++;
                                // Marking the sprite out of bounds spends it. Every hit test
                                // checks outOfBounds first, so one sprite hits at most one target.
                                currentSprite.outOfBounds = true;
                                currentMine.wasHit = true;
                                currentMine.hitTimer = 1;
                                currentMine.blinking = true;
                                // stompCount is one static counter shared by every enemy and by
                                // slider1, not kept per enemy, so hits on different targets add up
                                // toward these thresholds. Kinds 100 and 101 turn special once it
                                // passes 1, other kinds once it passes 3, and each promotion
                                // resets it to 0.
                                if (stompCount > 1 && !currentMine.special
                                        && (currentMine.kind == 100
                                        || currentMine.kind == 101)) {
                                    currentMine.special = true;
                                    currentMine.flags = 1;
                                    stompCount = 0;
                                } else if (stompCount > 3 && !currentMine.special
                                        && currentMine.kind != 41) {
                                    currentMine.special = true;
                                    currentMine.flags = 1;
                                    stompCount = 0;
                                } else if (stompCount > 8 && !currentMine.special
                                        && currentMine.kind == 41) {
                                    currentMine.special = true;
                                    currentMine.flags = 1;
                                    stompCount = 0;
                                }
                            }
                            // A type 5 sprite has already gone through the type != 1 block above,
                            // so one hit adds 11 in all. If that block did not set special,
                            // stompCount is then at least 11 and the test below sets special on
                            // this same hit.
                            if (currentSprite.type == 5) {
                                stompCount += 10;
                                currentSprite.outOfBounds = true;
                                currentMine.wasHit = true;
                                currentMine.hitTimer = 1;
                                currentMine.blinking = true;
                                bossHit = true;
                                blastActive = true;
                                GroundEnemy.blastFrame = 0;
                                // The blast position comes from Bullet's static last position,
                                // offset by 40 and 20, rather than from currentSprite's own
                                // coordinates.
                                blastX = Bullet.lastX - 40;
                                blastTimer = Bullet.lastY - 20;
                                rising = false;
                                if (stompCount > 3 && !currentMine.special) {
                                    currentMine.special = true;
                                    currentMine.flags = 1;
                                    stompCount = 0;
                                }
                            }
                        }
                    } else {
                        // Poses 1 and 4 place the hit box lower on the sprite
                        int checkY = 0;
                        if (currentMine.pose == 1 || currentMine.pose == 4) {
                            checkY = currentMine.y + 17;
                        } else {
                            checkY = currentMine.y;
                        }
                        // Kind 41 is tested with a box 15 pixels tall instead of its frame height.
                        // Only type 0 and type 5 sprites count against it: type 0 hits need
                        // stompCount past 8, while one type 5 hit adds 10 and passes the > 3 test
                        // at once.
                        if (rectsOverlap(currentMine.x, checkY, currentMine.frameWidth, 15,
                                currentSprite.x, currentSprite.y, currentSprite.frameWidth, currentSprite.frameHeight)
                                && !currentSprite.outOfBounds && !currentMine.special) {
                            if (currentSprite.type == 0) {
                                stompCount++;
                                currentSprite.outOfBounds = true;
                                currentMine.wasHit = true;
                                currentMine.hitTimer = 1;
                                currentMine.blinking = true;
                                if (stompCount > 8 && !currentMine.special
                                        && currentMine.kind == 41) {
                                    currentMine.special = true;
                                    currentMine.flags = 1;
                                    stompCount = 0;
                                }
                            }
                            if (currentSprite.type == 5) {
                                stompCount += 10;
                                currentSprite.outOfBounds = true;
                                currentMine.wasHit = true;
                                currentMine.hitTimer = 1;
                                currentMine.blinking = true;
                                bossHit = true;
                                blastActive = true;
                                GroundEnemy.blastFrame = 0;
                                blastX = Bullet.lastX - 40;
                                blastTimer = Bullet.lastY - 20;
                                rising = false;
                                if (stompCount > 3 && !currentMine.special) {
                                    currentMine.special = true;
                                    currentMine.flags = 1;
                                    stompCount = 0;
                                }
                            }
                        }
                    }
                }
                // slider1 is tested once per sprite, after all items, with its box shifted 19
                // pixels left. Only type 0 sprites count against it, and it turns special when
                // stompCount passes 3.
                if (slider1 != null) {
                    if (rectsOverlap((slider1.x - 19), slider1.y, slider1.frameWidth, slider1.frameHeight,
                            currentSprite.x, currentSprite.y, currentSprite.frameWidth, currentSprite.frameHeight)) {
                        if (!currentSprite.outOfBounds && currentSprite.type == 0) {
                            stompCount++;
                            currentSprite.outOfBounds = true;
                            slider1.wasHit = true;
                            slider1.hitTimer = 1;
                            if (stompCount > 3) {
                                slider1.special = true;
                                slider1.flags = 1;
                                stompCount = 0;
                            }
                        }
                    }
                }
                // Every sprite type except 0 and 41 can hurt the hero, which is actors[0]. While
                // the hero is in state 8 its hit box sits 10 pixels lower.
                if (currentSprite.type != 0 && currentSprite.type != 41) {
                    if (actors[0].state == 8) {
                        if (rectsOverlap((actors[0].x - 19), (actors[0].y + 10), actors[0].frameWidth,
                                actors[0].frameHeight, currentSprite.x, currentSprite.y,
                                currentSprite.frameWidth, currentSprite.frameHeight)) {
                            if (!currentSprite.outOfBounds && !GameOptions.heroKilled) {
                                GameOptions.heroHurt = true;
                                GameOptions.hurtFrame = 1;
                                currentSprite.outOfBounds = true;
                                chargeTimer++;
                                if (energy > 0) {
                                    energy--;
                                }
                                // Each hit costs one energy point, never going below 0, and is
                                // counted in chargeTimer. The sixth hit kills the hero, zeroes
                                // energy and chargeTimer and clears the hurt state. Once
                                // heroKilled is set, no further hits register.
                                if (chargeTimer > 5) {
                                    GameOptions.heroKilled = true;
                                    energy = 0;
                                    chargeTimer = 0;
                                    GameOptions.hurtTimer = 0;
                                    GameOptions.heroHurt = false;
                                }
                            }
                        }
                    } else if (rectsOverlap((actors[0].x - 19), (actors[0].y), actors[0].frameWidth,
                            actors[0].frameHeight, currentSprite.x, currentSprite.y,
                            currentSprite.frameWidth, currentSprite.frameHeight)) {
                        if (!currentSprite.outOfBounds && !GameOptions.heroKilled) {
                            GameOptions.heroHurt = true;
                            GameOptions.hurtFrame = 1;
                            currentSprite.outOfBounds = true;
                            chargeTimer++;
                            if (energy > 0) {
                                energy--;
                            }
                            if (chargeTimer > 5) {
                                GameOptions.heroKilled = true;
                                energy = 0;
                                chargeTimer = 0;
                                GameOptions.hurtTimer = 0;
                                GameOptions.heroHurt = false;
                            }
                        }
                    }
                }
            }
            result = true;
        } catch (Exception e) {
            handleError("Err in spriteCollision :" + e, true);
        }
        return result;
    }

    /** Returns true when the two rectangles overlap. */
    protected boolean rectsOverlap(int boxX, int boxY, int boxW, int boxH, int otherX, int otherY, int otherW, int otherH) {
        boolean result = false;
        // Edges are half-open: a box at x 0 with width 10 and one at x 10 only touch and do not
        // overlap. A rectangle of width or height 0 can still match when its corner lies inside
        // the other one.
        if (((otherX >= boxX && otherX < boxX + boxW) || (boxX >= otherX && boxX < otherX + otherW))) {
            if ((otherY >= boxY && otherY < boxY + boxH) || (boxY >= otherY && boxY < otherY + otherH)) {
                result = true;
            }
        }
        return result;
    }

    protected void keyPressed(int keyCode) {
        int spare = 0;
        try {
            switch (gameState) {
                case 2:
                    // A false return puts gameState back to 2 even if the handler changed it.
                    // States 5 and 8 below do the same.
                    if (!handleMainMenuKey(keyCode)) {
                        gameState = 2;
                    }
                    repaint();
                    break;
                case 3:
                case 13:
                case 14:
                case 17:
                case 19:
                case 20:
                case 24:
                    // Keys are ignored in these states.
                    break;
                case 4:
                case 10:
                case 11:
                case 12:
                    if (!handleGameKey(keyCode)) {
                    }
                    repaint();
                    break;
                case 5:
                    if (!handleSettingsKey(keyCode)) {
                        gameState = 5;
                    }
                    repaint();
                    break;
                case 6:
                    // Only 22 or -22 leaves this screen. It resets the hero and the GameOptions
                    // stage to 1 before returning to the main menu.
                    if (keyCode == 22 || keyCode == -22) {
                        gameState = 2;
                        gameOverImage = null;
                        actors[0].state = 0;
                        actors[0].flags = 1;
                        direction = 1;
                        fireRequested = false;
                        GameOptions.stage = 1;
                        GameOptions.stageStep = 1;
                        levelDone = false;
                    }
                    // levelSelect stays within 1..13: at 13 the increase is skipped, and at 1 the
                    // decrease. 50 and 56 are the MIDP codes for the 2 and 8 keys.
                    if ((keyCode == 6 || keyCode == 56 || keyCode == -6) && levelSelect < 13) {
                        levelSelect++;
                    }
                    if ((keyCode == 1 || keyCode == 50 || keyCode == -1) && levelSelect > 1) {
                        levelSelect--;
                    }
                    repaint();
                    break;
                case 7:
                    if (keyCode == 22 || keyCode == -22) {
                        gameState = 2;
                    }
                    repaint();
                    break;
                case 8:
                    if (!handleContinueKey(keyCode)) {
                        gameState = 8;
                    }
                    break;
                case 15:
                    // Any key moves on to state 16 and marks a key as pending.
                    gameState = 16;
                    keyPending = true;
                    keyHeld = false;
                    break;
                case 16:
                    if (keyCode != 22 && keyCode != -22) {
                        break;
                    }
                    gameState = 13;
                    // Menu images are released before the level 1 image is loaded. A load failure
                    // is only printed, and the state still becomes 13.
                    releaseMenuImages();
                    gameStarted = true;
                    if (levelId == 1) {
                        try {
                            if (GameOptions.image == null) {
                                GameOptions.loadImage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 18:
                    // handleControlKey sees every key first. On 22 or -22 the entered code is
                    // compared, and codeEntry 0 never counts as a match, so confirming with
                    // nothing entered always takes the failure path and sets flashing.
                    handleControlKey(keyCode);
                    switch (keyCode) {
                        case -22:
                        case 22:
                            gameState = 4;
                            inputLocked = false;
                            controlBoardImage = null;
                            flashCount = 0;
                            if (codeBuffer == codeEntry && codeEntry != 0) {
                                doorBlocking = true;
                                codeEntry = 0;
                                codeBuffer = 0;
                                bonusCount = 0;
                            } else {
                                menuReturn = true;
                                flashing = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 21:
                    // Number keys enter the three-digit code one digit at a time
                    if (keyCode >= 48 && keyCode <= 57 && !codeLocked) {
                        digitEntered = true;
                        // 48 to 57 are the MIDP codes for keys 0 to 9, so subtracting 48 gives the
                        // digit.
                        codeValue = keyCode - 48;
                        // Digits are matched left to right against randomTarget, which must be
                        // below 1000 for the first test to pass; with 472 the keys must be 4, 7,
                        // 2. A wrong digit leaves digitEntered set and the position unchanged.
                        // After three matches, further digits are ignored.
                        switch (codeDigitsEntered) {
                            case 0:
                                if (randomTarget / 100 == codeValue) {
                                    codeDigitsEntered++;
                                    digitEntered = false;
                                }
                                break;
                            case 1: {
                                int target = randomTarget;
                                if (randomTarget / 10 % 10 == codeValue) {
                                    codeDigitsEntered++;
                                    digitEntered = false;
                                }
                                break;
                            }
                            case 2:
                                if (randomTarget % 10 == codeValue) {
                                    codeDigitsEntered++;
                                    digitEntered = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 22:
                    // Checked before the switch, so a device whose FIRE code is also 20 or 53 is
                    // handled here. bonusPoints 72 keeps this screen open. 43 and 53 put the hero
                    // into state 21, and 53 also starts the bonus round. Any other value returns
                    // to state 4.
                    if (keyCode == fireKeyCode) {
                        if (bonusPoints != 72 && bonusPoints != 43 && bonusPoints != 53) {
                            menuCursor = 0;
                            gameState = 4;
                            break;
                        }
                        if (bonusPoints == 43) {
                            menuCursor = 0;
                            gameState = 4;
                            actors[0].state = 21;
                            actors[0].flags = 1;
                            GameOptions.animationDone = false;
                            // lockActive and GameOptions.enabled are set only when enableMusic is
                            // on.
                            if (enableMusic) {
                                GameOptions.enabled = true;
                                lockActive = true;
                            }
                            break;
                        }
                        if (bonusPoints == 53) {
                            menuCursor = 0;
                            gameState = 4;
                            bonusRound = true;
                            actors[0].state = 21;
                            if (cartLatched && bonusRound && levelId == 5) {
                                cartLatched = true;
                            }
                            actors[0].flags = 1;
                            GameOptions.animationDone = false;
                        }
                        break;
                    }
                    switch (keyCode) {
                        case -6:
                        case -1:
                        case 1:
                        case 6:
                        case 52:
                        case 56:
                            // These keys set delayCounter to 50 unless bonusPoints is 72.
                            if (bonusPoints != 72) {
                                delayCounter = 50;
                            }
                            break;
                        case 20:
                        case 53:
                            if (bonusPoints != 72 && bonusPoints != 43 && bonusPoints != 53) {
                                menuCursor = 0;
                                gameState = 4;
                                break;
                            }
                            if (bonusPoints == 43) {
                                menuCursor = 0;
                                gameState = 4;
                                actors[0].state = 21;
                                actors[0].flags = 1;
                                if (enableMusic) {
                                    GameOptions.enabled = true;
                                    lockActive = true;
                                }
                                break;
                            }
                            if (bonusPoints == 53) {
                                menuCursor = 0;
                                gameState = 4;
                                bonusRound = true;
                                actors[0].state = 21;
                                if (cartLatched && bonusRound && levelId == 5) {
                                    cartLatched = true;
                                }
                                actors[0].flags = 1;
                                GameOptions.animationDone = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 23:
                    // Only these keys leave this screen for the main menu.
                    if (keyCode != 20 && keyCode != 53 && keyCode != fireKeyCode && keyCode != 22 && keyCode != -22) {
                        break;
                    }
                    gameState = 2;
                    heroAlive = true;
                    GameOptions.enabled = false;
                    GameOptions.heroKilled = false;
                    GameOptions.eventTriggered = false;
                    GameOptions.switchActivated = false;
                    GameOptions.itemCollected = false;
                    GameOptions.areaCleared = false;
                    chargeTimer = 0;
                    deathCounter = 1;
                    cheatEnabled = false;
                    hasContinue = false;
                    currentLevel = 1;
                    backgroundImage2 = null;
                    backgroundImage = null;
                    verticalDoorImage = null;
                    hBarImage = null;
                    chopperImage = null;
                    // The image fields are cleared before System.gc, which is only a request to
                    // the runtime, so they are no longer referenced when it runs.
                    System.gc();
                    resetState();
                    releaseImages();
                    break;
                case 25:
                    if (keyCode != 22 && keyCode != -22) {
                        break;
                    }
                    gameState = 2;
                    break;
                default:
                    // Any state not listed goes through handleGameKey and drops to state 4 when it
                    // returns false.
                    if (!handleGameKey(keyCode)) {
                        gameState = 4;
                    }
                    repaint();
                    break;
            }
        } catch (Exception e) {
            // Any exception while handling a key is reported and printed. The key is then dropped,
            // and gameState stays as it was at the point of failure.
            handleError("Exception in keyPressed" + e.toString(), true);
            e.printStackTrace();
        }
    }

}
