import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameEngine extends Canvas implements Runnable, CommandListener
{
    private MajorPain majorPain = null;
    Sprite[] actors;
    /**
     * ** Player record /game save store
     */
    private static RecordStore recordStore;
    private static Image titleImage = null;
    private static Image font5x7Image = null;
    private static String[] textLines = null;
    public static final Font font = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    /*
     * Media vars
     */
    Player introPlayer;
    Player gameOverPlayer;
    Player gameWinPlayer;
    Player levelUpPlayer;
    Player typewriterPlayer;
    Player shootPlayer;
    Player powerUpPlayer;
    Player explosionPlayer;
    Player explosionPlayer2;
    public static boolean soundLoading = false;
    static boolean soundEnabled = true;
    public static byte gameState = 0;
    /**
     * Navigation and display vars
     */
    public static int hudTop = 0;
    public static int cameraX = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public int direction = 1;
    public boolean keyHeld2 = false; //boolean flag
    public int keyAction = 0;
    private int frameCounter = 0;
    public byte direction2 = 0;
    /**
     * Game vars
     */
    private static boolean hasContinue = false;
    public static byte currentLevel = 1;
    public static byte gameStage = 0;
    public static int countdown = 0;
    public static int explosionY = 0;
    public static int bonus = 0;
    public static int fadeCounter = 0;
    public static int codeEntry = 0;
    public static int levelSelect = 1;
    public static boolean dialogOpen = false;
    public static boolean dialogOpen2 = false;
    public static boolean exitOpened = false;
    public static boolean chopperActive = false;
    public static boolean aboutOpen = false;
    public static boolean chamberMode = false;
    public static boolean hitCooldown = false;
    public static boolean bunkerDisabled = false;
    public static boolean finished = false;
    public static boolean busy = false;
    public static boolean bonusRound = false;
    public static boolean hardMode = false;
    protected Random random = new Random();

    public void keyRepeated(int key) {
        switch (key) {
            case -5:
            case 5:
            case Canvas.KEY_NUM6:
                // Codes -5, 5 and 6 hold a move in direction 1, and codes -2, 2 and 4 hold one in
                // direction -1. Nothing moves while any dialog, the about screen, chamber,
                // chopper, exit, busy or bunker flag is set.
                if (!busy && !bunkerDisabled && !aboutOpen) {
                    if (!dialogOpen2 && !chamberMode && !dialogOpen && !chopperActive && !exitOpened) {
                        beginKeyHold(1);
                    }
                }
                break;
            case -2:
            case 2:
            case Canvas.KEY_NUM4:
                if (!busy && !bunkerDisabled && !aboutOpen) {
                    if (!dialogOpen2 && !chamberMode && !dialogOpen && !chopperActive && !exitOpened) {
                        beginKeyHold(-1);
                    }
                }
                break;
        }
        repaint();
    }

    /*
	  Starts a held-key move of the hero in the given direction
     */
    public boolean beginKeyHold(int var) {
        // Only gameStage 0 accepts movement. In any other stage the call does nothing but still
        // returns true.
        if (gameStage == 0) {
            actors[0].state = 1;
            direction = var;
            keyAction = var;
            keyHeld2 = true;
        } //end if state alive
        return true;
    } //end beginKeyHold

    /*
	 Player lets up key. Stop walking, change to standing sprite if key is up
     */
    public void keyReleased(int param) {
        // A move started by handleKeyPress sets direction2 to 1, which keeps keyAction alive after
        // the key is let up. Only a held move (keyHeld2) is stopped below.
        if (direction2 != 1) {
            keyAction = 0;
        } //end if change was successful variable is 1
        if (keyHeld2) {
            direction2 = 0;
            actors[0].state = 0;
            keyHeld2 = false;
        } //end if keyHeld

        repaint();

    } //end keyReleased

    /**
     * Set flag to change hero to move action unless it is already moving.
     * Always returns true.
     *
     * @param var
     */
    public boolean handleKeyPress(int var) {
        if (gameStage == 0) {
            // A press is ignored while the hero is already in move state 1, so repeated presses do
            // not restart the move.
            if (actors[0].state != 1) {
                direction2 = 1;
                direction = var;
                actors[0].flags = 1;
                actors[0].state = 1;
                if (var == -1) {
                    keyAction = var;
                } else {
                    keyAction = var;
                }//end if var
            } //end if state
        } //end if state alive
        return true;
    } //end handleKeyPress

    /**
     * Puts the hero into action state 10 and stops any movement
     *
     * @param var
     */
    public boolean handleKeyAction(int var) {
        if (gameStage == 0) {
            direction = var;
            actors[0].state = 10;
            actors[0].flags = 1;
            direction2 = 0;
            keyHeld2 = false;
            keyAction = 0;
        } //end if state alive
        return true;
    } //end handleKeyAction

    /**
     * Puts the hero into action state 2 and starts the frame counter
     *
     * @param param
     *
     * @param keyCode
     */
    public boolean setSelectedOption(byte param, int keyCode) {
        if (GameOptions.hardMode) {
            actors[0].state = 2;
            actors[0].flags = 1;
        } else {
            actors[0].state = 2;
        } //end if hardmode
        // frameCounter takes the key code only while it is zero and gameStage is below 2. While it
        // is nonzero, later calls only set the hero state.
        if (frameCounter == 0 && gameStage < 2) {
            frameCounter = keyCode;
            actors[0].state = 2;
            direction2 = 0;
            keyHeld2 = false;
            keyAction = 0;
        } //end if frameCounter
        return true;
    } //end setSelectedOption

    /*
	 Creates game states depending on menu currentLevel
     */
    public boolean advanceMenuPhase() {
        boolean isOK = false;
        try {
            // currentLevel picks the menu entry from 0 to 4. Any other value releases the images
            // and options and exits the game.
            switch (currentLevel) {
                case 0:
                    hasContinue = false;
                    gameState = 17;
                    fadeCounter = 0;
                    repaint();
                    break;
                case 1:
                    resetState();
                    gameState = 10;
                    // The HUD position depends on screenHeight, which must be set before this menu
                    // entry runs.
                    hudTop = screenHeight - 60;
                    hardMode = false;
                    codeEntry = 0;
                    repaint();
                    break;
                case 2:
                    gameState = 5;
                    repaint();
                    break;

                case 3:
                    gameState = 6;
                    levelSelect = 1;
                    actors[0].state = 0;
                    actors[0].flags = 1;
                    direction = 1;
                    GameOptions.paused = false;
                    repaint();
                    break;
                case 4:
                    hudTop = screenHeight - 50;
                    gameState = 7;
                    repaint();
                    break;
                default:
                    this.releaseImages();
                    this.releaseMenuImages();
                    GameOptions.cleanup();
                    majorPain.exitGame();
                    break;
            }
            isOK = true;
        } catch (Exception e) {
            handleError("Exception in menuOptions" + e.toString(), true);
        }

        return isOK;
    } //end advanceMenuPhase

    /*
	Draws a region of an image clipped to the given rectangle
     */
    public static boolean drawClippedImage(Graphics g, int x, int y, Image i, int xSrc, int ySrc, int sw, int sh) {
        boolean isOK = true;
        try {
            // The clip is reset to the full screen afterwards so that later drawing is not limited
            // to this rectangle. Anchor 0 is treated as top-left.
            g.setClip(x, y, sw, sh);
            g.drawImage(i, x - xSrc, y - ySrc, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception ex) {
            isOK = false;
        } //end catch
        return isOK;
    } //end drawClippedImage

    public void drawClipImage(int y, int x, int height, int width, int flip, int ySrc, Image i, Graphics g) {
        try {
            // The first argument is the horizontal position and the second the vertical one. flip
            // is the horizontal source offset and ySrc the vertical one.
            g.setClip(y, x, height, width);
            g.drawImage(i, y - flip, x - ySrc, 20);
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception ex) {
            handleError("Error in Hero clipImage::" + ex.toString(), true);
        }//end try
    }//end drawClipImage

    /**
     * Draws text with the 8x8 character sheet, one character after another
     *
     * @param g
     *
     * @param text
     *
     * @param x
     *
     * @param y
     */
    public static boolean drawSmallText(Graphics g, char[] text, int x, int y) {
        boolean isOK = false;
        try {
            int count = 0;
            while (count++ < text.length) {
                // Space maps to cell 0, and the sheet holds eight 8x8 cells per row. 'A' (65)
                // gives 33, which is column 1 and row 4, so offsetX 8 and offsetY 32. The image is
                // shifted left and up by that offset so only that cell falls inside the 8x8 clip.
                // Characters below space give negative offsets.
                int asciiOfs = (int) text[count - 1] - 32;
                int offsetX = (asciiOfs % 8) * 8;
                int offsetY = (asciiOfs / 8) * 8;
                try {
                    g.setClip(x, y, 8, 8);
                    g.drawImage(titleImage, x - offsetX, y - offsetY, 20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    isOK = true;
                } catch (Exception xo) {
                }
                x += 8;
            }// end while
            isOK = true;
        } catch (Exception e) {
        }
        return isOK;
    } //end drawSmallText

    /*
	  Draws text with the 5x7 character sheet, eight characters per sheet row
     */
    public static boolean drawLargeText(Graphics g, char[] text, int x, int y) {
        boolean isOK = false;
        int twidth = 5;
        int theight = 7;
        int tperline = 8;

        try
        {
            int count = 0;
            while (count++ < text.length) {

                // Same cell lookup as the 8x8 text but with 5x7 cells. 'A' gives 33, so offsetX 5
                // and offsetY 28. Each drawn character advances x by 6 (the x++ plus the width),
                // but only by 5 when the draw throws.
                int asciiOfs = (int) text[count - 1] - 32;
                int offsetX = (asciiOfs % tperline) * twidth;
                int offsetY = (asciiOfs / tperline) * theight;
                try {
                    g.setClip(x, y, twidth, theight);
                    g.drawImage(font5x7Image, x - offsetX, y - offsetY, 20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    x++;
                    isOK = true;
                } catch (Exception xo) {
                }
                x += twidth;
            }
            isOK = true;
        } catch (Exception e) {
        }
        return isOK;
    } //end drawLargeText

    public void commandAction(Command command, Displayable displayble)
    {
    }

    /*
	  Needed by main game menu and record store
     */
    public boolean initRecordStore() {
        int verticalStartPos = 0;
        String test = "Player:" + verticalStartPos;
        boolean isOK = false;
        try {
            recordStore = RecordStore.openRecordStore(GameData.recordStoreName, true);
            // A new store gets three "Player:0" records and then the save line. Record IDs in a
            // new store start at 1, so the save line becomes record 4, which saveRecord
            // overwrites.
            if (recordStore.getNumRecords() == 0) {
                for (int i = 1; i <= 3; i++) {
                    recordStore.addRecord(test.getBytes(), verticalStartPos, test.length());

                }
                // The default save is laid out as name#namebuff*d:lvlSelected$ammo with the values
                // 1, 0, 5, 5 and 1.
                test = "1#0*5:5$1";
                recordStore.addRecord(test.getBytes(), verticalStartPos, test.length());
            }//end if
            isOK = true;

        } catch (Exception e) {
            handleError("E-66-" + e.toString(), false);
            isOK = false;

        }//end catch
        return isOK;
    } //end initRecordStore

    /**
     * Save the five values into record 4 of the record store
     *
     * @param name
     *
     * @param namebuff
     *
     * @param d
     *
     * @param lvlSelected
     *
     * @param ammo
     */
    public boolean saveRecord(int name, int namebuff, int d, int lvlSelected, int ammo) {
        boolean isOK = false;
        try {
            // The store is reopened on every save, and a new store is seeded before the write.
            initRecordStore();
            // For example saveRecord(1, 0, 5, 5, 1) yields "1#0*5:5$1", the same text as the
            // default written by initRecordStore.
            String test = "" + name + '#' + namebuff + '*' + d + ':' + lvlSelected + '$' + ammo;
            final int verticalStartPos = 0;
            final int scrnChar = 20;
            byte[] bArray = new byte[scrnChar];
            bArray = test.getBytes();
            try {
                // Record 4 must already exist. initRecordStore creates it whenever the store is
                // empty. The store is closed only when this write succeeds.
                recordStore.setRecord(4, bArray, verticalStartPos, bArray.length);
                isOK = true;
                recordStore.closeRecordStore();
            } //end try
            catch (Exception e) {
            }
        } //end try
        catch (Exception errrr) {
        }//end catch
        return isOK;
    }//end saveRecord

    /*
	  Returns a random value from min to range inclusive
     */
    protected int randomRange(int min, int range) {
        // The unsigned shift clears the sign bit, so the value is already non-negative before the
        // modulus. The result lies from min to range inclusive; for example min 2 and range 5 take
        // the value modulo 4, giving 2 to 5. range must be at least min, because range equal to
        // min - 1 makes the modulus zero and throws ArithmeticException.
        return min + (Math.abs(random.nextInt() >>> 1) % (range - min + 1));
    }

    /*
	Create intro music and sound effects
     */
    public boolean createSound(int counter) {
        boolean isOK = false;
        // soundLoading stays true after a successful load. It is cleared only when loading fails.
        soundLoading = true;
        try {
            String soundItems = "audio/midi";
            switch (counter) {
                case 0:
                    introPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Intro.mid"), soundItems);
                    break;
                case 1:
                    gameOverPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Gameover.mid"), soundItems);
                    break;
                case 2:
                    gameWinPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/GameWin.mid"), soundItems);
                    break;
                case 3:
                    levelUpPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Levelup.mid"), soundItems);
                    break;
                case 4:
                    typewriterPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Typewriter.mid"), soundItems);
                    break;
                case 5:
                    shootPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/shoot.mid"), soundItems);
                    break;
                case 6:
                    powerUpPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/PowerUp.mid"), soundItems);
                    break;
                case 7:
                    explosionPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Explosion.mid"), soundItems);
                    break;
                case 8:
                    explosionPlayer2 = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Explosion.mid"), soundItems);
                    break;
            } //end switch
            isOK = true;
        } //end try
        catch (Exception ex) {
            handleError("Exception in initSound", false);
            majorPain.reportError("Exception in initSound" + ex.toString());
            // A single load failure turns sound off for the rest of the run. After that, playSound
            // returns true without playing and stopSound returns false.
            soundLoading = false;
            soundEnabled = false;

        }//end catch
        return isOK;
    }//end createSound

    /**
     * Play the game's music and sound
     *
     * @param counters
     */
    public boolean playSound(int counters) {
        boolean isOK = false;
        if (soundEnabled) {
            try {
                // Every player is closed first and only the requested one is rebuilt. Starting any
                // sound therefore cuts off whichever sound was playing before.
                discardPlayers();
                createSound(counters);
                switch (counters) {
                    case 1:
                        if (gameOverPlayer.getState() != Player.STARTED) {
                            gameOverPlayer.setLoopCount(1);
                            gameOverPlayer.start();
                        } //end if
                        break;
                    case 2:
                        if (gameWinPlayer.getState() != Player.STARTED) {
                            gameWinPlayer.setLoopCount(1);
                            gameWinPlayer.start();
                        } //end if
                        break;
                    case 3:
                        if (levelUpPlayer.getState() != Player.STARTED) {
                            levelUpPlayer.setLoopCount(1);
                            levelUpPlayer.start();
                        } //end if
                        break;
                    case 4:
                        if (typewriterPlayer.getState() != Player.STARTED) {
                            typewriterPlayer.start();
                        } //end if
                        break;
                    case 5:
                        // A failure to start the shot sound is swallowed here, so playSound still
                        // returns true for it and handleError is not called.
                        try {
                            if (shootPlayer.getState() != Player.STARTED) {
                                shootPlayer.start();
                            } //end if
                        } //end try
                        catch (Exception exce) {
                        }//end catch
                        break;
                    case 6:
                        if (powerUpPlayer.getState() != Player.STARTED) {
                            powerUpPlayer.start();
                        } //end if
                        break;
                    case 7:
                        if (explosionPlayer.getState() != Player.STARTED) {
                            explosionPlayer.start();
                        } //end if
                        break;
                    case 8:
                        if (explosionPlayer2.getState() != Player.STARTED) {
                            explosionPlayer2.setLoopCount(1);
                            explosionPlayer2.start();
                        } //end if
                        break;

                    // Only counter 0 builds the intro player. Any other value outside 1 to 8
                    // reaches this branch with introPlayer already discarded and null, so the
                    // catch below runs and false is returned.
                    default:
                        if (introPlayer.getState() != Player.STARTED) {
                            introPlayer.setLoopCount(1);
                            introPlayer.start();
                        } //end if
                        break;

                } //end switch
                isOK = true;
            } //end try
            catch (Exception error) {
                handleError("Error in PlaySound : " + error.toString(), false);
                discardPlayers();
            }//end catch
        } else {
            isOK = true;
        }
        return isOK;
    } //end playSound

    /**
     * Stops the game's music or sound effect
     *
     * @param counters
     */
    public boolean stopSound(int counters) {
        boolean isOK = false;
        if (soundEnabled) {

            try {
                // Players exist only after playSound has rebuilt them. Stopping any sound other
                // than the one last played hits a null player, and the call ends in the catch with
                // false.
                switch (counters) {
                    case 1:
                        if (gameOverPlayer.getState() == Player.STARTED) {
                            gameOverPlayer.stop();
                        } //end if
                        break;
                    case 2:
                        if (gameWinPlayer.getState() == Player.STARTED) {
                            gameWinPlayer.stop();
                        } //end if
                        break;
                    case 3:
                        if (levelUpPlayer.getState() == Player.STARTED) {
                            levelUpPlayer.stop();
                        } //end if
                        break;
                    case 4:
                        if (typewriterPlayer.getState() == Player.STARTED) {
                            typewriterPlayer.stop();
                        } //end if
                        break;
                    case 5:
                        if (shootPlayer.getState() == Player.STARTED) {
                            shootPlayer.stop();
                        } //end if
                        break;
                    case 6:
                        if (powerUpPlayer.getState() == Player.STARTED) {
                            powerUpPlayer.stop();
                        } //end if
                        break;
                    case 7:
                        if (explosionPlayer.getState() == Player.STARTED) {
                            explosionPlayer.stop();
                        } //end if
                        break;
                    case 8:
                        if (explosionPlayer2.getState() == Player.STARTED) {
                            explosionPlayer2.stop();
                        } //end if
                        break;

                    default:
                        if (introPlayer.getState() == Player.STARTED) {
                            introPlayer.stop();
                        } //end if
                        break;
                } //end switch
                isOK = true;
            } //end try
            catch (Exception error) {
                handleError("Error in stop sound : " + error.toString(), false);
            } //end catch
        } //end if sound enabled
        return isOK;
    } //end stopSound

    /**
     * Destroy the game's media resources
     */
    public boolean discardPlayers() {
        boolean isOK = false;
        try {
            // Each close sits in its own try so that a null or failing player does not stop the
            // rest from being closed. A field is nulled here only when its close succeeds.
            try {
                introPlayer.close();
                introPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                gameOverPlayer.close();
                gameOverPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                gameWinPlayer.close();
                gameWinPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                levelUpPlayer.close();
                levelUpPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                typewriterPlayer.close();
                typewriterPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                shootPlayer.close();
                shootPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                powerUpPlayer.close();
                powerUpPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                explosionPlayer.close();
                explosionPlayer = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            try {
                explosionPlayer2.close();
                explosionPlayer2 = null;
            } //end try
            catch (Exception x) {
                //schtum
            } //end catch
            isOK = true;
        } //end try
        catch (Exception error) {
            //make sure players are null!
            introPlayer = null;
            gameOverPlayer = null;
            gameWinPlayer = null;
            levelUpPlayer = null;
            typewriterPlayer = null;
            shootPlayer = null;
            powerUpPlayer = null;
            explosionPlayer = null;
            explosionPlayer2 = null;
            handleError("Exception in discardPlayer" + error.toString(), true);
            majorPain.reportError("Exception in discardPlayer" + error.toString());
        }//end catch
        return isOK;
    } //end discardPlayers

    protected static String[] drawWrappedText(Graphics g, String txt, int x, int y) {
        byte count = 0; //lines
        StringBuffer line = new StringBuffer();
        int character = 0; // index
        int verticlePosition = y; // running width of the current line
        int lineTop = screenWidth / 13;
        int x2 = x; // "cursor" Y pos
        int vsp = 0;
        if (gameState == 7) {
            vsp = 17;
        } else {
            // Line spacing is 17 px in gameState 7. Otherwise it is twice screenWidth/15, for
            // example 32 px on a 240 px wide screen.
            vsp = (screenWidth / 15) * 2;
        }
        //create an array of String to hold the results
        //use a quick estimate of the number of lines required
        String[] textLines = new String[(font.stringWidth(txt) / screenWidth) + 4];
        for (int c = character; c < txt.length(); c++) {
            // '*' is never printed and always starts a new line. Words are added to a line only
            // when a space or '*' follows them, so text after the last space or '*' is not drawn.
            if (txt.charAt(c) != '*') {
                line.append("" + txt.charAt(c)); //converts char to string
            } //end if
            if (txt.charAt(c) == ' ' || txt.charAt(c) == '*') {
                // The width limit is screenWidth rounded down to a multiple of 6, for example 174
                // px on a 176 px wide screen.
                if (((verticlePosition + font.stringWidth(line.toString())) < ((screenWidth / 6) * 6)) && txt.charAt(c) != '*') {
                    verticlePosition += font.stringWidth(line.toString());
                    if (textLines[count] == null || line == null) {
                        textLines[count] = line.toString();
                    } else {
                        textLines[count] = textLines[count] + line;
                    } //end if	
                } //end if space is left on the line
                else //start a new line
                {
                    // The word that does not fit opens the next line, and its width becomes that
                    // line's running width.
                    verticlePosition = font.stringWidth(line.toString());
                    count++;

                    if (textLines[count] == null || line == null) {
                        textLines[count] = line.toString();
                    } else {
                        textLines[count] = textLines[count] + line.toString();
                    } //end if	
                } //end else
                line.delete(0, line.length());
            } //end if   
        } //end for
        //once this for loop exits, we have all of our text in an array
        //of String objects, each limited in length to avoid going off screen
        //start going through the array And displaying each line
        //increase Y by the height of a line after each pass
        GameEngine.textLines = textLines;
        for (int m = 0; m < textLines.length; m++) {
            if (textLines[m] != null) {
                drawCenteredText(textLines[m], x2, g);
                x2 += vsp;
            } //end if
        } //end for
        return textLines;
    } //end drawWrappedText

} //end GameEngine
