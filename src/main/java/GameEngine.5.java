import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is a Canvas that also runs as a Runnable and receives commands. Its story-screen state is
 * static, so all screens share one cursorRow, maxIndex and hudTop.
 */
public class GameEngine extends Canvas implements Runnable, CommandListener {
    /**
     * The story background is kept between calls so it is created only once.
     */
    private static Image backgroundImage3 = null;
    public static boolean heroDead = false;
    public static int hudTop = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static byte levelId = 1;
    /**
     * On the story screen, baseY is the OK label's distance from the right edge.
     */
    public static int baseY = 18;
    /**
     * maxIndex is the page count of the current briefing, rewritten each time a stage 2 screen of
     * screens 1 to 5 is drawn.
     */
    public static int maxIndex = 0;
    /**
     * cursorRow is the page number within a stage 2 briefing, starting at 1.
     */
    public static int cursorRow = 1;
    public static boolean finished = false;
    public static boolean bonusRound = false;

    /**
     * Method used to show info about mission
     */
    public static boolean drawStoryScreen(Graphics graphics, int screen, byte stage) {
        // success becomes true only once the buttons have been drawn. An exception at any step
        // leaves it false, apart from the value releaseImages returned.
        boolean success = false;
        try {
            // The whole screen is cleared to black first, so any area the background image does
            // not cover stays black.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (backgroundImage3 == null) {
                // The background is created only after releaseImages returns true. If it returns
                // false, the image stays null, getHeight below throws, and the catch returns false
                // without drawing any text.
                success = releaseImages();
                // The null check is repeated after releaseImages. Once created, the image stays in
                // the static field, so later calls skip the load.
                if (success && backgroundImage3 == null)
                    backgroundImage3 = Image.createImage("/storyBg.png");
            } // end if

            // draw background image
            int rowY = screenHeight / 2 - backgroundImage3.getHeight() / 2;
            graphics.drawImage(backgroundImage3, 0, rowY, Graphics.TOP | Graphics.LEFT);
            // Text is drawn in black over the background image.
            graphics.setColor(0, 0, 0);
            int mGap = 18;
            // All story text uses the small bold monospace font. The fixed 15 and 17 px row steps
            // do not follow the font height, so a larger font would overlap lines.
            graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
            switch (screen) {
                // screen 1
                default:
                    // Only stages 1 and 2 draw text here; any other stage leaves just the
                    // background and the buttons.
                    switch (stage) {
                        case 1:
                            // Stage 1 is a short message placed around mid-screen, with rows 15 px
                            // apart.
                            drawSmallCenteredText("GREAT!!!", (screenHeight / 2), graphics);
                            drawSmallCenteredText("YOU WILL DO WELL, MAJOR.", (screenHeight / 2) + 15, graphics);
                            break;

                        case 2:
                            // hudTop is public and static, so clearing it here also changes the
                            // value other code reads.
                            hudTop = 0;
                            // Page lines are 17 px apart starting at row 4, so with hudTop 0 they
                            // fall at y 68, 85, 102, 119 and 136. Pages with fewer lines start at
                            // row 5 or 6 and end on or near row 8.
                            int sprecher = 17;
                            // maxIndex is the number of briefing pages this screen has, eight
                            // here. The button check at the end compares cursorRow against it, so
                            // it must match the number of cursorRow pages. cursorRow counts from
                            // 1, and the default branch draws the last page and also takes any
                            // value past it.
                            maxIndex = 8;
                            switch (cursorRow) {
                                case 1:
                                    drawSmallCenteredText("AT 0230 IST A METEORITE", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("RICH IN A UNIQUE", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("RADIOACTIVE ISOTOPE HAS", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("FALLEN IN AN ISOLATED", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("ISLAND CONTROLLED BY A", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 2:
                                    drawSmallCenteredText("MILITANT GROUP KNOWN BY", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("THE NAME OF THE", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("PARADIGM. SINCE THE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("ISLAND IS HEAVILY", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("PROTECTED BY S.A.M.S,", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 3:
                                    drawSmallCenteredText("YOUR INSERTION WILL BE", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("CONDUCTED BY F-117", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("STEALTH. THESE JETS", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("CANNOT CARRY A LARGE", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("TEAM,SO YOU\u2019RE GOING TO", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 4:
                                    drawSmallCenteredText("BE ALL ALONE OUT THERE.", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("MAKE YOUR WAY THROUGH", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("THE FOREST, SECURE THE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("ISOTOPE AND TURN OFF ALL", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("THE RADARS. SCIENTISTS", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 5:
                                    drawSmallCenteredText("BELIEVE THAT WITH THE", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("HELP OF THIS METEORITE,", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("THEY WOULD BE ABLE TO", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("ATTAIN NUCLEAR FUSION AT", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("ROOM TEMPERATURE. SUCH", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 6:
                                    drawSmallCenteredText("POWER IN WRONG HANDS", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("WOULD BE CATASTROPHIC.", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("THIS GROUP IS KNOWN FOR", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("ITS FANATICISM AND WILL", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("DO ANYTHING TO GET THEIR", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 7:
                                    drawSmallCenteredText("HANDS ON THE ISOTOPE SO", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("BE PREPARED TO FACE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("HEAVY RESISTANCE.", hudTop + (sprecher * 7), graphics);
                                    break;

                                default:
                                    drawSmallCenteredText("YOU ARE THE BEST", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("WE HAVE GOT. MAKE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("US PROUD.", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("GOOD HUNTING SOLDIER!!!", hudTop + (sprecher * 8), graphics);
                                    break;
                            } // end switch
                            break;
                    } // end switch
                    break;

                // screen 2
                case 2:
                    switch (stage) {
                        case 1:
                            drawSmallCenteredText("BRAVO!!!", (screenHeight / 2) - 15, graphics);
                            drawSmallCenteredText("EXCELLENT WORK, MAJOR.", (screenHeight / 2), graphics);
                            break;

                        case 2:
                            hudTop = 0;
                            int sprecher = 17;
                            maxIndex = 3;
                            switch (cursorRow) {
                                case 1:
                                    drawSmallCenteredText("MAJOR, YOU ARE NOW", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("APPROACHING THE INNER", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("ZONE. THE ENEMY IS", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("VIGILANT AND YOUR", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("PRESENCE IS KNOWN.", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 2:
                                    drawSmallCenteredText("DESTROY THE BUNKERS AND", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("ELIMINATE THE MILITANTS", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("AS YOU TREAD FURTHER.", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("YOU MUST DE-ACTIVATE THE", hudTop + (sprecher * 8), graphics);
                                    break;

                                default: //3
                                    drawSmallCenteredText("RADAR SO THAT THE ENEMY", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("CANNOT CALL FOR", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("RE-ENFORCEMENTS.", hudTop + (sprecher * 8), graphics);
                                    break;
                            } // end switch
                            break;
                    } // end switch
                    break;

                // screen 3
                case 3:
                    switch (stage) {
                        case 1:
                            drawSmallCenteredText("BINGO!!!", (screenHeight / 2) - 15, graphics);
                            drawSmallCenteredText("YOU HAVE DONE IT!!!", (screenHeight / 2), graphics);
                            drawSmallCenteredText("THE CODE IS CORRECT.", (screenHeight / 2) + 15, graphics);
                            break;

                        case 2:
                            hudTop = 0;
                            int sprecher = 17;
                            maxIndex = 2;
                            switch (cursorRow) {
                                case 1:
                                    drawSmallCenteredText("MAJOR, YOU ARE NOW INTO", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("THE BASE STATION OF THE", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("ENEMY CAMP. THIS IS WELL", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("ARMED, GUARDED BY", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("AUTOMATIC WEAPONS AND", hudTop + (sprecher * 8), graphics);
                                    break;

                                default: //2
                                    drawSmallCenteredText("HAS FLOOR TRAPS TO FOOL", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("YOU. MOVE VERY", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("CAREFULLY, THE ENEMY IS", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("SMART.", hudTop + (sprecher * 8), graphics);
                                    break;
                            } // end switch
                            break;
                    } // end switch
                    break;

                // screen 4
                case 4:
                    switch (stage) {
                        case 1:
                            drawSmallCenteredText("YOU ARE AMAZING!!!", (screenHeight / 2) - 15, graphics);
                            drawSmallCenteredText("YOUR GRIT AND DETERMINATION", (screenHeight / 2), graphics);
                            drawSmallCenteredText("IS PAR EXCELLENCE.", (screenHeight / 2) + 15, graphics);
                            drawSmallCenteredText("YOU INDEED ARE THE BEST!!!", (screenHeight / 2) + 30, graphics);
                            break;

                        case 2:
                            hudTop = 0;
                            int sprecher = 17;
                            maxIndex = 5;
                            switch (cursorRow) {
                                case 1:
                                    drawSmallCenteredText("MAJOR, CONGRATULATIONS", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("FOR REACHING THIS FAR.", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("YOU ARE NOW ENTERING THE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("HIGH SECURITY NUCLEAR", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("LAB WHICH IS PROTECTED", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 2:
                                    drawSmallCenteredText("BY STATE-OF-THE-ART", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("TECHNOLOGY GIZMOS,", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("SOPHISTICATED TRAPS WITH", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("CCTV CAMERAS KEEPING A", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("VIGIL ON EVERY MOVE", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 3:
                                    drawSmallCenteredText("INSIDE THE LAB. COLLECT", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("THE ISOTOPE FROM THE", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("REACTOR CORE, BUT BE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("CAREFUL, AS SOON AS YOU", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("REMOVE THE ISOTOPE, ALL", hudTop + (sprecher * 8), graphics);
                                    break;

                                case 4:
                                    drawSmallCenteredText("THE DOORS WILL", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("SELF-ACTIVATE BLOCKING", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("THE EXIT ROUTES AFTER", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("SOMETIME. YOU MUST MAKE", hudTop + (sprecher * 8), graphics);
                                    break;

                                default:
                                    drawSmallCenteredText("GOOD YOUR ESCAPE BEFORE", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("YOU GET TRAPPED INSIDE", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("THE LAB.", hudTop + (sprecher * 7), graphics);
                                    break;
                            } // end switch
                            break;
                    } // end
                    break;
                // screen 5
                case 5:
                    switch (stage) {
                        case 1:
                            drawSmallCenteredText("You are a born", (screenHeight / 2) - 15, graphics);
                            drawSmallCenteredText("fighter!! Get ready", (screenHeight / 2), graphics);
                            drawSmallCenteredText("for the final assault.", (screenHeight / 2) + 15, graphics);
                            break;

                        case 2:
                            hudTop = 0;
                            int sprecher = 17;
                            maxIndex = 2;
                            switch (cursorRow) {
                                case 1:
                                    drawSmallCenteredText("YOUR JOB IS NOT YET", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("DONE. THE ENEMY IS NOW", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("ON A DO OR DIE MISSION", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("TO CATCH YOU AT ANY", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("COST. ACTIVATE THE", hudTop + (sprecher * 8), graphics);
                                    // Screen 5 pages have six lines and reach row 9, y 153 with
                                    // hudTop 0, one row lower than the other briefings.
                                    drawSmallCenteredText("SELF-DESTRUCT SYSTEM AND", hudTop + (sprecher * 9), graphics);
                                    break;

                                default:
                                    drawSmallCenteredText("ESCAPE FROM THE BASE", hudTop + (sprecher * 4), graphics);
                                    drawSmallCenteredText("THROUGH THE ONLY EXIT", hudTop + (sprecher * 5), graphics);
                                    drawSmallCenteredText("ROUTE. BEWARE, YOU WILL", hudTop + (sprecher * 6), graphics);
                                    drawSmallCenteredText("NEED TO HOLD YOUR NERVE", hudTop + (sprecher * 7), graphics);
                                    drawSmallCenteredText("AND CRACK THE PASSWORD", hudTop + (sprecher * 8), graphics);
                                    drawSmallCenteredText("TO OPEN THE DOOR.", hudTop + (sprecher * 9), graphics);
                                    break;
                            } // end switch
                            break;
                    } // end switch
                    break;

                // screen 6
                case 6:
                    switch (stage) {
                        case 1:
                            drawSmallCenteredText("MISSION ", (screenHeight / 2) - 40, graphics);
                            drawSmallCenteredText("ACCOMPLISHED", (screenHeight / 2) - 30, graphics);
                            drawSmallCenteredText("Your triumph is a", (screenHeight / 2) - 5, graphics);
                            drawSmallCenteredText("victory of good over", (screenHeight / 2) + 10, graphics);
                            drawSmallCenteredText("evil. You are a HERO!", (screenHeight / 2) + 25, graphics);
                            break;

                        // This shows the same text as stage 1. This case does not set maxIndex, so
                        // the NEXT/SKIP choice below uses whatever value an earlier call left.
                        case 2:
                            drawSmallCenteredText("MISSION ", (screenHeight / 2) - 40, graphics);
                            drawSmallCenteredText("ACCOMPLISHED", (screenHeight / 2) - 30, graphics);
                            drawSmallCenteredText("Your triumph is a", (screenHeight / 2) - 5, graphics);
                            drawSmallCenteredText("victory of good over", (screenHeight / 2) + 10, graphics);
                            drawSmallCenteredText("evil. You are a HERO!", (screenHeight / 2) + 25, graphics);
                            break;
                    } // end switch
                    break;
            } // end switch

            int oneG = 0;
            int oneA = 0;
            if (levelId < 5 && heroDead) {
            } // end if

            // while more briefing pages remain offer NEXT and SKIP, otherwise OK
            if (cursorRow < maxIndex && stage == 2) {
                // NEXT and SKIP appear only in stage 2 while cursorRow is below maxIndex; stage 1
                // screens always get OK. With maxIndex 8 on screen 1, pages 1 to 7 show NEXT and
                // SKIP, and page 8 shows OK. SKIP starts 35 px from the right edge, so on a
                // 176-pixel screen it is at x 141.
                drawSmallText(graphics, "NEXT".toCharArray(), 4, screenHeight - 11);
                drawSmallText(graphics, "SKIP".toCharArray(), screenWidth - 35, screenHeight - 11);
            } else {
                // OK starts baseY pixels from the right edge; with the default 18 on a 176-pixel
                // screen that is x 158.
                drawSmallText(graphics, "OK".toCharArray(), screenWidth - baseY, screenHeight - 11);
            } // end if
            success = true;

        } catch (Exception ex) {
            // Errors, including a failed image load, are printed instead of thrown, so the caller
            // only sees false.
            ex.printStackTrace();
        } // end try

        return success;
    } // end method
} // end class
