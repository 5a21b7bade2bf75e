import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs the game as a state machine keyed on gameState. Every frame is composed into a
 * static off-screen image and then copied to the screen in one call. Most state lives in static
 * fields so that other classes can read and change it directly.
 */
public class GameEngine extends Canvas implements Runnable, CommandListener {

    private MajorPain majorPain = null;
    Actor[] actors;
    protected Bullet currentSprite;
    protected GroundEnemy currentMine;
    protected Vector sprites = null;
    protected Vector items = null;
    /**
     * Created once, at the screen size in effect on the first paint, and never resized. It is
     * shared by every instance because it is static.
     */
    private static Image backBuffer = null;
    private static Image backgroundImage3 = null;
    private static Image titleImage = null;
    private static Image backgroundImage2 = null;
    private static Image chopperImage = null;
    private static Image controlBoardImage = null;
    private static Image menuImage = null;
    private Graphics canvasGraphics;
    /**
     * Selects the screen that paintScreen draws. The branches below handle 4, 10 to 14, 16 to 24.
     */
    public static byte gameState = 0;
    public static boolean keyHeld = false;
    public static boolean keyPending = false;
    public static int cameraX = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Holds two indices, first inclusive and second exclusive. It is reused: first for background
     * tiles, then for the object range.
     */
    public int[] visibleRange = new int[2];
    public static byte[] foregroundLayout;
    public boolean heroAlive = true;
    public static byte levelId = 1;
    public static int menuIndex = 0;
    public static int frameCount = 0;
    public static int baseY = 18;
    public static int actorX = 61;
    public static int actorY = 101;
    public static int wrongCodeTimer = 0;
    public static int rightCodeTimer = 0;
    public static int bonusPoints = 0;
    public static int paused = 0;
    public static int scrollOffset = 0;
    public static int chopperApproach = 0;
    public static int animTimer = 0;
    public static int animFrame = 0;
    public static int animTick = 0;
    public static int blastX = 0;
    public static int blastTimer = 0;
    public static int explosionX = 0;
    public static int explosionY = 0;
    public static int levelTime = 0;
    public static int score = 0;
    public static int doorOffsetY = 0;
    public static int fadeCounter = 0;
    public static int flashCount = 0;
    public static int bonusCount = 0;
    public static int arcWidth = 0;
    public static int blinkTimer = 0;
    public static int stepCounter = 0;
    public static int lockTimer = 0;
    public static int bonusTime = 0;
    public static int tickCounter = 0;
    public static int codeDigitsEntered = 0;
    public static int codeValue = 0;
    public static int attemptTick = 0;
    public static int attemptsLeft = 0;
    public static int resultTimer = 0;
    public static int destructTick = 0;
    public static int boardTime = 0;
    public static int blinkTimer2 = 0;
    public static int delayCounter = 0;
    public static int cursorPos = 1;
    public static int selectedOption = 0;
    public static int skipBlinkTimer = 0;
    public static boolean dialogOpen = false;
    public static boolean dialogOpen2 = false;
    public static boolean exitOpened = false;
    public static boolean chopperActive = false;
    public static boolean aboutOpen = false;
    public static boolean chamberMode = false;
    public static boolean transitionPending = false;
    public static boolean alarmActive = false;
    public static boolean soundEnabled = false;
    public static boolean chopperFrameFlip = true;
    public static boolean chopperEntering = true;
    public static boolean chopperLeaving = false;
    public static boolean chopperDone = false;
    public static boolean blastActive = false;
    public static boolean dying = false;
    public static boolean busy = false;
    public static boolean hasOverlay = false;
    public static boolean cursorVisible = false;
    public static boolean lockActive = false;
    public static boolean laserOn = false;
    public static boolean digitEntered = false;
    public static boolean codeLocked = false;
    public static boolean vibrationEnabled = false;
    public static boolean gamePaused = false;
    public static boolean enemiesAlive = false;
    public static boolean bossMode = false;
    public static boolean cheatEnabled = false;
    public static boolean messageDone = false;
    public static boolean hardMode = false;

    /**
     * Draws one frame for the current gameState into the back buffer, then copies the buffer to
     * graphics. Returns false only when an exception escapes the switch. The buffer is still
     * copied in that case, so a partly drawn frame can appear.
     */
    public boolean paintScreen(Graphics graphics) {
        boolean result = false;
        try {
            // screenWidth and screenHeight must be set before the first call, because the buffer
            // size is fixed here.
            if (backBuffer == null) {
                backBuffer = Image.createImage(screenWidth, screenHeight);
                canvasGraphics = backBuffer.getGraphics();
            }
            switch (gameState) {
                case 4: {
                    if (levelId == 1) {
                        chopperImage = null;
                    }
                    canvasGraphics.setColor(0);
                    canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    updateDeath();
                    // The background tile width depends on the level: 160 for level 4, 95 for
                    // levels 3, 5 and 7, 88 for levels 1, 2 and 6, and the full screen width
                    // otherwise. It must match the width of the loaded backgroundImage2 for the
                    // tiles to meet edge to edge.
                    if (levelId == 4) {
                        this.visibleRange = getViewPortRange(0, scrollOffset, 160);
                    } else if (levelId != 3 && levelId != 5 && levelId != 7) {
                        if (levelId != 1 && levelId != 2 && levelId != 6) {
                            this.visibleRange = getViewPortRange(0, scrollOffset, screenWidth);
                        } else {
                            this.visibleRange = getViewPortRange(0, scrollOffset, 88);
                        }
                    } else {
                        this.visibleRange = getViewPortRange(0, scrollOffset, 95);
                    }
                    int index = this.visibleRange[0];
                    while (index < this.visibleRange[1]) {
                        // Each tile is placed at its index times the image width, minus the
                        // scroll. For example, with scrollOffset 100 and width 88, tile 1 lands at
                        // x = -12.
                        canvasGraphics.drawImage(backgroundImage2, index * backgroundImage2.getWidth() - scrollOffset, baseY + doorOffsetY, 0);
                        ++index;
                    }
                    // From here on visibleRange holds object indices, not tile indices. Both draw
                    // calls below use it.
                    this.visibleRange = getObjectRange(cameraX, GameEngine.scrollOffset, GameEngine.screenWidth);
                    displayOtherObjects2(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
                    spawnObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
                    index = 0;
                    // Every item is drawn before destroyed ones are dropped, so a destroyed item
                    // still shows on the frame it is flagged.
                    while (index < items.size()) {
                        currentMine = (GroundEnemy) items.elementAt(index);
                        currentMine.draw2(canvasGraphics);
                        ++index;
                    }
                    index = 0;
                    while (index < items.size()) {
                        currentMine = (GroundEnemy) items.elementAt(index);
                        if (currentMine.destroyed) {
                            items.removeElement(currentMine);
                        }
                        ++index;
                    }
                    // The overlay flag only changes the layering. With it, the hero goes under the
                    // other objects; without it, the hero is drawn on top.
                    if (hasOverlay) {
                        // The hero poses are checked in a fixed priority, and the first set flag
                        // wins. cheatEnabled only hides the default pose.
                        if (dialogOpen) {
                            updateFalling(canvasGraphics);
                        } else if (aboutOpen) {
                            updateClimbing(canvasGraphics, actors[0].x);
                        } else if (chamberMode) {
                            updateClimbingChamber(canvasGraphics, actors[0].x);
                        } else if (dialogOpen2) {
                            updateHanging(canvasGraphics);
                        } else if (exitOpened) {
                            updateLadder(canvasGraphics);
                        } else if (chopperActive) {
                            updateWalking(canvasGraphics);
                        } else if (!cheatEnabled) {
                            actors[0].paint(canvasGraphics);
                        }
                        drawOtherObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
                    } else {
                        drawOtherObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
                        if (dialogOpen) {
                            updateFalling(canvasGraphics);
                        } else if (aboutOpen) {
                            updateClimbing(canvasGraphics, actors[0].x);
                        } else if (chamberMode) {
                            updateClimbingChamber(canvasGraphics, actors[0].x);
                        } else if (dialogOpen2) {
                            updateHanging(canvasGraphics);
                        } else if (exitOpened) {
                            updateLadder(canvasGraphics);
                        } else if (chopperActive) {
                            updateWalking(canvasGraphics);
                        } else if (!cheatEnabled) {
                            actors[0].paint(canvasGraphics);
                        }
                    }
                    if (busy) {
                        updateMineEffect();
                    }
                    int n = 0;
                    // Bullets are painted before they are purged, and bullets already out of
                    // bounds are skipped. Collision checks then run only against the bullets that
                    // remain.
                    while (n < sprites.size()) {
                        currentSprite = (Bullet) sprites.elementAt(n);
                        if (!currentSprite.outOfBounds) {
                            currentSprite.paint(canvasGraphics);
                        }
                        ++n;
                    }
                    n = 0;
                    while (n < sprites.size()) {
                        currentSprite = (Bullet) sprites.elementAt(n);
                        if (currentSprite.outOfBounds) {
                            sprites.removeElement(currentSprite);
                        }
                        ++n;
                    }
                    checkSpriteCollisions(canvasGraphics);
                    if (blastActive) {
                        GroundEnemy.drawExplosionTwo(canvasGraphics, blastX, blastTimer);
                    }
                    if (dying) {
                        GroundEnemy.drawExplosionOne(canvasGraphics, explosionX, explosionY);
                    }
                    if (GroundEnemy.explosionFlag) {
                        GroundEnemy.explosionFlag = false;
                    }
                    canvasGraphics.setColor(0, 0, 0);
                    // This countdown ticks once every 11 frames, because lockTimer runs 1 to 11
                    // and is reset when it passes 10. When it reaches zero, the lock ends and
                    // laserOn is set. The count is still drawn on that frame.
                    if (lockActive) {
                        ++lockTimer;
                        if (lockTimer > 10) {
                            --bonusTime;
                            lockTimer = 0;
                        }
                        if (bonusTime <= 0) {
                            lockActive = false;
                            laserOn = true;
                        }
                        String string = String.valueOf(bonusTime);
                        // The heading is hidden while lockTimer is 4 to 7, so it blinks: shown for
                        // 7 of every 11 frames.
                        if (lockTimer < 4 || lockTimer > 7) {
                            drawCenteredText("SECURITY AUTO LOCK", 2, canvasGraphics);
                        }
                        drawCenteredText(string, 12, canvasGraphics);
                    }
                    // This uses the same 11-frame countdown and blink as the auto lock. When
                    // boardTime runs out, bossMode is set.
                    if (enemiesAlive) {
                        ++destructTick;
                        if (destructTick > 10) {
                            --boardTime;
                            destructTick = 0;
                        }
                        if (boardTime <= 0) {
                            enemiesAlive = false;
                            bossMode = true;
                        }
                        String string = String.valueOf(boardTime);
                        if (destructTick < 4 || destructTick > 7) {
                            drawCenteredText("SELF DESTRUCTION ON", 2, canvasGraphics);
                        }
                        drawCenteredText(string, 12, canvasGraphics);
                    }
                    // The hero update runs after drawing, so any state change it makes shows on
                    // the next frame. The status bar is painted last so it stays on top.
                    actors[0].update();
                    paintStatusBar(canvasGraphics);
                    // If the update just switched to the story screen, the level images are freed
                    // and the menu images loaded in the same frame.
                    if (gameState == 11) {
                        releaseImages();
                        loadMenuImages2();
                        break;
                    }
                    break;
                }
                case 13: {
                    if (!transitionPending) {
                    }
                    // This state only loads the images for the level that was just set.
                    initImages2();
                    break;
                }
                case 16: {
                    canvasGraphics.setColor(0, 0, 0);
                    canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    int logoY = screenHeight / 2 - titleImage.getHeight() / 2;
                    canvasGraphics.drawImage(titleImage, 0, logoY, 20);
                    int originA = 0;
                    int originB = 0;
                    int shiftA = originA + paused;
                    int shiftB = originB - paused;
                    // paused acts as a frame timer for the level caption. A key press adds 9.
                    // Otherwise it drops by 9 each frame and the caption is drawn. Once it reaches
                    // zero or below, keyHeld latches and the caption is drawn every frame.
                    if (!keyHeld) {
                        if (keyPending) {
                            paused += 9;
                            keyPending = false;
                        } else {
                            paused -= 9;
                            int textY = screenHeight / 2 - 10;
                            switch (levelId) {
                                case 1: {
                                    drawCenteredText("ENTER THE", textY, canvasGraphics);
                                    drawCenteredText("ISLAND", textY + 10, canvasGraphics);
                                    break;
                                }
                                case 2: {
                                    // Single-line captions sit 7 pixels lower than the first line
                                    // of the two-line ones, so they appear centred on the same
                                    // spot.
                                    drawCenteredText("EXTERNAL DEFENCE", textY + 7, canvasGraphics);
                                    break;
                                }
                                case 3: {
                                    drawCenteredText("INSIDE BASE", textY + 7, canvasGraphics);
                                    break;
                                }
                                case 4: {
                                    drawCenteredText("INSIDE LABORATORY", textY + 7, canvasGraphics);
                                    break;
                                }
                                case 5: {
                                    drawCenteredText("ESCAPE FROM", textY, canvasGraphics);
                                    drawCenteredText("BASE", textY + 10, canvasGraphics);
                                }
                            }
                            if (paused <= 0) {
                                keyHeld = true;
                            }
                        }
                    }
                    if (keyHeld) {
                        int textY = screenHeight / 2 - 10;
                        switch (levelId) {
                            case 1: {
                                drawCenteredText("ENTER THE", textY, canvasGraphics);
                                drawCenteredText("ISLAND", textY + 10, canvasGraphics);
                                break;
                            }
                            case 2: {
                                drawCenteredText("EXTERNAL DEFENCE", textY + 7, canvasGraphics);
                                break;
                            }
                            case 3: {
                                drawCenteredText("INSIDE BASE", textY + 7, canvasGraphics);
                                break;
                            }
                            case 4: {
                                drawCenteredText("INSIDE LABORATORY", textY + 7, canvasGraphics);
                                break;
                            }
                            case 5: {
                                drawCenteredText("ESCAPE FROM", textY, canvasGraphics);
                                drawCenteredText("BASE", textY + 10, canvasGraphics);
                            }
                        }
                    }
                    this.drawSmallText(canvasGraphics, "OK".toCharArray(), screenWidth - baseY, screenHeight - 11);
                    break;
                }
                case 18: {
                    // The board image is loaded here only on level 3. On other levels it must
                    // already be loaded before this state runs.
                    if (levelId == 3 && controlBoardImage == null) {
                        controlBoardImage = Image.createImage("/controlboard.png");
                    }
                    canvasGraphics.setColor(0, 0, 0);
                    canvasGraphics.fillRect(screenWidth / 2 - flashCount / 2, screenHeight / 2 - flashCount / 2, flashCount, flashCount);
                    // A black square grows by 4 pixels per frame from the centre. The keypad is
                    // drawn only once its side reaches half the screen height. For example, a
                    // 208-pixel-high screen takes 26 frames.
                    if (flashCount < screenHeight / 2) {
                        flashCount += 4;
                        break;
                    }
                    int topY = screenHeight / 2 - 60;
                    int centerY = screenHeight / 2;
                    int padX = 10;
                    int padY = 10;
                    int gap = 5;
                    int margin = 3;
                    int boardX = screenWidth / 2 - 55;
                    // This keeps the board's bottom edge on the top of the 40-pixel soft-key
                    // strip, so clearing that strip below does not cover the board.
                    int boardY = screenHeight - 40 - controlBoardImage.getHeight();
                    this.drawClippedImage(canvasGraphics, boardX, boardY, controlBoardImage, 0, 0, 110, 134);
                    int gridX = boardX + 30;
                    int gridY = boardY + 37;
                    // cursorPos runs 1 to 9 over a 3 by 3 keypad of 17-pixel cells. For example,
                    // cursorPos 5 gives cell 4, which is column 1 and row 1, so the box is drawn
                    // at gridX+17, gridY+17.
                    int cell = cursorPos - 1;
                    int column = cell % 3;
                    int row = cell / 3;
                    canvasGraphics.setColor(0, 255, 0);
                    canvasGraphics.drawRect(gridX + 17 * column, gridY + 17 * row, 17, 16);
                    int textY = boardY + 7;
                    int textX = boardX + 30;
                    int mark = 1;
                    // One X is drawn for each counted entry, 10 pixels apart. The blinking cursor
                    // sits after the last one.
                    while (mark <= bonusCount) {
                        drawSmallText(canvasGraphics, "X".toCharArray(), textX, textY);
                        textX += 10;
                        ++mark;
                    }
                    // The cursor toggles every frame, so it shows on alternate frames.
                    if (cursorVisible) {
                        drawSmallText(canvasGraphics, "_".toCharArray(), textX, textY);
                        cursorVisible = false;
                    } else {
                        cursorVisible = true;
                    }
                    canvasGraphics.setColor(0);
                    canvasGraphics.fillRect(0, screenHeight - 40, screenWidth, 40);
                    String string = "CONFIRM";
                    drawSmallText(canvasGraphics, string.toCharArray(), screenWidth - 60, screenHeight - 10);
                    break;
                }
                case 22: {
                    ++skipBlinkTimer;
                    // The prompt shows on ticks 1 to 4 and is blanked on ticks 5 to 8. The timer
                    // then resets, giving a 9-frame cycle. The prompt is never shown while
                    // bonusPoints is 72.
                    if (skipBlinkTimer < 5 && bonusPoints != 72) {
                        String string = "FIRE TO SKIP";
                        drawSmallCenteredText(string, 4, canvasGraphics);
                    } else {
                        canvasGraphics.setColor(0);
                        canvasGraphics.fillRect(0, 4, screenWidth, 10);
                        if (skipBlinkTimer > 8) {
                            skipBlinkTimer = 0;
                        }
                    }
                    canvasGraphics.setColor(0, 0, 0);
                    canvasGraphics.fillRect(0, screenHeight - 39, screenWidth, screenHeight);
                    drawMessage(canvasGraphics, bonusPoints);
                    // Play resumes only once drawMessage reports the message finished. The flag is
                    // cleared so the next message starts fresh.
                    if (!messageDone) break;
                    gameState = 4;
                    messageDone = false;
                    break;
                }
                case 24: {
                    if (levelId != 2) break;
                    break;
                }
                case 11: {
                    // The level background is freed before the story screen is drawn.
                    if (backgroundImage2 != null) {
                        releaseImages();
                    }
                    result = drawStoryScreen(canvasGraphics, levelId, (byte) 1);
                    if (result) break;
                    handleError("Exception in levelScreens", false);
                    break;
                }
                case 14: {
                    canvasGraphics.setColor(0, 0, 0);
                    canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    canvasGraphics.drawImage(backgroundImage2, 0, baseY, 0);
                    canvasGraphics.drawImage(backgroundImage2, backgroundImage2.getWidth(), baseY, 0);
                    // The chopper descends one pixel per frame until chopperApproach passes stopY.
                    // It then holds while the hero comes down the rope. Once the rope sequence
                    // finishes, it climbs back and the game starts when chopperApproach drops
                    // below 0.
                    int landingY = 97;
                    int startY = 0;
                    int stopY = 95;
                    if (!chopperLeaving) {
                        if (chopperEntering) {
                            ++chopperApproach;
                            if (chopperApproach > stopY) {
                                chopperEntering = false;
                                chopperLeaving = true;
                            }
                        } else {
                            --chopperApproach;
                            if (chopperApproach < 0) {
                                // A failure to load the bullet images is ignored here, and play
                                // starts anyway.
                                try {
                                    if (Bullet.bulletImages == null) {
                                        Bullet.loadImages();
                                    }
                                }
                                catch (Exception exception) {
                                }
                                gameState = 4;
                            }
                        }
                    } else {
                        // the hero slides down the rope, lands, then stands
                        int ropeX = actorX - 4;
                        ++animTimer;
                        int step = 5;
                        // The rope frames move down 5 pixels per step from actorY - 35. For
                        // example, with actorY 101, step 0 is at y = 66 and step 7 is at y = 101.
                        int ropeTop = actorY - 7 * step;
                        switch (animFrame) {
                            case 0: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 0 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 1: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 1 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 2: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 2 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 3: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 3 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 4: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 4 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 5: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 5 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 6: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 6 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            case 7: {
                                this.drawClippedImage(canvasGraphics, ropeX, ropeTop + 7 * step, GameOptions.heroRopeImage, 0, 0, 18, 48);
                                break;
                            }
                            // Steps 8 to 11 show the landing crop of the rope sheet. Steps 12 and
                            // beyond show the standing hero.
                            case 8: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1 + 2, GameOptions.heroRopeImage, 102, 11, 29, 37);
                                break;
                            }
                            case 9: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1 + 2, GameOptions.heroRopeImage, 102, 11, 29, 37);
                                break;
                            }
                            case 10: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1 + 2, GameOptions.heroRopeImage, 102, 11, 29, 37);
                                break;
                            }
                            case 11: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1 + 2, GameOptions.heroRopeImage, 102, 11, 29, 37);
                                break;
                            }
                            case 12: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1, GameOptions.heroStandImage, 0, 0, 33, 40);
                                break;
                            }
                            case 13: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1, GameOptions.heroStandImage, 0, 0, 33, 40);
                                break;
                            }
                            default: {
                                this.drawClippedImage(canvasGraphics, actorX - 14, actorY + 1, GameOptions.heroStandImage, 0, 0, 33, 40);
                            }
                        }
                        // animFrame advances every second frame, so the standing pose is reached
                        // about 24 frames into the sequence.
                        ++animTick;
                        if (animTick > 1) {
                            ++animFrame;
                            animTick = 0;
                        }
                        // After 51 frames the rope sequence ends. From then on, chopperDone keeps
                        // the standing hero drawn while the chopper leaves.
                        if (animTimer > 50) {
                            animTimer = 0;
                            chopperLeaving = false;
                            chopperDone = true;
                        }
                    }
                    // At chopperApproach 0 the chopper image starts 78 pixels above the screen. At
                    // 96 its top is at y = 18.
                    int chopperTop = -78;
                    // alternate between the two halves of the chopper image
                    if (chopperFrameFlip) {
                        this.drawClippedImage(canvasGraphics, 0, chopperTop + chopperApproach, chopperImage, 0, 0, chopperImage.getWidth(), chopperImage.getHeight() / 2);
                        chopperFrameFlip = false;
                    } else {
                        // The second half starts one row past the midpoint of the image.
                        this.drawClippedImage(canvasGraphics, 0, chopperTop + chopperApproach, chopperImage, 0, chopperImage.getHeight() / 2 + 1, chopperImage.getWidth(), chopperImage.getHeight() / 2);
                        chopperFrameFlip = true;
                    }
                    if (chopperDone) {
                        this.drawClippedImage(canvasGraphics, actorX - 14, 102, GameOptions.heroStandImage, 0, 0, 33, 40);
                    }
                    canvasGraphics.setColor(0, 0, 0);
                    break;
                }
                case 12: {
                    if (menuImage == null) {
                        menuImage = Image.createImage("/win.png");
                    }
                    canvasGraphics.setColor(0);
                    canvasGraphics.fillRect(0, screenHeight / 2 - 20, screenWidth, 40);
                    ++blinkTimer;
                    // The banner alternates between two crops: ticks 1 to 4 show one and ticks 5
                    // to 8 show the other, then the timer resets.
                    if (blinkTimer < 5) {
                        this.drawClippedImage(canvasGraphics, screenWidth / 2 - 65, screenHeight / 2 - 5, menuImage, 0, 11, 130, 10);
                    } else {
                        this.drawClippedImage(canvasGraphics, screenWidth / 2 - 66, screenHeight / 2 - 5 - 1, menuImage, 0, 22, 132, 12);
                    }
                    if (blinkTimer > 8) {
                        blinkTimer = 0;
                    }
                    // The fill colour is still black from above, so this clears the soft-key strip
                    // before the labels are drawn.
                    canvasGraphics.fillRect(0, screenHeight - 40, screenWidth, 40);
                    drawSmallText(canvasGraphics, "Restart".toCharArray(), 4, screenHeight - 11);
                    drawSmallText(canvasGraphics, "Menu".toCharArray(), screenWidth - 32, screenHeight - 11);
                    break;
                }
                case 10: {
                    result = this.drawStoryScreen(canvasGraphics, levelId, (byte) 2);
                    if (result) break;
                    handleError("Exception in levelScreens", false);
                    break;
                }
                case 17: {
                    try {
                        canvasGraphics.setColor(0, 0, 0);
                        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                        drawCenteredText("PLEASE WAIT", screenHeight / 2 - 10, canvasGraphics);
                        drawCenteredText("WHILE LOADING.....", screenHeight / 2, canvasGraphics);
                        ++fadeCounter;
                        // The loading text stays up for 20 frames before the images are swapped,
                        // so it is on screen before the load starts.
                        if (fadeCounter <= 20) break;
                        releaseMenuImages();
                        loadBackgroundImage();
                        break;
                    }
                    catch (Exception exception) {
                        // The load failure is reported twice: locally as fatal, and to majorPain.
                        handleError(new StringBuffer().append("Error in loading images : ").append(exception).toString(), true);
                        this.majorPain.reportError(new StringBuffer().append("Error in loading images: ").append(exception.toString()).toString());
                        break;
                    }
                }
                case 19: {
                    if (backgroundImage2 != null) {
                        releaseImages();
                    }
                    ++wrongCodeTimer;
                    canvasGraphics.setColor(0);
                    canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    drawCenteredText("YOU HAVE ENTERD", screenHeight / 2 - 30, canvasGraphics);
                    drawCenteredText("WRONG CODE...", screenHeight / 2 - 20, canvasGraphics);
                    drawCenteredText("NOW YOU ARE", screenHeight / 2, canvasGraphics);
                    drawCenteredText("BEING THROWN TO", screenHeight / 2 + 10, canvasGraphics);
                    drawCenteredText("PIT.", screenHeight / 2 + 20, canvasGraphics);
                    // The message holds for 25 frames. The game then moves to level 7 with
                    // dialogOpen set, which makes the gameplay state draw the falling pose first.
                    if (wrongCodeTimer <= 25) break;
                    GameEngine.releaseImages();
                    levelId = 7;
                    heroAlive = false;
                    this.resetLevel();
                    transitionPending = true;
                    dialogOpen = true;
                    gameState = 13;
                    wrongCodeTimer = 0;
                    break;
                }
                case 20: {
                    if (backgroundImage2 != null) {
                        releaseImages();
                    }
                    ++rightCodeTimer;
                    canvasGraphics.setColor(0);
                    canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    int lineHeight = 10;
                    drawCenteredText("NOW YOU HAVE THE RIGHT", screenHeight / 2 - 30 + 0 * lineHeight, canvasGraphics);
                    drawCenteredText("CODE, GO TO THE", screenHeight / 2 - 30 + 1 * lineHeight, canvasGraphics);
                    drawCenteredText("CONTROL PANEL AND", screenHeight / 2 - 30 + 2 * lineHeight, canvasGraphics);
                    drawCenteredText("FIND YOUR WAY TO THE", screenHeight / 2 - 30 + 3 * lineHeight, canvasGraphics);
                    drawCenteredText("SECRET NUCLEAR LAB.", screenHeight / 2 - 30 + 4 * lineHeight, canvasGraphics);
                    // The message holds for 30 frames. The game then moves to level 3 with
                    // chamberMode set, so the hero is drawn by updateClimbingChamber.
                    if (rightCodeTimer <= 30) break;
                    GameEngine.releaseImages();
                    levelId = 3;
                    this.resetLevel();
                    chamberMode = true;
                    hardMode = true;
                    alarmActive = false;
                    arcWidth = 0;
                    GameEngine.foregroundLayout[0] = 5;
                    gameState = 13;
                    rightCodeTimer = 0;
                    break;
                }
                case 21: {
                    canvasGraphics.setColor(0, 0, 0);
                    canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    int top = screenHeight / 2 - 60;
                    drawCenteredText("ENTER THE CODE", top, canvasGraphics);
                    if (levelId == 5 && controlBoardImage == null) {
                        controlBoardImage = Image.createImage("/controlboard.png");
                    }
                    this.drawClippedImage(canvasGraphics, screenWidth / 2 - 55, top + 30, controlBoardImage, 0, 24, 110, 30);
                    this.drawClippedImage(canvasGraphics, screenWidth / 2 - 55, top + 30 + 30, controlBoardImage, 0, 119, 110, 15);
                    // There are three 15-pixel slots 18 pixels apart. The slots already entered
                    // are repainted green and marked with an X.
                    int slotSpacing = 18;
                    int slotX = screenWidth / 2 - 55 + 32;
                    canvasGraphics.setColor(255, 255, 0);
                    canvasGraphics.fillRect(slotX + 0 * slotSpacing, top + 45, 15, 15);
                    canvasGraphics.fillRect(slotX + 1 * slotSpacing, top + 45, 15, 15);
                    canvasGraphics.fillRect(slotX + 2 * slotSpacing, top + 45, 15, 15);
                    switch (codeDigitsEntered) {
                        case 1: {
                            canvasGraphics.setColor(0, 255, 0);
                            canvasGraphics.fillRect(slotX + 0 * slotSpacing, top + 45, 15, 15);
                            drawSmallText(canvasGraphics, "X".toCharArray(), slotX + 0 * slotSpacing + 3, top + 45 + 3);
                            break;
                        }
                        case 2: {
                            canvasGraphics.setColor(0, 255, 0);
                            canvasGraphics.fillRect(slotX + 0 * slotSpacing, top + 45, 15, 15);
                            drawSmallText(canvasGraphics, "X".toCharArray(), slotX + 0 * slotSpacing + 3, top + 45 + 3);
                            canvasGraphics.fillRect(slotX + 1 * slotSpacing, top + 45, 15, 15);
                            drawSmallText(canvasGraphics, "X".toCharArray(), slotX + 1 * slotSpacing + 3, top + 45 + 3);
                            break;
                        }
                        case 3: {
                            canvasGraphics.setColor(0, 255, 0);
                            canvasGraphics.fillRect(slotX + 0 * slotSpacing, top + 45, 15, 15);
                            drawSmallText(canvasGraphics, "X".toCharArray(), slotX + 0 * slotSpacing + 3, top + 45 + 3);
                            canvasGraphics.fillRect(slotX + 1 * slotSpacing, top + 45, 15, 15);
                            drawSmallText(canvasGraphics, "X".toCharArray(), slotX + 1 * slotSpacing + 3, top + 45 + 3);
                            canvasGraphics.fillRect(slotX + 2 * slotSpacing, top + 45, 15, 15);
                            drawSmallText(canvasGraphics, "X".toCharArray(), slotX + 2 * slotSpacing + 3, top + 45 + 3);
                        }
                    }
                    // attemptsLeft drops once every 11 frames. Entry locks when it goes below 0 or
                    // when three digits are in. Because the lock is only checked on that tick, a
                    // result can appear up to 11 frames after the third digit.
                    ++attemptTick;
                    if (attemptTick > 10 && !codeLocked) {
                        --attemptsLeft;
                        attemptTick = 0;
                        if (attemptsLeft < 0 || codeDigitsEntered >= 3) {
                            codeLocked = true;
                            attemptsLeft = 0;
                        }
                    }
                    // The result banner shows for 50 frames. With three digits, the game moves on
                    // to level 6. Otherwise the level restarts from scroll 0. Both paths clear the
                    // entry state for the next attempt.
                    if (codeLocked) {
                        if (codeDigitsEntered >= 3) {
                            ++resultTimer;
                            if (resultTimer % 2 == 0) {
                                canvasGraphics.setColor(0, 255, 0);
                            } else {
                                canvasGraphics.setColor(0, 255, 0);
                            }
                            canvasGraphics.fillRect(0, screenHeight / 2 + 10, screenWidth, 30);
                            drawCenteredText("SUCCESS", screenHeight / 2 + 15, canvasGraphics);
                            if (resultTimer > 50) {
                                GameEngine.releaseImages();
                                levelId = 6;
                                heroAlive = false;
                                this.resetLevel();
                                gameState = 13;
                                codeLocked = false;
                                resultTimer = 0;
                                codeDigitsEntered = 0;
                                digitEntered = false;
                            }
                        } else {
                            ++resultTimer;
                            if (resultTimer % 2 == 0) {
                                canvasGraphics.setColor(255, 0, 0);
                            } else {
                                canvasGraphics.setColor(255, 0, 0);
                            }
                            canvasGraphics.fillRect(0, screenHeight / 2 + 10, screenWidth, 30);
                            drawCenteredText("FAILED", screenHeight / 2 + 15, canvasGraphics);
                            if (resultTimer > 50) {
                                gameState = 4;
                                this.resetLevel();
                                scrollOffset = 0;
                                codeLocked = false;
                                resultTimer = 0;
                                codeDigitsEntered = 0;
                                digitEntered = false;
                            }
                        }
                    } else {
                        String string = String.valueOf(attemptsLeft);
                        drawSmallText(canvasGraphics, string.toCharArray(), screenWidth / 2 - 4, screenHeight / 2 + 20);
                    }
                    String string = String.valueOf(codeValue);
                    // The digit being chosen is drawn in the next empty slot until it is
                    // confirmed.
                    if (codeDigitsEntered < 3 && digitEntered) {
                        drawSmallText(canvasGraphics, string.toCharArray(), slotX + codeDigitsEntered * slotSpacing + 3, top + 45 + 3);
                    }
                    // The underline cursor toggles every frame and is hidden once all three slots
                    // are filled.
                    if (cursorVisible && codeDigitsEntered < 3) {
                        drawSmallText(canvasGraphics, "__".toCharArray(), slotX + codeDigitsEntered * slotSpacing, top + 45 + 3 + 8);
                        cursorVisible = false;
                        break;
                    }
                    cursorVisible = true;
                    break;
                }
                case 23: {
                    if (menuImage == null) {
                        menuImage = Image.createImage("/win.png");
                    }
                    blinkTimer2 += 5;
                    if (-120 + baseY + blinkTimer2 < screenHeight / 2) {
                        canvasGraphics.setColor(0, 0, 0);
                        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        canvasGraphics.setColor(0, 0, 0);
                        canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    this.drawClippedImage(canvasGraphics, screenWidth / 2 - 34, screenHeight / 2 - 15, menuImage, 0, 0, 68, 10);
                    this.drawClippedImage(canvasGraphics, screenWidth / 2 - 64, screenHeight / 2 + 5, menuImage, 69, 0, 128, 10);
                    drawSmallText(canvasGraphics, "MENU".toCharArray(), screenWidth - 32, screenHeight - 11);
                    break;
                }
            }
            result = true;
        }
        catch (Exception exception) {
            handleError(new StringBuffer().append("Exception in paintGame").append(exception.toString()).toString(), true);
            exception.printStackTrace();
        }
        // Anchor 20 is TOP | LEFT, so the buffer covers the canvas from its top-left corner.
        graphics.drawImage(backBuffer, 0, 0, 20);
        return result;
    }

}
