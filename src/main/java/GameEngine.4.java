import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs the game and keeps nearly all level and player state in static fields, so
 * values persist across instances and every reset must clear them explicitly.
 */
public class GameEngine extends Canvas implements Runnable, CommandListener {
    Sprite[] actors;

    private static Image mineEffectImage = null;

    protected GroundEnemy hud;
    protected GroundEnemy currentMine;

    protected Vector items = null;

    private Graphics canvasGraphics;

    public static byte gameState = 0;
    public static boolean flashing = false;
    public static int combo = 0;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static byte levelId = 1;
    public static byte deathCounter = 1;
    public static byte gameStage = 0;
    public static byte startLimit = 5;
    public static byte startInterval = 20;
    public static byte startDelay = 10;

    public int direction = 1;
    private int frameCounter = 0;
    public byte direction2 = 0;
    public boolean freshLevel = true;
    public boolean autoScroll = true;

    public static int energy = 0;
    public static int auxCounter = 0;
    public static int chopperTargetX = 0;
    public static int chopperX = 0;
    public static int chopperPhase = 0;
    public static int chopperSpeed = 1;
    public static int actorX = 61;
    public static int actorY = 101;

    public static int[] ammoCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] checkpointFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static Image hudSheet = null;
    public static int statusBarHeight = 0;
    public static int lives = 5;

    public static int animState = 0;
    public static int animTimer = 0;
    public static int animFrame = 0;
    public static int animTick = 0;
    public static int blastX = 0;
    public static int blastTimer = 0;
    public static int effectStep = 0;
    public static int effectDelay = 0;
    public static int fireCounter = 0;
    public static int fireTimer2 = 0;
    public static int cameraY = 0;
    public static int doorTimer = 0;
    public static int barY = 0;
    public static int bar2Y = 0;
    public static int bar3Y = 0;
    public static int lift3Y = 0;
    public static int doorSlide = 0;
    public static int flashCount = 0;
    public static int flashTimer = 0;
    public static int boardTime = 0;
    public static int frameCount = 0;
    public static int ammoStock = 0;
    public static int blinkTimer2 = 0;
    public static int blinkCount = 0;
    public static int reloadTicks = 0;
    public static int reloadCounter = 0;
    public static int holdTimer = 0;
    public static int chainCount = 0;
    public static int drops = 0;

    public static boolean dialogOpen = false;
    public static boolean exploded = false;
    public static boolean startPending = true;
    public static boolean chopperEntering = true;
    public static boolean chopperDone = false;
    public static boolean chopperLeaving = false;
    public static boolean blastActive = false;
    public static boolean busy = false;
    public static boolean rising = true;
    public static boolean levelDone = false;
    public static boolean bossHit = false;
    public static boolean doorOpen = false;
    public static boolean bossDefeated = false;
    public static boolean gateOpened = false;
    public static boolean enableMusic = false;
    public static boolean exitFlag = false;
    public static boolean keyCollected = false;
    public static boolean chaseStarted = false;
    public static boolean cartLatched = false;
    public static boolean cartRelease = false;
    public static boolean alarmRaised = false;

    /**
     * Call only after screenHeight is set, because hudTop is derived from it. Always returns 1.
     */
    public int startNewGame() {
        levelId = 1;
        hudTop = screenHeight - 60;
        // With deathCounter at 1, the first death handled by updateDeath moves gameState to 12.
        deathCounter = 1;
        energy = 6;
        startLimit = 5;
        startInterval = 20;
        startDelay = 5;
        animState = 0;
        animTimer = 0;
        animFrame = 0;
        startPending = true;
        chopperEntering = true;
        chopperDone = false;
        chopperLeaving = false;
        GameOptions.specialStage = false;
        GameOptions.holdLeft = false;
        GameOptions.holdRight = false;
        GameOptions.holdUp = false;
        GameOptions.holdDown = false;
        GameOptions.playerDied = false;
        energy = 6;
        GameOptions.playerDied = false;
        return 1;
    }

    /**
     * Rebuilds all per-level state for levelId and loads its data. Returns false if any step
     * threw, after reporting through handleError.
     */
    public boolean resetLevel() {
        boolean bool = false;
        try {
            // Refills energy, ammo and lives only when autoScroll is true. Clearing autoScroll
            // before calling gives exactly one reset without a refill, because it is set back to
            // true right after.
            if (autoScroll) {
                energy = 6;
                ammo = 10;
                lives = 5;
            }
            autoScroll = true;
            // This reads scrollOffset before it is zeroed further down. Moving the zeroing above
            // this check would always open the dialog on level 3 unless hardMode is set.
            if ((levelId == 3) && (scrollOffset < screenWidth * 5) && (!hardMode)) {
                dialogOpen = true;
                chopperTargetX = 30;
                chopperX = actorX;
                chopperPhase = 3;
                chopperSpeed = 1;
            }
            if (levelId == 6) {
                GameOptions.specialStage = true;
                dialogOpen = true;
                chopperTargetX = 30;
                chopperX = actorX;
                chopperPhase = 3;
                chopperSpeed = 1;
            }
            if (levelId == 5) {
                GameOptions.specialStage = true;
            }
            direction = 1;
            direction2 = 0;
            flashing = false;
            combo = 0;
            scrollOffset = 0;
            ((Sprite) actors[0]).index = 0;

            items = null;
            // Replacing the Vector drops every item from the previous attempt instead of clearing
            // the old list.
            items = new Vector();
            hudTop = screenHeight - 60;

            alarmRaised = false;
            bossSpawned = false;
            bossDefeated = false;
            gateOpened = false;
            keyCollected = false;
            bridgeLowered = false;
            trapTriggered = false;
            waveStarted = false;
            waveCleared = false;
            pickupTaken = false;
            hostageFreed = false;
            cartMoving = false;

            bonus = 0;
            barY = 0;
            bar2Y = 0;
            bar3Y = 0;
            lift3Y = 0;
            doorSlide = 0;
            ammoStock = 0;
            flashCount = 0;
            blinkTimer2 = 0;
            animState = 0;
            animTimer = 0;
            animFrame = 0;
            animTick = 0;
            chopperDone = false;
            chopperEntering = true;
            chopperLeaving = false;
            drops = 0;
            chainCount = 0;
            frameCounter = 0;
            freshLevel = true;
            // Levels 2 and 5 restart the cart sequence with a 60-tick reload.
            if ((levelId == 2) || (levelId == 5)) {
                cartMoving = false;
                reloadTicks = 60;
                reloadCounter = 0;
                cartLatched = false;
                cartRelease = false;
                cartReady = false;
            }
            System.gc();
            actorX = 61;
            boardTime = 30;
            frameCount = 60;
            chaseStarted = false;
            escapeStarted = false;
            timerRunning = false;
            exitOpened = false;
            stageTick = 0;

            // The bound of 10 matches the fixed length of both arrays.
            for (int i = 0; i < 10; i++) {
                checkpointFlags[i] = 0;
                ammoCounts[i] = 0;
            }
            // Start height depends on the level: level 4 starts 40 px above the screen, level 5
            // starts at the bottom edge with the lift 40 px below it, and all others start at 101.
            if (levelId == 4) {
                bar2Y = 0;
                actorY = -40;
                GameOptions.specialStage = false;
                flashTimer = 0;
                enableMusic = false;
            } else if (levelId == 5) {
                lift3Y = screenHeight + 40;
                doorSlide = 0;
                actorY = screenHeight;
            } else {
                actorY = 101;
            }
            if (levelId == 3) {
                fireCounter = 0;
                fireTimer2 = 0;
                doorOpen = false;
                doorTimer = 0;
                cameraY = 0;
            }
            // Placed only after actorX and actorY are final for this level.
            actors[0].setPosition(actorX, actorY);
            if (gameState == 10) {
                switch (levelId) {
                    default:
                        break;
                }
            }
            gameStage = 0;
            if (hud != null) {
                hud.spareByteA = 3;
            }
            System.gc();
            // Loaded last because loadLevelData reads levelId and hardMode, which must already
            // hold their values for this level.
            selectLevel(levelId);
            System.gc();
            levelDone = false;
            exitFlag = false;
            bool = true;
        } catch (Exception e) {
            handleError("Error in ResetLevel : " + e.toString(), true);
        }
        return bool;
    }

    public static int hudTop = 0;

    /**
     * Levels 1 to 6 use data index level - 1, and level 7 uses index 7. Any other value falls back
     * to index 0 with a fixed 235 map width and a column width of screenHeight. Returns false if
     * loading threw.
     */
    public boolean selectLevel(int level) {
        boolean bool = false;
        try {
            switch (level) {
                case 1:
                    mapWidth = screenWidth;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 0);
                    break;
                case 2:
                    mapWidth = 240;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 1);
                    break;
                case 3:
                    mapWidth = screenWidth;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 2);
                    break;
                case 4:
                    mapWidth = screenWidth;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 3);
                    break;
                case 5:
                    mapWidth = screenWidth;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 4);
                    break;
                case 6:
                    mapWidth = screenWidth;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 5);
                    break;
                case 7:
                    mapWidth = screenWidth;
                    columnWidth = screenWidth;
                    loadLevelData((byte) 7);
                    break;
                default:
                    mapWidth = 235;
                    columnWidth = screenHeight;
                    loadLevelData((byte) 0);
                    break;
            }
            bool = true;
        } catch (Exception e) {
            handleError("Error in resetLevel : " + e.toString(), true);
        }
        return bool;
    }

    private int mapWidth;
    private int columnWidth = 0;

    public static byte[] foregroundLayout;
    public static byte[] enemyIndex;

    public static int stageDataLength = 0;
    public static int enemyCount = 0;
    public static int difficultyLevel = 0;

    public static int ammo = 10;

    /**
     * The special case below tests the static levelId, not the level passed to selectLevel.
     */
    public boolean loadLevelData(byte index) {
        boolean bool = false;
        try {
            stageDataLength = GameData.stageTilesA[index].length;
            // The tiles are copied element by element, so the edit of element 0 below does not
            // change the GameData table.
            foregroundLayout = new byte[stageDataLength];
            for (int i = 0; i < GameData.stageTilesA[index].length; i++) {
                foregroundLayout[i] = GameData.stageTilesA[index][i];
            }
            if (levelId == 3) {
                // Hard mode on level 3 drops these images so the collection that follows can
                // reclaim their memory. Nothing here loads them again.
                if (hardMode) {
                    barPlatformImage = null;
                    liftImage = null;
                    controlPanelImage = null;
                    verticalDoorImage = null;
                    digitImage = null;
                    doorImage = null;
                    bonusImage = null;
                    System.gc();
                    foregroundLayout[0] = 5;
                } else {
                    foregroundLayout[0] = 0;
                }
            }
            enemyCount = GameData.stageTilesB[index].length;
            enemyIndex = new byte[enemyCount];
            for (int i = 0; i < GameData.stageTilesB[index].length; i++) {
                enemyIndex[i] = GameData.stageTilesB[index][i];
            }
            System.out.println("---enemy index-----" + enemyIndex);
            bool = true;
        } catch (Exception e) {
            handleError("Error in initNewGame : " + e.toString(), true);
        }
        return bool;
    }

    private static Image barPlatformImage = null;
    private static Image verticalDoorImage = null;
    private static Image controlPanelImage = null;
    private static Image liftImage = null;
    private static Image doorImage = null;
    private static Image bonusImage = null;
    private static Image digitImage = null;

    public static int bonus = 0;

    public boolean paintStatusBar(Graphics graphics) {
        boolean bool = false;
        try {
            drawClippedImage(graphics, 0, screenHeight - statusBarHeight, hudSheet, 0, 0, screenWidth, statusBarHeight);

            drawSmallText(graphics, String.valueOf(difficultyLevel).toCharArray(), 92, screenHeight - statusBarHeight + 19);
            drawSmallText(graphics, String.valueOf(lives).toCharArray(), 122, screenHeight - statusBarHeight + 19);
            // Energy pips are 7 px wide and 8 px apart. For example, 6 energy draws at x = 20, 28
            // … 60. Zero or negative energy draws none.
            for (int i = 1; i <= energy; i++) {
                drawClippedImage(graphics, 20 + (i - 1) * 8, screenHeight - statusBarHeight + 23, hudSheet, 177, 26, 7, 5);
            }
            // Blink the reload hint while the magazine is empty
            if (ammo < 1) {
                // Cycle of 7 paints: the text is hidden at counts 1 to 3 and shown at 4 to 7, and
                // the count is reset to 0 after 7.
                blinkCount += 1;
                if (blinkCount > 3) {
                    drawSmallText(graphics, "RELOAD".toCharArray(), screenWidth - 48, 8);
                }
                if (blinkCount > 6) {
                    blinkCount = 0;
                }
            }
            // Rounds are 5 px wide but only 3 px apart, so they overlap. For example, 10 ammo
            // draws from x = 142 to 169.
            for (int i = 1; i <= ammo; i++) {
                drawClippedImage(graphics, 142 + (i - 1) * 3, screenHeight - statusBarHeight + 18, hudSheet, 177, 16, 5, 9);
            }
            bool = true;
        } catch (Exception e) {
            handleError("Exception in paintStatusBar" + e.toString(), false);
            e.printStackTrace();
        }
        return bool;
    }

    public static int scrollOffset = 0;

    /**
     * Returns false only if an exception was swallowed.
     */
    public boolean updateDeath() {
        boolean bool = false;
        try {
            if (energy <= 0) {
            }
            if (GameOptions.playerDied) {
                deathCounter -= 1;
                if (deathCounter <= 0) {
                    gameState = 12;
                } else {
                    // Clears held directions so input held at the moment of death does not carry
                    // over into the respawn.
                    GameOptions.holdLeft = false;
                    GameOptions.holdRight = false;
                    GameOptions.holdUp = false;
                    GameOptions.holdDown = false;
                    GameOptions.playerDied = false;
                    energy = 6;

                    // On level 4, a death beyond 13 screens restarts at 12.5 screens. For example,
                    // a 176 px screen gives 2288 - 88 = 2200. The offset is set after resetLevel
                    // because resetLevel zeroes it.
                    if (levelId == 4 && scrollOffset > screenWidth * 13) {
                        resetLevel();
                        scrollOffset = screenWidth * 13 - screenWidth / 2;
                    }
                }
                GameOptions.playerDied = false;
            }
            bool = true;
        } catch (Exception e) {
        }
        return bool;
    }

    public static boolean trapTriggered = false;
    public static boolean waveStarted = false;
    public static boolean waveCleared = false;
    public static boolean pickupTaken = false;
    public static boolean escapeStarted = false;
    public static boolean timerRunning = false;
    public static boolean exitOpened = false;

    public static boolean hostageFreed = false;

    public static boolean cartMoving = false;
    public static boolean bridgeLowered = false;

    /**
     * Advances one frame of the mine effect per call. The view pans 10 px per step while rising.
     * After the blast it holds for 50 calls, then pans back one step per call. Because the forward
     * and backward step counts match, scrollOffset and actorX end where they started unless
     * something else moves them.
     */
    public boolean updateMineEffect() {
        boolean bool = false;
        try {
            // Loaded once and then kept for later calls.
            if (mineEffectImage == null) {
                mineEffectImage = Image.createImage("/mineeffect.png");
            }
            if (rising) {
                scrollOffset += 10;
                actorX -= 10;
                effectStep += 1;
            } else {
                // The overlay slides 10 px per remaining step. For example, effectStep 30 draws at
                // blastX and effectStep 20 draws at blastX + 100.
                drawClippedImage(canvasGraphics, blastX + (30 - effectStep) * 10, 136, mineEffectImage, 0, 0, 136, 25);
                if (effectDelay < 50) {
                    effectDelay += 1;
                } else {
                    scrollOffset -= 10;
                    actorX += 10;
                    effectStep -= 1;
                }
            }
            // Only the first boss hit while rising triggers this. It flips the phase, retires all
            // kind-10 items, and anchors the blast 40 px left of and 20 px above the last bullet.
            if ((bossHit) && (!blastActive) && (rising)) {
                rising = false;
                for (int i = 0; i < items.size(); i++) {
                    currentMine = ((GroundEnemy) items.elementAt(i));
                    if (currentMine.kind == 10) {
                        currentMine.outOfBounds = true;
                    }
                }
                blastActive = true;
                GroundEnemy.explosionStepB = 0;
                blastX = Bullet.lastX - 40;
                blastTimer = Bullet.lastY - 20;
            }
            // The rising branch increments effectStep before this check, so the first call never
            // ends the effect at once.
            if (effectStep <= 0) {
                busy = false;
                effectDelay = 0;
                levelDone = false;
                rising = true;
                effectStep = 0;
                effectDelay = 0;
                bossHit = false;
            }
            bool = true;
        } catch (Exception e) {
        }
        return bool;
    }

    public static boolean bossSpawned = false;

    public static int stageTick = 0;

    public static boolean hardMode = false;

    public static boolean cartReady = false;

}
