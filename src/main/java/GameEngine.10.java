import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable, CommandListener {
    Actor[] actors;
    private static Image titleImage = null;
    private static Image backgroundImage3 = null;
    private static Image focusImage = null;
    private static Image menuImage = null;
    static boolean soundEnabled = true;
    public static byte gameState = 0;
    public static boolean keyHeld = false;
    public static boolean keyPending = false;
    public static boolean moveUp = false;
    public static boolean resetFlag = false;
    public static boolean heroDead = false;
    public static boolean flashing = false;
    public static int hudTop = 0;
    public static int cameraX = 0;
    public static int difficultyLevel = 0;
    /**
     * Lives start at 5 and ammo at 10; the '#' key refills ammo to the same 10.
     */
    public static int lives = 5;
    public static int ammo = 10;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * This is the key code the device maps to Canvas.FIRE, resolved once when the canvas is built.
     * Each handler compares raw key codes against it before its own switch.
     */
    protected final int clearKeyCode = getKeyCode(Canvas.FIRE);
    public int direction = 1;
    public boolean keyHeld2 = false;
    public byte direction2 = 0;
    private static boolean hasContinue = false;
    public boolean heroAlive = true;
    /**
     * levelId runs from 1 to 7. Key 22 in state 11 stops advancing at 7, and key 21 never saves
     * past it.
     */
    public static byte levelId = 1;
    public static byte deathCounter = 1;
    public static byte currentLevel = 1;
    public static byte gameStage = 0;
    public static int energy = 0;
    public static int bombCount = 0;
    public static int countdown = 0;
    public static int climbY = 0;
    public static int climbTopY = 0;
    public static int climbSpeed = 0;
    public static int actorY = 101;
    public static int tutorialShown = 0;
    public static int bonusPoints = 0;
    public static int paused = 0;
    public static int scrollOffset = 0;
    public static int chargeTimer = 0;
    public static int bonus = 0;
    public static int bonusCount = 0;
    public static int codeBuffer = 0;
    public static int frameCount = 0;
    public static int codeDigitsEntered = 0;
    public static int hintIndex = 0;
    /**
     * cursorPos is 1-based and stays within 1..15.
     */
    public static int cursorPos = 1;
    public static int savedState = 0;
    public static int maxIndex = 0;
    public static int cursorRow = 1;
    public static boolean dialogOpen = false;
    public static boolean dialogOpen2 = false;
    public static boolean exitOpened = false;
    public static boolean chopperActive = false;
    public static boolean aboutOpen = false;
    public static boolean chamberMode = false;
    public static boolean hitCooldown = false;
    public static boolean hintReady = false;
    public static boolean shaking = false;
    public static boolean fireRequested = false;
    public static boolean bunkerDisabled = false;
    public static boolean menuNavUp = false;
    public static boolean menuNavDown = false;
    public static boolean finished = false;
    public static boolean confirmPending = false;
    public static boolean actionBlocked = false;
    public static boolean busy = false;
    public static boolean levelDone = false;
    public static boolean invulnerable = false;
    public static boolean dead = false;
    public static boolean bombActive = false;
    public static boolean paintedOnce = false;
    public static boolean enableMusic = false;
    public static boolean alerted = false;
    public static boolean locked = false;
    public static boolean platformStop = false;
    public static boolean flagA = false;
    public static boolean exploded = false;
    public static boolean lockActive = false;
    public static boolean bonusRound = false;
    public static boolean dropRequested = false;
    public static boolean lost = false;
    public static boolean actorOnStage = false;
    public static boolean flagB = false;

    /**
     * Returns true whenever no exception escapes, whatever advanceMenuPhase() reports. It returns
     * false only after an exception has been passed to handleError(). Unknown keys are reported
     * but still count as handled.
     */
    public boolean handleMainMenuKey(final int key) {
        boolean success = false;
        try {
            if (key == clearKeyCode) {
                if (!advanceMenuPhase()) {
                    success = false;
                }
            } else {
                // Each case groups a negative code, a Canvas game action value and a number-key
                // code: 1 or 50 is UP or '2', 6 or 56 is DOWN or '8', 2 or 52 is LEFT or '4', and
                // 5 or 54 is RIGHT or '6'.
                switch (key) {
                    case -6:
                    case 6:
                    case 56:
                        // down key
                        try {
                            // Up and down both set keyPending and keyHeld; only moveUp carries the
                            // direction. repaint() only requests a paint.
                            keyPending = true;
                            keyHeld = true;
                            moveUp = false;
                            repaint();
                        } catch (Exception e) {
                            handleError(new StringBuffer().append("Exception in DOWN")
                                    .append(e.toString()).toString(),
                                    false);
                            e.printStackTrace();
                        }
                        break;
                    case -21:
                    case 21:
                    case 53:
                        if (!advanceMenuPhase()) {
                            success = false;
                        }
                        break;
                    case -1:
                    case 1:
                    case 50:
                        // up key
                        try {
                            moveUp = true;
                            keyPending = true;
                            keyHeld = true;
                            repaint();
                        } catch (Exception e) {
                            handleError(new StringBuffer().append("Exception in UP")
                                    .append(e.toString()).toString(),
                                    false);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        handleError("Improper key pressed", false);
                        break;
                }
            }
            success = true;
        } catch (Exception e) {
            handleError(new StringBuffer()
                    .append("Exception in mainMenuSelect")
                    .append(e.toString()).toString(), false);
            e.printStackTrace();
        }
        return success;
    }

    public boolean handleControlKey(final int key) {
        boolean success = false;
        try {
            // The FIRE key code is tested before the switch. On a device where it equals one of
            // the codes below, the FIRE behaviour wins and that case is never reached.
            if (key == clearKeyCode) {
                // At most four symbols are kept. bonusCount is not reset in this method, so once
                // it reaches 4, further presses change nothing here. Example: picking positions 1,
                // 4, 14 and 15 gives 10, then 1001, then 100100, then 10010014. Four pairs always
                // fit in an int; the largest is 14141414. A first code below 10 shows no leading
                // zero, so 0 followed by 5 gives 5, the same as a single 5; only bonusCount tells
                // them apart.
                if (bonusCount < 4) {
                    bonusCount++;
                    // each selected symbol is appended as two decimal digits
                    switch (cursorPos - 1) {
                        case 0:
                            codeBuffer = codeBuffer * 100 + 10;
                            break;
                        case 1:
                            codeBuffer = codeBuffer * 100 + 11;
                            break;
                        case 2:
                            codeBuffer = codeBuffer * 100 + 12;
                            break;
                        case 3:
                            codeBuffer = codeBuffer * 100 + 1;
                            break;
                        case 4:
                            codeBuffer = codeBuffer * 100 + 2;
                            break;
                        case 5:
                            codeBuffer = codeBuffer * 100 + 3;
                            break;
                        case 6:
                            codeBuffer = codeBuffer * 100 + 4;
                            break;
                        case 7:
                            codeBuffer = codeBuffer * 100 + 5;
                            break;
                        case 8:
                            codeBuffer = codeBuffer * 100 + 6;
                            break;
                        case 9:
                            codeBuffer = codeBuffer * 100 + 7;
                            break;
                        case 10:
                            codeBuffer = codeBuffer * 100 + 8;
                            break;
                        case 11:
                            codeBuffer = codeBuffer * 100 + 9;
                            break;
                        case 12:
                            codeBuffer = codeBuffer * 100 + 13;
                            break;
                        case 13:
                            codeBuffer = codeBuffer * 100 + 0;
                            break;
                        case 14:
                            codeBuffer = codeBuffer * 100 + 14;
                            break;
                    }
                }
            } else {
                // cursorPos stays in 1..15 on a grid three wide. Up and down step by 3, left and
                // right by 1. Left and right cross row ends, so right from 3 lands on 4. A move
                // that would leave the range is refused rather than clamped, so down from 13 stays
                // at 13.
                switch (key) {
                    case -6:
                    case 6:
                    case 56: // down key code
                        if (cursorPos + 3 >= 1 && cursorPos + 3 < 16)
                            cursorPos += 3;
                        break;
                    case -5:
                    case 5:
                    case 54: // right key code
                        if (cursorPos + 1 >= 1 && cursorPos + 1 < 16)
                            cursorPos++;
                        break;
                    case -2:
                    case 2:
                    case 52: // left key code
                        if (cursorPos - 1 >= 1 && cursorPos - 1 < 16)
                            cursorPos--;
                        break;
                    case -1:
                    case 1:
                    case 50: // up key code
                        if (cursorPos - 3 >= 1 && cursorPos - 3 < 16)
                            cursorPos -= 3;
                        break;
                    case 53:
                        if (bonusCount < 4) {
                            bonusCount++;
                            switch (cursorPos - 1) {
                                case 0:
                                    codeBuffer = codeBuffer * 100 + 10;
                                    break;
                                case 1:
                                    codeBuffer = codeBuffer * 100 + 11;
                                    break;
                                case 2:
                                    codeBuffer = codeBuffer * 100 + 12;
                                    break;
                                case 3:
                                    codeBuffer = codeBuffer * 100 + 1;
                                    break;
                                case 4:
                                    codeBuffer = codeBuffer * 100 + 2;
                                    break;
                                case 5:
                                    codeBuffer = codeBuffer * 100 + 3;
                                    break;
                                case 6:
                                    codeBuffer = codeBuffer * 100 + 4;
                                    break;
                                case 7:
                                    codeBuffer = codeBuffer * 100 + 5;
                                    break;
                                case 8:
                                    codeBuffer = codeBuffer * 100 + 6;
                                    break;
                                case 9:
                                    codeBuffer = codeBuffer * 100 + 7;
                                    break;
                                case 10:
                                    codeBuffer = codeBuffer * 100 + 8;
                                    break;
                                case 11:
                                    codeBuffer = codeBuffer * 100 + 9;
                                    break;
                                case 12:
                                    codeBuffer = codeBuffer * 100 + 13;
                                    break;
                                case 13:
                                    codeBuffer = codeBuffer * 100 + 0;
                                    break;
                                case 14:
                                    codeBuffer = codeBuffer * 100 + 14;
                                    break;
                            }
                        }
                        break;
                    default:
                        handleError("Improper key pressed", false);
                        break;
                }
            }
            success = true;
        } catch (Exception e) {
            handleError(
                    new StringBuffer().append("Exception in controlKeyHandeler")
                            .append(e.toString()).toString(),
                    false);
            e.printStackTrace();
        }
        return success;
    }

    public boolean handleSettingsKey(final int key) {
        boolean success = false;
        try {
            switch (key) {
                // Key 22 leaves settings for gameState 2.
                case -22:
                case 22:
                    gameState = 2;
                    break;
                case -6:
                case -1:
                case 1:
                case 6:
                case 50:
                case 56:
                    // Any up or down key flips the sound setting, since it has only two values.
                    soundEnabled ^= true;
                    break;
                default:
                    handleError("Improper key pressed", false);
                    break;
            }
            success = true;
        } catch (Exception e) {
            handleError(new StringBuffer()
                    .append("Exception in settingsSelect").append(e.toString())
                    .toString(), false);
            e.printStackTrace();
        }
        return success;
    }

    public boolean handleContinueKey(final int key) {
        boolean success = false;
        try {
            if (key == clearKeyCode) {
                success = advanceMenuPhase();
                if (!success) {
                    handleError("Error in menu options", false);
                }
            } else {
                switch (key) {
                    case -21:
                    case 21:
                    case 53:
                        success = advanceMenuPhase();
                        if (!success) {
                            handleError("Error in menu options", false);
                        }
                        break;
                    case -6:
                    case 6:
                    // These are the same flags as the main menu's up and down, but no repaint() is
                    // requested.
                    case 56: // down key
                        keyPending = true;
                        keyHeld = true;
                        moveUp = false;
                        break;
                    case -1:
                    case 1:
                    case 50: // up key
                        moveUp = true;
                        keyPending = true;
                        keyHeld = true;
                        break;
                    default:
                        handleError("Improper key pressed", false);
                        break;
                }
            }
            success = true;
        } catch (Exception e) {
            handleError(new StringBuffer().append("Exception in continueSelect")
                    .append(e.toString())
                    .toString(), false);
            e.printStackTrace();
        }
        return success;
    }

    /**
     * actors[0] is the hero throughout. If it is absent, the exception is caught below and the
     * method returns false.
     */
    public boolean handleGameKey(final int key) {
        boolean success = false;
        try {
            // FIRE counts as fire only while gameState is 4; in any other state its code falls
            // through to the switch. The checks run in this order and the first flag that is set
            // wins: invulnerable, paintedOnce, bonusRound, dead, lost, bombActive, exploded. Each
            // of these puts the hero in state 21 with flags 1. paintedOnce together with
            // enableMusic also locks actions, and exploded also sets bonusPoints to 2 and raises
            // resetFlag. A normal shot happens only when none of these is set and no overlay flag
            // is up.
            if (key == clearKeyCode && gameState == 4) {
                if (invulnerable) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                } else if (paintedOnce) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                    if (enableMusic) {
                        GameOptions.actionLocked = true;
                        lockActive = true;
                    }
                } else if (bonusRound) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                } else if (dead) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                } else if (lost) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                } else if (bombActive) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                } else if (exploded) {
                    Actor hero = actors[0];
                    hero.state = 21;
                    hero.flags = 1;
                    bonusPoints = 2;
                    resetFlag = true;
                } else if (!busy && !bunkerDisabled
                        && !aboutOpen
                        && !dialogOpen2
                        && !chamberMode
                        && !dialogOpen
                        && !chopperActive
                        && !exitOpened
                        && !GameOptions.inputBlocked
                        && !bunkerDisabled) {
                    // Normal shot: hero state 0 or 1 becomes 5, and a hero in state 2 neither
                    // shoots nor drops. With ammo left and levelDone clear, one round is spent.
                    // While levelDone is set, shots cost nothing but fire only when facing right
                    // (direction 1). With no ammo, dropRequested is raised instead. Example: with
                    // ammo 1, the first press fires and leaves 0, and the next press requests a
                    // drop.
                    if (actors[0].state == 1 || actors[0].state == 0) {
                        actors[0].state = 5;
                    }
                    if (actors[0].state != 2) {
                        actors[0].flags = 1;
                        if (ammo > 0 && !levelDone && !GameOptions.inputBlocked) {
                            fireRequested = true;
                            ammo--;
                        } else if (levelDone) {
                            if (direction == 1) {
                                fireRequested = true;
                            }
                        } else {
                            fireRequested = false;
                            dropRequested = true;
                        }
                    }
                }
            } else {
                switch (key) {
                    case -22:
                    case 22:
                        // Key 22 backs out of the current state. From state 4, gameState 8 and
                        // hasContinue are set only when releaseImages() succeeds; on failure the
                        // game stays in state 4.
                        switch (gameState) {
                            case 4:
                                success = releaseImages();
                                if (success) {
                                    success = loadMenuImages2();
                                    gameState = 8;
                                    hasContinue = true;
                                    currentLevel = 0;
                                }
                                break;
                            // State 10 moves to 16 with a key pending but not held, then resets
                            // the level.
                            case 10:
                                gameState = 16;
                                keyPending = true;
                                keyHeld = false;
                                resetLevel();
                                break;
                            // In state 11, levelId advances until it reaches 7, moving to state 10
                            // with hudTop 60 above the bottom. After level 7 it returns to state 2
                            // with hasContinue cleared and currentLevel 1.
                            case 11:
                                hudTop = screenHeight - 20;
                                cursorRow = 1;
                                releaseImages();
                                if (levelId != 7) {
                                    levelId++;
                                    gameState = 10;
                                    hudTop = screenHeight - 60;
                                    break;
                                }
                                success = releaseImages();
                                if (success) {
                                    backgroundImage3 = null;
                                    success = loadMenuImages2();
                                }
                                gameState = 2;
                                hasContinue = false;
                                currentLevel = 1;
                                break;
                            // State 12 returns to state 2 even when image loading fails. It clears
                            // every GameOptions event flag so none carries into the next game.
                            case 12:
                                stopSound(1);
                                success = releaseImages();
                                if (success) {
                                    success = loadMenuImages2();
                                }
                                gameState = 2;
                                menuImage = null;
                                GameOptions.inputBlocked = false;
                                GameOptions.eventActive = false;
                                GameOptions.eventTriggered = false;
                                GameOptions.eventPending = false;
                                GameOptions.eventShown = false;
                                GameOptions.eventFinished = false;
                                hasContinue = false;
                                currentLevel = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -21:
                    case 21:
                        switch (gameState) {
                            case 10:
                                // The test is made before the increment, so cursorRow can reach
                                // maxIndex + 1. With maxIndex 3 it stops at 4.
                                if (cursorRow <= maxIndex) {
                                    cursorRow++;
                                }
                                break;
                            case 11:
                                // Saves with the next levelId at most once, because heroDead is
                                // cleared afterwards. It never saves after level 7.
                                if (heroDead && levelId != 7) {
                                    saveRecord(levelId + 1, energy, difficultyLevel,
                                            ammo, lives);
                                    heroDead = false;
                                    repaint();
                                }
                                break;
                            case 12:
                                stopSound(1);
                                // Restart from the start of the segment the player had reached. A
                                // segment is 7 screens wide on level 4 and 5 screens elsewhere,
                                // and integer division rounds down. With screenWidth 176 and
                                // scrollOffset 2000, level 1 gives 2000 / 880 = 2, so play resumes
                                // at 1760; level 4 gives 2000 / 1232 = 1, so it resumes at 1232.
                                // If screenWidth is still 0, this throws. The catch below reports
                                // it and returns false, but stopSound(1) has already run.
                                int toRightEdge;
                                if (levelId == 4) {
                                    toRightEdge = scrollOffset / (7 * screenWidth);
                                } else {
                                    toRightEdge = scrollOffset / (5 * screenWidth);
                                }
                                heroAlive = true;
                                // The segment index is read before resetLevel() and the offset is
                                // written back after it. The restart point therefore does not
                                // depend on what resetLevel() leaves in scrollOffset.
                                resetLevel();
                                // Whatever segment was reached, level 7 always restarts at ten
                                // screens and level 5 at the beginning.
                                if (levelId == 7) {
                                    scrollOffset = 10 * screenWidth;
                                } else if (levelId == 4) {
                                    scrollOffset = toRightEdge * (7 * screenWidth);
                                } else if (levelId == 5) {
                                    scrollOffset = 0;
                                } else {
                                    scrollOffset = toRightEdge * (5 * screenWidth);
                                }
                                // Level 4 segments start at 0, 7 and 14 screens. A restart past 13
                                // screens, which means the third segment onward, runs resetLevel()
                                // again and is pulled back to 12 screens.
                                if (levelId == 4
                                        && scrollOffset > screenWidth * 13) {
                                    resetLevel();
                                    scrollOffset = screenWidth * 12;
                                }
                                // On level 2 the difficulty follows the restart point: 2 below 8
                                // screens, 1 below 18 screens, otherwise 0. With 5-screen
                                // segments, segments 0 and 1 (0 and 5 screens) give 2, segments 2
                                // and 3 (10 and 15) give 1, and segment 4 onward gives 0.
                                if (levelId == 2) {
                                    if (levelId == 2) {
                                        if (scrollOffset < 8 * screenWidth) {
                                            difficultyLevel = 2;
                                        } else if (scrollOffset < 18 * screenWidth) {
                                            difficultyLevel = 1;
                                        } else {
                                            difficultyLevel = 0;
                                        }
                                    } else {
                                        difficultyLevel = 0;
                                    }
                                }
                                gameState = 4;
                                menuImage = null;
                                // Levels 4 and 5 restart with actorY at 101, its declared starting
                                // value. The up and down keys test actorY against 23 and 101.
                                if (levelId == 4 || levelId == 5) {
                                    actorY = 101;
                                }
                                GameOptions.inputBlocked = false;
                                GameOptions.eventActive = false;
                                GameOptions.eventTriggered = false;
                                GameOptions.eventPending = false;
                                GameOptions.eventShown = false;
                                GameOptions.eventFinished = false;
                                // chargeTimer and deathCounter go back to the values they are
                                // declared with.
                                chargeTimer = 0;
                                deathCounter = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -6:
                    case 6:
                    case 56: // down key code
                        if (!bunkerDisabled && GameOptions.inputEnabled) {
                            // While alerted, the first down press locks in and records the choice
                            // by clearing flagA. platformStop is set only while actorY is below
                            // 101. The up key mirrors this: it sets flagA, tests actorY above 23,
                            // and is ignored while flagA is already set. Down does not look at
                            // flagA.
                            if (alerted && !locked) {
                                locked = true;
                                flashing = true;
                                flagA = false;
                                if (actorY < 101) {
                                    platformStop = true;
                                } else {
                                    platformStop = false;
                                }
                                break;
                            }
                            // Down from gameStage 0 enters direction2 5 with hero state 8, and up
                            // leaves it again. From direction2 3, down returns to 0 with gameStage
                            // 0, while up moves to 4 with gameStage 2.
                            if (direction2 == 3) {
                                direction2 = 0;
                                actors[0].state = 0;
                                gameStage = 0;
                                break;
                            }
                            if (gameStage == 0) {
                                direction2 = 5;
                                actors[0].state = 8;
                            }
                            break;
                        }
                        // This fallback runs when bunkerDisabled is set or input is disabled. Down
                        // and up cancel each other: down first clears a pending finished and
                        // otherwise sets confirmPending, while up first clears a pending
                        // confirmPending and otherwise sets finished. Up's fallback runs only when
                        // bunkerDisabled is set.
                        menuNavUp = false;
                        menuNavDown = false;
                        if (finished) {
                            finished = false;
                        } else {
                            confirmPending = true;
                        }
                        break;
                    case -5:
                    case 5:
                    case 54: // right key code
                        // On level 5 the extra !locked condition applies. The body otherwise
                        // matches the general case below, and the two must change together.
                        if (levelId == 5) {
                            if (!busy && !locked) {
                                // While bunkerDisabled is set, right and left cancel each other
                                // through menuNavDown and menuNavUp, in the same way up and down
                                // do.
                                if (bunkerDisabled) {
                                    finished = false;
                                    confirmPending = false;
                                    if (menuNavDown) {
                                        menuNavDown = false;
                                    } else {
                                        menuNavUp = true;
                                    }
                                    break;
                                }
                                if (GameOptions.inputEnabled) {
                                    // In state 8, a press in the facing direction starts state 25
                                    // from frame 0, unless actions are locked. A press against the
                                    // facing direction goes to handleKeyAction() with the new
                                    // direction. Right is ignored in state 2; the left branch has
                                    // no such check.
                                    if (actors[0].state == 8 && direction == 1
                                            && !GameOptions.actionLocked) {
                                        actors[0].state = 25;
                                        GameOptions.actionFrame = 0;
                                        break;
                                    }
                                    if (actors[0].state == 2) {
                                        break;
                                    }
                                    if (direction == -1) {
                                        handleKeyAction(1);
                                        break;
                                    }
                                    // keyHeld2 stays set even when an overlay flag keeps
                                    // beginKeyHold() from running.
                                    keyHeld2 = true;
                                    if (keyHeld2) {
                                        if (!busy && !bunkerDisabled
                                                && !aboutOpen
                                                && !dialogOpen2
                                                && !chamberMode
                                                && !dialogOpen
                                                && !chopperActive
                                                && !exitOpened) {
                                            beginKeyHold(1);
                                        }
                                        break;
                                    }
                                    handleKeyPress(1);
                                }
                            }
                            break;
                        }
                        if (!busy) {
                            if (bunkerDisabled) {
                                finished = false;
                                confirmPending = false;
                                if (menuNavDown) {
                                    menuNavDown = false;
                                } else {
                                    menuNavUp = true;
                                }
                                break;
                            }
                            if (GameOptions.inputEnabled) {
                                if (actors[0].state == 8 && direction == 1
                                        && !GameOptions.actionLocked) {
                                    actors[0].state = 25;
                                    GameOptions.actionFrame = 0;
                                    break;
                                }
                                if (actors[0].state == 2) {
                                    break;
                                }
                                if (direction == -1) {
                                    handleKeyAction(1);
                                    break;
                                }
                                keyHeld2 = true;
                                if (keyHeld2) {
                                    if (!busy && !bunkerDisabled
                                            && !aboutOpen
                                            && !dialogOpen2
                                            && !chamberMode
                                            && !dialogOpen
                                            && !chopperActive
                                            && !exitOpened) {
                                        beginKeyHold(1);
                                    }
                                    break;
                                }
                                handleKeyPress(1);
                            }
                        }
                        break;
                    case -2:
                    case 2:
                    case 52: // left key code
                        if (levelId == 5) {
                            if (!busy && !locked) {
                                if (bunkerDisabled) {
                                    finished = false;
                                    confirmPending = false;
                                    if (menuNavUp) {
                                        menuNavUp = false;
                                    } else {
                                        menuNavDown = true;
                                    }
                                    break;
                                }
                                if (GameOptions.inputEnabled) {
                                    if (actors[0].state == 8 && direction == -1
                                            && !GameOptions.actionLocked) {
                                        actors[0].state = 25;
                                        GameOptions.actionFrame = 0;
                                        break;
                                    }
                                    if (direction == 1) {
                                        handleKeyAction(-1);
                                        break;
                                    }
                                    keyHeld2 = true;
                                    if (keyHeld2) {
                                        if (!busy && !bunkerDisabled
                                                && !aboutOpen
                                                && !dialogOpen2
                                                && !chamberMode
                                                && !dialogOpen
                                                && !chopperActive
                                                && !exitOpened) {
                                            beginKeyHold(-1);
                                        }
                                        break;
                                    }
                                    handleKeyPress(-1);
                                }
                            }
                            break;
                        }
                        if (!busy) {
                            if (bunkerDisabled) {
                                finished = false;
                                confirmPending = false;
                                if (menuNavUp) {
                                    menuNavUp = false;
                                } else {
                                    menuNavDown = true;
                                }
                                break;
                            }
                            if (GameOptions.inputEnabled) {
                                if (actors[0].state == 8 && direction == -1
                                        && !GameOptions.actionLocked) {
                                    actors[0].state = 25;
                                    GameOptions.actionFrame = 0;
                                    break;
                                }
                                if (direction == 1) {
                                    handleKeyAction(-1);
                                    break;
                                }
                                keyHeld2 = true;
                                if (keyHeld2) {
                                    if (!busy && !bunkerDisabled
                                            && !aboutOpen
                                            && !dialogOpen2
                                            && !chamberMode
                                            && !dialogOpen
                                            && !chopperActive
                                            && !exitOpened) {
                                        beginKeyHold(-1);
                                    }
                                    break;
                                }
                                handleKeyPress(-1);
                            }
                        }
                        break;
                    case -1:
                    case 1:
                    case 50: // up key
                        if (!bunkerDisabled && GameOptions.inputEnabled) {
                            if (alerted && !locked && !flagA) {
                                locked = true;
                                flashing = true;
                                flagA = true;
                                if (actorY > 23) {
                                    platformStop = true;
                                } else {
                                    platformStop = false;
                                }
                                break;
                            }
                            if (gameStage == 0) {
                                // On gameStage 0 a ready hint takes priority. It opens aboutOpen,
                                // starts a climb from y 101 towards 60 with climbSpeed 5, and is
                                // used up.
                                if (hintReady) {
                                    aboutOpen = true;
                                    climbY = 101;
                                    climbTopY = 60;
                                    climbSpeed = 5;
                                    shaking = true;
                                    actionBlocked = false;
                                    hintReady = false;
                                    break;
                                }
                                // With hitCooldown set, up leaves state 8 for state 0. Otherwise
                                // it enters state 22, and climbFrame restarts at 1 only when the
                                // hero was not already in 22, so repeated presses do not restart
                                // it. Nothing changes while actorOnStage is set.
                                if (hitCooldown) {
                                    if (actors[0].state == 8) {
                                        actors[0].state = 0;
                                        break;
                                    }
                                    if (!actorOnStage) {
                                        if (actors[0].state != 22) {
                                            GameOptions.climbFrame = 1;
                                        }
                                        actors[0].state = 22;
                                    }
                                    break;
                                }
                                switch (direction2) {
                                    case 2:
                                        break;
                                    case 3:
                                        direction2 = 4;
                                        gameStage = 2;
                                        break;
                                    case 5:
                                        direction2 = 0;
                                        actors[0].state = 0;
                                        break;
                                    // For any other direction2, option 2 is selected when facing
                                    // right and option 0 when facing left.
                                    default:
                                        if (direction == 1) {
                                            setSelectedOption((byte) 2, direction);
                                            break;
                                        }
                                        setSelectedOption((byte) 0, direction);
                                        break;
                                }
                            }
                            break;
                        }
                        if (bunkerDisabled) {
                            menuNavUp = false;
                            menuNavDown = false;
                            if (confirmPending) {
                                confirmPending = false;
                                break;
                            }
                            finished = true;
                        }
                        break;
                    // Key 20 and the '5' key repeat the FIRE logic without the gameState check.
                    // Keep both copies identical when changing either.
                    case 20:
                    case 53:
                        if (invulnerable) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                        } else if (paintedOnce) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                            if (enableMusic) {
                                GameOptions.actionLocked = true;
                                lockActive = true;
                            }
                        } else if (bonusRound) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                        } else if (dead) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                        } else if (lost) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                        } else if (bombActive) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                        } else if (exploded) {
                            Actor hero = actors[0];
                            hero.state = 21;
                            hero.flags = 1;
                            bonusPoints = 2;
                            resetFlag = true;
                        } else if (!busy && !bunkerDisabled
                                && !aboutOpen
                                && !dialogOpen2
                                && !chamberMode
                                && !dialogOpen
                                && !chopperActive
                                && !exitOpened
                                && !GameOptions.inputBlocked
                                && !bunkerDisabled) {
                            if (actors[0].state == 1 || actors[0].state == 0) {
                                actors[0].state = 5;
                            }
                            if (actors[0].state != 2) {
                                actors[0].flags = 1;
                                if (ammo > 0 && !levelDone) {
                                    fireRequested = true;
                                    ammo--;
                                } else if (levelDone) {
                                    if (direction == 1) {
                                        fireRequested = true;
                                    }
                                } else {
                                    fireRequested = false;
                                    dropRequested = true;
                                }
                            }
                        }
                        break;
                    // The '#' key saves the hero state unless it is 20, returns the hero to state
                    // 0, and, if lives remain, trades one life for a full 10 ammo and clears
                    // dropRequested. Lives 5 and ammo 0 become lives 4 and ammo 10. At 0 lives
                    // only the state reset happens.
                    case 35:
                        if (GameOptions.inputEnabled) {
                            if (actors[0].state != 20) {
                                GameOptions.stateSaved = 1;
                                savedState = actors[0].state;
                            }
                            actors[0].state = 0;
                            if (lives > 0) {
                                lives--;
                                ammo = 10;
                                dropRequested = false;
                            }
                        }
                        break;
                    // The '*' key toggles levelDone, but only once difficultyLevel is above 0.
                    // While levelDone is set, shots cost no ammo and fire only when facing right.
                    case 42:
                        if (GameOptions.inputEnabled) {
                            if (actors[0].state != 20) {
                                GameOptions.stateSaved = 1;
                                savedState = actors[0].state;
                            }
                            actors[0].state = 0;
                            if (difficultyLevel > 0) {
                                if (levelDone) {
                                    levelDone = false;
                                } else {
                                    levelDone = true;
                                }
                            }
                        }
                        break;
                    // The '1', '3', '7' and '9' keys set hero states 12, 11, 14 and 13 with flags
                    // 1, unless bunkerDisabled is set or input is off.
                    case 49:
                        if (!bunkerDisabled && GameOptions.inputEnabled) {
                            actors[0].flags = 1;
                            actors[0].state = 12;
                        }
                        break;
                    case 51:
                        if (!bunkerDisabled && GameOptions.inputEnabled) {
                            actors[0].state = 11;
                            actors[0].flags = 1;
                        }
                        break;
                    case 55:
                        if (!bunkerDisabled && GameOptions.inputEnabled) {
                            actors[0].state = 14;
                            actors[0].flags = 1;
                        }
                        break;
                    case 57:
                        if (!bunkerDisabled && GameOptions.inputEnabled) {
                            actors[0].flags = 1;
                            actors[0].state = 13;
                        }
                        break;
                    default:
                        break;
                }
            }
            success = true;
        } catch (Exception e) {
            handleError(new StringBuffer().append("Exception in gameKey")
                    .append(e.toString())
                    .toString(), false);
            e.printStackTrace();
        }
        return success;
    }

}
