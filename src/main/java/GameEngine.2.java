import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameEngine extends Canvas implements Runnable, CommandListener {
    private MajorPain majorPain = null;
    Thread gameThread = null;
    private static long logoStartTime = 0;		/** All Images used in the Game **/
    private static Image titleImage = null, logoImage = null, backgroundImage2 = null, backgroundImage = null,
			buttonImage = null, selectorImage = null,
			wheelImage = null, chopperImage = null,
			arrowImage = null, mineEffectImage = null,
			bunkerImage = null, hudImage = null,
			brickImage = null, ammoImage = null,
			crateImage = null, brokenPlatformImage = null,
			barPlatformImage = null, verticalDoorImage = null,
			explosionImage = null, controlPanelImage = null,
			crouchImage = null, hBarImage = null,
			liftImage = null, isotopShieldImage = null,
			isotopImage = null, chamberImage = null,
			doorImage = null, bonusImage = null,
			digitImage = null, backdropImage = null,
			acidImage = null, focusImage = null;

    private static Image rockImage = null;
    private static Image controlBoardImage = null;
    private static Image missionImage=null;
    private static String[] textLines = null;
    /** Determine status of sound */
    public static boolean soundLoading = false;
    static boolean soundEnabled = true;
    /** Key Pressed Flags **/
    public static boolean keyHeld = false;
    public static boolean keyPending = false;
    public static boolean moveUp = false;
    /** Dimensions of a Mobile Screen **/
    public static int screenWidth = 0,screenHeight = 0;
    private static boolean hasContinue = false;
    public static byte levelId = 1;
    /**
     * Also serves as the selected menu index in drawMenu, kept in 0..5 with a continue entry and
     * 1..5 without.
     */
    public static byte currentLevel = 1;
    /**
     * Offset that drawMenu grows by 9 per key press and shrinks back below zero afterwards.
     */
    public static int paused = 0;
    public static int scrollFrames = 0;
    public static int bonus = 0;
    public static int frameCount = 0;
    public static boolean finished = false;
    public static boolean bonusRound = false;
    
    /**
	 * Releases the loaded images based on the current level.
	 *
	 * <p>
	 * This method sets the images used by the current level to null to free up
	 * memory, then releases the ground enemy images and runs the garbage collector.
	 * </p>
	 *
	 * @return true if the images were successfully released, false otherwise.
	 */
	public static boolean releaseImages()
	{
		boolean flg = false; // flag indicating if images were released successfully
		try
		{
			// Each level frees its own set of images. A levelId outside 1..7 frees only the ground
			// enemy images.
			switch (levelId)
			{
			case 1:
				backgroundImage2 = null;
				backgroundImage = null;
				buttonImage = null;
				selectorImage = null;
				chopperImage = null;
				arrowImage = null;
				mineEffectImage = null;
				hudImage = null;
				wheelImage = null;
				break;

			case 2:
				backgroundImage2 = null;
				backgroundImage = null;
				buttonImage = null;
				selectorImage = null;
				arrowImage = null;
				mineEffectImage = null;
				bunkerImage = null;
				hudImage = null;
				brickImage = null;
				ammoImage = null;
				crateImage = null;
				wheelImage = null;
				selectorImage = null;
				controlBoardImage = null;
				explosionImage = null;
				break;

			case 3:
				backgroundImage2 = null;
				backgroundImage = null;
				brokenPlatformImage = null;
				barPlatformImage = null;
				verticalDoorImage = null;
				explosionImage = null;
				crouchImage = null;
				hBarImage = null;
				brickImage = null;
				liftImage = null;
				crateImage = null;
				controlPanelImage = null;
				chamberImage = null;
				controlBoardImage = null;
				break;

			case 4:
				backgroundImage2 = null;
				crouchImage = null;
				liftImage = null;
				isotopShieldImage = null;
				isotopImage = null;
				controlPanelImage = null;
				backdropImage = null;
				explosionImage = null;
				acidImage = null;
				focusImage = null;
				break;

			case 5:
				backgroundImage2 = null;
				backgroundImage = null;
				brokenPlatformImage = null;
				barPlatformImage = null;
				verticalDoorImage = null;
				explosionImage = null;
				crouchImage = null;
				hBarImage = null;
				brickImage = null;
				liftImage = null;
				crateImage = null;
				controlPanelImage = null;
				rockImage = null;
				controlBoardImage = null;
				mineEffectImage = null;
				break;

			case 6:
				backgroundImage2 = null;
				backgroundImage = null;
				crateImage = null;
				verticalDoorImage = null;
				hBarImage = null;
				chopperImage = null;
				break;

			case 7:
				backgroundImage2 = null;
				backgroundImage = null;
				brokenPlatformImage = null;
				barPlatformImage = null;
				crouchImage = null;
				hBarImage = null;
				bonusImage = null;
				doorImage = null;
				digitImage = null;
				break;
			}
			GroundEnemy.unloadImages();
			flg = true;
		} catch (Exception err)
		{
			err.printStackTrace();
		}
		// The collector runs even when releasing threw, but the result is true only if every step
		// finished.
		System.gc(); // clear garbage
		return flg;
	}
	
	/**
	 * Loads the logo image based on the given path.
	 *
	 * <p>
	 * This method loads the logo image from the specified path and sets it as the
	 * current logo image. It also records the time when the logo image was loaded.
	 * If the logo image cannot be loaded, an empty image is created instead and the
	 * error is reported.
	 * </p>
	 *
	 * @param imgpath1 The path to the logo image file.
	 * @return true if the logo image is successfully loaded, false otherwise.
	 */
	public boolean loadLogo(String imgpath1)
	{
		boolean flg = false; // flag indicating if the logo image is loaded successfully
		try
		{
			// Only the first call loads the image and starts the logo timer. Later calls keep the
			// existing image and return true.
			if (logoImage == null)
			{
				// The start time is taken before loading, so it is set even when the load fails.
				logoStartTime = System.currentTimeMillis(); // record the time when the logo is loaded
				logoImage = Image.createImage(imgpath1); // load the logo image from the specified path
			}
			flg = true;
		} catch (Exception err)
		{
			// A 1x1 placeholder keeps logoImage non-null so later drawing does not fail, but the
			// result is still false.
			logoImage = Image.createImage(1, 1); // create an empty image if the logo image cannot be loaded
			handleError("Error in paintLogoSplash : " + err.toString(), false);
			majorPain.report("Error in PaintlogoSplash" + err.toString()); // report the error
		}
		return flg;
	}
	
	/**
	 * Draws the main menu of the game on the given graphics context.
	 *
	 * @param g The Graphics object used for drawing the menu.
	 */
	private void drawMenu(Graphics g)
	{
		int spc = 20, hst = (screenHeight / 2) - 4, slctX = 0, slctY = 0;
		g.setColor(0xffffff);
		if (hasContinue)
			// Show the continue entry only when there is a game to continue
			GameData.menuItems[0] = "CONTINUE";
		else
			GameData.menuItems[0] = "";

		// Each new key press adds 9 to paused once. Then, after more than 4 frames, paused drops
		// by 9 per frame until it goes negative. At that point the key flags and frame counter
		// reset, ending the movement.
		if (keyHeld)
		{
			slctX += paused;
			slctY -= paused;
			if (keyPending)
			{
				paused += 9;
				keyPending = false;
				if (!moveUp)
				{
					// Moving down wraps past index 5; the wrap target is 0 when a continue entry
					// exists and 1 otherwise, because entry 0 is blank without a saved game.
					currentLevel = (byte) (currentLevel + 1);
					if (hasContinue && currentLevel >= 6)
						// Wrap to the first entry
						currentLevel = 0;

					else if (!hasContinue && currentLevel >= 6)
						// Wrap to the first entry
						currentLevel = 1;
				} else
				{
					// Moving up wraps below the first valid index (0 or 1) back to 5, so the
					// selection always stays within 0..5.
					currentLevel = (byte) (currentLevel - 1);
					// wrap to the last entry
					if (hasContinue && currentLevel < 0)
						currentLevel = 5;

					else if (!hasContinue && currentLevel < 1)
						currentLevel = 5;
				}
			} else
			{
				scrollFrames++;
				if (scrollFrames > 4)
				{
					paused -= 9;
					
					if (paused < 0)
					{
						keyPending = false;
						keyHeld = false;
						scrollFrames = 0;
					}
				}
			}
		}

		// Only the selected entry is drawn. Its x is centred at 8 px per character, e.g.
		// "CONTINUE" on a 176 px screen: 88 - 64/2 = 56.
		for (int selec = 0; selec < GameData.menuItems.length; selec++)
		{
			int hst1 = (screenWidth / 2);

			g.setColor(0xB84C68);
			if (selec == currentLevel)
			{
				g.setColor(0x0000ff);
				hst1 = hst1 - (GameData.menuItems[selec].toCharArray().length * 8) / 2;
				drawSmallText(g, GameData.menuItems[selec].toCharArray(), hst1, hst);
			}
		}
		g.setColor(0xB84C68);

		drawSmallText(g, "SELECT".toCharArray(), 4, screenHeight - 11);
	}
	 /**
     * Draws the sound settings screen.
     *
     * @param g The Graphics object used for drawing on the screen.
     * @return True if the drawing is successful, false otherwise.
     */
    
    public boolean drawSoundSettings(Graphics g)
    {
        boolean flg = false;

        try
        {
            int pos = screenWidth / 2;
            // Integer division happens before the multiply, e.g. a 208 px screen gives 41 * 2 = 82
            // for the first option and a 23 px gap.
            int level = screenHeight / 5 * 2;
            int heightgap = screenHeight / 9; 
            flg = drawTitle(g, "SOUND SETTINGS", 30);

            // ON is shown as selected only when sound is both enabled and loading. Any other
            // combination marks OFF.
            if (soundEnabled && soundLoading) 
            {
                g.setColor(0xFF0000);
                drawSmallText(g, ">>".toCharArray(), screenWidth / 4, level - 4);

                g.setColor(0xB84C68);
                drawSmallText(g, "OFF".toCharArray(), pos, level + heightgap);

                // The bold font stays set on g for anything drawn after this screen.
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                drawSmallText(g, "ON".toCharArray(), pos, level);

                g.setColor(0xFF0000);
                drawSmallText(g, "SOUND ON".toCharArray(), screenWidth / 4 + 10, screenHeight / 6 * 4);
            } 
            else
            {
                g.setColor(0xB84C68);
                drawSmallText(g, "ON".toCharArray(), pos, level);

                g.setColor(0xFF0000);
                drawSmallText(g, ">>".toCharArray(), screenWidth / 4, level + heightgap - 4);

                g.setColor(0xB84C68);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                drawSmallText(g, "OFF".toCharArray(), pos, level + heightgap);

                g.setColor(0xFF0000);
                drawSmallText(g, "SOUND OFF".toCharArray(), screenWidth / 4 + 10, screenHeight / 6 * 4);
            }

            flg = true; // Drawing is successful
        }
        catch (Exception e)
        {
            handleError("Exception in settingScreen" + e.toString(), false);
        }

        return flg;
}

     /**
        * Draws the help screen.
        *
        * @param g The Graphics object used for drawing on the screen.
        * @return True if the drawing is successful, false otherwise.
        */

    public boolean drawHelpScreen(Graphics g) 
    {
    boolean flg = false;

        try {
            flg = true; 

            // Help lines are 14 px apart, starting at y = 56 for a 14 px spacing times 4.
            int spcing = 14; 
            int arraypos = 13; 

            if (flg)
                flg = drawTitle(g, "HELP", 30); 

            g.setColor(0x001E00); 

            if (textLines != null)
                textLines = null;

            drawCenteredText("4 - Left Movement", spcing * 4, g); 
            drawCenteredText("6 - Right Movement", spcing * 5, g); 
            drawCenteredText("2 - Jump", spcing * 6, g);
            drawCenteredText("8 - Crouch", spcing * 7, g); 
            drawCenteredText("5 - Fire", spcing * 8, g); 
            drawCenteredText("# - Reload", spcing * 9, g); 
            drawCenteredText("* - Change Weapon", spcing * 10, g);

            flg = true;
        } catch (Exception err) {
            handleError("Exception in helpScreen" + err.toString(), false);
        }

        return flg;
    }

       /**
        * Draws the about screen.
        *
        * @param g The Graphics object used for drawing on the screen.
        * @return True if the drawing is successful, false otherwise.
        */

	 public boolean drawAboutScreen(Graphics g)
     {
         boolean flg = false;

         try {
             // Dropping the text lines and collecting first frees memory before the mission image
             // is loaded.
             if (textLines != null)
                 textLines = null;
             System.gc(); 
             Runtime.getRuntime().gc(); 

             // The mission image is loaded once and kept in a static field for later visits.
             if (missionImage == null)
                 missionImage = Image.createImage("/gamemission.png"); 

             drawWrappedText(g, "GAME MISSION IS A *COMPANY DEDICATED *TO MAKING FUN GAMES. *" +
                       "FOR MORE DETAILS *LOG ON TO ", (screenHeight / 6 * 2)-10, 0);

             drawTitle(g, "ABOUT US", 30);
             drawSmallText(g, "Back".toCharArray(), screenWidth - 30, screenHeight - 11); 

             // With BOTTOM | LEFT anchoring, y is the image's bottom edge, 55 px above the screen
             // bottom. x is shifted left by half the width to centre it.
             g.drawImage(missionImage, screenWidth / 2 - missionImage.getWidth() / 2, screenHeight - 55, Graphics.BOTTOM | Graphics.LEFT); 

             flg = true; 
         } catch (Exception err) {
             handleError("Exception in aboutScreen" + err.toString(), false);
         }

         return flg;
     }
     
	 
	      /**
	        * Draws the title text on the screen.
	        *
	        * @param g  The Graphics object used for drawing on the screen.
	        * @param str  The text to be drawn.
	        * @param yPos  The Y position of the text on the screen.
	        * 
	        * @return True if the drawing is successful, false otherwise.
	        */

	 protected boolean drawTitle(Graphics g, String str, int yPos) 
	    {
	        boolean flg = false;

	        try {
	            // The title is drawn in red, then the colour is set back to 0xB84C68 so following
	            // text uses the normal colour.
	            g.setColor(0xFF0000);
	            drawCenteredLine(str, yPos, g);
	            g.setColor(0xB84C68);
	            flg = true;
	        }
	        catch (Exception e) {
	            handleError("Exception in drawTitle" + e.toString(), false);
	            e.printStackTrace();
	        }
	        return flg;
	    } 
	 public static boolean drawCenteredText(String str, int yPos, Graphics g) {
		    boolean flg = false;
		    
		    try {
		        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		        // Centring assumes 8 px per character, e.g. "HELP" on a 176 px screen: (176 - 32)
		        // / 2 = 72. Text wider than the screen gives a negative x.
		        drawSmallText(g, str.toCharArray(), (screenWidth - (str.length() * 8)) / 2, yPos);

		        flg = true;
		    } catch (Exception e) {
		        e.printStackTrace();
		    }

		    return flg;
		}
	 public static boolean drawSmallCenteredText(String txt1, int imgh, Graphics g)
	    {
	        boolean flg = false;
	        try
	        {
	            // This variant centres at 6 px per character with the large text routine, so its
	            // widths differ from drawCenteredText.
	            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	            // draw the text
	            drawLargeText(g, txt1.toCharArray(), (screenWidth - (txt1.length() * 6)) / 2, imgh);
	            flg = true;
	        } 
	        catch (Exception err)
	        {
	            err.printStackTrace();
	        }
	        return flg;
	    }
	 public static boolean drawCenteredLine(String str, int yPos, Graphics g)
	    {
	        boolean flg = false;
	        try
	        {
	            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	            // draw the text
	            drawSmallText(g, str.toCharArray(), (screenWidth - (str.length() * 8)) / 2, yPos);
	            flg = true;
	        } 
	        catch (Exception err)
	        {
	            err.printStackTrace();
	        }
	        return flg;
	    }
	 public void handleError(String err, boolean terminate)
	    {
	        // Only a terminating call changes state, by clearing gameThread.
	        if (terminate)
	        {
	            gameThread = null;
	        }
	    }

	
	
}
