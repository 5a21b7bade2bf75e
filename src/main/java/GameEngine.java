import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameEngine extends Canvas implements Runnable, CommandListener {
	
	private MajorPain midlet = null;
	Sprite[] actors;
	protected Bullet currentSprite;
	protected GroundEnemy hud;	
	protected GroundEnemy currentMine;
	protected Vector sprites = null;
	protected Vector items = null;
	Thread gameThread = null;	
	private boolean running = true;
	/**
	 * The images are static, so they outlive this canvas and are shared by every GameEngine.
	 * Loaders only create an image while its field is null.
	 */
	private static RecordStore recordStore;
	private static long logoStartTime = 0;
	private static long currentTime = 0;
	private static long lastTick = 0;
	private static Image backBuffer = null;
	private static Image titleImage = null;
	private static Image font5x7Image = null;
	private static Image backgroundImage3 = null;
	private static Image logoImage = null;
	private static Image backgroundImage2 = null;
	private static Image splashImage = null;
	private static Image backgroundImage = null;
	private static Image buttonImage = null;
	private static Image selectorImage = null;
	private static Image wheelImage = null;
	private static Image chopperImage = null;
	private static Image arrowImage = null;
	private static Image mineEffectImage = null;
	private static Image bunkerImage = null;
	private static Image hudImage = null;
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
	private static Image rockImage = null;
	private static Image gameOverImage = null;
	private static Image controlBoardImage = null;
	private static Image hudSheet = null;
	private static Image menuImage = null;
	private static Image missionImage = null;
	private Graphics canvasGraphics;
	private static String[] textLines = null;
	public static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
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
	/**
	 * Screen selector read by paint. 0 is the logo, 1 the splash, 2 and 8 the menu, and 3 draws
	 * nothing. 4 and 10..24 are gameplay, 5 is sound settings, 6 help, 7 about, and 25 "no game to
	 * load". Any other value is turned into 4.
	 */
	public static byte gameState = 0;
	public static  boolean keyHeld  = false;
	public static  boolean keyPending = false;
	public static  boolean moveUp = false;
	public static  boolean resetFlag = false;
	public static  boolean gameStarted = false;
	public static  boolean heroDead = false;
	public static  int menuLevel = 0;
	public static boolean flashing = false;
	public static int hudTop = 0;
	public static int ticks = 0;
	public static int enemyCount = 0;
	public static int difficultyLevel = 0;
	public static int lives = 5;
	public static int ammo = 10;          
	private static byte pendingKey = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * A field initializer, so this key code is read before the constructor body runs and before
	 * full-screen mode is set.
	 */
	protected final int clearKeyCode = ((Canvas) this).getKeyCode(Canvas.FIRE);
	private int mapWidth;
	private int columnWidth = 0;
	public int visibleRange[] = new int[2] ;
	public static byte[] foregroundLayout; 
	public static byte[] enemyIndex;
	public int direction = 1;
	public boolean keyHeld2 = false;
	public int keyAction = 0;
	private int frameCounter = 0;
	public byte direction2 = 0;
	private static boolean hasContinue = false;
	private static boolean pendingSave = false;
	public boolean autoScroll = true;
	public boolean heroAlive = true;
	public static byte levelId = 1;
	public static byte deathCounter = 1;
	public static byte stompCount = 0;
	public static byte currentLevel = 1;
	public static byte gameStage = 0;
	public static byte initialLives = 5;
	public static byte initialTime = 20;
	public static byte startStage = 1;
	public static byte startLevel = 1;
	public static byte initialSpeed = 10;
	public static  int energy = 0;
	public static int heroX = 0;
	public static int heroY = 0;
	public static int jumpTargetX = 0;
	public static int groundY = 0;
	public static int fallSpeedX = 0;
	public static int fallDelay = 0;
	public static int dataIndex = 0;
	public static int hangX = 0;
	public static int hangY = 0;
	public static int hangLimitX = 0;
	public static int savedYAlt = 0;
	public static int hangSpeedY = 0;
	public static int dropCount = 0;
	public static int hangSpeedX = 0;
	public static int bombCount = 0;
	public static int exitY = 0;
	public static int exitTargetX = 0;
	public static int countdown = 0;
	public static int exitTimer = 0;
	public static int exitDelay = 0;
	public static int scrollStep = 0;
	public static int chopperTargetX = 0;
	public static int dropSpacing = 0;
	public static int chopperX = 0;
	public static int lastHitTick = 0;
	public static int chopperPhase = 0;
	public static int chopperDelay = 0;
	public static int chopperSpeed = 1;
	public static int walkTick = 0;
	public static int climbY = 0;
	public static int climbTopY = 0;
	public static int climbState = 1;
	public static int climbTick = 0;
	public static int hangHeight = 0;
	public static int menuCursor = 0;
	public static int delayCounter = 0;
	public static int baseY = 18;
	public static int actorX = 61;
	public static int actorY = 101;
	public static int wrongCodeTimer = 0;
	public static int rightCodeTimer = 0;
	public static int tutorialShown = 0;
	public static int bonusPoints = 0;
	public static int[] ammoCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public static int[] checkpointFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public static String accessCode = null;
	public static int paused = 0;
	public static int scrollFrames = 0;
	public static int scrollOffset = 0;
	public static int shotCounter = 0;
	public static int spawnDelay = 0;
	public static int chargeTimer = 0;
	public static int chopperApproach = 0;
	public static int animTimer = 0;
	public static int animFrame = 0;
	public static int animTick = 0;
	public static int blastX = 0;
	public static int blastTimer = 0;
	public static int explosionX = 0;
	public static int explosionY = 0;
	public static int effectStep = 0;
	public static int effectDelay = 0;
	public static int fireCounter = 0;
	public static int liftRange = 0;
	public static int fireTimer2 = 0;
	public static int cameraY = 0;
	public static int doorTimer = 0;
	public static int dropCounterA = 0;
	public static int dropOffsetA = 0;
	public static int dropCounterB = 0;
	public static int dropOffsetB = 0;
	public static int bonus = 0;
	public static int barY = 0;
	public static int bar2Y = 0;
	public static int bar3Y = 0;
	public static int lift3Y = 0;
	public static int doorSlide = 0;
	public static int lockCount = 0;
	public static int laserCharge = 0;
	public static int beamTimer = 0;
	public static int scrollSpeed = 0;
	public static int flashLevel = 0;
	public static int doorOffsetY = 0;
	public static int fadeCounter = 0;
	public static int flashCount = 0;
	public static int bonusCount = 0;
	public static int codeBuffer = 0;
	public static int codeEntry = 0;
	public static int flashTimer = 0;
	public static int comboTimer = 0;
	public static int redFlash = 0;
	public static int wingCounter = 0;
	public static int arcWidth = 0;
	public static int doorState = 0;
	public static int barSpacing = 0;
	public static int laserStep = 0;
	public static int blinkTimer = 0;
	public static int menuIndex = 0;
	public static int sliderATimer = 0;
	public static int sliderB = 0;
	public static int sliderBTimer = 0;
	public static int lockTimer = 0;
	public static int bonusTime = 0;
	public static int frameCount = 0;
	public static int randomTarget = 0;
	public static int dustCount = 0;
	public static int codeDigitsEntered = 0;
	public static int codeValue = 0;
	public static int attemptTick = 0;
	public static int attemptsLeft = 0;
	public static int resultTimer = 0;
	public static int destructTick = 0;
	public static int boardTime = 0;
	public static int ammoStock = 0;
	public static int statusBarHeight = 0;
	public static int fireTimer = 0;
	public static int blinkTimer2 = 0;
	public static int blinkCount = 0;
	public static int reloadTicks = 0;
	public static int reloadCounter = 0;
	public static int hintIndex = 0;
	public static int cursorPos = 1;
	public static int savedState = 0;
	public static int pauseFrames = 0;
	public static int levelSelect = 1;
	public static int chainCount = 0;
	public static int drops = 0;
	public static int ladderTick = 0;
	public static int blinkCounter = 0;
	public static int skipBlinkTimer = 0;
	public static int bossTimer = 0;
	public static int maxIndex = 0;
	public static int cursorRow = 1;
	public static boolean dialogOpen = false;
	public static boolean dialogOpen2 = false;
	public static boolean exitOpened = false;
	public static boolean chopperActive = false;
	public static boolean aboutOpen = false;
	public static boolean chamberMode = false;
	public static boolean hitCooldown = false;
	public static boolean transitionPending = false;
	public static boolean alarmActive = false;
	public static boolean climbFinished = false;
	public static boolean hintReady = false;
	public static boolean shaking = false;
	public static boolean fireRequested = false;
	public static boolean sceneEnding = false;
	public static boolean bunkerDisabled = false;
	public static boolean menuNavUp = false;
	public static boolean menuNavDown = false;
	public static boolean finished = false;
	public static boolean confirmPending = false;
	public static boolean enabled = true;
	public static boolean chopperEntering = true;
	public static boolean chopperLeaving = false;
	public static boolean chopperDone = false;
	public static boolean actionBlocked = false;
	public static boolean blastActive = false;
	public static boolean dying = false;
	public static boolean busy = false;
	public static boolean rising = true;
	public static boolean levelDone = false;
	public static boolean toggleFlag = false;
	public static boolean cheatArmed = false;
	public static boolean bossHit = false;
	public static boolean hasOverlay = false;
	public static boolean menuReturn = false;
	public static boolean doorBlocking = false;
	public static boolean dropTriggeredA = false;
	public static boolean dropTriggeredB = false;
	public static boolean invulnerable = false;
	public static boolean dead = false;
	public static boolean paintedOnce = false;
	public static boolean enableMusic = false;
	public static boolean cursorVisible = false;
	public static boolean bossActive = false;
	public static boolean alerted = false;
	public static boolean locked = false;
	public static boolean platformStop = false;
	public static boolean flagA = false;
	public static boolean liftUp = false;
	public static boolean spawnEnabled = false;
	public static boolean showHelp = false;
	public static boolean crateOpen = false;
	public static boolean dropReady = false;
	public static boolean sceneDone = false;
	public static boolean wallHit = false;
	public static boolean hitFlash = false;
	public static boolean ladderSound = false;
	public static boolean acidFlip = false;
	public static boolean sliderAFlip = false;
	public static boolean sliderBFlip = false;
	public static boolean lockActive = false;
	public static boolean laserOn = false;
	public static boolean digitEntered = false;
	public static boolean codeLocked = false;
	public static boolean exitReady = false;
	public static boolean bonusRound = false;
	public static boolean enemiesAlive = false;
	public static boolean bossMode = false;
	public static boolean cheatEnabled = false;
	public static boolean messageDone = false;
	public static boolean dropRequested = false;
	public static boolean lost = false;
	public static boolean cartLatched = false;
	public static boolean cartSettling = false;
	public static boolean cartRelease = false;
	public static boolean mineCarried = false;
	public static boolean actorOnStage = false;
	public static boolean hardMode = false;
	public static boolean wingFlip = false;
	public static boolean gameFinished = false;
	public static boolean endFlag = false;
	public static boolean finalFlag = false;
	public static int stepCount = 0;
	public static int combo = 0;
	public static String[] menuLabels = null;
	int bossCounter;
	protected Random random = new Random();
	 // Game starting point
	 GameEngine(MajorPain midlet)  
	 {
		 // setting the game mode to full screen
		 this.setFullScreenMode(true);	
		 this.midlet = midlet;
		 screenWidth = this.getWidth();
		 screenHeight = this.getHeight();
		 this.sprites = new Vector();
		 this.items = new Vector();		
		// screenHeight is deliberately 22 rows larger than the reported canvas height, so every
		// fill, centred image and bottom label uses the enlarged value. For example, a reported
		// height of 208 becomes 230, and the vertical centre moves from 104 to 115.
		screenHeight = screenHeight + 22;
		try
		{	
			if(titleImage == null)
			{
				titleImage = Image.createImage("/Font8x8.png");
			}	
			if(font5x7Image == null)
			{
			     font5x7Image = Image.createImage("/Font5x7.png");
			}
			if(hudSheet == null)
			{
			     hudSheet = Image.createImage("/statusbar.png");
			}
			// The status bar height is taken from the sheet image. If that load throws, the sprite
			// setup below is skipped and actors stays unset.
			statusBarHeight = hudSheet.getHeight();			
			// Load the game sprite
			actors = new Sprite[1];					
		    actors[0] = new GameOptions(30,110,32,40,1,false,screenWidth,screenHeight,this);
			actors[0].setVelocity(0,0);
		    // The position from the constructor arguments (30,110) is overwritten with
		    // actorX/actorY, 61 and 101 at start.
		    actors[0].x = actorX;
		    actors[0].y = actorY;
			 barSpacing = 63;				
		}				
		catch(Exception e)
		{
			handleError("Error in sprite Initializtion  : "+e.toString(),true);
	    }
	    // start the game thread
	 	if(!startThread())
	 	{
	 		handleError("Exception in starting the thread", true);
	 	}	 	 	 	
	}
	public boolean startThread() 
	{
		boolean threadStarted = false; 
		try
		{
			running = true;
	        // Create new gameThread if it is null
			if(gameThread == null)
			{
	 			gameThread = new Thread(this);
			}
			gameThread.start(); // start game thread
			threadStarted = true;
		}
		catch(Exception e)
		{
			handleError("Exception in startThread"+e.toString(),true);
			e.printStackTrace();
		}
		return threadStarted; 
	}
	public void run() 
	{
		try 
		{
		    // Clearing running ends the loop after the current frame. An exception, including an
		    // interrupt during sleep, also ends it.
		    while (running)  
		    {              
		        // A 50 ms sleep caps the loop at about 20 frames per second, less whatever
		        // painting takes.
		        Thread.sleep(50);
	            // This flushes any pending paint before asking for the next one, so paints never
	            // queue up faster than they finish.
	            serviceRepaints();                
	            repaint();
	        }	        
	    } 
		catch (Exception error) 
		{
			handleError("Exeption in run()"+error,true);
		}
	}
	protected void hideNotify() 
	{
		int temp  = 0;
		try
		{
			// Only an interruption during normal play is handled. Other states are left as they
			// were and just repainted.
			if(gameState ==  4)
			{   
	 		    // leaving the game: release game images, reload the menu images and switch to the load-game menu
				releaseImages();
				loadMenuImages2();
				releaseImages();
				// State 8 shares the menu paint with state 2. hasContinue marks that a game was
				// left so it can be resumed.
				gameState = 8;
				hasContinue = true;
				currentLevel = (byte)0;
			}
		}
		catch(Exception e)
		{
			handleError("Exception in hideNotify"+e.toString(),true);
			gameState = 2;	
		}
		repaint();
	}
	public void paint(Graphics g) 
	{
		int temp = 0;
		switch(gameState)
		{
			// logo screen
			case 0:
			{
		 		boolean isLogoLoaded = loadLogo("/logo.png");
				g.setColor(255,255,255);
				g.fillRect(0,0, screenWidth, screenHeight);
				g.drawImage(logoImage, screenWidth  /  2, screenHeight  /  2, Graphics.HCENTER | Graphics.VCENTER);	
				if(!(isLogoLoaded))
				{
					drawWrappedText(g,"Studio Example Presents........",0,0);
				}
				currentTime = System.currentTimeMillis();
				// Integer division means "> 2" only holds once at least 3000 ms have passed, so
				// the logo shows for about 3 seconds.
				if((((currentTime - logoStartTime) / 1000) > 2))
				{
					gameState = 1;
					// The logo image is dropped on leaving the screen. The splash screen loads its
					// own image into the same field.
					logoImage = null;
				    // The timer fields are cleared because the splash screen reads the same
				    // logoStartTime.
				    logoStartTime = 0;
					currentTime = 0;
					temp = 1;
				}
				repaint();
			}
			break;
			// splash screen
			case 1:
			{
				g.setColor(255,0,0);
				boolean isSplashLoaded = loadLogo("/splashScreen.png");	
				g.drawImage(logoImage, 0, 0, Graphics.TOP |  Graphics.LEFT);
				if(!(isSplashLoaded))
				{
					drawWrappedText(g,"Game Name........",0,0);
				}	
				currentTime = System.currentTimeMillis();
			    // This is called on every painted splash frame, not only once.
			    playSound(0);
				// ">= 3" on whole seconds also needs 3000 ms, so the splash lasts as long as the
				// logo.
				if((((currentTime - logoStartTime) / 1000) >= 3))
				{
					gameState = 2;
					logoStartTime = 0;
					currentTime = 0;
					logoImage = null;					
					// The menu background is only loaded here when the splash image loaded. The
					// menu paint needs backgroundImage3, and falls into its catch if it is null.
					if(isSplashLoaded)
					{					
						loadMenuImages2();
					}
					temp = 1;
				}
				repaint();
			}	
			break;
			// DISPLAY THE MAIN MENU SCREEN  
			case 2:			
			case 8:
			{
				try
				{
					g.setColor(0, 0, 0);
					g.fillRect(0,0,screenWidth,screenHeight);
					// This centres the background vertically. It goes negative when the image is
					// taller than the screen, cropping top and bottom equally.
					int i = screenHeight / 2 - backgroundImage3.getHeight() / 2;
					g.drawImage(backgroundImage3,0,i,Graphics.TOP | Graphics.LEFT);	
					drawMenu(g);
				}
				catch(Exception e)
				{
					handleError("Error  in Main Menu: "+e.toString(),true);
					midlet.showError("Error in main menu"+e.toString());
				}	
			}
			break;
			case 3:
			break;
			// DISPLAY THE GAME PLAY SCREEN 
			case 4:	
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			{
				// All gameplay states share one painter. A false result only reports the error and
				// does not change state.
				if(paintScreen(g) != false)
				{				
				}
				else
				{
					handleError("Exception in paintGame",true);
				}
		    }
			break;
			// settings, help, about and "no game to load" screens
			case 5:
			case 6:
			case 7:
			case 25:
			{
				try
				{
					g.setColor(0, 0, 0);
					g.fillRect(0,0,screenWidth,screenHeight);
					int i = screenHeight / 2 - backgroundImage3.getHeight() / 2;
					g.drawImage(backgroundImage3,0,i,Graphics.TOP | Graphics.LEFT);	
		        	int j = 0;
		    		int k = 0;
		    		drawSmallText(g, "Back".toCharArray(),screenWidth - 30,screenHeight - 11);
					if(gameState == 5)
					{
						if(drawSoundSettings(g))
						{						
						}
						else
						{
							handleError("Exception in settingScreen123",true);
						}	
					 }
					else if(gameState == 6)
					{				
						if(drawHelpScreen(g))
						{	
						}
						else
						{
							handleError("Exception in helpScreen",true);
						}	
					}
					else if(gameState == 7)
					{
						if(drawAboutScreen(g))
						{	
						}
						else
						{
							handleError("Exception in aboutScreen",true);
						}
					}
					else if(gameState == 25)
					{		
						drawCenteredText("NO GAME TO LOAD",screenHeight / 2 - 4,g);
					}
				}
				catch(Exception e)
				{
					handleError("Error  in Settings: "+e.toString(),true);
				}
			}
			break;
			default:
			{
				// An unknown state draws nothing this frame. The next repaint draws the gameplay
				// screen.
				gameState = 4;
			}
			break;
		}
	}
	public boolean loadMenuImages2()
	{
		boolean menuLoaded = false;
 		int j = 0;
		try
		{			
			// Load the menu background image	
			if(backgroundImage3 == null)
			{
				backgroundImage3 = Image.createImage("/storyBg.png");				
			}							
			j = j + 1;
			menuLoaded = true;
		}
		catch(Exception ex)
		{
			handleError("Error in loadMenuImages() : "+ex.toString(),false);			
		}
		return menuLoaded;
	}
	public static boolean releaseMenuImages()
	{
		boolean menuReleased = false;
		try
		{	
			// After this, the menu background must be loaded again before any menu or settings
			// screen paints it.
			backgroundImage3 = null;
			System.gc();	
			menuReleased = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	   System.gc();
	   return menuReleased;
	}
	// Loads one image of the current level per call; combo counts the steps and
	// stepCount holds the step total of the level.
	public boolean initImages2()
	{
		boolean isInit = false; 
		try
		{
 			// The level finishes in the default branch, on the first call whose combo value has no
 			// load case. For example, level 1 finishes on its third call and level 2 on its
 			// second. stepCount is set here but not read by this method.
 			switch (levelId)
			{
				case 1:
				{
					stepCount = 3;
					switch (combo)
					{
						default:
						{
							if(levelId == 1)
							{
								// Level 1 alone finishes into state 14 instead of 4, and stops
								// sound 0, the one played on the splash screen.
								gameState = 14;
								stopSound(0);
							}
							gameStarted = true;
		            		combo = 0;
						}
						break;
			             case 0:
			             {
			            	 if(backgroundImage2 == null)
			         		{
			        	 		backgroundImage2 = Image.createImage("/bg1.png");
			         		}
			             }
			             break;
			             case 1:
			             {
			            	 if(chopperImage == null)
	        	  			 {
			            		 chopperImage = Image.createImage("/chopper.png");
	        	  			 }
			             }			
			             break; 
		         }
				combo++;
	    	  }
			  break;
			  case 2:
			  {
					stepCount = 20;
					switch (combo)
					{
						default:
						{
							gameState = 4;
		    				// On a fresh start, the hero enters from x = -30 (off the left edge)
		    				// toward actorX at height 35. After a transition, the actor is placed
		    				// straight at the default 61,101 and the flag is cleared.
		    				if(!(transitionPending))
		    				{
		    					dialogOpen2 = true;
		              			hangX = -30;
		        			    hangLimitX = actorX;
		        			    hangSpeedY = 3;
		        			    ((Sprite)(actors[0])).state = 0;
		        			    hangY = 35;
		        			    savedYAlt = 35;
		        				dropCount = 0;
		        			}
		    				else
		    				{
		    					((Sprite)(actors[0])).state = 0;
		    					actorX = 61;
		    					actorY = 101;
		    					transitionPending = false;
		    				}
		    				gameStarted = true;
		            		combo = 0;
						}
						break;
			             case 0:
			             {
			            	 if(backgroundImage2 == null)
			         		{
			        	 		backgroundImage2 = Image.createImage("/bg1.png");			        	 		
			         		}
			             }
			             break;
		         }
				combo++;					
	         }
			 break;
			 case 3:
			 {
					stepCount = 20 - 6;
					switch (combo)
					{
						default:
						{
							gameState = 4;
                  			chopperActive = true;
                  			chopperTargetX = 30;
                  			// The chopper starts at the actor's x and heads for x = 30.
                  			chopperX = actorX ;
                  			chopperPhase = 3;
                  			chopperSpeed = 1;
		            		combo = 0;
						}
						break;
			             case 0:
			             {
			            	 if(backgroundImage2 == null)
			         		{
			        	 		backgroundImage2 = Image.createImage("/indoorbg.png");
			         		}
			             }
			             break;
			             case 1:
			             {
			            	 if(crouchImage == null)
	        	  			 {
	        	  			 crouchImage = Image.createImage("/vbar.png");
	        	  			 }
			             }			
			             break; 
			             case 2:
			             {
			            	 if(hBarImage == null)
			         		{
			            		 hBarImage = Image.createImage("/hbar.png");
			         		}
			             }			
			             break; 
		         }
					combo++;
	         }
				break;
			case 4:
	        {
	 			stepCount = 20- 9;
		    	  	switch (combo)
            		{
             			default:
             			{
             				gameState = 4;
             				gameStarted = true;
               	            combo = 0;	              	           
             			}
             			break;
	              		case 0:
	              		{
    	  					if(backgroundImage2 == null)
	        	  			{
	        	  				backgroundImage2 = Image.createImage("/indoorbg2.png");
	        	  			}
			  			}
 		              	break;
	              		 case 1:
			             {
			            	 if(crouchImage == null)
	        	  			 {
	        	  			    crouchImage = Image.createImage("/vbar.png");			        	  			
	        	  			 }
			             } 		              	
 		              	break;
	              		 case 2:
			             {
			            	 if(liftImage == null)
	        	  			 {
	        	  			    liftImage = Image.createImage("/lift.png");			        	  			
	        	  			 }
			             } 	
		            break;				
	            }
		    	  	combo ++;		    	  		
	        }
		    break;
			case 5:
			{
		    	stepCount = 20- 7;
    	  		switch (combo)
        		{
         			default:
            	   	{
         				gameState = 4;
         				gameStarted = true;     
                 		combo = 0;
            	   	}
            	    break;
	            	 case 0:
	            	 {
	            		 if(backgroundImage2 == null)
	        	  		 {
	        	  			backgroundImage2 = Image.createImage("/indoorbg.png");
	        	  		 }
	            	 }
	            	 break;
            	    // This step loads nothing but still uses up one call.
            	    case 1:
            	    break;
            	 case 2:
	             {
	            	 if(crouchImage == null)
	        	  			 {
	        	  			 crouchImage = Image.createImage("/vbar.png");
	        	  			 }
	             }			
	             break; 
            	 
            	 case 3:
	             {
	            	 if(hBarImage == null)
	         		{
	            		 hBarImage = Image.createImage("/hbar.png");
	         		}
	             }			
	             break; 
			   }
    		  combo ++;
	     }			
		break;
				case 6:
			{
		    	stepCount = 20- 13;
    	  		switch (combo)
        		{
         			default:
					{
         				gameState = 4;
         				gameStarted = true;     
           				combo = 0;
					}
						break;
	            	 case 0:
	            	 {
	            		 if(backgroundImage2 == null)
	        	  		 {
	        	  			backgroundImage2 = Image.createImage("/bg1.png");
	        	  		 }
	            	 }
					break;
			   }
    		  combo ++;
	     }
			break;
				case 7:
			{
		    	stepCount = 20- 5;
    	  		switch (combo)
        		{
         			default:
					{
         				gameState = 4;
        				dialogOpen = true;
        				// y = -40 puts the hero above the top edge, dropping to ground level 101.
        				heroY = -40;
        				groundY = 101;
        				heroX = actors[0].x;
        				jumpTargetX = actors[0].x;
        				dataIndex = 0; 
        				// Ten screen widths, for example 2400 on a 240-pixel-wide screen.
        				scrollOffset= 10*screenWidth;
          				gameStarted = true;
          				combo = 0;
					}
						break;
	         		 case 0:
	         		 {
	         			 // Memory is collected before the large background is created.
	         			 System.gc();
	         			 if(backgroundImage2 == null)
	        	  			 {
	        	  			 backgroundImage2 = Image.createImage("/indoorbg.png");
	        	  			 }
	         		 }
						break;
           			case 1:
	             {
	            	 if(crouchImage == null)
	        	  			 {
	        	  			 crouchImage = Image.createImage("/vbar.png");
	        	  			 }
	             }			
	             break; 
           			case 2:
	             {
	            	 if(hBarImage == null)
	         		{
	            		 hBarImage = Image.createImage("/hbar.png");
	         		}
	             }			
	             break; 
           			case 3:
           				break;
		         }	
    		  combo ++;
	     }
				break;
			}
			// This runs on every call, once per loading step, not just when the level finishes.
			GroundEnemy.loadImages();
		    isInit = true;
		}
		catch(Exception ex)
		{
			handleError("Error IN initImages() : " + ex.toString(),false);	
			midlet.showError("Images loaded:"+combo+"Error is"+ex.toString());
		}
		return isInit;
	}
	/**
	 * Loads only the level background in one call. Levels 1, 2 and 6 share bg1, 3, 5 and 7 share
	 * indoorbg, and 4 uses indoorbg2.
	 */
	public  boolean loadBackgroundImage()
	{
		boolean isBackgroundSet = false;
		try
		{
		  	switch (levelId)
	   		{
	       			case 1:
	        	 		{
	        	 			// A background already held is kept as is, even one loaded for a
	        	 			// different level.
	        	 			if(backgroundImage2 == null)
	        	  			{
	        	  				backgroundImage2 = Image.createImage("/bg1.png");
	        	  			}
	        	  		}
	        		 	break;
	        		case 2:
	        		{
	        			if(backgroundImage2 == null)
	        	  			{
	        	  				backgroundImage2 = Image.createImage("/bg1.png");
	        	  			}
        	  		}
	        		 	break;
	        		case 3:
	        		{
	        			if(backgroundImage2 == null)
	        	  			{	        				
	        	  				backgroundImage2 = Image.createImage("/indoorbg.png");
	        	  			}
        	  		}
	        		 	break;
	        		case 4:
	        		{
	        			if(backgroundImage2 == null)
	        	  			{
	        				backgroundImage2 = Image.createImage("/indoorbg2.png");
	        	  			}
        	  		}
	        		 	break;	   
	        		case 5:
	        		{		 
	        			if(backgroundImage2 == null)
	        	  			{
	        				backgroundImage2 = Image.createImage("/indoorbg.png");
	        	  			}
        	  		}
	        		 	break;	 
	        		case 6:
	        		{
	        			if(backgroundImage2 == null)
	        	  			{
	        				backgroundImage2 = Image.createImage("/bg1.png");
	        	  			}
        	  		}
	        		 	break;	 
	        		case 7:
	        		{
	        			if(backgroundImage2 == null)
	        	  			{
	        				backgroundImage2 = Image.createImage("/indoorbg.png");
	        	  			}
        	  		}
	        		break;	   
	        		default:
	        			break;
	   		}	
		  	// This is also reached for a levelId with no case. If createImage throws, it is
		  	// skipped, the state stays unchanged and the method returns false without any report.
		  	gameState = 4;
		  	GroundEnemy.loadImages();
		  	isBackgroundSet = true;			
		}		 
		catch(Exception e)
		{
		}
		return isBackgroundSet;
	}
}
