import java.util.Random;
import java.util.Vector;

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

/**
 * Main game canvas and engine logic: a state machine keyed on gameState that also runs as a
 * Runnable and receives commands. Every frame is composed into a static off-screen image and then
 * copied to the screen in one call. Nearly all level, player, message and story-screen state lives
 * in static fields, so other classes can read and change it directly, every instance shares it
 * (all screens share one briefingPage, maxIndex and textTop), and every reset must clear it
 * explicitly.
 */
public class GameEngine extends Canvas implements Runnable, CommandListener {
	
	private MajorPain midlet = null;
	/**
	 * actors[0] is the hero throughout; its state, flags and hit box are used directly.
	 */
	Sprite[] actors;
	protected Bullet currentSprite;
	protected GroundEnemy hud;	
	protected GroundEnemy currentItem;
	protected Vector sprites = null;
	protected Vector items = null;
	Thread gameThread = null;	
	private boolean running = true;
	/**
	 * Player record /game save store
	 */
	private static RecordStore recordStore;
	private static long logoStartTime = 0;
	private static long currentTime = 0;
	private static long lastTick = 0;
	/**
	 * Created once, at the screen size in effect on the first paint, and never resized. It is
	 * shared by every instance because it is static.
	 */
	private static Image backBuffer = null;
	private static Image font8x8Image = null;
	private static Image font5x7Image = null;
	/**
	 * The story background is kept between calls so it is created only once.
	 */
	private static Image storyBackgroundImage = null;
	private static Image logoImage = null;
	/**
	 * Image fields are loaded on first use. null means "load on next use", and level-specific
	 * cases reset them to null to release memory.
	 */
	private static Image levelBackgroundImage = null;
	private static Image splashImage = null;
	private static Image backgroundImage = null;
	private static Image treeImage = null;
	private static Image watchtowerImage = null;
	private static Image wheelImage = null;
	private static Image chopperImage = null;
	private static Image mineImage = null;
	private static Image mineEffectImage = null;
	private static Image bunkerImage = null;
	private static Image hudImage = null;
	private static Image drumImage = null;
	private static Image radarImage = null;
	private static Image doorImage = null;
	private static Image brokenPlatformImage = null;
	private static Image barPlatformImage = null;
	private static Image verticalDoorImage = null;
	private static Image panelImage = null;
	private static Image controlPanelImage = null;
	private static Image vBarImage = null;
	private static Image hBarImage = null;
	private static Image liftImage = null;
	private static Image isotopShieldImage = null;
	private static Image isotopImage = null;
	private static Image chamberImage = null;
	private static Image professorImage = null;
	private static Image cellDoorImage = null;
	private static Image ladderImage = null;
	private static Image laserBaseImage = null;
	private static Image acidImage = null;
	private static Image focusImage = null;
	private static Image rockImage = null;
	private static Image gameOverImage = null;
	private static Image controlBoardImage = null;
	private static Image hudSheet = null;
	private static Image winImage = null;
	private static Image missionImage = null;
	private Graphics canvasGraphics;
	private static String[] textLines = null;
	public static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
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
	/** Determine status of sound */
	public static boolean soundLoading = false;
	static boolean soundEnabled = true;
	/**
	 * Screen selector read by paint. 0 is the logo, 1 the splash, 2 and 8 the menu, and 3 draws
	 * nothing. 4 and 10..24 are gameplay, 5 is sound settings, 6 help, 7 about, and 25 "no game to
	 * load". Any other value is turned into 4. paintScreen draws 4, 10 to 14 and 16 to 24, and
	 * gameState picks the branch keyPressed takes for each key.
	 */
	public static byte gameState = 0;
	/** Key Pressed Flags **/
	public static  boolean keyHeld  = false;
	public static  boolean keyPending = false;
	public static  boolean moveUp = false;
	public static  boolean resetFlag = false;
	public static  boolean gameStarted = false;
	public static  boolean heroDead = false;
	public static  int menuLevel = 0;
	public static boolean flashing = false;
	/**
	 * Navigation and display vars
	 */
	public static int textTop = 0;
	public static int ticks = 0;
	public static int enemyCount = 0;
	public static int rocketCount = 0;
	/**
	 * Lives start at 5 and ammo at 10; the '#' key refills ammo to the same 10.
	 */
	public static int lives = 5;
	public static int ammo = 10;          
	private static byte pendingKey = 0;
	/** Dimensions of a Mobile Screen **/
	public static int screenWidth = 0; //x 
	public static int screenHeight = 0; //y       
	/**
	 * The key code the device maps to Canvas.FIRE. A field initializer, so it is read once when
	 * the canvas is built, before the constructor body runs and before full-screen mode is set.
	 * Each key handler compares raw key codes against it before its own switch.
	 */
	protected final int fireKeyCode = getKeyCode(Canvas.FIRE);
	private int mapWidth;
	/**
	 * Width of one layout column in pixels. Column idx starts at idx * columnWidth in world x.
	 */
	private int columnWidth = 0;
	/**
	 * Holds two indices, first inclusive and second exclusive. It is reused: first for background
	 * tiles, then for the object range.
	 */
	public int visibleRange[] = new int[2] ;
	/**
	 * One object code per column. The first switch rewrites some entries (8 to 9, 0x0a to 11).
	 */
	public static byte[] foregroundLayout;
	/**
	 * Indexed by column, like foregroundLayout. A destroyed bunker (layout 0x0a) clears its entry.
	 */
	public static byte[] enemyLayout;
	public int direction = 1;
	public boolean keyHeld2 = false; //boolean flag
	public int keyAction = 0;
	private int jumpDirection = 0;
	public byte moveMode = 0;
	/**
	 * Game vars
	 */
	private static boolean hasContinue = false;
	private static boolean pendingSave = false;
	public boolean autoScroll = true;
	public boolean heroAlive = true;
	/**
	 * Selects which images the drawing cases load; the cases here test levels 1 through 7.
	 * levelId runs from 1 to 7. Key 22 in state 11 stops advancing at 7, and key 21 never saves
	 * past it.
	 */
	public static byte levelId = 1;
	public static byte deathCounter = 1;
	public static byte shotHits = 0;
	/**
	 * The selected menu entry in drawMenu, kept in 0..5 with a continue entry and
	 * 1..5 without.
	 */
	public static byte menuChoice = 1;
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
	public static int landingShift = 0;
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
	public static int ladderTopY = 0;
	public static int exitTimer = 0;
	public static int ladderStep = 0;
	public static int scrollStep = 0;
	public static int walkX = 0;
	public static int dropSpacing = 0;
	public static int chopperX = 0;
	public static int lastHitTick = 0;
	public static int walkStep = 0;
	public static int chopperDelay = 0;
	public static int walkFrame = 1;
	public static int walkTick = 0;
	public static int climbY = 0;
	public static int climbTopY = 0;
	public static int climbState = 1;
	public static int climbTick = 0;
	public static int hangHeight = 0;
	public static int typedChars = 0;
	public static int delayCounter = 0;
	/**
	 * On the story screen, baseY is the OK label's distance from the right edge.
	 */
	public static int baseY = 18;
	/**
	 * actorX and actorY are pushed to actors[0] through setPosition. actorY 101 is the height this
	 * method returns to when the actor leaves a raised object.
	 */
	public static int actorX = 61;
	public static int actorY = 101;
	public static int wrongCodeTimer = 0;
	public static int rightCodeTimer = 0;
	public static int tutorialShown = 0;
	public static int messageId = 0;
	/**
	 * In this method, pieceDrops holds one drop-step count per piece of layout 71 (indices 0 to 9,
	 * 5 px per step).
	 */
	public static int[] pieceDrops = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Ten once-only checkpoint flags, indexed by messageId % 10. A 1 means that slot has already
	 * set gameState to 22. Different messageId share slots: 11, 41, 51 and 71 all map to slot 1,
	 * and 12, 32, 42 and 72 all map to slot 2.
	 */
	public static int[] checkpointFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Built by layout 0x29 from four random symbols or digits.
	 */
	public static String accessCode = null;
	/**
	 * Offset that drawMenu grows by 9 per key press and shrinks back below zero afterwards.
	 */
	public static int slideOffset = 0;
	public static int scrollFrames = 0;
	public static int scrollOffset = 0;
	public static int shotCounter = 0;
	public static int spawnDelay = 0;
	public static int hitsTaken = 0;
	public static int chopperApproach = 0;
	public static int animTimer = 0;
	public static int animFrame = 0;
	public static int animTick = 0;
	public static int blastX = 0;
	public static int blastY = 0;
	public static int explosionX = 0;
	public static int explosionY = 0;
	public static int effectStep = 0;
	public static int effectDelay = 0;
	public static int slabOffset = 0;
	public static int liftRange = 0;
	public static int slabTimer = 0;
	public static int doorRise = 0;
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
	public static int liftHeight = 0;
	public static int lockCount = 0;
	public static int laserCharge = 0;
	public static int beamTimer = 0;
	public static int scrollSpeed = 0;
	public static int flashLevel = 0;
	public static int doorOffsetY = 0;
	public static int fadeCounter = 0;
	public static int flashCount = 0;
	public static int symbolsEntered = 0;
	/**
	 * expectedCode holds the access code packed as two decimal digits per symbol.
	 */
	public static int codeBuffer = 0;
	public static int expectedCode = 0;
	public static int shieldGap = 0;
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
	public static int lockCountdown = 0;
	public static int frameCount = 0;
	public static int randomTarget = 0;
	public static int dustCount = 0;
	public static int codeDigitsEntered = 0;
	public static int codeValue = 0;
	public static int attemptTick = 0;
	public static int attemptsLeft = 0;
	public static int resultTimer = 0;
	public static int destructTick = 0;
	public static int destructTime = 0;
	public static int ammoStock = 0;
	public static int statusBarHeight = 0;
	public static int fireTimer = 0;
	public static int blinkTimer2 = 0;
	public static int blinkCount = 0;
	public static int reloadTicks = 0;
	public static int reloadCounter = 0;
	public static int hintIndex = 0;
	/**
	 * cursorPos is 1-based and stays within 1..15.
	 */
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
	/**
	 * maxIndex is the page count of the current briefing, rewritten each time a stage 2 screen of
	 * screens 1 to 5 is drawn.
	 */
	public static int maxIndex = 0;
	/**
	 * briefingPage is the page number within a stage 2 briefing, starting at 1.
	 */
	public static int briefingPage = 1;
	public static boolean heroFalling = false;
	public static boolean heroHanging = false;
	public static boolean onLadder = false;
	public static boolean heroWalking = false;
	public static boolean heroClimbing = false;
	public static boolean chamberMode = false;
	public static boolean jumpBlocked = false;
	public static boolean transitionPending = false;
	public static boolean chamberOpen = false;
	public static boolean climbFinished = false;
	public static boolean canClimb = false;
	public static boolean shaking = false;
	public static boolean fireRequested = false;
	public static boolean sceneEnding = false;
	public static boolean bunkerDisabled = false;
	public static boolean menuNavUp = false;
	public static boolean menuNavDown = false;
	public static boolean finished = false;
	public static boolean confirmPending = false;
	public static boolean enabled = true;
	/**
	 * Starts true, so layout 100 begins with the entering phase.
	 */
	public static boolean chopperEntering = true;
	public static boolean chopperHovering = false;
	public static boolean ropeDone = false;
	public static boolean fallBlocked = false;
	public static boolean blastActive = false;
	public static boolean exploding = false;
	public static boolean rocketActive = false;
	public static boolean rocketFlying = true;
	public static boolean rocketMode = false;
	public static boolean toggleFlag = false;
	public static boolean cheatArmed = false;
	public static boolean rocketHit = false;
	public static boolean hasOverlay = false;
	public static boolean slabSliding = false;
	public static boolean doorRaised = false;
	public static boolean dropTriggeredA = false;
	public static boolean dropTriggeredB = false;
	public static boolean invulnerable = false;
	public static boolean atKeypad = false;
	public static boolean atIsotope = false;
	public static boolean autoLockArmed = false;
	public static boolean cursorVisible = false;
	public static boolean bossActive = false;
	public static boolean atLift = false;
	public static boolean liftMoving = false;
	public static boolean ridingLift = false;
	public static boolean liftRising = false;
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
	public static boolean atDestructPanel = false;
	public static boolean destructOn = false;
	public static boolean destructDone = false;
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
	public static int loadStep = 0;
	public static String[] menuLabels = null;
	int bossCounter;
	protected Random random = new Random();
	public static int cameraX = 0;
	public static int levelTime = 0;
	public static int score = 0;
	public static int stepCounter = 0;
	public static int tickCounter = 0;
	public static int selectedOption = 0;
	public static boolean chopperFrameFlip = true;
	public static boolean vibrationEnabled = false;
	public static boolean gamePaused = false;
	public static byte startLimit = 5;
	public static byte startInterval = 20;
	public static byte startDelay = 10;
	public boolean freshLevel = true;
	public static int auxCounter = 0;
	public static int animState = 0;
	public static int holdTimer = 0;
	public static boolean exploded = false;
	public static boolean startPending = true;
	public static boolean doorOpen = false;
	public static boolean bossDefeated = false;
	public static boolean gateOpened = false;
	public static boolean exitFlag = false;
	public static boolean keyCollected = false;
	public static boolean chaseStarted = false;
	public static boolean alarmRaised = false;
	public static int stageDataLength = 0;
	public static boolean trapTriggered = false;
	public static boolean waveStarted = false;
	public static boolean waveCleared = false;
	public static boolean pickupTaken = false;
	public static boolean escapeStarted = false;
	public static boolean timerRunning = false;
	public static boolean hostageFreed = false;
	public static boolean cartMoving = false;
	public static boolean bridgeLowered = false;
	public static boolean bossSpawned = false;
	public static int stageTick = 0;
	public static boolean cartReady = false;
	public static int hangState;
	public static int fallSpeedY;
	public static int fallLimit;
	public static int climbStartX;
	public static int chamberFill;
	public static int sliderA;
	public static int laserLength;
	public static int collapseTimer;
	public static boolean ropeGrabbed;
	public static  boolean keypadOpen;
	public static  boolean atLaserPanel;
	public static  boolean focusOn;
	public static  boolean shieldFlip;
	public static  boolean alarmFlip;
	public static  boolean cartHeld;
	public static  boolean chopperArrived;
	public static  boolean blasting;
	/**
	 * Shared by every column in a pass. Each case sets it from messageId before reading
	 * checkpointFlags.
	 */
	int checkpointSlot;
	public static int climbSpeed = 0;
	public static boolean ladderFrame = false;
	public static boolean flagB = false;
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
		// screenHeight is the full-screen canvas height, so every fill, centred image and bottom
		// label stays on the canvas.
		try
		{	
			if(font8x8Image == null)
			{
				font8x8Image = Image.createImage("/Font8x8.png");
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
				loadMenuBackground();
				releaseImages();
				// State 8 shares the menu paint with state 2. hasContinue marks that a game was
				// left so it can be resumed.
				gameState = 8;
				hasContinue = true;
				menuChoice = 0;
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
			    // The intro is started on the first painted splash frame only.
			    if(introPlayer == null)
			    {
			    	playSound(0);
			    }
				// ">= 3" on whole seconds also needs 3000 ms, so the splash lasts as long as the
				// logo.
				if((((currentTime - logoStartTime) / 1000) >= 3))
				{
					gameState = 2;
					logoStartTime = 0;
					currentTime = 0;
					logoImage = null;					
					// The menu paint needs storyBackgroundImage, and falls into its catch if it is null,
					// so it is loaded here whether or not the splash image loaded.
					loadMenuBackground();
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
					int i = screenHeight / 2 - storyBackgroundImage.getHeight() / 2;
					g.drawImage(storyBackgroundImage,0,i,Graphics.TOP | Graphics.LEFT);	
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
					int i = screenHeight / 2 - storyBackgroundImage.getHeight() / 2;
					g.drawImage(storyBackgroundImage,0,i,Graphics.TOP | Graphics.LEFT);	
		        	int j = 0;
		    		int k = 0;
		    		drawText8x8(g, "Back".toCharArray(),screenWidth - 30,screenHeight - 11);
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
	public boolean loadMenuBackground()
	{
		boolean menuLoaded = false;
 		int j = 0;
		try
		{			
			// Load the menu background image	
			if(storyBackgroundImage == null)
			{
				storyBackgroundImage = Image.createImage("/storyBg.png");				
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
			storyBackgroundImage = null;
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
	// Loads one image of the current level per call; loadStep counts the steps and
	// stepCount holds the step total of the level.
	public boolean loadLevelImage()
	{
		boolean isInit = false; 
		try
		{
 			// The level finishes in the default branch, on the first call whose loadStep value has no
 			// load case. For example, level 1 finishes on its third call and level 2 on its
 			// second. stepCount is set here but not read by this method.
 			switch (levelId)
			{
				case 1:
				{
					stepCount = 3;
					switch (loadStep)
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
		            		loadStep = 0;
						}
						break;
			             case 0:
			             {
			            	 if(levelBackgroundImage == null)
			         		{
			        	 		levelBackgroundImage = Image.createImage("/bg1.png");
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
				loadStep++;
	    	  }
			  break;
			  case 2:
			  {
					stepCount = 20;
					switch (loadStep)
					{
						default:
						{
							gameState = 4;
		    				// On a fresh start, the hero enters from x = -30 (off the left edge)
		    				// toward actorX at height 35. After a transition, the actor is placed
		    				// straight at the default 61,101 and the flag is cleared.
		    				if(!(transitionPending))
		    				{
		    					heroHanging = true;
		              			hangX = -30;
		        			    hangLimitX = actorX;
		        			    hangSpeedX = 3;
		        			    actors[0].state = 0;
		        			    hangY = 35;
		        			    savedYAlt = 35;
		        				dropCount = 0;
		        			}
		    				else
		    				{
		    					actors[0].state = 0;
		    					actorX = 61;
		    					actorY = 101;
		    					transitionPending = false;
		    				}
		    				gameStarted = true;
		            		loadStep = 0;
						}
						break;
			             case 0:
			             {
			            	 if(levelBackgroundImage == null)
			         		{
			        	 		levelBackgroundImage = Image.createImage("/bg1.png");			        	 		
			         		}
			             }
			             break;
		         }
				loadStep++;					
	         }
			 break;
			 case 3:
			 {
					stepCount = 20 - 6;
					switch (loadStep)
					{
						default:
						{
							gameState = 4;
                  			heroWalking = true;
                  			walkX = 30;
                  			// The chopper starts at the actor's x and heads for x = 30.
                  			chopperX = actorX ;
                  			walkStep = 3;
                  			walkFrame = 1;
		            		loadStep = 0;
						}
						break;
			             case 0:
			             {
			            	 if(levelBackgroundImage == null)
			         		{
			        	 		levelBackgroundImage = Image.createImage("/indoorbg.png");
			         		}
			             }
			             break;
			             case 1:
			             {
			            	 if(vBarImage == null)
	        	  			 {
	        	  			 vBarImage = Image.createImage("/vbar.png");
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
					loadStep++;
	         }
				break;
			case 4:
	        {
	 			stepCount = 20- 9;
		    	  	switch (loadStep)
            		{
             			default:
             			{
             				gameState = 4;
             				gameStarted = true;
               	            loadStep = 0;	              	           
             			}
             			break;
	              		case 0:
	              		{
    	  					if(levelBackgroundImage == null)
	        	  			{
	        	  				levelBackgroundImage = Image.createImage("/indoorbg2.png");
	        	  			}
			  			}
 		              	break;
	              		 case 1:
			             {
			            	 if(vBarImage == null)
	        	  			 {
	        	  			    vBarImage = Image.createImage("/vbar.png");			        	  			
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
		    	  	loadStep ++;		    	  		
	        }
		    break;
			case 5:
			{
		    	stepCount = 20- 7;
    	  		switch (loadStep)
        		{
         			default:
            	   	{
         				gameState = 4;
         				gameStarted = true;     
                 		loadStep = 0;
            	   	}
            	    break;
	            	 case 0:
	            	 {
	            		 if(levelBackgroundImage == null)
	        	  		 {
	        	  			levelBackgroundImage = Image.createImage("/indoorbg.png");
	        	  		 }
	            	 }
	            	 break;
            	    // This step loads nothing but still uses up one call.
            	    case 1:
            	    break;
            	 case 2:
	             {
	            	 if(vBarImage == null)
	        	  			 {
	        	  			 vBarImage = Image.createImage("/vbar.png");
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
    		  loadStep ++;
	     }			
		break;
				case 6:
			{
		    	stepCount = 20- 13;
    	  		switch (loadStep)
        		{
         			default:
					{
         				gameState = 4;
         				gameStarted = true;     
           				loadStep = 0;
					}
						break;
	            	 case 0:
	            	 {
	            		 if(levelBackgroundImage == null)
	        	  		 {
	        	  			levelBackgroundImage = Image.createImage("/bg1.png");
	        	  		 }
	            	 }
					break;
			   }
    		  loadStep ++;
	     }
			break;
				case 7:
			{
		    	stepCount = 20- 5;
    	  		switch (loadStep)
        		{
         			default:
					{
         				gameState = 4;
        				heroFalling = true;
        				// y = -40 puts the hero above the top edge, dropping to ground level 101.
        				heroY = -40;
        				groundY = 101;
        				heroX = actors[0].x;
        				jumpTargetX = actors[0].x;
        				landingShift = 0; 
        				// Ten screen widths, for example 2400 on a 240-pixel-wide screen.
        				scrollOffset= 10*screenWidth;
          				gameStarted = true;
          				loadStep = 0;
					}
						break;
	         		 case 0:
	         		 {
	         			 // Memory is collected before the large background is created.
	         			 System.gc();
	         			 if(levelBackgroundImage == null)
	        	  			 {
	        	  			 levelBackgroundImage = Image.createImage("/indoorbg.png");
	        	  			 }
	         		 }
						break;
           			case 1:
	             {
	            	 if(vBarImage == null)
	        	  			 {
	        	  			 vBarImage = Image.createImage("/vbar.png");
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
    		  loadStep ++;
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
			midlet.showError("Images loaded:"+loadStep+"Error is"+ex.toString());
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
	        	 			if(levelBackgroundImage == null)
	        	  			{
	        	  				levelBackgroundImage = Image.createImage("/bg1.png");
	        	  			}
	        	  		}
	        		 	break;
	        		case 2:
	        		{
	        			if(levelBackgroundImage == null)
	        	  			{
	        	  				levelBackgroundImage = Image.createImage("/bg1.png");
	        	  			}
        	  		}
	        		 	break;
	        		case 3:
	        		{
	        			if(levelBackgroundImage == null)
	        	  			{	        				
	        	  				levelBackgroundImage = Image.createImage("/indoorbg.png");
	        	  			}
        	  		}
	        		 	break;
	        		case 4:
	        		{
	        			if(levelBackgroundImage == null)
	        	  			{
	        				levelBackgroundImage = Image.createImage("/indoorbg2.png");
	        	  			}
        	  		}
	        		 	break;	   
	        		case 5:
	        		{		 
	        			if(levelBackgroundImage == null)
	        	  			{
	        				levelBackgroundImage = Image.createImage("/indoorbg.png");
	        	  			}
        	  		}
	        		 	break;	 
	        		case 6:
	        		{
	        			if(levelBackgroundImage == null)
	        	  			{
	        				levelBackgroundImage = Image.createImage("/bg1.png");
	        	  			}
        	  		}
	        		 	break;	 
	        		case 7:
	        		{
	        			if(levelBackgroundImage == null)
	        	  			{
	        				levelBackgroundImage = Image.createImage("/indoorbg.png");
	        	  			}
        	  		}
	        		break;	   
	        		default:
	        			break;
	   		}	
		  	// This is also reached for a levelId with no case. If createImage throws, it is
		  	// skipped, the state stays unchanged and the method reports the error and returns false.
		  	gameState = 4;
		  	GroundEnemy.loadImages();
		  	isBackgroundSet = true;			
		}		 
		catch(Exception e)
		{
			handleError("Exception in loadBackgroundImage" + e.toString(), false);
		}
		return isBackgroundSet;
	}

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
				levelBackgroundImage = null;
				backgroundImage = null;
				treeImage = null;
				watchtowerImage = null;
				chopperImage = null;
				mineImage = null;
				mineEffectImage = null;
				hudImage = null;
				wheelImage = null;
				break;

			case 2:
				levelBackgroundImage = null;
				backgroundImage = null;
				treeImage = null;
				watchtowerImage = null;
				mineImage = null;
				mineEffectImage = null;
				bunkerImage = null;
				hudImage = null;
				drumImage = null;
				radarImage = null;
				doorImage = null;
				wheelImage = null;
				watchtowerImage = null;
				controlBoardImage = null;
				panelImage = null;
				break;

			case 3:
				levelBackgroundImage = null;
				backgroundImage = null;
				brokenPlatformImage = null;
				barPlatformImage = null;
				verticalDoorImage = null;
				panelImage = null;
				vBarImage = null;
				hBarImage = null;
				drumImage = null;
				liftImage = null;
				doorImage = null;
				controlPanelImage = null;
				chamberImage = null;
				controlBoardImage = null;
				break;

			case 4:
				levelBackgroundImage = null;
				vBarImage = null;
				liftImage = null;
				isotopShieldImage = null;
				isotopImage = null;
				controlPanelImage = null;
				laserBaseImage = null;
				panelImage = null;
				acidImage = null;
				focusImage = null;
				break;

			case 5:
				levelBackgroundImage = null;
				backgroundImage = null;
				brokenPlatformImage = null;
				barPlatformImage = null;
				verticalDoorImage = null;
				panelImage = null;
				vBarImage = null;
				hBarImage = null;
				drumImage = null;
				liftImage = null;
				doorImage = null;
				controlPanelImage = null;
				rockImage = null;
				controlBoardImage = null;
				mineEffectImage = null;
				break;

			case 6:
				levelBackgroundImage = null;
				backgroundImage = null;
				doorImage = null;
				verticalDoorImage = null;
				hBarImage = null;
				chopperImage = null;
				break;

			case 7:
				levelBackgroundImage = null;
				backgroundImage = null;
				brokenPlatformImage = null;
				barPlatformImage = null;
				vBarImage = null;
				hBarImage = null;
				cellDoorImage = null;
				professorImage = null;
				ladderImage = null;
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
			midlet.showError("Error in PaintlogoSplash" + err.toString()); // report the error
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
		int spc = 20, itemY = (screenHeight / 2) - 4, slctX = 0, slctY = 0;
		g.setColor(0xffffff);
		if (hasContinue)
			// Show the continue entry only when there is a game to continue
			GameData.menuItems[0] = "CONTINUE";
		else
			GameData.menuItems[0] = "";

		// Each new key press adds 9 to slideOffset once. Then, after more than 4 frames, slideOffset drops
		// by 9 per frame until it goes negative. At that point the key flags and frame counter
		// reset, ending the movement.
		if (keyHeld)
		{
			slctX += slideOffset;
			slctY -= slideOffset;
			if (keyPending)
			{
				slideOffset += 9;
				keyPending = false;
				if (!moveUp)
				{
					// Moving down wraps past index 5; the wrap target is 0 when a continue entry
					// exists and 1 otherwise, because entry 0 is blank without a saved game.
					menuChoice = (byte) (menuChoice + 1);
					if (hasContinue && menuChoice >= 6)
						// Wrap to the first entry
						menuChoice = 0;

					else if (!hasContinue && menuChoice >= 6)
						// Wrap to the first entry
						menuChoice = 1;
				} else
				{
					// Moving up wraps below the first valid index (0 or 1) back to 5, so the
					// selection always stays within 0..5.
					menuChoice = (byte) (menuChoice - 1);
					// wrap to the last entry
					if (hasContinue && menuChoice < 0)
						menuChoice = 5;

					else if (!hasContinue && menuChoice < 1)
						menuChoice = 5;
				}
			} else
			{
				scrollFrames++;
				if (scrollFrames > 4)
				{
					slideOffset -= 9;
					
					if (slideOffset < 0)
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
		for (int item = 0; item < GameData.menuItems.length; item++)
		{
			int itemX = (screenWidth / 2);

			g.setColor(0xB84C68);
			if (item == menuChoice)
			{
				g.setColor(0x0000ff);
				itemX = itemX - (GameData.menuItems[item].toCharArray().length * 8) / 2;
				drawText8x8(g, GameData.menuItems[item].toCharArray(), itemX, itemY);
			}
		}
		g.setColor(0xB84C68);

		drawText8x8(g, "SELECT".toCharArray(), 4, screenHeight - 11);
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
				drawText8x8(g, ">>".toCharArray(), screenWidth / 4, level - 4);

				g.setColor(0xB84C68);
				drawText8x8(g, "OFF".toCharArray(), pos, level + heightgap);

				// The bold font stays set on g for anything drawn after this screen.
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				drawText8x8(g, "ON".toCharArray(), pos, level);

				g.setColor(0xFF0000);
				drawText8x8(g, "SOUND ON".toCharArray(), screenWidth / 4 + 10, screenHeight / 6 * 4);
			} 
			else
			{
				g.setColor(0xB84C68);
				drawText8x8(g, "ON".toCharArray(), pos, level);

				g.setColor(0xFF0000);
				drawText8x8(g, ">>".toCharArray(), screenWidth / 4, level + heightgap - 4);

				g.setColor(0xB84C68);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				drawText8x8(g, "OFF".toCharArray(), pos, level + heightgap);

				g.setColor(0xFF0000);
				drawText8x8(g, "SOUND OFF".toCharArray(), screenWidth / 4 + 10, screenHeight / 6 * 4);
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
			 drawText8x8(g, "Back".toCharArray(), screenWidth - 30, screenHeight - 11); 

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
				drawText8x8(g, str.toCharArray(), (screenWidth - (str.length() * 8)) / 2, yPos);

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
				drawText5x7(g, txt1.toCharArray(), (screenWidth - (txt1.length() * 6)) / 2, imgh);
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
				drawText8x8(g, str.toCharArray(), (screenWidth - (str.length() * 8)) / 2, yPos);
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
					// otherwise. It must match the width of the loaded levelBackgroundImage for the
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
						canvasGraphics.drawImage(levelBackgroundImage, index * levelBackgroundImage.getWidth() - scrollOffset, baseY + doorOffsetY, 0);
						++index;
					}
					// From here on visibleRange holds object indices, not tile indices. Both draw
					// calls below use it.
					this.visibleRange = getObjectRange(stageDataLength, GameEngine.scrollOffset, GameEngine.screenWidth);
					drawLevelObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
					spawnObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
					index = 0;
					// Every item is drawn before destroyed ones are dropped, so a destroyed item
					// still shows on the frame it is flagged.
					while (index < items.size()) {
						currentItem = (GroundEnemy) items.elementAt(index);
						currentItem.updateAndDraw(canvasGraphics);
						++index;
					}
					index = 0;
					while (index < items.size()) {
						currentItem = (GroundEnemy) items.elementAt(index);
						if (currentItem.outOfBounds) {
							items.removeElement(currentItem);
							--index;
						}
						++index;
					}
					// The overlay flag only changes the layering. With it, the hero goes under the
					// other objects; without it, the hero is drawn on top.
					if (hasOverlay) {
						// The hero poses are checked in a fixed priority, and the first set flag
						// wins. cheatEnabled only hides the default pose.
						if (heroFalling) {
							updateFalling(canvasGraphics);
						} else if (heroClimbing) {
							updateClimbing(canvasGraphics, actors[0].x);
						} else if (chamberMode) {
							updateClimbingChamber(canvasGraphics, actors[0].x);
						} else if (heroHanging) {
							updateHanging(canvasGraphics);
						} else if (onLadder) {
							updateLadder(canvasGraphics);
						} else if (heroWalking) {
							updateWalking(canvasGraphics);
						} else if (!cheatEnabled) {
							actors[0].paint(canvasGraphics);
						}
						drawOtherObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
					} else {
						drawOtherObjects(canvasGraphics, scrollOffset, this.visibleRange[0], this.visibleRange[1], 0);
						if (heroFalling) {
							updateFalling(canvasGraphics);
						} else if (heroClimbing) {
							updateClimbing(canvasGraphics, actors[0].x);
						} else if (chamberMode) {
							updateClimbingChamber(canvasGraphics, actors[0].x);
						} else if (heroHanging) {
							updateHanging(canvasGraphics);
						} else if (onLadder) {
							updateLadder(canvasGraphics);
						} else if (heroWalking) {
							updateWalking(canvasGraphics);
						} else if (!cheatEnabled) {
							actors[0].paint(canvasGraphics);
						}
					}
					if (rocketActive) {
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
							--n;
						}
						++n;
					}
					checkSpriteCollisions(canvasGraphics);
					if (blastActive) {
						GroundEnemy.drawExplosionTwo(canvasGraphics, blastX, blastY);
					}
					if (exploding) {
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
							--lockCountdown;
							lockTimer = 0;
						}
						if (lockCountdown <= 0) {
							lockActive = false;
							laserOn = true;
						}
						// The heading is hidden while lockTimer is 4 to 7, so it blinks: shown for
						// 7 of every 11 frames.
						if (lockTimer < 4 || lockTimer > 7) {
							drawCenteredText("SECURITY AUTO LOCK", 2, canvasGraphics);
						}
						drawCenteredText(String.valueOf(lockCountdown), 12, canvasGraphics);
					}
					// This uses the same 11-frame countdown and blink as the auto lock. When
					// destructTime runs out, destructDone is set.
					if (destructOn) {
						++destructTick;
						if (destructTick > 10) {
							--destructTime;
							destructTick = 0;
						}
						if (destructTime <= 0) {
							destructOn = false;
							destructDone = true;
						}
						if (destructTick < 4 || destructTick > 7) {
							drawCenteredText("SELF DESTRUCTION ON", 2, canvasGraphics);
						}
						drawCenteredText(String.valueOf(destructTime), 12, canvasGraphics);
					}
					// The hero update runs after drawing, so any state change it makes shows on
					// the next frame. The status bar is painted last so it stays on top.
					actors[0].update();
					paintStatusBar(canvasGraphics);
					// If the update just switched to the story screen, the level images are freed
					// and the menu images loaded in the same frame.
					if (gameState == 11) {
						releaseImages();
						loadMenuBackground();
						break;
					}
					break;
				}
				case 13: {
					// This state only loads the images for the level that was just set.
					loadLevelImage();
					break;
				}
				case 16: {
					canvasGraphics.setColor(0, 0, 0);
					canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
					int logoY = screenHeight / 2 - font8x8Image.getHeight() / 2;
					canvasGraphics.drawImage(font8x8Image, 0, logoY, Graphics.TOP | Graphics.LEFT);
					int shiftA = slideOffset;
					int shiftB = -slideOffset;
					// slideOffset acts as a frame timer for the level caption. A key press adds 9.
					// Otherwise it drops by 9 each frame and the caption is drawn. Once it reaches
					// zero or below, keyHeld latches and the caption is drawn every frame.
					if (!keyHeld) {
						if (keyPending) {
							slideOffset += 9;
							keyPending = false;
						} else {
							slideOffset -= 9;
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
							if (slideOffset <= 0) {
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
					this.drawText8x8(canvasGraphics, "OK".toCharArray(), screenWidth - baseY, screenHeight - 11);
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
					while (mark <= symbolsEntered) {
						drawText8x8(canvasGraphics, "X".toCharArray(), textX, textY);
						textX += 10;
						++mark;
					}
					// The cursor toggles every frame, so it shows on alternate frames.
					if (cursorVisible) {
						drawText8x8(canvasGraphics, "_".toCharArray(), textX, textY);
						cursorVisible = false;
					} else {
						cursorVisible = true;
					}
					canvasGraphics.setColor(0);
					canvasGraphics.fillRect(0, screenHeight - 40, screenWidth, 40);
					drawText8x8(canvasGraphics, "CONFIRM".toCharArray(), screenWidth - 60, screenHeight - 10);
					break;
				}
				case 22: {
					++skipBlinkTimer;
					// The prompt shows on ticks 1 to 4 and is blanked on ticks 5 to 8. The timer
					// then resets, giving a 9-frame cycle. The prompt is never shown while
					// messageId is 72.
					if (skipBlinkTimer < 5 && messageId != 72) {
						drawSmallCenteredText("FIRE TO SKIP", 4, canvasGraphics);
					} else {
						canvasGraphics.setColor(0);
						canvasGraphics.fillRect(0, 4, screenWidth, 10);
						if (skipBlinkTimer > 8) {
							skipBlinkTimer = 0;
						}
					}
					canvasGraphics.setColor(0, 0, 0);
					canvasGraphics.fillRect(0, screenHeight - 39, screenWidth, screenHeight);
					drawMessage(canvasGraphics, messageId);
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
					if (levelBackgroundImage != null) {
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
					canvasGraphics.drawImage(levelBackgroundImage, 0, baseY, 0);
					canvasGraphics.drawImage(levelBackgroundImage, levelBackgroundImage.getWidth(), baseY, 0);
					// The chopper descends one pixel per frame until chopperApproach passes stopY.
					// It then holds while the hero comes down the rope. Once the rope sequence
					// finishes, it climbs back and the game starts when chopperApproach drops
					// below 0.
					int landingY = 97;
					int startY = 0;
					int stopY = 95;
					if (!chopperHovering) {
						if (chopperEntering) {
							++chopperApproach;
							if (chopperApproach > stopY) {
								chopperEntering = false;
								chopperHovering = true;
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
						// After 51 frames the rope sequence ends. From then on, ropeDone keeps
						// the standing hero drawn while the chopper leaves.
						if (animTimer > 50) {
							animTimer = 0;
							chopperHovering = false;
							ropeDone = true;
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
					if (ropeDone) {
						this.drawClippedImage(canvasGraphics, actorX - 14, 102, GameOptions.heroStandImage, 0, 0, 33, 40);
					}
					canvasGraphics.setColor(0, 0, 0);
					break;
				}
				case 12: {
					if (winImage == null) {
						winImage = Image.createImage("/win.png");
					}
					canvasGraphics.setColor(0);
					canvasGraphics.fillRect(0, screenHeight / 2 - 20, screenWidth, 40);
					++blinkTimer;
					// The banner alternates between two crops: ticks 1 to 4 show one and ticks 5
					// to 8 show the other, then the timer resets.
					if (blinkTimer < 5) {
						this.drawClippedImage(canvasGraphics, screenWidth / 2 - 65, screenHeight / 2 - 5, winImage, 0, 11, 130, 10);
					} else {
						this.drawClippedImage(canvasGraphics, screenWidth / 2 - 66, screenHeight / 2 - 5 - 1, winImage, 0, 22, 132, 12);
					}
					if (blinkTimer > 8) {
						blinkTimer = 0;
					}
					// The fill colour is still black from above, so this clears the soft-key strip
					// before the labels are drawn.
					canvasGraphics.fillRect(0, screenHeight - 40, screenWidth, 40);
					drawText8x8(canvasGraphics, "Restart".toCharArray(), 4, screenHeight - 11);
					drawText8x8(canvasGraphics, "Menu".toCharArray(), screenWidth - 32, screenHeight - 11);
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
						// The load failure is reported twice: locally as fatal, and to the MIDlet.
						handleError(new StringBuffer().append("Error in loading images : ").append(exception).toString(), true);
						this.midlet.showError(new StringBuffer().append("Error in loading images: ").append(exception.toString()).toString());
						break;
					}
				}
				case 19: {
					if (levelBackgroundImage != null) {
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
					// heroFalling set, which makes the gameplay state draw the falling pose first.
					if (wrongCodeTimer <= 25) break;
					GameEngine.releaseImages();
					levelId = 7;
					heroAlive = false;
					this.resetLevel();
					transitionPending = true;
					heroFalling = true;
					gameState = 13;
					wrongCodeTimer = 0;
					break;
				}
				case 20: {
					if (levelBackgroundImage != null) {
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
					chamberOpen = false;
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
							drawText8x8(canvasGraphics, "X".toCharArray(), slotX + 0 * slotSpacing + 3, top + 45 + 3);
							break;
						}
						case 2: {
							canvasGraphics.setColor(0, 255, 0);
							canvasGraphics.fillRect(slotX + 0 * slotSpacing, top + 45, 15, 15);
							drawText8x8(canvasGraphics, "X".toCharArray(), slotX + 0 * slotSpacing + 3, top + 45 + 3);
							canvasGraphics.fillRect(slotX + 1 * slotSpacing, top + 45, 15, 15);
							drawText8x8(canvasGraphics, "X".toCharArray(), slotX + 1 * slotSpacing + 3, top + 45 + 3);
							break;
						}
						case 3: {
							canvasGraphics.setColor(0, 255, 0);
							canvasGraphics.fillRect(slotX + 0 * slotSpacing, top + 45, 15, 15);
							drawText8x8(canvasGraphics, "X".toCharArray(), slotX + 0 * slotSpacing + 3, top + 45 + 3);
							canvasGraphics.fillRect(slotX + 1 * slotSpacing, top + 45, 15, 15);
							drawText8x8(canvasGraphics, "X".toCharArray(), slotX + 1 * slotSpacing + 3, top + 45 + 3);
							canvasGraphics.fillRect(slotX + 2 * slotSpacing, top + 45, 15, 15);
							drawText8x8(canvasGraphics, "X".toCharArray(), slotX + 2 * slotSpacing + 3, top + 45 + 3);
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
						drawText8x8(canvasGraphics, String.valueOf(attemptsLeft).toCharArray(), screenWidth / 2 - 4, screenHeight / 2 + 20);
					}
					// The digit being chosen is drawn in the next empty slot until it is
					// confirmed.
					if (codeDigitsEntered < 3 && digitEntered) {
						drawText8x8(canvasGraphics, String.valueOf(codeValue).toCharArray(), slotX + codeDigitsEntered * slotSpacing + 3, top + 45 + 3);
					}
					// The underline cursor toggles every frame and is hidden once all three slots
					// are filled.
					if (cursorVisible && codeDigitsEntered < 3) {
						drawText8x8(canvasGraphics, "__".toCharArray(), slotX + codeDigitsEntered * slotSpacing, top + 45 + 3 + 8);
						cursorVisible = false;
						break;
					}
					cursorVisible = true;
					break;
				}
				case 23: {
					if (winImage == null) {
						winImage = Image.createImage("/win.png");
					}
					blinkTimer2 += 5;
					if (-120 + baseY + blinkTimer2 < screenHeight / 2) {
						canvasGraphics.setColor(0, 0, 0);
						canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
					} else {
						canvasGraphics.setColor(0, 0, 0);
						canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
					}
					this.drawClippedImage(canvasGraphics, screenWidth / 2 - 34, screenHeight / 2 - 15, winImage, 0, 0, 68, 10);
					this.drawClippedImage(canvasGraphics, screenWidth / 2 - 64, screenHeight / 2 + 5, winImage, 69, 0, 128, 10);
					drawText8x8(canvasGraphics, "MENU".toCharArray(), screenWidth - 32, screenHeight - 11);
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
		graphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		return result;
	}

	/**
	 * Call only after screenHeight is set, because textTop is derived from it. Always returns 1.
	 */
	public int startNewGame() {
		levelId = 1;
		briefingPage = 1;
		textTop = screenHeight - 60;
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
		ropeDone = false;
		chopperHovering = false;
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
			// this check would always start the walk-in (updateWalking) on level 3 unless hardMode
			// is set.
			if ((levelId == 3) && (scrollOffset < screenWidth * 5) && (!hardMode)) {
				heroWalking = true;
				walkX = 30;
				chopperX = actorX;
				walkStep = 3;
				walkFrame = 1;
			}
			if (levelId == 6) {
				GameOptions.specialStage = true;
				heroWalking = true;
				walkX = 30;
				chopperX = actorX;
				walkStep = 3;
				walkFrame = 1;
			}
			if (levelId == 5) {
				GameOptions.specialStage = true;
			}
			direction = 1;
			moveMode = 0;
			flashing = false;
			loadStep = 0;
			scrollOffset = 0;
			actors[0].state = 0;

			items = null;
			// Replacing the Vector drops every item from the previous attempt instead of clearing
			// the old list.
			items = new Vector();
			textTop = screenHeight - 60;

			atLift = false;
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
			liftHeight = 0;
			ammoStock = 0;
			flashCount = 0;
			blinkTimer2 = 0;
			animState = 0;
			animTimer = 0;
			animFrame = 0;
			animTick = 0;
			ropeDone = false;
			chopperEntering = true;
			chopperHovering = false;
			drops = 0;
			chainCount = 0;
			jumpDirection = 0;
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
			destructTime = 30;
			frameCount = 60;
			chaseStarted = false;
			escapeStarted = false;
			timerRunning = false;
			onLadder = false;
			heroHanging = false;
			ropeGrabbed = false;
			stageTick = 0;

			// The bound of 10 matches the fixed length of both arrays.
			for (int i = 0; i < 10; i++) {
				checkpointFlags[i] = 0;
				pieceDrops[i] = 0;
			}
			// Start height depends on the level: level 4 starts 40 px above the screen, level 5
			// starts at the bottom edge with the lift 40 px below it, and all others start at 101.
			if (levelId == 4) {
				bar2Y = 0;
				actorY = -40;
				GameOptions.specialStage = false;
				shieldGap = 0;
				autoLockArmed = false;
			} else if (levelId == 5) {
				lift3Y = screenHeight + 40;
				liftHeight = 0;
				actorY = screenHeight;
			} else {
				actorY = 101;
			}
			if (levelId == 3) {
				slabOffset = 0;
				slabTimer = 0;
				doorOpen = false;
				doorTimer = 0;
				doorRise = 0;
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
				hud.auxLimit = 3;
			}
			System.gc();
			// Loaded last because loadLevelData reads levelId and hardMode, which must already
			// hold their values for this level.
			selectLevel(levelId);
			System.gc();
			rocketMode = false;
			exitFlag = false;
			bool = true;
		} catch (Exception e) {
			handleError("Error in ResetLevel : " + e.toString(), true);
		}
		return bool;
	}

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

	/**
	 * The special case below tests the static levelId, not the level passed to selectLevel.
	 */
	public boolean loadLevelData(byte index) {
		boolean bool = false;
		try {
			stageDataLength = GameData.levelLayouts[index].length;
			// The tiles are copied element by element, so the edit of element 0 below does not
			// change the GameData table.
			foregroundLayout = new byte[stageDataLength];
			for (int i = 0; i < GameData.levelLayouts[index].length; i++) {
				foregroundLayout[i] = GameData.levelLayouts[index][i];
			}
			if (levelId == 3) {
				// Hard mode on level 3 drops these images so the collection that follows can
				// reclaim their memory. Nothing here loads them again.
				if (hardMode) {
					barPlatformImage = null;
					liftImage = null;
					controlPanelImage = null;
					verticalDoorImage = null;
					ladderImage = null;
					professorImage = null;
					cellDoorImage = null;
					System.gc();
					foregroundLayout[0] = 5;
				} else {
					foregroundLayout[0] = 0;
				}
			}
			enemyCount = GameData.levelEnemies[index].length;
			enemyLayout = new byte[enemyCount];
			for (int i = 0; i < GameData.levelEnemies[index].length; i++) {
				enemyLayout[i] = GameData.levelEnemies[index][i];
			}
			System.out.println("---enemy index-----" + enemyLayout);
			bool = true;
		} catch (Exception e) {
			handleError("Error in initNewGame : " + e.toString(), true);
		}
		return bool;
	}

	public boolean paintStatusBar(Graphics graphics) {
		boolean bool = false;
		try {
			drawClippedImage(graphics, 0, screenHeight - statusBarHeight, hudSheet, 0, 0, screenWidth, statusBarHeight);

			drawText8x8(graphics, String.valueOf(rocketCount).toCharArray(), 92, screenHeight - statusBarHeight + 19);
			drawText8x8(graphics, String.valueOf(lives).toCharArray(), 122, screenHeight - statusBarHeight + 19);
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
					drawText8x8(graphics, "RELOAD".toCharArray(), screenWidth - 48, 8);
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

	/**
	 * Returns false only if an exception was swallowed.
	 */
	public boolean updateDeath() {
		boolean bool = false;
		try {
			if (GameOptions.playerDied) {
				deathCounter -= 1;
				if (deathCounter <= 0) {
					gameState = 12;
					playSound(1);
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

	/**
	 * Advances one frame of the mine effect per call. The view pans 10 px per step while rocketFlying.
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
			if (rocketFlying) {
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
			// Only the first rocketHit while rocketFlying triggers this. It flips the phase, retires all
			// kind-10 items, and anchors the blast 40 px left of and 20 px above the last bullet.
			if ((rocketHit) && (!blastActive) && (rocketFlying)) {
				rocketFlying = false;
				for (int i = 0; i < items.size(); i++) {
					currentItem = ((GroundEnemy) items.elementAt(i));
					if (currentItem.kind == 10) {
						currentItem.outOfBounds = true;
					}
				}
				blastActive = true;
				GroundEnemy.secondExplosionStep = 0;
				playSound(8);
				blastX = Bullet.rocketX - 40;
				blastY = Bullet.rocketY - 20;
			}
			// The rocketFlying branch increments effectStep before this check, so the first call never
			// ends the effect at once.
			if (effectStep <= 0) {
				rocketActive = false;
				effectDelay = 0;
				rocketMode = false;
				rocketFlying = true;
				effectStep = 0;
				effectDelay = 0;
				rocketHit = false;
			}
			bool = true;
		} catch (Exception e) {
			handleError("Exception in updateMineEffect" + e.toString(), false);
		}
		return bool;
	}

	/**
	 * Method used to show info about mission
	 */
	public static boolean drawStoryScreen(Graphics graphics, int screen, byte stage) {
		// success becomes true only once the buttons have been drawn. An exception at any step
		// leaves it false.
		boolean success = false;
		try {
			// The whole screen is cleared to black first, so any area the background image does
			// not cover stays black.
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			if (storyBackgroundImage == null) {
				// The background is created only after releaseImages returns true. If it returns
				// false, the image stays null, getHeight below throws, and the catch returns false
				// without drawing any text.
				success = releaseImages();
				// The null check is repeated after releaseImages. Once created, the image stays in
				// the static field, so later calls skip the load.
				if (success && storyBackgroundImage == null)
					storyBackgroundImage = Image.createImage("/storyBg.png");
			} // end if

			// draw background image
			int rowY = screenHeight / 2 - storyBackgroundImage.getHeight() / 2;
			graphics.drawImage(storyBackgroundImage, 0, rowY, Graphics.TOP | Graphics.LEFT);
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
							// textTop is public and static, so clearing it here also changes the
							// value other code reads.
							textTop = 0;
							// Page lines are 17 px apart starting at row 4, so with textTop 0 they
							// fall at y 68, 85, 102, 119 and 136. Pages with fewer lines start at
							// row 5 or 6 and end on or near row 8.
							int lineSpacing = 17;
							// maxIndex is the number of briefing pages this screen has, eight
							// here. The button check at the end compares briefingPage against it, so
							// it must match the number of briefingPage pages. briefingPage counts from
							// 1, and the default branch draws the last page and also takes any
							// value past it.
							maxIndex = 8;
							switch (briefingPage) {
								case 1:
									drawSmallCenteredText("AT 0230 IST A METEORITE", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("RICH IN A UNIQUE", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("RADIOACTIVE ISOTOPE HAS", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("FALLEN IN AN ISOLATED", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("ISLAND CONTROLLED BY A", textTop + (lineSpacing * 8), graphics);
									break;

								case 2:
									drawSmallCenteredText("MILITANT GROUP KNOWN BY", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("THE NAME OF THE", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("PARADIGM. SINCE THE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("ISLAND IS HEAVILY", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("PROTECTED BY S.A.M.S,", textTop + (lineSpacing * 8), graphics);
									break;

								case 3:
									drawSmallCenteredText("YOUR INSERTION WILL BE", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("CONDUCTED BY F-117", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("STEALTH. THESE JETS", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("CANNOT CARRY A LARGE", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("TEAM,SO YOU\u2019RE GOING TO", textTop + (lineSpacing * 8), graphics);
									break;

								case 4:
									drawSmallCenteredText("BE ALL ALONE OUT THERE.", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("MAKE YOUR WAY THROUGH", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("THE FOREST, SECURE THE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("ISOTOPE AND TURN OFF ALL", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("THE RADARS. SCIENTISTS", textTop + (lineSpacing * 8), graphics);
									break;

								case 5:
									drawSmallCenteredText("BELIEVE THAT WITH THE", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("HELP OF THIS METEORITE,", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("THEY WOULD BE ABLE TO", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("ATTAIN NUCLEAR FUSION AT", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("ROOM TEMPERATURE. SUCH", textTop + (lineSpacing * 8), graphics);
									break;

								case 6:
									drawSmallCenteredText("POWER IN WRONG HANDS", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("WOULD BE CATASTROPHIC.", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("THIS GROUP IS KNOWN FOR", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("ITS FANATICISM AND WILL", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("DO ANYTHING TO GET THEIR", textTop + (lineSpacing * 8), graphics);
									break;

								case 7:
									drawSmallCenteredText("HANDS ON THE ISOTOPE SO", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("BE PREPARED TO FACE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("HEAVY RESISTANCE.", textTop + (lineSpacing * 7), graphics);
									break;

								default:
									drawSmallCenteredText("YOU ARE THE BEST", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("WE HAVE GOT. MAKE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("US PROUD.", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("GOOD HUNTING SOLDIER!!!", textTop + (lineSpacing * 8), graphics);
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
							textTop = 0;
							int lineSpacing = 17;
							maxIndex = 3;
							switch (briefingPage) {
								case 1:
									drawSmallCenteredText("MAJOR, YOU ARE NOW", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("APPROACHING THE INNER", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("ZONE. THE ENEMY IS", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("VIGILANT AND YOUR", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("PRESENCE IS KNOWN.", textTop + (lineSpacing * 8), graphics);
									break;

								case 2:
									drawSmallCenteredText("DESTROY THE BUNKERS AND", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("ELIMINATE THE MILITANTS", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("AS YOU TREAD FURTHER.", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("YOU MUST DE-ACTIVATE THE", textTop + (lineSpacing * 8), graphics);
									break;

								default: //3
									drawSmallCenteredText("RADAR SO THAT THE ENEMY", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("CANNOT CALL FOR", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("RE-ENFORCEMENTS.", textTop + (lineSpacing * 8), graphics);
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
							textTop = 0;
							int lineSpacing = 17;
							maxIndex = 2;
							switch (briefingPage) {
								case 1:
									drawSmallCenteredText("MAJOR, YOU ARE NOW INTO", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("THE BASE STATION OF THE", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("ENEMY CAMP. THIS IS WELL", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("ARMED, GUARDED BY", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("AUTOMATIC WEAPONS AND", textTop + (lineSpacing * 8), graphics);
									break;

								default: //2
									drawSmallCenteredText("HAS FLOOR TRAPS TO FOOL", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("YOU. MOVE VERY", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("CAREFULLY, THE ENEMY IS", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("SMART.", textTop + (lineSpacing * 8), graphics);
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
							textTop = 0;
							int lineSpacing = 17;
							maxIndex = 5;
							switch (briefingPage) {
								case 1:
									drawSmallCenteredText("MAJOR, CONGRATULATIONS", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("FOR REACHING THIS FAR.", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("YOU ARE NOW ENTERING THE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("HIGH SECURITY NUCLEAR", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("LAB WHICH IS PROTECTED", textTop + (lineSpacing * 8), graphics);
									break;

								case 2:
									drawSmallCenteredText("BY STATE-OF-THE-ART", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("TECHNOLOGY GIZMOS,", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("SOPHISTICATED TRAPS WITH", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("CCTV CAMERAS KEEPING A", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("VIGIL ON EVERY MOVE", textTop + (lineSpacing * 8), graphics);
									break;

								case 3:
									drawSmallCenteredText("INSIDE THE LAB. COLLECT", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("THE ISOTOPE FROM THE", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("REACTOR CORE, BUT BE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("CAREFUL, AS SOON AS YOU", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("REMOVE THE ISOTOPE, ALL", textTop + (lineSpacing * 8), graphics);
									break;

								case 4:
									drawSmallCenteredText("THE DOORS WILL", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("SELF-ACTIVATE BLOCKING", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("THE EXIT ROUTES AFTER", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("SOMETIME. YOU MUST MAKE", textTop + (lineSpacing * 8), graphics);
									break;

								default:
									drawSmallCenteredText("GOOD YOUR ESCAPE BEFORE", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("YOU GET TRAPPED INSIDE", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("THE LAB.", textTop + (lineSpacing * 7), graphics);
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
							textTop = 0;
							int lineSpacing = 17;
							maxIndex = 2;
							switch (briefingPage) {
								case 1:
									drawSmallCenteredText("YOUR JOB IS NOT YET", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("DONE. THE ENEMY IS NOW", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("ON A DO OR DIE MISSION", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("TO CATCH YOU AT ANY", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("COST. ACTIVATE THE", textTop + (lineSpacing * 8), graphics);
									// Screen 5 pages have six lines and reach row 9, y 153 with
									// textTop 0, one row lower than the other briefings.
									drawSmallCenteredText("SELF-DESTRUCT SYSTEM AND", textTop + (lineSpacing * 9), graphics);
									break;

								default:
									drawSmallCenteredText("ESCAPE FROM THE BASE", textTop + (lineSpacing * 4), graphics);
									drawSmallCenteredText("THROUGH THE ONLY EXIT", textTop + (lineSpacing * 5), graphics);
									drawSmallCenteredText("ROUTE. BEWARE, YOU WILL", textTop + (lineSpacing * 6), graphics);
									drawSmallCenteredText("NEED TO HOLD YOUR NERVE", textTop + (lineSpacing * 7), graphics);
									drawSmallCenteredText("AND CRACK THE PASSWORD", textTop + (lineSpacing * 8), graphics);
									drawSmallCenteredText("TO OPEN THE DOOR.", textTop + (lineSpacing * 9), graphics);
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

			// while more briefing pages remain offer NEXT and SKIP, otherwise OK
			if (briefingPage < maxIndex && stage == 2) {
				// NEXT and SKIP appear only in stage 2 while briefingPage is below maxIndex; stage 1
				// screens always get OK. With maxIndex 8 on screen 1, pages 1 to 7 show NEXT and
				// SKIP, and page 8 shows OK. SKIP starts 35 px from the right edge, so on a
				// 176-pixel screen it is at x 141.
				drawText8x8(graphics, "NEXT".toCharArray(), 4, screenHeight - 11);
				drawText8x8(graphics, "SKIP".toCharArray(), screenWidth - 35, screenHeight - 11);
			} else {
				// OK starts baseY pixels from the right edge; with the default 18 on a 176-pixel
				// screen that is x 158.
				drawText8x8(graphics, "OK".toCharArray(), screenWidth - baseY, screenHeight - 11);
			} // end if
			success = true;

		} catch (Exception ex) {
			// Errors, including a failed image load, are printed instead of thrown, so the caller
			// only sees false.
			ex.printStackTrace();
			success = false;
		} // end try

		return success;
	} // end method

	/**
	 * Draws message i for one frame, revealing one more character per call. Call it with the same
	 * i each frame until messageDone is set.
	 */
	protected boolean drawMessage(Graphics graphics, int i)
	{
		boolean flag = false;
		int k = 0;
		try
		{
			String s = "";
			int l = 5;
			int i1 = 7;
			int j1 = 8;
			int k1 = 123;
			switch(i)
			{
			case 11: // '\013'
				s
				= "MAJOR, YOU ARE ENTERING *" +
				  "THE OUTER PERIMETER OF *" +
				  "THE ENEMY LINES, BEWARE *" +
				  "OF LAND MINES AND THE *" +
				  "CAMOUFLAGED ENEMY TO *" +
				  "REACH THE WATCH TOWER BY *" +
				  "BREAKING THE FIRST LINE *" + 
				  "OF DEFENSE.*";
				break;

			case 12: // '\f'
				s
				= "WATCH TOWER AHEAD, KILL *" +
				  "THE ENEMY TO PROCEED INTO *" +
				  "THE INNER ZONE. REMEMBER *" +
				  "TO COLLECT THE ROCKETS, *" +
				  "THESE WILL BE USEFUL.*";
				break;

			case 13: // '\r'
				s
				= "YOU HAVE COLLECTED TWO *" +
				  "ROCKETS, WILL BE USEFUL.";
				break;

			case 21: // '\025'
				s
				= "MAJOR, YOU CAN USE THERMAL*" +
				  "BINOCULARS TO SPOT THE *" +
				  "BUNKERS AT A DISTANCE.*" +
				  "BE CAREFUL ABOUT BUNKERS*" +
				  "& MAINTAIN SAFE DISTANCE *" +
				  "FROM THEM.*" +
				  "ONLY A ROCKET ATTACK *" +
				  "CAN DESTROY IT.*";
				break;

			case 22: // '\026'
				s
				= "MAJOR , RADAR STATION *" +
				  "AHEAD.TO BREAK THE *" +
				  "SECURITY YOU NEED TO *" +
				  "REROUTE THE COMPUTER *" +
				  "CIRCUIT TO BYPASS THE *" +
				  "KEY ACTIVATION. BE *" +
				  "CAREFUL YOU MUST CREATE *" +
				  "A CIRCUIT BY BOUNCING OFF *" +
				  "DIFFERENT POINTS & REACH *" +
				  "THE FLASHING ORANGE *" +
				  "COMPOTENT, OR THE *" +
				  "COMPUTER WILL LOCK DOWN.*";
				break;

			case 23: // '\027'
				s
				= "USE BINOCULAR*" +
				  "BY PRESSING 0*";
				break;

			case 31: // '\037'
				s
				= "MAJOR, MOVE CAUTIOUSLY TO *" +
				  "REACH THE CONTROL PANEL. *" +
				  "YOU WILL GAIN ACCESS TO *" +
				  "THE NUCLEAR LAB IF YOU *" +
				  "BREAK THE CODE ON THE *" +
				  "PANEL. THE ENEMY HAS *" +
				  "SECURED THE ISOTOPE IN *" +
				  "THE LAB.*";
				break;

			case 32:
				s
				= "MAJOR, TRY YOUR LUCK AND *" +
				  "KEY IN THE FOUR DIGIT *" +
				  "CODE IN THE CONTROL PANEL.*" +
				  "WRONG CODE WILL THROW YOU *" +
				  "IN A TRAP WHICH YOU *" +
				  "CANNOT ESCAPE.*";
				break;

			case 33:
				s
				= "MOVE LIFT UP - PRESS 2 *" +
				  "MOVE LIFT DOWN - PRESS 8 *";
				break;

			case 41:
				s
				= "DE-ACTIVATE THE CCTV *" +
				  "CAMERAS TO PROCEED FURTHER.*";
				break;

			case 42:
				s
				= "MAJOR,YOU ARE AT*" +
				  "THE ISOTOPE.*" +
				  "IF YOU PICK UP THE *" +
				  "ISOTOPE, AUTOMATIC *" +
				  "SECURITY SYSTEM WILL *" +
				  "ACTIVATE THE EXIT DOORS.*" +
				  "YOU HAVE TO ESCAPE FROM *" +
				  "THE LAB BEFORE THE*" +
				  "ROUTES GET BLOCKED. *" +
				  "ALL THE BEST!!!*";
				break;

			case 43:
				s
				= "MAJOR,PICK UP THE ISOTOP.*" +
				  "PRESS FIRE *";
				break;

			case 51:
				s
				= "MAJOR,YOU HAVE TO*" +
				  "GET BACK SAFELY WITH *" +
				  "ISOTOP BUT ENEMY *" +
				  "BECAME AWARE OF YOUR *" +
				  "DEEDS THEY WILL COME*" +
				  "FROM ALL WAYS TO *" +
				  "PREVENT YOU.TO STOP THEM*" +
				  "YOU HAVE TO DESTROY *" +
				  "THIS BASE BY SETTING *" +
				  "SELF DESTRUCTION*" +
				  "SYSTEM ON*";
				break;

			case 52:
				s
				= "WELL DONE MAJOR,*" +
				  "YOU HAVE EXACTLY 15 SECS *" +
				  "TO BREAK THE CODE & OPEN *" +
				  "THE DOOR. THE 3 DIGIT *" +
				  "PASSWORD HAS THE *" +
				  "POSSIBILITY OF 0-9, *" +
				  "USE YOUR SKILL & TRY YOUR*" +
				  "LUCK  WITHIN THE TIME.*";
				break;

			case 53:
				s
				= "MAJOR,TURN ON SELF *" +
				  "DESTRUCTION.PRESS FIRE *";
				break;

			case 61:
				s
				= "GREAT MAJOR, YOU HAVE *" +
				  "DONE IT. NOW GET BACK TO *" +
				  "THE HELICOPTER TO ESCAPE *" +
				  "THE ISLAND, THE RESCUE *" +
				  "TEAM IS WAITING TO *" +
				  "EVACUATE YOU\u2026.HURRY UP.*";
				break;

			case 71:
				s
				= "MAJOR, YOU ARE NOW IN THE*" +
				  "UNDERGROUND SECRET *" +
				  "EXPERIMENT LAB OF THE *" +
				  "MILITANTS. THE PROGRAMMED*" +
				  "BEASTS GUARD THIS AREA *" +
				  "AND WILL BE REALLY *" +
				  "TROUBLESOME. DESTROY THEM *" +
				  "AND LOOK FOR THE JAILED *" +
				  "SCIENTIST WHO HAS THE *" +
				  "VITAL CODE FOR ACCESS TO *" +
				  "THE NUCLEAR LAB.*";
				break;

			// Besides its text, this message sets actors[0] to state 21 and actorY to 95 on every
			// call while it shows. The end-of-message branch restores them. If accessCode is still
			// null, StringBuffer writes "null" in its place.
			case 72:
				s
				= (new StringBuffer("MAJOR - PROFESSOR, I AM *" +
						"MAJOR PAIN ON A MISSION *" +
						"TO RETRIEVE THE ISOTOPE *" +
						"FROM THESE MILITANTS. *" +
						"I NEED YOUR HELP TO GET *" +
						"THE RIGHT CODE AND ACCESS*" +
						"THE LAB.CAN YOU HELP ME,*" +
						"PROFESSOR?*" +
						"PROFESSOR - THANK GOD *" +
						"YOU ARE HERE!!! *" +
						"I CAN HELP YOU MAJOR. I *" +
						"KNOW THE CODE TO THE LAB *" +
						"NOTE, THE CODE IS *")).append(
												accessCode).append("*" +
												"I REPEAT THE CODE-->")
												.append(accessCode).append("*" +
														"ALL THE BEST!!*").toString();
												actors[0].state = 21;
												actors[0].flags = 1;
																actorY = 95;
																break;

			case 73:
				s
				= "BEASTS ARE HARD TO KILL* " +
				  "SHOOT THEM IN HEAD.*";
				break;

			// Any id not listed above shows the bonus message.
			default:
				s = 
				"**GREAT!**" +
				  "THAT'S AN EXTRA 250*" +
				  "POINTS COLLECT 30*" +
				  "IN A LEVEL & GET*" +
				  "A BONUS LIFE.****" +
				  "PRESS # TO CONTINUE*";
				break;
			}
			byte textLeft = 20;
			if(typedChars <= s.length())
			{
			// Types the message out one character per call; '*' ends a line
			int i2 = textLeft;
			// Text starts at x 20 and y screenHeight - 31. Each glyph or space advances 6 px (l +
			// 1), and a new line drops 13 px (i1 + 6).
			int j2 = screenHeight - 40 + 9;
			int k2 = 0;
			for(int l2 = 0; l2 < typedChars; l2++)
			{
				char ac[] = new char[1];
				ac[0] = s.charAt(l2);
				if(s.charAt(l2) == ' ')
					i2 += l + 1;
				else
					if(s.charAt(l2) != '*')
					{
						drawText5x7(graphics, ac, i2, j2);
						i2 += l + 1;
					} else
					{
						// A third line never starts. A '*' reached while already on the second
						// line clears the text box and begins the next page at the top, so at most
						// two lines show at once.
						if(k2 >= 1)
						{
							graphics.setColor(0, 0, 0);
							graphics.fillRect(0, screenHeight - 39, 
									screenWidth, screenHeight);
							blinkCounter++;
							int ypos = screenHeight - 39;
							// blinkCounter cycles through 0 to 20 across calls, drawing a marker
							// that grows by one row at a time at the box's left edge. It is drawn
							// on canvasGraphics, not on the graphics passed in.
							if(blinkCounter > 6)
							{
								canvasGraphics.setColor(137, 255, 85);
								canvasGraphics.fillRect(10, ypos + 12, 2, 1);
							}
							if(blinkCounter > 10)
								canvasGraphics.fillRect(9, ypos + 10, 4, 1);
							if(blinkCounter > 14)
								canvasGraphics.fillRect(8, ypos + 8, 6, 1);
							if(blinkCounter > 18)
								canvasGraphics.fillRect(7, ypos + 6, 8, 1);
							if(blinkCounter > 20)
								blinkCounter = 0;
							j2 = screenHeight - 40 + 9;
							k2 = 0;
						} else
						{
							j2 += i1 + 6;
							k2++;
						}
						i2 = textLeft;
					}
			}

			if(s.length() > typedChars)
			{
				// Holds at a full page. When the next '*' would end the second line, the cursor
				// waits 51 calls before moving on and clearing.
				if(s.charAt(typedChars) == '*' && k2 != 0)
				{
					// When messageId is 43 or 53 this counter never advances. The text then
					// holds at the page end or on the finished message, and messageDone is not set
					// here.
					if(messageId != 43 && messageId != 53)
						delayCounter++;
					if(delayCounter > 50)
					{
						delayCounter = 0;
						typedChars++;
					}
				} else
				{
				typedChars++;
			}
		} else
		{
			// Once all the text is out, 21 more calls pass before the cursor rewinds to 0 and
			// messageDone is set.
			if(messageId != 43 && messageId != 53)
				delayCounter++;
			if(delayCounter > 20)
			{
				delayCounter = 0;
				typedChars = 0;
				//ACTORS
				if(i == 72)
				{
					actors[0].state = 0;
					actors[0].flags = 1;
					actorY = 101;
				}
				messageDone = true;
			}
		}
			}
		// Returns true even when nothing was drawn; it returns false only when an exception was
		// caught.
		flag = true;
		return flag;
	}
	catch(Exception _ex)
	{
		return false;
	}
	}

	/**
	 * Returns cell indices from one left of xPos's cell to three right of it. For example, xPos
	 * 100 and width 20 give [4, 8]. The start may be negative, and a width of 0 is caught and
	 * leaves [0, 0].
	 */
	public int[] getViewPortRange(int dir, int xPos, int width)
	{
	int itemIndex[] = new int[2];
	int l = 0;
	int i1 = 0;
	try
	{
		l = xPos / width - 1;
		i1 = xPos / width + 3;
		itemIndex[0] = l;
		itemIndex[1] = i1;
	}
	catch(Exception exception)
	{
		handleError((new StringBuffer("Error in getViewPorrt: ")).append(exception).toString(), true);
	}
	return itemIndex;
	}

	/**
	 * Start is one cell left of xPos, clamped at 0. End covers |xPos| plus one screen width plus
	 * two cells, capped at len. For example, xPos 100, width 20 and screenWidth 176 give [4, 15]
	 * when len is at least 15. A width of 0 is caught and leaves [0, 0].
	 */
	public int[] getObjectRange(int len, int xPos, int width)
	{
		int itemIndex[] = new int[2];
		int l = 0;
		int i1 = 0;
		try
		{
			l = xPos / width - 1;
			i1 = (Math.abs(xPos) + screenWidth) / width + 2;
			
			if(i1 > len)
			{
				i1 = len;
			}
		
			if(l < 0)
			{
				l = 0;
			}
			itemIndex[0] = l;
			itemIndex[1] = i1;
		}
		catch(Exception exception)
		{
			handleError((new StringBuffer("Error in getobject pos : ")).append(exception).toString(), true);
		}
		return itemIndex;
	}

	/**
	 * Draws and updates one column of foreground objects per index, from startIdx up to endIdx -
	 * 1. Each column runs two switches on its layout value. The first tests actors[0] against the
	 * object and sets game flags; the second loads images on demand, draws and animates. Returns
	 * true when every column was handled, and false after an exception has been passed to
	 * handleError.
	 */
	public boolean drawLevelObjects(Graphics g, int startX, int startIdx, int endIdx, int worldId) {
		boolean result = false;

		try {
			// jumpBlocked starts each pass as true. Columns that put the actor near certain
			// objects clear it, so its value after the call reflects every column drawn in this
			// pass.
			jumpBlocked = true;

			// Columns are handled left to right. Flags such as flashing, actorY and fallBlocked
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
						// clears flashing and canClimb.
						if (direction == 1) {
							if (rectsOverlap(
								actors[0].x - 14, actors[0].y,
								actors[0].frameWidth, actors[0].frameHeight,
								x1 - 3, 75, 75, 128
							)) {
								flashing = true;
								canClimb = true;
							} else {
								flashing = false;
								canClimb = false;
							}
						} else {
							flashing = false;
							canClimb = false;
						}

						// With the actor's right edge (x + frameWidth) above x1 + 30 and below x1
						// + 115, the actor stands on top at actorY 35.
						if (actors[0].x + actors[0].frameWidth > x1 + 30
							&& actors[0].x + actors[0].frameWidth - 10 < x1 + 75 + 30) {
							actorY = 35;
							actors[0].setPosition(actorX, actorY);
							flashing = false;
						} else {
							// Leaving the platform while still raised (actorY not 101) starts a
							// fall to the left: fallSpeedX -2, landing at groundY 101, jumpTargetX
							// 20 px left. heroFalling guards it, so it is set up once until
							// heroFalling is cleared.
							if (actorY != 101) {
								// In state 2, with heroFalling set or with fallBlocked, actorY
								// keeps its raised value for this pass.
								if (actors[0].state != 2 && !heroFalling && !fallBlocked) {
									heroFalling = true;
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
						// grabbed. ropeGrabbed latches until resetLevel clears it, so this block
						// runs once a level.
						if (actors[0].x + actors[0].frameWidth - 10 > x1 + 75) {
							if (levelId == 1 && !ropeGrabbed && !bunkerDisabled) {
								ropeGrabbed = true;

								// 13 % 10 = 3, so this uses checkpoint slot 3. gameState 22 is
								// raised only the first time slot 3 is flagged.
								messageId = 11 + 2;
								checkpointSlot = messageId % 10;

								if (checkpointFlags[checkpointSlot] == 0) {
									checkpointFlags[checkpointSlot] = 1;
									gameState = 22;
								}

								// Hang setup starts from the actor's current x and y, with
								// hangSpeedX 3 and hangSpeedY 0. hangLimitX is 20 px past the
								// right screen edge.
								heroHanging = true;
								hangX = actors[0].x;
								hangLimitX = screenWidth + 20;
								hangSpeedX = 0x03;
								actors[0].state = 0;
								hangY = actors[0].y;
								savedYAlt = actors[0].y;
								hangSpeedY = 0;
							}
						}

						break;
				 
					// Layout 8 is a mine. The first box, 30 px to the left, only clears
					// jumpBlocked. The second box sits on the mine itself (7 x 5 at y 131) and
					// uses a hitbox 7 px narrower.
					case 8:
						if (rectsOverlap(
							actors[0].x - 14, actors[0].y,
							actors[0].frameWidth, actors[0].frameHeight,
							x1 - 30, 131, 7, 5
						)) {
							jumpBlocked = false;
						}

						if (rectsOverlap(
							actors[0].x - 14, actors[0].y,
							actors[0].frameWidth - 7, actors[0].frameHeight,
							x1, 131, 7, 5
						)) {
							// hitPending and crashed latch the hit so the mine fires once.
							// Changing the layout to 9 below also stops this case from matching
							// again.
							if (!GameOptions.hitPending && !GameOptions.crashed) {
								if (actors[0].state != 2) {
									exploding = true;
									GroundEnemy.explosionStep = 0;
									playSound(7);
									// The explosion is anchored 25 px left of the mine column, at
									// y 100.
									explosionX = x1 - 25;
									explosionY = 100;
									GameOptions.crashed = true;
									GameOptions.hitPending = true;
									hitsTaken = 0;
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
								actors[0].frameWidth, actors[0].frameHeight,
								x1 + 40, screenHeight / 2 + 20, 61, 35
							)) {
								flashing = true;
							} else {
								flashing = false;
							}

						} else {
							if (rectsOverlap(
								actors[0].x, actors[0].y,
								actors[0].frameWidth, actors[0].frameHeight,
								x1 + 40 + 4, screenHeight / 2 + 20, 61, 35
							)) {
								flashing = true;
							} else {
								flashing = false;
							}
						}

						// A projectile in the roof range while rocketActive destroys the bunker once,
						// because rocketHit latches. The layout becomes 11, which the second switch
						// draws as the blast effect in this same pass, and the column's enemyLayout
						// entry is cleared.
						if (rocketActive && Bullet.rocketX > x1 + 20
								&& Bullet.rocketX - 10 < x1 + 101 - 20) {
							if (rocketHit == false) {
								rocketHit = true;
								foregroundLayout[idx] = 11;
								enemyLayout[idx] = 0;
								autoScroll = true;
								GroundEnemy.sharedCount = 0;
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
									playSound(3);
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
							if (actors[0].state != 2) {
								if ((heroFalling == false) && (fallBlocked == false)) {
									jumpBlocked = false;
									heroFalling = true;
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
							jumpBlocked = false;
							if (actors[0].state != 2) {
								if ((heroFalling == false) && (fallBlocked == false)) {
									if (dropTriggeredA == false) {
										dropCounterA++;
										if ((dropCounterA > 10) && (dropTriggeredA == false)) {
											dropTriggeredA = true;
											dropCounterA = 0;
											heroFalling = true;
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
							jumpBlocked = false;
							if (actors[0].state != 2) {
								if ((heroFalling == false) && (fallBlocked == false)) {
									if (dropTriggeredB == false) {
										dropCounterB++;
										if ((dropCounterB > 10) && (dropTriggeredB == false)) {
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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
						messageId = 0x20;
						checkpointSlot = messageId % 10;

						if ((actors[0].x > x1 + 0) && (checkpointFlags[checkpointSlot] == 0)) {
							checkpointFlags[checkpointSlot] = 1;
							gameState = 22;
						}

						// The left end of this fall window moves with slabOffset. The drawing
						// case for this column sets slabOffset to screenWidth / 2 + 5, or steps
						// it down by 5 while slabSliding is set.
						if ((actors[0].x > x1 + 10 + slabOffset) &&
							(actors[0].x < x1 + screenWidth / 2 + 5)) {
							if (actors[0].state != 2) {
								if ((heroFalling == false) && (fallBlocked == false)) {
									heroFalling = true;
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

						// atKeypad is true only while the actor is within x1 + 30 to x1 + 110, and
						// every pass rewrites it.
						if ((actors[0].x > x1 + 30) && (actors[0].x < x1 + 30 + 80)) {
							atKeypad = true;
						} else {
							atKeypad = false;
						}

						// While keypadOpen is set, every pass through this column sets gameState
						// 18.
						if (keypadOpen == true) {
							gameState = 18;
						}

						// This is the same px as in the drawing case, so these boxes line up with
						// the door parts drawn there.
						int px = x1 + 30;

						// The 44 x 126 box covers the tall door piece at px + 69 and moves 8 px
						// right for direction -1. Its y follows doorRise, like the drawn piece.
						if ((direction == 1) && rectsOverlap(
								actors[0].x - 14, actors[0].y,
								actors[0].frameWidth, actors[0].frameHeight,
								px + 45 + 34 - 10, 0 + baseY - doorRise, 44, 126)) {
							flashing = true;

						} else if ((direction == -1) && rectsOverlap(
								actors[0].x - 14, actors[0].y,
								actors[0].frameWidth, actors[0].frameHeight,
								px + 45 + 34 - 10 + 8, 0 + baseY - doorRise, 44, 126)) {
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

					// Layout 0x1e: entering x1 + 20 to x1 + 98 sets liftMoving and clears liftRising, which
					// makes the drawing case lower the lift each pass. Leaving the range clears
					// only atLift; liftMoving stays set.
					case 0x1e:
						if ((actors[0].x > x1 + 20) && (actors[0].x < x1 + 20 + 78)) {
							atLift = true;
							liftRising = false;
							liftMoving = true;
						} else {
							atLift = false;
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
							if (vBarImage == null) {
								vBarImage = Image.createImage("/vbar.png");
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
						messageId = 0x2a;
						checkpointSlot = messageId % 10;

						if ((actors[0].x > x1 - 100) && (checkpointFlags[checkpointSlot] == 0)) {
							checkpointFlags[checkpointSlot] = 1;
							gameState = 22;
						}

						// Clears jumpBlocked inside a 40 x 40 box starting 40 px left of the
						// column.
						if (rectsOverlap(
								actors[0].x, actors[0].y,
								actors[0].frameWidth, actors[0].frameHeight,
								x1 - 40, 0 + 93 + baseY + 4, 40, 40)) {
							jumpBlocked = false;
						}

						// atLaserPanel spans actor x from x1 - 55 to x1.
						if ((actors[0].x > x1 - 40 - 15) &&
							(actors[0].x < x1 - 40 - 15 + 40 + 15)) {
							atLaserPanel = true;
						} else {
							atLaserPanel = false;
						}

						// atIsotope spans x1 + 29 to x1 + 90. Its right part, from x1 + 69,
						// flags slot 43 % 10 = 3 while shieldOff is false.
						if ((actors[0].x > x1 + 0 + 31 + 5 - 7) &&
							(actors[0].x < x1 + 0 + 31 + 5 + 61 - 7)) {
							atIsotope = true;

							messageId = 0x2b;
							checkpointSlot = messageId % 10;

							if ((actors[0].x > x1 + 0 + 31 + 5 + 0 + 40 - 7) &&
								(actors[0].x < x1 + 0 + 31 + 5 + 61 - 7) &&
								(GameOptions.shieldOff == false)) {
								if (checkpointFlags[checkpointSlot] == 0) {
									checkpointFlags[checkpointSlot] = 1;
									gameState = 22;
								}
							}
						} else {
							atIsotope = false;
						}

						// With the right edge of the actor's box inside x1 - 5 to x1 + 157, the
						// actor is raised onto the platform at 65 + baseY (83 with baseY 18).
						if ((actors[0].x - 14 + actors[0].frameWidth >
								x1 - 5) &&
							(actors[0].x - 14 + actors[0].frameWidth <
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
								actors[0].frameWidth, actors[0].frameHeight,
								x1 - 13, 65 + baseY + 5 + actors[0].frameHeight, 35, 26)) {
							flashing = true;

						} else if ((direction == -1) && rectsOverlap(
								actors[0].x - 14, actorY,
								actors[0].frameWidth, actors[0].frameHeight,
								x1 - 13 + 4 + 8, 65 + baseY + 5 + actors[0].frameHeight, 35, 26)) {
							flashing = true;

						} else {
							flashing = false;
						}
						break;

					// For layout 0x2a, x1 + 19 to x1 + 106 starts a fall.
					case 0x2a:
						if ((actors[0].x > x1 + 0 + 19) && (actors[0].x < x1 + 0 + 67 + 39)) {
							if (actors[0].state != 2) {
								if ((heroFalling == false) && (fallBlocked == false)) {
									heroFalling = true;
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

						// The entry range is x1 + 114 to x1 + 144, once per onLadder. x1 + 138
						// puts the actor's left edge (x - 14) on the 18-wide image that layout
						// 0x2a's drawing case places at x1 + 124.
						if ((actors[0].x > x1 + 0 + 114) && (actors[0].x < x1 + 0 + 114 + 30) &&
							(onLadder == false)) {
							onLadder = true;
							climbStartX = x1 + 0 + 114 + 10 + 14;
							exitTargetX = x1 + 0 + 114 + 10 + 14;
							exitTimer = 0;
							actors[0].state = 0;
							exitY = actors[0].y;
							ladderTopY = 0;
							ladderStep = 10;
						}
						break;

					// Layout 0x2b uses the same fall range as 0x2a.
					case 0x2b:
						if ((actors[0].x > x1 + 0 + 19) && (actors[0].x < x1 + 0 + 67 + 39)) {
							if (actors[0].state != 2) {
								if ((heroFalling == false) && (fallBlocked == false)) {
									heroFalling = true;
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
					// draws this lift at y 128 - liftHeight - 23.
					case 0x41:
						if ((actors[0].x - 14 > x1 - 72) && (actors[0].x - 14 + actors[0].frameWidth < x1 - 42 + 48)) {
							atLift = true;
						} else {
							atLift = false;
						}

						int minY = 128;

						// The lift moves only while the actor is in range and liftMoving is set. With
						// liftRising it rises one step per pass until liftHeight passes 77, then snaps
						// to 73 (128 - 55); a carried actor ends at actorY 101 - 73 - 1 = 27.
						// Without liftRising it sinks until liftHeight goes below 0, then resets to 0
						// with the actor at 101. Reaching either end clears liftMoving, flashing and
						// ridingLift.
						if ((atLift == true) && (liftMoving == true)) {
							if (liftRising == true) {
								if (minY - liftHeight >= 51) {
									liftHeight++;
									if (ridingLift == true) {
										actorY--;
										flashing = true;
									}
								} else {
									liftHeight = minY - 55;
									if (ridingLift == true) {
										actorY = 101 - liftHeight - 1;
									}
									liftMoving = false;
									flashing = false;
									ridingLift = false;
								}

							} else if (liftHeight >= 0) {
								liftHeight--;
								if (ridingLift == true) {
									actorY++;
								}
							} else {
								liftHeight = 0;
								if (ridingLift == true) {
									actorY = 101;
								}
								liftMoving = false;
								flashing = false;
								ridingLift = false;
							}
						}

						// The bonus area spans x1 + 71 to x1 + 109 on the actor's left edge. From
						// x1 + 91 it flags slot 53 % 10 = 3 unless destructDone is set. It also sets
						// cartSettling and cartRelease, which the block below turns into cartHeld.
						if (actors[0].x - 14 > x1 + 20 + 51 &&
							actors[0].x - 14 < x1 + 20 + 51 + 38) {

							atDestructPanel = true;

							messageId = 0x35;
							checkpointSlot = messageId % 10;

							if (actors[0].x - 14 > x1 + 40 + 51 &&
								actors[0].x - 14 < x1 + 20 + 51 + 38) {
								if (checkpointFlags[checkpointSlot] == 0 &&
									destructDone == false) {
									checkpointFlags[checkpointSlot] = 1;
									gameState = 22;
								}
							}

							cartSettling = true;
							cartRelease = true;

						} else {
							atDestructPanel = false;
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
								actors[0].frameWidth, actors[0].frameHeight,
								x1 + offX + 30, 121, 48, 25)) {
							flashing = true;

						} else if ((direction == -1) && (actors[0].y > 81) &&
							rectsOverlap(
								actors[0].x - 14, actors[0].y,
								actors[0].frameWidth, actors[0].frameHeight,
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

								exploding = true;
								GroundEnemy.explosionStep = 0;
								playSound(7);
								explosionX = actors[0].x;
								explosionY = actors[0].y;
								blastActive = true;
								GroundEnemy.secondExplosionStep = 0;
								blastX = actors[0].x;
								blastY = 100;
								blasting = true;
								GameOptions.crashed = true;
								GameOptions.hitPending = true;
								hitsTaken = 0;
								energy = 0;
								GameOptions.deathType = 0;
								cartSettling = false;
								reloadTicks = 60;
								reloadCounter = 0;
								cartLatched = false;
								cartRelease = false;
								actors[0].state = 0;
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

								if (actors[0].state != 2) {
									if ((heroFalling == false) && (fallBlocked == false)) {
										heroFalling = true;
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

					// Once x passes x1 + 10, each pass sets gameState 21, 15 attemptsLeft and a
					// new randomTarget from randomRange(100, 999), and restarts attemptTick.
					case 0x46:
						if (actors[0].x > x1 + 10) {
							gameState = 21;
							attemptTick = 0;
							attemptsLeft = 15;
							randomTarget = randomRange(100, 999);
						}
						break;

					// Layout 80 moves doorRise one pixel per pass: toward screenHeight / 3 while
					// doorRaised is set, and back to 0 otherwise. The 0x1c drawing case also
					// moves doorRise, toward screenHeight / 4.
					case 80:
						if (doorRaised) {
							if (doorRise < screenHeight / 3) {
								doorRise++;
							}
						} else {
							if (doorRise > 0) {
								doorRise--;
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
				// levelBackgroundImage strip in 0x1c, relies on an earlier column having loaded its
				// image.
				switch (foregroundLayout[idx]) {

					// Layout 1 flags slot 11 % 10 = 1 once the actor is more than 100 px right of
					// the column.
					case 0x01:
						messageId = 0x0b;
						checkpointSlot = messageId % 10;

						if ((actors[0].x > x1 + 100) && (checkpointFlags[checkpointSlot] == 0)) {
							checkpointFlags[checkpointSlot] = 1;
							gameState = 22;
						}
						break;

					// treeImage is loaded on level 1 only, and every level except 2 draws it.
					case 0x03:
						if (levelId == 1) {
							if (treeImage == null) {
								treeImage = Image.createImage("/tree.png");
							}
						}

						if (levelId != 2) {
							g.drawImage(treeImage, x1, 20, Graphics.TOP | Graphics.LEFT);
						}
						break;

					// Layout 4 flags slot 12 % 10 = 2 while the actor is 50 to 100 px left of the
					// column.
					case 0x04:
						if ((actors[0].x > x1 - 100) && (actors[0].x < x1 - 50)) {
							 
							messageId = 0x0c;
							checkpointSlot = messageId % 10;

							if (checkpointFlags[checkpointSlot] == 0) {
								checkpointFlags[checkpointSlot] = 1;
								gameState = 22;
							}
						}

						fallBlocked = false;
						hasOverlay = true;
						break;

					// chamberFill advances by one on passes where randomRange(1, 2) returns 2, up
					// to 34. At 34, chamberOpen is set on each pass. The second strip is drawn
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
							chamberOpen = true;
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
								radarImage = null;
								backgroundImage = null;

								System.gc();
							}

							if (mineImage == null) {
								mineImage = Image.createImage("/mines.png");
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

						drawClippedImage(g,
								x1 + 0, 141,
								mineImage, 0, 0, 7, 5);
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
						
						// On level 2, bunkerImage is released before panelImage loads. The two
						// pieces are drawn 11 px apart and follow doorOffsetY.
						case 0x0e:
						if (levelId == 2) {
							bunkerImage = null;

							System.gc();

							if (panelImage == null) {
								panelImage = Image.createImage("/panel.png");
							}
						}

						drawClippedImage(g,
								x1 - 35, 108 + doorOffsetY,
								panelImage, 0, 14, 20, 32);

						drawClippedImage(g,
								x1 - 35 + 11, 108 + doorOffsetY,
								panelImage, 4, 14, 20, 32);
						break;

					// hasOverlay is set, never cleared, in this method.
					case 0x10:
						hasOverlay = true;
						break;

					// The wheel track is four pieces drawn 43 px apart, the last at x1 + 47.
					case 0x12: {
						if (levelId == 2) {
							if (radarImage == null) {
								radarImage = Image.createImage("/radar.png");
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

						// Three strips are drawn at y 20, 67 and 90. radarImage is loaded on level
						// 2 only.
						drawClippedImage(g,
								x1 + 60 + 20, 0x14,
								radarImage, 32, 19, 20, 47);

						drawClippedImage(g,
								x1 + 60 + 20, 0x43,
								radarImage, 32, 19, 20, 47);

						drawClippedImage(g,
								x1 + 60 + 20, 0x5a,
								radarImage, 32, 19, 20, 47);
						break;
					}

					case 0x14:
						hasOverlay = true;
						break;

					// On level 3, three level images are released before brokenPlatformImage
					// loads. Level 7 loads it without releasing anything.
					case 0x15:
						if (levelId == 3) {
							doorImage = null;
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
							if (actors[0].x > x1 - screenWidth - (screenWidth / 2)) {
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

						fallBlocked = false;
						break;

					// Layout 0x1c is the door scene. The black fillRect blanks the area under the
					// platform before the parts are drawn.
					case 0x1c: {
						if (levelId == 3) {
							panelImage = null;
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

						// While slabSliding is set, the slab is drawn slabOffset px right of x1 -
						// screenWidth / 2 - 5. slabTimer is set to 55 just before the test, so
						// neither "< 50" branch runs. Instead slabOffset drops by 5 per pass
						// while it is >= 0, and then slabSliding and slabTimer clear. With
						// screenWidth 176, slabOffset starts at 93 and reaches -2 after 19
						// passes; the 20th pass clears slabSliding.
						if (slabSliding == true) {
							drawClippedImage(g, x1 - (screenWidth / 2) - 5 + slabOffset,
									0x81 + 0, barPlatformImage, 0, 33, 98, 18);

							slabTimer = 55;
							if (slabOffset < ((screenWidth / 2) + 5) && (slabTimer < 50)) {
								slabOffset += 5;
							} else if (slabTimer < 50) {
								slabTimer++;
							} else if (slabOffset >= 0) {
								slabOffset -= 5;
							} else {
								slabSliding = false;
								slabTimer = 0;
							}

						} else {
							// Outside slabSliding, slabOffset is held at screenWidth / 2 + 5. The
							// first switch adds this same value to the left end of its fall window
							// for this column.
							drawClippedImage(g, x1 - (screenWidth / 2) - 5 + slabOffset,
									0x81 + 0 + doorOffsetY, barPlatformImage,
									0, 33, 98, 18);

							slabOffset = (screenWidth / 2) + 5;
							slabTimer = 50;
						}

						drawClippedImage(g, x1 - 98, 0x7f, levelBackgroundImage, 7, 109, 98, 34);
						drawClippedImage(g, x1, 0x81, barPlatformImage, 0, 0, 97, 33);
						drawClippedImage(g, x1 + 91, 0x81, barPlatformImage, 91, 0, 5, 31);
						fallBlocked = false;
						g.drawImage(controlPanelImage, x1 + 40, 18 + doorOffsetY, Graphics.TOP | Graphics.LEFT);

						// px = x1 + 30 is the same origin the first switch uses for this door's
						// boxes.
						int px = x1 + 30;

						drawClippedImage(g, px + 45 + 17, 0x7b + doorOffsetY,
								verticalDoorImage, 0, 126, 34, 21);

						drawClippedImage(g, px + 45 + 34, 0x7b + doorOffsetY,
								verticalDoorImage, 0, 126, 34, 21);

						// Door pieces placed at baseY - doorRise rise as doorRise grows.
						drawClippedImage(g, px + 45 + 34 + 17 - 10, 0 + baseY - doorRise + doorOffsetY,
								verticalDoorImage, 0, 0, 34, 126);

						drawClippedImage(g, px + 45 + 34 - 5, 0 + baseY - doorRise + doorOffsetY,
								verticalDoorImage, 0, 0, 17, 126);

						drawClippedImage(g, px + 45 + 17, 0 + baseY - doorRise + doorOffsetY,
								verticalDoorImage, 0, 0, 17, 126);

						drawClippedImage(g, px + 45 + 17 - 32, 0 + baseY + doorOffsetY + 1,
								verticalDoorImage, 0, 147, 32, 15);

						drawClippedImage(g, px + 45 + 17 - 64, 0 + baseY + doorOffsetY + 1,
								verticalDoorImage, 0, 147, 32, 15);

						drawClippedImage(g, px + 45 + 17, 0 + baseY + doorOffsetY + 1,
								verticalDoorImage, 0, 147, 32, 15);

						drawClippedImage(g, px + 45 + 17 + 32, 0 + baseY + doorOffsetY + 1,
								verticalDoorImage, 0, 147, 32, 15);

							// doorRaised sequence. First doorRise climbs 1 per pass up to
							// screenHeight / 4. Then doorTimer climbs 3 per pass until it reaches
							// 1000, which takes 334 passes from 0. After that, doorRise drops 1 per
							// pass, and below 4 it is set to -1 along with sceneEnding. At -1, the
							// next pass clears doorRaised and doorTimer.
							if (doorRaised == true) {
								if ((doorRise < screenHeight / 4)
										&& (doorTimer < 1000)) {
									doorRise++;
								} else if (doorTimer < 1000) {
									doorTimer = doorTimer + 3;
								} else {
									if (doorRise >= 0) {
										doorRise = doorRise - 1;
										if (doorRise < 4) {
											doorRise = -1;
											sceneEnding = true;
										}
									} else {
										doorRaised = false;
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

						if (vBarImage == null) {
							vBarImage = Image.createImage("/vbar.png");
						}

						// With liftMoving set and liftRising clear, the lift and actor move down one pixel
						// per pass. Once actorY passes screenHeight with bunkerDisabled false, the
						// hero dies (gameState 0x0b). With liftRising set, they rise until actorY is
						// below 40, then unlock.
						if (liftMoving == true) {
							if (liftRising == false) {
								actorY++;
								flashing = true;
								if (actorY > screenHeight) {
									if (bunkerDisabled == false) {
										gameState = 0x0b;
										heroAlive = false;
										heroDead = true;
										loadMenuBackground();
									}
								}
							} else {
								actorY--;
								flashing = true;
								if (actorY < 40) {
									if (bunkerDisabled == false) {
										liftMoving = false;
										flashing = false;
										liftRising = false;
									}
								}
							}
						}

						// The lift y follows actorY: the bar sits at actorY + 28, and the lift
						// image at barY - 23 = actorY + 5.
						barY = actorY + 28;
						// vBarImage has to be loaded before this line; this case loads it above.
						int barWidth = vBarImage.getWidth();
						g.setColor(0, 0, 0);
						g.fillRect(x1, 0x81, barSpacing + barWidth, 0x21);
						drawClippedImage(g, x1, 0x81, barPlatformImage, 0, 53, 70, 17);
						drawClippedImage(g, x1, barY - 23, liftImage, 0, 0, 40, 43);
						drawClippedImage(g, x1 + 40 - 11, barY - 23, liftImage, 0, 0, 40, 43);
						hasOverlay = true;
						fallBlocked = false;
						break;
					}

					// Layout 0x1f moves the actor down 1 per pass until actorY reaches 101 (0x65),
					// then clears liftMoving.
					case 0x1f: {
						int ty = 0x79;
						if (actorY < 0x65) {
							actorY++;
							flashing = true;
						} else {
							flashing = false;
							liftMoving = false;
						}

						// bar2Y is stored here for the first switch, which draws from it on the
						// next pass.
						bar2Y = actorY + 28;
						// vBarImage has to be loaded already; this case does not load it.
						vBarImage.getWidth();
						drawClippedImage(g, x1 + 15, bar2Y - 23, liftImage, 0, 0, 40, 43);
						drawClippedImage(g, x1 + 15 + 40 - 11, bar2Y - 23, liftImage, 0, 0, 40, 43);
						// Slot 41 % 10 = 1 is flagged once the actor is 80 px right of the column.
						messageId = 0x29;
						checkpointSlot = messageId % 10;

						if ((actors[0].x > x1 + 80) && (checkpointFlags[checkpointSlot] == 0)) {
							checkpointFlags[checkpointSlot] = 1;
							gameState = 22;
						}

						hasOverlay = true;
						fallBlocked = false;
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
							if (vBarImage == null) {
								vBarImage = Image.createImage("/vbar.png");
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
									loadMenuBackground();
								}
							}
						}

						bar3Y = actorY + 28;
						vBarImage.getWidth();
						drawClippedImage(g, x1 + 0, bar3Y - 23, liftImage, 0, 0, 40, 43);
						drawClippedImage(g, x1 + 40 - 11, bar3Y - 23, liftImage, 0, 0, 40, 43);

						hasOverlay = true;
						fallBlocked = false;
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
							if (vBarImage == null) {
								vBarImage = Image.createImage("/vbar.png");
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
						int w = vBarImage.getWidth();
						g.setColor(0, 0, 0);
						g.fillRect(x1 + 15, 0x81, barSpacing + w, 33);
						drawClippedImage(g, x1 + 15, 0x81, barPlatformImage, 0, 53, 70, 17);
						drawClippedImage(g, x1 + 15 + 3, lift3Y - 23, liftImage, 0, 0, 40, 43);
						drawClippedImage(g, x1 + 15 + 3 + 40 - 11, lift3Y - 23, liftImage, 0, 0, 40, 43);

						// Slot 51 % 10 = 1 is flagged once the actor is more than 100 px right of
						// the column.
						messageId = 0x33;
						checkpointSlot = messageId % 10;

						if ((actors[0].x > x1 + 100) && (checkpointFlags[checkpointSlot] == 0)) {
							checkpointFlags[checkpointSlot] = 1;
							gameState = 22;
						}

						hasOverlay = true;
						fallBlocked = false;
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
						// either bar turns it red and hits the actor. hazardTimer resets only on the
						// first hit, when hitPending goes from false to true. The actor box is 15
						// px narrower here.
						if (focusOn == false) {
							if (rectsOverlap(
									actors[0].x - 14, actors[0].y,
									actors[0].frameWidth - 15,
									actors[0].frameHeight,
									x1 - 17 + 8, baseY + 0 + 14, 3,
									141 - (baseY + 0 + 14))) {
								g.setColor(0xff, 0, 0);

								if (GameOptions.hitPending == false) {
									GameOptions.hazardTimer = 0;
								}

								GameOptions.hitPending = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.playerActive = false;
								GameOptions.wasHit = true;

							} else {
								g.setColor(0, 0xff, 0);
							}

							g.fillRect(x1 - 17 + 8, baseY + 0 + 14, 3,
									141 - (baseY + 0 + 14));

							if (rectsOverlap(
									actors[0].x - 14, actors[0].y,
									actors[0].frameWidth - 15,
									actors[0].frameHeight,
									x1 + 0 + 31 + 62 + 10 + 31 + 8, baseY + 0 + 14, 3,
									141 - (baseY + 0 + 14))) {
								g.setColor(0xff, 0, 0);

								if (GameOptions.hitPending == false) {
									GameOptions.hazardTimer = 0;
								}

								GameOptions.hitPending = true;
								energy = 0;
								hitsTaken = 0;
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
							drawClippedImage(g, x1 + 0 + 31 + 5 + 30 - 7, topY + 3 - 13 + shieldGap - 10, isotopImage, 0, 0, 15, 27);
						}

						int ex = x1 + 0 + 31 + 5;

						// shieldFlip alternates each pass. One pass draws the first isotopImage
						// region with six of the twelve bars red; the next draws the second region
						// with all bars yellow, so the red bars blink. While focusOn is set,
						// shieldGap grows by one on every other pass, up to 30.
						if (shieldFlip) {
							if (GameOptions.shieldOff == false) {
								drawClippedImage(g, x1 + 0 + 31 + 5 + 30 - 5, topY + 3 - 6 + shieldGap - 10, isotopImage, 16, 0, 11, 12);
							}

							if ((focusOn == true) && (shieldGap < 30)) {
								shieldGap++;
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
								drawClippedImage(g, x1 + 0 + 31 + 5 + 30 - 5, topY + 3 - 6 + shieldGap - 10, isotopImage, 16, 12, 11, 12);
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

						// shieldGap splits the shield: the top half moves up and the bottom half
						// moves down by shieldGap, and the bottom half is clipped shorter by the
						// same amount.
						drawClippedImage(g, x1 + 31 + 5, upperY - shieldGap,
								isotopShieldImage, 0, 0, 61, 73);

						drawClippedImage(g, x1 + 31 + 5, topY + shieldGap,
								isotopShieldImage, 0, 0, 61, 73 - shieldGap);

						drawClippedImage(g, x1 - 13, baseY + 100,
								isotopShieldImage, 0, 73, 60, 26);

						drawClippedImage(g, x1 - 13 + 60, baseY + 100,
								isotopShieldImage, 30, 73, 30, 26);

						drawClippedImage(g, x1 - 13 + 60 + 30, baseY + 100,
								isotopShieldImage, 30, 73, 30, 26);

						drawClippedImage(g, x1 - 13 + 120, baseY + 100,
								isotopShieldImage, 60, 73, 35, 26);

						fallBlocked = false;
						break;
					}

					// In x1 - 60 to x1 - 30, with slot 72 % 10 = 2 still unflagged, the first pass
					// puts actors[0] in state 21 (flags 10). A later pass that finds state 21
					// flags the slot and builds a new access code.
					case 0x29: {
						if (levelId == 7) {
							if (professorImage == null) {
								professorImage = Image.createImage("/professor.png");
							}
							if (cellDoorImage == null) {
								cellDoorImage = Image.createImage("/celldoor.png");
							}
						}

						messageId = 0x48;
						checkpointSlot = messageId % 10;

						if ((actors[0].x > x1 - 60) && (actors[0].x < x1 - 30)) {
							if (checkpointFlags[checkpointSlot] == 0) {

								if (actors[0].state == 21) {
									checkpointFlags[checkpointSlot] = 1;
									gameState = 22;
									expectedCode = 0;
									accessCode = null;

									int digits = 0;

									// The code has four symbols. The first comes from
									// randomRange(10, 14) and is one of # $ @ % &. The other three
									// come from randomRange(1, 14): 1 to 9 are added as a digit,
									// and 10 to 14 as the same symbols. expectedCode packs each value
									// as two decimal digits. For example, 12, 3, 14, 7 gives
									// accessCode "@3&7" and expectedCode 12031407. Four values of at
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
												accessCode = accessCode + rnd;
											}
										}

										expectedCode = (expectedCode * 100) + rnd;
									}

									// A code equal to codeBuffer is replaced by a four-digit
									// randomRange(1000, 9999) value. Both branches clear
									// codeBuffer and symbolsEntered.
									if (expectedCode == codeBuffer) {
										expectedCode = randomRange(1000, 9999);
										codeBuffer = 0;
										symbolsEntered = 0;
									} else {
										codeBuffer = 0;
										symbolsEntered = 0;
									}

								} else {
									actors[0].state = 21;
									actors[0].flags = 10;
								}
							}
						}

						g.drawImage(professorImage, x1 - 60 + 30, 94,
								Graphics.TOP | Graphics.LEFT);

						g.drawImage(cellDoorImage, x1 - 60, 45,
								Graphics.TOP | Graphics.LEFT);
						break;
					}

					case 0x2a: {
						if (levelId == 7) {
							if (brokenPlatformImage == null) {
								brokenPlatformImage = Image.createImage("/brokenplatform.png");
							}

							if (ladderImage == null) {
								ladderImage = Image.createImage("/ladder.png");
							}
						}

						drawClippedImage(g, x1 + 0, 130, brokenPlatformImage, 0, 0, 114, 31);
						drawClippedImage(g, x1 + 114 + 10, baseY + 25, ladderImage, 0, 0, 18, 93);
						fallBlocked = false;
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
							messageId = 0x47;
							checkpointSlot = messageId % 10;
						}

						if ((actors[0].x < x1 - 100) && (actors[0].x > x1 - 200)) {
							if (checkpointFlags[checkpointSlot] == 0) {
								if (heroFalling == false) {
									checkpointFlags[checkpointSlot] = 1;
									gameState = 22;
								}
							}
						}

						// The same pairing applies to 73 % 10 = 3 when the actor is more than 150
						// px left of the column.
						if (actors[0].x < x1 - 150) {
							messageId = 0x49;
							checkpointSlot = messageId % 10;
						}

						if (actors[0].x < x1 - 150) {
							if (checkpointFlags[checkpointSlot] == 0) {
								if (heroFalling == false) {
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
						fallBlocked = false;
						break;
					}

					// laserCharge picks which of three lamps, 17 px apart, shows a blue dot: below
					// 10, 31 to 39, or 61 to 69. Other values show none.
					case 50: {
						if (levelId == 4) {
							if (laserBaseImage == null) {
								laserBaseImage = Image.createImage("/laserbase.png");
							}
						}

						int baseX = x1 + 2;
						int spacingX = 17;
						int topY = baseY + 75 + 16;

						drawClippedImage(g, baseX + 0 * spacingX, topY, laserBaseImage, 0, 0, 8, 8);
						drawClippedImage(g, baseX + 1 * spacingX, topY, laserBaseImage, 0, 0, 8, 8);
						drawClippedImage(g, baseX + 2 * spacingX, topY, laserBaseImage, 0, 0, 8, 8);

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
							if (panelImage == null) {
								panelImage = Image.createImage("/panel.png");
							}
						}

						int baseX = x1;
						int spacingX = 40;
						int topY = baseY;
						int barHeight = 141 - baseY - 14 ;

						beamTimer++;

						drawClippedImage(g, baseX + 0 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 1 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 2 * spacingX, topY, panelImage, 0, 0, 17, 14);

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
						jumpBlocked = false;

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
						// wait, so it starts by rocketFlying.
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
								if (actors[0].state != 2) {

									GameOptions.hitPending = true;
									energy = 0;
									energy = 0;
									hitsTaken = 0;
									GameOptions.hazardTimer = 0;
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
									actors[0].frameWidth, actors[0].frameHeight,
									baseX - sliderA + 10, topY, 79, sliderA)) {

								if (sliderA < 10) {
									if (GameOptions.hitPending == false) {

										GameOptions.hitPending = true;
										energy = 0;
										energy = 0;
										hitsTaken = 0;
										GameOptions.hazardTimer = 0;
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
									actors[0].frameWidth, actors[0].frameHeight,
									baseX + 188 - sliderA + 10, topY, 79, sliderA)) {

								if (sliderA < 10) {

									if (GameOptions.hitPending == false) {

										energy = 0;
										GameOptions.hitPending = true;
										hitsTaken = 0;
										GameOptions.hazardTimer = 0;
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
									actors[0].frameWidth, actors[0].frameHeight,
									baseX + 79 + 15 - sliderB + 10, topY, 79, sliderB)) {

								if (sliderB < 10) {
									if (GameOptions.hitPending == false) {

										GameOptions.hitPending = true;
										energy = 0;
										hitsTaken = 0;
										GameOptions.hazardTimer = 0;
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

							if (panelImage == null) {
								panelImage = Image.createImage("/panel.png");
							}
						}

						int baseX = x1;
						int spacingX = 30;
						int topY = baseY;
						int barHeight = 141 - baseY - 14 ;

						drawClippedImage(g, baseX + 0 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 1 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 2 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 3 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 4 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 5 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 6 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 7 * spacingX, topY, panelImage, 0, 0, 17, 14);
						drawClippedImage(g, baseX + 8 * spacingX, topY, panelImage, 0, 0, 17, 14);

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
										actors[0].frameWidth,
										actors[0].frameHeight,
										baseX + 8 + l * spacingX, topY + 14, 3,
										barHeight)) {
									g.setColor(0xff, 0, 0);
									if (GameOptions.hitPending == false) {
										GameOptions.hazardTimer = 0;
									}
									GameOptions.hitPending = true;
									energy = 0;
									hitsTaken = 0;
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
							if (drumImage == null) {
								drumImage = Image.createImage("/drum.png");
							}
							if (mineEffectImage == null) {
								mineEffectImage = Image.createImage("/mineeffect.png");
							}
							if (hBarImage == null) {
								hBarImage = Image.createImage("/hbar.png");
							}
							if (vBarImage == null) {
								vBarImage = Image.createImage("/vbar.png");
							}
						}

						int spacingX = 83 - 2;
						int topY = 55;

						// The lift y follows liftHeight from the first switch: 0 gives 105 and 73
						// gives 32.
						drawClippedImage(g,
								x1 - 30,
								128 - liftHeight - 23,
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

							g.drawImage(vBarImage,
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
							drawClippedImage(g, x1 + offX + 30, 0x79, drumImage, 0, 0, 16, 25);
							drawClippedImage(g, x1 + offX + 30 + 16, 0x79, drumImage, 0, 0, 16, 25);
							drawClippedImage(g, x1 + offX + 30 + 32, 0x79, drumImage, 0, 0, 16, 25);
							drawClippedImage(g, x1 + offX + 30 + 8, 0x65, drumImage, 0, 0, 16, 25);
							drawClippedImage(g, x1 + offX + 30 + 16 + 8, 0x65, drumImage, 0, 0, 16, 25);
						} else {
							drawClippedImage(canvasGraphics,
									blastX - mineEffectImage.getWidth() / 2,
									0x88, mineEffectImage, 0, 0, 136, 25);
						}

						g.drawImage(vBarImage,
								x1 + 0 + 20 + 3 * spacingX - 8,
								baseY + 0 + 19 + 10 - 65,
								Graphics.TOP | Graphics.LEFT);

						hasOverlay = true;
						fallBlocked = false;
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

						// destructDone drives the collapse. collapseTimer rises each pass, and each
						// 20-pass window grows the counter of the next piece, each step lowering
						// that piece 5 px. Piece 0 moves during passes 1 to 19 and piece 9 during
						// passes 180 to 199; after that nothing moves.
						if (destructDone == true) {
							collapseTimer++;
							sceneEnding = true;

							if (collapseTimer < 20) {
								pieceDrops[0]++;
							} else if (collapseTimer < 40) {
								pieceDrops[1]++;
							} else if (collapseTimer < 60) {
								pieceDrops[2]++;
							} else if (collapseTimer < 80) {
								pieceDrops[3]++;
							} else if (collapseTimer < 100) {
								pieceDrops[4]++;
							} else if (collapseTimer < 120) {
								pieceDrops[5]++;
							} else if (collapseTimer < 140) {
								pieceDrops[6]++;
							} else if (collapseTimer < 160) {
								pieceDrops[7]++;
							} else if (collapseTimer < 180) {
								pieceDrops[8]++;
							} else if (collapseTimer < 200) {
								pieceDrops[9]++;
							}
						}

						// Standing on a piece whose counter is above 2 (sunk 15 px or more) starts
						// a fall. All ten pieces share dropTriggeredB and dropCounterB.
						drawClippedImage(g, x1 + 15 + 0 * spreadX, 0x88 + pieceDrops[0] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

						if (actors[0].x > x1 + 15 + 0 * spreadX
								&& actors[0].x < x1 + 15 + 0 * spreadX + 23) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[0] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 23 + 0 * spreadX, 0x89 + pieceDrops[1] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

						if (actors[0].x > x1 + 15 + 23 + 0 * spreadX
								&& actors[0].x < x1 + 15 + 23 + 0 * spreadX + 49) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[1] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 1 * spreadX, 0x88 + pieceDrops[2] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

						if (actors[0].x > x1 + 15 + 1 * spreadX
								&& actors[0].x < x1 + 15 + 1 * spreadX + 23) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[2] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 23 + 1 * spreadX, 0x89 + pieceDrops[3] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

						if (actors[0].x > x1 + 15 + 23 + 1 * spreadX
								&& actors[0].x < x1 + 15 + 23 + 1 * spreadX + 49) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[3] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 2 * spreadX, 0x88 + pieceDrops[4] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

						if (actors[0].x > x1 + 15 + 2 * spreadX
								&& actors[0].x < x1 + 15 + 2 * spreadX + 23) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[4] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 23 + 2 * spreadX, 0x89 + pieceDrops[5] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

						if (actors[0].x > x1 + 15 + 23 + 2 * spreadX
								&& actors[0].x < x1 + 15 + 23 + 2 * spreadX + 49) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[5] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 3 * spreadX, 0x88 + pieceDrops[6] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

						if (actors[0].x > x1 + 15 + 3 * spreadX
								&& actors[0].x < x1 + 15 + 3 * spreadX + 23) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[6] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 23 + 3 * spreadX, 0x89 + pieceDrops[7] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

						if (actors[0].x > x1 + 15 + 23 + 3 * spreadX
								&& actors[0].x < x1 + 15 + 23 + 3 * spreadX + 49) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[7] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 4 * spreadX, 0x88 + pieceDrops[8] * 5 + doorOffsetY, brokenPlatformImage, 0, 31, 23, 25);

						if (actors[0].x > x1 + 15 + 4 * spreadX
								&& actors[0].x < x1 + 15 + 4 * spreadX + 23) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[8] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						drawClippedImage(g, x1 + 15 + 23 + 4 * spreadX, 0x89 + pieceDrops[9] * 5 + doorOffsetY, brokenPlatformImage, 24, 31, 49, 25);

						if (actors[0].x > x1 + 15 + 23 + 4 * spreadX
								&& actors[0].x < x1 + 15 + 23 + 4 * spreadX + 49) {
							if (heroFalling == false) {
								if (fallBlocked == false) {
									if (pieceDrops[9] > 2) {
										{
											dropTriggeredB = true;
											dropCounterB = 0;
											heroFalling = true;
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

						fallBlocked = false;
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
							// and above 95 the chopperHovering phase starts at animFrame 15.
							// chopperHovering: animFrame steps down to 0, then ropeDone is set.
							// With both flags false: chopperApproach falls until it is below 35,
							// then gameState becomes 23.
							if (chopperHovering == false) {
								if (chopperEntering == true) {
									chopperApproach++;
									flashing = true;

									if (heroWalking == false) {
										heroWalking = true;
										walkX = 60;
										chopperX = 61;
										walkStep = 0;
										walkFrame = 1;
									}

									if (heroWalking) {
										g.drawImage(GameOptions.rotorImage, 50, 102, Graphics.TOP | Graphics.LEFT);
									}

									if (chopperApproach > 95) {
										chopperEntering = false;
										chopperHovering = true;
										animFrame = 15;
										chopperArrived = true;
									}

								} else {
									chopperApproach--;
									if (chopperApproach < 35) {
										gameState = 23;
										playSound(2);

									}
								}
							} else {
								heroWalking = false;
								animTimer++;

								int drawX = chopperX;

								// Frames run downward from 15. Frames 15 to 12 draw guardImage, 11
								// to 8 draw one soldierImage region at y 104, and 7 to 0 draw
								// another region rocketFlying 5 px per frame from y 97 to 62, with the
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
								// 15 to ropeDone therefore take 64 passes.
								animTick++;
								if (animTick > 3) {
									if (animFrame > 0) {
										animFrame--;
									} else {
										chopperHovering = false;
										ropeDone = true;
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
	} // end of drawLevelObjects();

	/**
	 * Draws the scenery or hazard for each layout column from firstColumn up to, but not including,
	 * lastColumn, and runs its triggers. Returns true only when every column was handled. Any
	 * exception ends the loop, so later columns are skipped for this pass.
	 */
	public boolean drawOtherObjects(Graphics graphics, int scrollX, int firstColumn, int lastColumn, int reserved) {
		boolean drawn = false;

		try {
			for(int column = firstColumn; column < lastColumn; ++column) {
				int screenX = column * this.columnWidth - scrollX;
				// Each column holds one code, and codes not listed here draw nothing.
				switch (foregroundLayout[column]) {
					case 4:
						// watchtowerImage is loaded only on level 1, so on other levels it must already be
						// set.
						if (levelId == 1 && watchtowerImage == null) {
							watchtowerImage = Image.createImage("/watchtower.png");
						}

						if (wheelImage == null) {
							wheelImage = Image.createImage("/roapwheel.png");
						}

						int towerY = 20;
						graphics.drawImage(watchtowerImage, screenX, towerY, 0);
						int wheelX = 50;
						// Five 43-px segments span screenX + 50 to screenX + 265, all cut from
						// wheelImage at (8, 0) and drawn at y 32.
						this.drawClippedImage(graphics, screenX + wheelX, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
						this.drawClippedImage(graphics, screenX + wheelX + 43, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
						this.drawClippedImage(graphics, screenX + wheelX + 86, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
						this.drawClippedImage(graphics, screenX + wheelX + 129, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
						this.drawClippedImage(graphics, screenX + wheelX + 172, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
						if (heroHanging) {
							// hangX is a screen position not offset by screenX, so this piece does not
							// scroll with the tower.
							this.drawClippedImage(graphics, hangX, towerY + 15 - 3, wheelImage, 0, 0, 7, 28);
						} else {
							// These two fills use whatever color the Graphics object already holds.
							graphics.fillRect(screenX + wheelX + 10 - 1, towerY + 15 - 2, 5, 5);
							graphics.fillRect(screenX + wheelX + 10, towerY + 15, 3, 15);
							this.drawClippedImage(graphics, screenX + wheelX + 10, towerY + 15 - 3, wheelImage, 0, 0, 7, 28);
						}
						break;
					case 10:
						if (levelId == 2 && bunkerImage == null) {
							bunkerImage = Image.createImage("/bunker.png");
						}

						int bunkerY = 121;
						graphics.drawImage(bunkerImage, screenX + 10, bunkerY, 0);
						// fireTimer is static and advances for each bunker column per pass, even while
						// firing is blocked. A volley can therefore come right after the block lifts.
						++fireTimer;
						// The bunker fires only while its x is left of the right screen edge.
						if (screenX < screenWidth && fireTimer > 20 && !bunkerDisabled && !GameOptions.playerHit) {
							fireTimer = 0;
							// A volley is three bullets, each 5 px lower and further right than the last,
							// with faster leftward speeds of -5, -7 and -10.
							this.sprites.addElement(new Bullet(screenX + 10, bunkerY, 5, 5, 0, false, screenWidth, screenHeight, -5, 0, (byte)1, this));
							this.sprites.addElement(new Bullet(screenX + 10 + 5, bunkerY + 5, 5, 5, 0, false, screenWidth, screenHeight, -7, 0, (byte)1, this));
							this.sprites.addElement(new Bullet(screenX + 10 + 10, bunkerY + 10, 5, 5, 0, false, screenWidth, screenHeight, -10, 0, (byte)1, this));
						}
						break;
					case 18:
						// The thresholds work out to screenX - screenWidth + 120 and + 370. With screenX
						// 300 and screenWidth 240, they are 180 and 430.
						int triggerX = screenX - screenWidth - 30;
						if (this.actors[0].x > triggerX + 150) {
							messageId = 21;
							// 21 % 10 picks slot 1. checkpointSlot keeps its value between passes.
							this.checkpointSlot = messageId % 10;
						}

						// Each flag goes from 0 to 1 only once, so gameState becomes 22 only the first
						// time the player passes.
						if (this.actors[0].x > triggerX + 150 && checkpointFlags[this.checkpointSlot] == 0 && !heroHanging && !heroFalling) {
							checkpointFlags[this.checkpointSlot] = 1;
							gameState = 22;
						}

						if (this.actors[0].x > triggerX + 400) {
							messageId = 23;
							this.checkpointSlot = messageId % 10;
						}

						// A player already past both thresholds gets both slots flagged in the same
						// pass, as long as no dialog is open and the bunker is not disabled.
						if (this.actors[0].x > triggerX + 400 && checkpointFlags[this.checkpointSlot] == 0 && !heroHanging && !heroFalling && !bunkerDisabled) {
							checkpointFlags[this.checkpointSlot] = 1;
							gameState = 22;
						}
						break;
					case 30:
						if (barPlatformImage == null) {
							barPlatformImage = Image.createImage("/barplatform.png");
						}

						if (liftImage == null) {
							liftImage = Image.createImage("/lift.png");
						}

						if (vBarImage == null) {
							vBarImage = Image.createImage("/vbar.png");
						}

						// barY - 23 + 19 is barY - 4. Two 30-px lift tiles are drawn side by side.
						this.drawClippedImage(graphics, screenX, barY - 23 + 19, liftImage, 41, 19, 30, 24);
						this.drawClippedImage(graphics, screenX + 30, barY - 23 + 19, liftImage, 41, 19, 30, 24);

						int barHeight = vBarImage.getHeight();

						// screenHeight / barHeight + 1 rows cover the full height even when it is not an
						// exact multiple. For example, 208 / 16 + 1 = 14 rows, or 224 px. A zero image
						// height throws and ends the pass.
						for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
							graphics.drawImage(vBarImage, screenX, row * barHeight, 0);
							// 55 + 10 + 10 - 11 puts the second bar 64 px to the right.
							graphics.drawImage(vBarImage, screenX + 55 + 10 + 10 - 11, row * barHeight, 0);
						}
						break;
					case 31:
						if (levelId == 4 && liftImage == null) {
							liftImage = Image.createImage("/lift.png");
						}

						this.drawClippedImage(graphics, screenX + 15, bar2Y - 23 + 19, liftImage, 41, 19, 30, 24);
						this.drawClippedImage(graphics, screenX + 15 + 30, bar2Y - 23 + 19, liftImage, 41, 19, 30, 24);

						// vBarImage is never loaded in case 31, so it must already be loaded.
						barHeight = vBarImage.getHeight();

						for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
							graphics.drawImage(vBarImage, screenX + 15, row * barHeight, 0);
							graphics.drawImage(vBarImage, screenX + 15 + barSpacing, row * barHeight, 0);
						}
						break;
					case 32:
						if (levelId == 4) {
							// On level 4, panelImage is released on every pass while this column is
							// in range.
							panelImage = null;
							if (liftImage == null) {
								liftImage = Image.createImage("/lift.png");
							}

							if (vBarImage == null) {
								vBarImage = Image.createImage("/vbar.png");
							}
						}

						this.drawClippedImage(graphics, screenX, bar3Y - 23 + 19, liftImage, 41, 19, 30, 24);
						this.drawClippedImage(graphics, screenX + 30, bar3Y - 23 + 19, liftImage, 41, 19, 30, 24);

						barHeight = vBarImage.getHeight();

						for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
							graphics.drawImage(vBarImage, screenX, row * barHeight, 0);
							graphics.drawImage(vBarImage, screenX + barSpacing, row * barHeight, 0);
						}
						break;
					case 33:
						if (levelId == 5 && vBarImage == null) {
							vBarImage = Image.createImage("/vbar.png");
						}

						barHeight = vBarImage.getHeight();

						for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
							graphics.drawImage(vBarImage, screenX + 15, row * barHeight, 0);
							graphics.drawImage(vBarImage, screenX + 15 + barSpacing, row * barHeight, 0);
						}
						break;
					case 35:
						if (levelId == 3) {
							if (doorImage == null) {
								doorImage = Image.createImage("/door.png");
							}

							if (verticalDoorImage == null) {
								verticalDoorImage = Image.createImage("/verticaldoor.png");
							}
						}

						// Five 30-px tiles span screenX - 50 to screenX + 100, cut from door.png at (80,
						// 34). doorImage is loaded here only on level 3.
						this.drawClippedImage(graphics, screenX - 50, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX - 20, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX - 20 + 30, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX - 20 + 60, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX - 20 + 90, baseY + 18, doorImage, 80, 34, 30, 90);
						// The door sits at screenX + 93 and moves with doorRise and doorOffsetY.
						this.drawClippedImage(graphics, screenX - 20 + 120 - 7, 0 + baseY - doorRise + doorOffsetY, verticalDoorImage, 0, 0, 34, 126);
						// hBarImage is never loaded in this method. Top bars sit at baseY - 1 and bottom
						// bars at baseY + 108, just below the tiles, with the second of each pair 97 px
						// to the right.
						graphics.drawImage(hBarImage, screenX - 56, baseY - 1, 0);
						graphics.drawImage(hBarImage, screenX - 56 + 97, baseY - 1, 0);
						graphics.drawImage(hBarImage, screenX - 56, baseY + 18 + 90, 0);
						graphics.drawImage(hBarImage, screenX - 56 + 97, baseY + 18 + 90, 0);
						// The door blocks until the player's x passes screenX + 130. This is
						// re-evaluated on every pass while the column is drawn.
						if (this.actors[0].x < screenX + 120 + 10) {
							doorRaised = true;
						} else {
							doorRaised = false;
						}

						if (this.actors[0].x > screenX + 200 && this.actors[0].x < screenX + 250) {
							messageId = 31;
							// 31 % 10 is slot 1, the same slot used by the 21 checkpoint and by case 80.
							// Whichever of them sets the flag first stops the others from firing.
							this.checkpointSlot = messageId % 10;

							if (this.actors[0].x > screenX + 200 && checkpointFlags[this.checkpointSlot] == 0) {
								checkpointFlags[this.checkpointSlot] = 1;
								gameState = 22;
							}
						}
						break;
					case 50:
						int laserX = screenX + 2;
						int laserSpacing = 17;
						int laserY = baseY + 75 + 16;
						int laserWidth = 15;
						int laserHeight = 15;
						// laserCharge advances once per pass for each code-50 column in range. Emitter 0
						// is live at 11..29, emitter 1 at 41..59 and emitter 2 at 71..89. At 96 it
						// resets to 0, so one cycle is 96 passes.
						++laserCharge;
						if (laserCharge < 30 && laserCharge > 10) {
							// The player box is 16 px wide, starting at x - 14. The hit box is the 15 x
							// 15 square below the lower end of the beam. For emitter 0 it spans screenX -
							// 10 to screenX + 5 and starts at y baseY + 109.
							if (this.rectsOverlap(this.actors[0].x - 14, this.actors[0].y, 16, this.actors[0].frameHeight, laserX + 3 + 0 * laserSpacing - laserWidth, laserY + 3 + laserHeight, laserWidth, laserHeight)) {
								// The beam lines below are drawn in the color chosen here, so this check
								// must stay before the drawing.
								graphics.setColor(255, 0, 0);
								// hitTimer restarts only on first contact. Staying in the beam does not
								// reset it again.
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else {
								graphics.setColor(0, 255, 0);
							}
						} else if (laserCharge < 60 && laserCharge > 40) {
							if (this.rectsOverlap(this.actors[0].x - 14, this.actors[0].y, 16, this.actors[0].frameHeight, laserX + 3 + 1 * laserSpacing - laserWidth, laserY + 3 + laserHeight, laserWidth, laserHeight)) {
								graphics.setColor(255, 0, 0);
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else {
								graphics.setColor(0, 255, 0);
							}
						} else if (laserCharge < 90 && laserCharge > 70) {
							if (this.rectsOverlap(this.actors[0].x - 14, this.actors[0].y, 16, this.actors[0].frameHeight, laserX + 3 + 2 * laserSpacing - laserWidth, laserY + 3 + laserHeight, laserWidth, laserHeight)) {
								graphics.setColor(255, 0, 0);
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else {
								graphics.setColor(0, 255, 0);
							}
						}

						if (laserCharge < 30 && laserCharge > 10) {
							graphics.drawLine(laserX + 3 + 0 * laserSpacing, laserY + 3, laserX + 3 + 0 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
							graphics.drawLine(laserX + 4 + 0 * laserSpacing, laserY + 3, laserX + 4 + 0 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
							graphics.drawLine(laserX + 5 + 0 * laserSpacing, laserY + 3, laserX + 5 + 0 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
						} else if (laserCharge < 60 && laserCharge > 40) {
							graphics.drawLine(laserX + 3 + 1 * laserSpacing, laserY + 3, laserX + 3 + 1 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
							graphics.drawLine(laserX + 4 + 1 * laserSpacing, laserY + 3, laserX + 4 + 1 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
							graphics.drawLine(laserX + 5 + 1 * laserSpacing, laserY + 3, laserX + 5 + 1 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
						} else if (laserCharge < 90 && laserCharge > 70) {
							graphics.drawLine(laserX + 3 + 2 * laserSpacing, laserY + 3, laserX + 3 + 2 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
							graphics.drawLine(laserX + 4 + 2 * laserSpacing, laserY + 3, laserX + 4 + 2 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
							graphics.drawLine(laserX + 5 + 2 * laserSpacing, laserY + 3, laserX + 5 + 2 * laserSpacing - laserWidth, laserY + 3 + laserHeight);
						} else if (laserCharge > 95) {
							laserCharge = 0;
						}
						break;
					case 51:
						int beamX = screenX;
						int beamSpacing = 40;
						int beamTop = baseY;
						// The height is 127 - baseY, so each beam runs from baseY + 14 down to y 141
						// whatever baseY is. With baseY 18 a beam is 109 px tall.
						int beamHeight = 141 - baseY - 14;
						// This case only reads and resets beamTimer and never advances it. At 11..49 the
						// middle beam at x + 48 is live. At 61..99 the outer beams at x + 8 and x + 88
						// are live. At 110 or more it resets to 0.
						if (beamTimer > 10 && beamTimer < 50) {
							// The middle beam's hit box depends on facing. Direction 1 uses x - 14, and
							// direction -1 shifts it 10 px right. Any other direction value never hits.
							if (this.direction == 1 && this.rectsOverlap(this.actors[0].x - 14, this.actors[0].y, this.actors[0].frameWidth - 10, this.actors[0].frameHeight, beamX + 8 + 1 * beamSpacing, beamTop + 14, 3, beamHeight)) {
								graphics.setColor(255, 0, 0);
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else if (this.direction == -1 && this.rectsOverlap(this.actors[0].x - 14 + 10, this.actors[0].y, this.actors[0].frameWidth - 10, this.actors[0].frameHeight, beamX + 8 + 1 * beamSpacing, beamTop + 14, 3, beamHeight)) {
								graphics.setColor(255, 0, 0);
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else {
								graphics.setColor(0, 255, 0);
							}
						}

						if (beamTimer > 10 && beamTimer < 50) {
							graphics.fillRect(beamX + 8 + 1 * beamSpacing, beamTop + 14, 3, beamHeight);
						} else if (beamTimer > 60 && beamTimer < 100) {
							// The outer beams ignore direction. Each beam's check sets the color just
							// before that beam's fillRect.
							if (this.rectsOverlap(this.actors[0].x - 14, this.actors[0].y, this.actors[0].frameWidth - 10, this.actors[0].frameHeight, beamX + 8 + 0 * beamSpacing, beamTop + 14, 3, beamHeight)) {
								graphics.setColor(255, 0, 0);
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else {
								graphics.setColor(0, 255, 0);
							}

							graphics.fillRect(beamX + 8 + 0 * beamSpacing, beamTop + 14, 3, beamHeight);
							if (this.rectsOverlap(this.actors[0].x - 14, this.actors[0].y, this.actors[0].frameWidth - 10, this.actors[0].frameHeight, beamX + 8 + 2 * beamSpacing, beamTop + 14, 3, beamHeight)) {
								graphics.setColor(255, 0, 0);
								if (!GameOptions.playerHit) {
									GameOptions.hitTimer = 0;
								}

								GameOptions.playerHit = true;
								energy = 0;
								hitsTaken = 0;
								GameOptions.onGround = false;
								GameOptions.knockedBack = true;
							} else {
								graphics.setColor(0, 255, 0);
							}

							graphics.fillRect(beamX + 8 + 2 * beamSpacing, beamTop + 14, 3, beamHeight);
						} else if (beamTimer >= 110) {
							beamTimer = 0;
						}
						break;
					case 55:
						// Two 17-px strips come from levelBackgroundImage starting at row 126. The second
						// starts screenWidth - 20 further right, so it overlaps the first by 20 px.
						this.drawClippedImage(graphics, screenX, 126 + baseY, levelBackgroundImage, 0, 126, screenWidth, 17);
						this.drawClippedImage(graphics, screenX + screenWidth - 20, 126 + baseY, levelBackgroundImage, 0, 126, screenWidth, 17);
						break;
					case 65:
						if (levelId == 5 && liftImage == null) {
							liftImage = Image.createImage("/lift.png");
						}

						// y = 124 - liftHeight, so a larger liftHeight draws the lift higher.
						this.drawClippedImage(graphics, screenX - 30, 128 - liftHeight - 23 + 19, liftImage, 41, 19, 30, 24);
						int postSpacing = 83;

						for(int post = 0; post <= 3; ++post) {
							// vBarImage is not loaded in case 65. The four posts sit at 0, 83, 166 and
							// 249 px.
							graphics.drawImage(vBarImage, screenX + post * postSpacing, baseY + 53 + 10, 0);
						}
						break;
					case 70:
						// This runs on every pass while a code-70 column is in range on level 5. The
						// listed images are dropped each time, so any case that needs them has to load
						// them again.
						if (levelId == 5) {
							// release images of earlier sections before loading this one's
							liftImage = null;
							controlPanelImage = null;
							barPlatformImage = null;
							drumImage = null;
							mineEffectImage = null;
							System.gc();
							if (doorImage == null) {
								doorImage = Image.createImage("/door.png");
							}

							if (hBarImage == null) {
								hBarImage = Image.createImage("/hbar.png");
							}
						}

						this.drawClippedImage(graphics, screenX + 60 - 30, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX + 60, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX + 60 + 30, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX + 60 + 60, baseY + 18, doorImage, 80, 34, 30, 90);
						this.drawClippedImage(graphics, screenX + 60 + 90, baseY + 18, doorImage, 80, 34, 30, 90);
						// 60 - 30 - 34 + 10 is -54, so the bars sit at screenX - 54 and screenX + 43.
						graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10, baseY - 1, 0);
						graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10 + 97, baseY - 1, 0);
						graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10, baseY + 18 + 90, 0);
						graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10 + 97, baseY + 18 + 90, 0);
						messageId = 52;
						this.checkpointSlot = messageId % 10;
						// 52 % 10 is slot 2. It fires once the player is past screenX - 100, before the
						// column itself is reached.
						if (this.actors[0].x > screenX - 100 && checkpointFlags[this.checkpointSlot] == 0) {
							checkpointFlags[this.checkpointSlot] = 1;
							gameState = 22;
						}
						break;
					case 80:
					if(GameEngine.levelId == 6)
					{
						if(GameEngine.verticalDoorImage == null)
							verticalDoorImage = Image.createImage("/verticaldoor.png");
						if(GameEngine.doorImage == null)
							doorImage = Image.createImage("/door.png");
					}
					// Two 15-px slices of the door image are drawn, the second 10 px to the right,
					// so they overlap by 5 px.
					drawClippedImage(graphics, screenX - 23 + 120, 0 + baseY - doorRise + doorOffsetY, verticalDoorImage, 0, 0, 15, 126);
					drawClippedImage(graphics, screenX - 23 + 120 + 15 - 5, 0 + baseY - doorRise + doorOffsetY, verticalDoorImage, 0, 0, 15, 126);
					// 61 % 10 is slot 1, shared with the 21 and 31 checkpoints.
					messageId = 61;
					checkpointSlot = messageId % 10;
					
					if(this.actors[0].x > screenX + 150)
					{
						if(checkpointFlags[this.checkpointSlot] == 0)
						{
							checkpointFlags[this.checkpointSlot] = 1;
							gameState = 22;
						}
					}
					
					// These tiles use door.png from row 0 at 124 px tall, and they are drawn after
					// the door.
					drawClippedImage(graphics, screenX - 50, baseY, doorImage, 80, 0, 30, 124);
					drawClippedImage(graphics, screenX - 20, baseY, doorImage, 80, 0, 30, 124);
					drawClippedImage(graphics, screenX - 20 + 30, baseY, doorImage, 80, 0, 30, 124);
					drawClippedImage(graphics, screenX - 20 + 60, baseY, doorImage, 80, 0, 30, 124);
					drawClippedImage(graphics, screenX - 20 + 90, baseY, doorImage, 80, 0, 30, 124);
					
					if(actors[0].x < (screenX + 120 + 10))
					{
						doorRaised = true;
					}
					else
						doorRaised = false;
					
					break;
					default:
						break;
					}
			}

			drawn = true;
		} catch (Exception ex) {
			// The rest of this pass is skipped. The error is reported as fatal and also passed to
			// the MIDlet.
			this.handleError("Error --3--displayOtherObjects() : " + ex, true);
			this.midlet.showError("Error displayOtherObjects()" + ex.toString());
		}

		return drawn;
	}

	/**
	 * Spawns enemies from enemyLayout for columns from firstColumn up to, but not including,
	 * lastColumn. Returns false if an exception ends the loop early.
	 */
	public boolean spawnObjects(Graphics graphics, int scrollX, int firstColumn, int lastColumn, int reserved) {
		boolean spawned = false;

		try {
			for(int column = firstColumn; column < lastColumn; ++column) {
				int screenX = column * this.columnWidth - scrollX;
				switch (enemyLayout[column]) {
					case 4:
						// Integer division rounds scrollX down to a multiple of screenWidth, so x =
						// column * columnWidth - scrollX % screenWidth + 22. With scrollX 500 and
						// screenWidth 240, 500 / 240 * 240 = 480, giving column * columnWidth - 20 + 22.
						// A screenWidth of 0 throws and ends the loop.
						this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 22, 40, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)4,this));
				  // Clearing the entry makes this a one-time spawn, so later calls skip the
				  // column.
				  enemyLayout[column] = 0;
						break;
					case 10:
						// Case 10 is never cleared from enemyLayout. Only autoScroll limits it to one
						// spawn, until autoScroll is set back to true.
						if (this.autoScroll) {
							// the first spawn position is remembered and reused for later spawns
							if (GroundEnemy.sharedCount == 0) {
								this.items.addElement(new GroundEnemy(screenX + 52 + 3, 101, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)10,this));
								GroundEnemy.sharedCount = screenX + 52 + 3;
							} else {
								this.items.addElement(new GroundEnemy(GroundEnemy.sharedCount, 101, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)10,this));
							}

							this.autoScroll = false;
						}
						break;
					case 15:
						this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 22, 101, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)15,this));
						enemyLayout[column] = 0;
						break;
					case 100:
						 this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 100, 116, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)100,this));
						 enemyLayout[column] = 0;
						 break;
					case 101:
						 this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 100, 116, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)101,this));
						 enemyLayout[column] = 0;
						 break;
					default:
						break;
					}
			}

			spawned = true;
		} catch (Exception ex) {
			// Unlike drawing errors, spawning errors go only to handleError.
			this.handleError("Error --4--displayOtherObjects() : " + ex, true);
		}

		return spawned;
	}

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
			// Landing in the keypad zone (atKeypad) switches to state 19 and skips the rest: the drop
			// flags stay set and the screenHeight test is not made. Any other landing clears the drop
			// triggers and moves to state 12 only when groundY lies below the screen.
			if (atKeypad && heroY > groundY) {
				gameState = 19;
				atKeypad = false;
				actors[0].state = 0;
				heroFalling = false;
				fallBlocked = true;
				scrollOffset = scrollOffset - landingShift;
			} else if (heroY > groundY) {
				actors[0].state = 0;
				heroFalling = false;
				fallBlocked = true;
				scrollOffset = scrollOffset - landingShift;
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
					playSound(1);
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
				heroHanging = false;
				// Level 1 is not level 2, so it also runs the else branch below, and
				// actors[0].state is rewritten after startNewGame.
				if (levelId == 1 && !bunkerDisabled) {
					gameState = 11;
					playSound(3);
					heroAlive = false;
					heroDead = true;
					startNewGame();
				}
				if (levelId == 2) {
					heroFalling = true;
					heroX = actorX;
					heroY = 35;
					jumpTargetX = actorX;
					// Both values are actorX at this point, so landingShift is 0 and the landing in
					// updateFalling leaves scrollOffset where it was. With fallSpeedX 0 and
					// fallSpeedY 4, the hero drops from 35 and lands after 17 frames at y 103, the
					// first value above 101.
					landingShift = jumpTargetX - heroX;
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
			// ladderTick wraps after 5 calls, and both branches move exitY up by ladderStep. With
			// ladderStep 3, exitY drops 3 pixels every 5 frames while the sprite alternates between
			// the cells at x 0 and x 21.
			if (ladderTick > 4) {
				ladderTick = 0;
				if (ladderFrame) {
					ladderFrame = false;
					exitY = exitY - ladderStep;
				} else {
					ladderFrame = true;
					exitY = exitY - ladderStep;
				}
			}
			if (ladderFrame) {
				// exitTargetX gives the ladder's x position here.
				drawClippedImage(g, (exitTargetX - 14), (exitY + 1), GameOptions.heroLadderImage, 0, 0, 21, 43);
			} else {
				drawClippedImage(g, (exitTargetX - 14), (exitY + 1), GameOptions.heroLadderImage, 21, 0, 21, 43);
			}
			// The climb ends once exitY falls below ladderTopY. Only level 7 with the bunker still
			// active moves to state 20.
			if (exitY < ladderTopY) {
				onLadder = false;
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
			// The walk cycle advances every third call through frames 1 to 7, and walkX
			// moves by walkStep on each step. Frames 6 and 7 use the same cell. scrollOffset
			// grows by 2 on every call regardless.
			if (walkTick > 2) {
				walkTick = 0;
				walkFrame++;
				walkX = walkX + walkStep;
				if (walkFrame > 7) {
					walkFrame = 1;
				}
			}
			int targetX = walkX;
			int rowY = 101;
			switch (walkFrame) {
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
				// Only reached when walkFrame is outside 1..7, such as a starting value of 0.
				// It draws frame 1 and restarts the cycle.
				default:
					drawClipImage((targetX - 14), (rowY), 30, 40, 34, 0, GameOptions.heroRightImage, g);
					walkFrame = 1;
					break;
			}
			// Walking ends once walkX passes chopperX. This is the only place this method
			// sets GameOptions.animationDone back to true.
			if (walkX > chopperX) {
				if (levelId == 3 || levelId == 6) {
					heroWalking = false;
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
						heroClimbing = false;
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
			// Nothing is drawn or advanced unless chamberOpen is set. climbState goes up by one
			// every 6 calls, and states 1 to 4 draw fixed poses offset by baseY. Any value outside
			// 1..4 draws nothing, ends chamber mode and restarts at 1.
			if (chamberOpen) {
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
						chamberOpen = false;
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
					currentItem = (GroundEnemy) items.elementAt(itemIndex);
					if (currentItem.kind != 41) {
						if (rectsOverlap(currentItem.x, currentItem.y, currentItem.frameWidth, currentItem.frameHeight,
								currentSprite.x, currentSprite.y, currentSprite.frameWidth, currentSprite.frameHeight)
								&& !currentSprite.outOfBounds && !currentItem.shotDown) {
							if (currentSprite.type != 1) {
								shotHits++;
								// Marking the sprite out of bounds spends it. Every hit test
								// checks outOfBounds first, so one sprite hits at most one target.
								currentSprite.outOfBounds = true;
								currentItem.auxFlag = true;
								currentItem.auxCount = 1;
								currentItem.auxState = true;
								// shotHits is one static counter shared by every enemy and by
								// hud, not kept per enemy, so hits on different targets add up
								// toward these thresholds. Kinds 100 and 101 set shotDown once it
								// passes 1, other kinds once it passes 3, and each promotion
								// resets it to 0.
								if (shotHits > 1 && !currentItem.shotDown
										&& (currentItem.kind == 100
										|| currentItem.kind == 101)) {
									currentItem.shotDown = true;
									currentItem.flags = 1;
									shotHits = 0;
								} else if (shotHits > 3 && !currentItem.shotDown
										&& currentItem.kind != 41) {
									currentItem.shotDown = true;
									currentItem.flags = 1;
									shotHits = 0;
								} else if (shotHits > 8 && !currentItem.shotDown
										&& currentItem.kind == 41) {
									currentItem.shotDown = true;
									currentItem.flags = 1;
									shotHits = 0;
								}
							}
							// A type 5 sprite has already gone through the type != 1 block above,
							// so one hit adds 11 in all. If that block did not set shotDown,
							// shotHits is then at least 11 and the test below sets shotDown on
							// this same hit.
							if (currentSprite.type == 5) {
								shotHits += 10;
								currentSprite.outOfBounds = true;
								currentItem.auxFlag = true;
								currentItem.auxCount = 1;
								currentItem.auxState = true;
								rocketHit = true;
								blastActive = true;
								GroundEnemy.secondExplosionStep = 0;
								playSound(8);
								// The blast position comes from Bullet's static last position,
								// offset by 40 and 20, rather than from currentSprite's own
								// coordinates.
								blastX = Bullet.rocketX - 40;
								blastY = Bullet.rocketY - 20;
								rocketFlying = false;
								if (shotHits > 3 && !currentItem.shotDown) {
									currentItem.shotDown = true;
									currentItem.flags = 1;
									shotHits = 0;
								}
							}
						}
					} else {
						// Poses 1 and 4 place the hit box lower on the sprite
						int checkY = 0;
						if (currentItem.pose == 1 || currentItem.pose == 4) {
							checkY = currentItem.y + 17;
						} else {
							checkY = currentItem.y;
						}
						// Kind 41 is tested with a box 15 pixels tall instead of its frame height.
						// Only type 0 and type 5 sprites count against it: type 0 hits need
						// shotHits past 8, while one type 5 hit adds 10 and passes the > 3 test
						// at once.
						if (rectsOverlap(currentItem.x, checkY, currentItem.frameWidth, 15,
								currentSprite.x, currentSprite.y, currentSprite.frameWidth, currentSprite.frameHeight)
								&& !currentSprite.outOfBounds && !currentItem.shotDown) {
							if (currentSprite.type == 0) {
								shotHits++;
								currentSprite.outOfBounds = true;
								currentItem.auxFlag = true;
								currentItem.auxCount = 1;
								currentItem.auxState = true;
								if (shotHits > 8 && !currentItem.shotDown
										&& currentItem.kind == 41) {
									currentItem.shotDown = true;
									currentItem.flags = 1;
									shotHits = 0;
								}
							}
							if (currentSprite.type == 5) {
								shotHits += 10;
								currentSprite.outOfBounds = true;
								currentItem.auxFlag = true;
								currentItem.auxCount = 1;
								currentItem.auxState = true;
								rocketHit = true;
								blastActive = true;
								GroundEnemy.secondExplosionStep = 0;
								playSound(8);
								blastX = Bullet.rocketX - 40;
								blastY = Bullet.rocketY - 20;
								rocketFlying = false;
								if (shotHits > 3 && !currentItem.shotDown) {
									currentItem.shotDown = true;
									currentItem.flags = 1;
									shotHits = 0;
								}
							}
						}
					}
				}
				// hud is tested once per sprite, after all items, with its box shifted 19
				// pixels left. Only type 0 sprites count against it, and it sets shotDown when
				// shotHits passes 3.
				if (hud != null) {
					if (rectsOverlap((hud.x - 19), hud.y, hud.frameWidth, hud.frameHeight,
							currentSprite.x, currentSprite.y, currentSprite.frameWidth, currentSprite.frameHeight)) {
						if (!currentSprite.outOfBounds && currentSprite.type == 0) {
							shotHits++;
							currentSprite.outOfBounds = true;
							hud.auxFlag = true;
							hud.auxCount = 1;
							if (shotHits > 3) {
								hud.shotDown = true;
								hud.flags = 1;
								shotHits = 0;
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
								hitsTaken++;
								if (energy > 0) {
									energy--;
								}
								// Each hit costs one energy point, never going below 0, and is
								// counted in hitsTaken. The sixth hit kills the hero, zeroes
								// energy and hitsTaken and clears the hurt state. Once
								// heroKilled is set, no further hits register.
								if (hitsTaken > 5) {
									GameOptions.heroKilled = true;
									energy = 0;
									hitsTaken = 0;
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
							hitsTaken++;
							if (energy > 0) {
								energy--;
							}
							if (hitsTaken > 5) {
								GameOptions.heroKilled = true;
								energy = 0;
								hitsTaken = 0;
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
						rocketMode = false;
					}
					// levelSelect stays within 1..13: at 13 the increase is skipped, and at 1 the
					// decrease. 50 and 56 are the MIDP codes for the 2 and 8 keys.
					if ((keyCode == 6 || keyCode == Canvas.KEY_NUM8 || keyCode == -6) && levelSelect < 13) {
						levelSelect++;
					}
					if ((keyCode == 1 || keyCode == Canvas.KEY_NUM2 || keyCode == -1) && levelSelect > 1) {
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
					// compared, and expectedCode 0 never counts as a match, so confirming with
					// nothing entered always takes the failure path and sets flashing.
					handleControlKey(keyCode);
					switch (keyCode) {
						case -22:
						case 22:
							gameState = 4;
							keypadOpen = false;
							controlBoardImage = null;
							flashCount = 0;
							if (codeBuffer == expectedCode && expectedCode != 0) {
								doorRaised = true;
								expectedCode = 0;
								codeBuffer = 0;
								symbolsEntered = 0;
							} else {
								slabSliding = true;
								flashing = true;
							}
							break;
						default:
							break;
					}
					break;
				case 21:
					// Number keys enter the three-digit code one digit at a time
					if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 && !codeLocked) {
						digitEntered = true;
						// 48 to 57 are the MIDP codes for keys 0 to 9, so subtracting 48 gives the
						// digit.
						codeValue = keyCode - Canvas.KEY_NUM0;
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
					// handled here. messageId 72 keeps this screen open. 43 and 53 put the hero
					// into state 21, and 53 also starts the bonus round. Any other value returns
					// to state 4.
					if (keyCode == fireKeyCode) {
						if (messageId != 72 && messageId != 43 && messageId != 53) {
							typedChars = 0;
							gameState = 4;
							break;
						}
						if (messageId == 43) {
							typedChars = 0;
							gameState = 4;
							actors[0].state = 21;
							actors[0].flags = 1;
							GameOptions.animationDone = false;
							// lockActive and GameOptions.enabled are set only when autoLockArmed is
							// on.
							if (autoLockArmed) {
								GameOptions.enabled = true;
								lockActive = true;
							}
							break;
						}
						if (messageId == 53) {
							typedChars = 0;
							gameState = 4;
							atDestructPanel = true;
							actors[0].state = 21;
							if (cartLatched && atDestructPanel && levelId == 5) {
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
						case Canvas.KEY_NUM4:
						case Canvas.KEY_NUM8:
							// These keys set delayCounter to 50 unless messageId is 72.
							if (messageId != 72) {
								delayCounter = 50;
							}
							break;
						case 20:
						case Canvas.KEY_NUM5:
							if (messageId != 72 && messageId != 43 && messageId != 53) {
								typedChars = 0;
								gameState = 4;
								break;
							}
							if (messageId == 43) {
								typedChars = 0;
								gameState = 4;
								actors[0].state = 21;
								actors[0].flags = 1;
								if (autoLockArmed) {
									GameOptions.enabled = true;
									lockActive = true;
								}
								break;
							}
							if (messageId == 53) {
								typedChars = 0;
								gameState = 4;
								atDestructPanel = true;
								actors[0].state = 21;
								if (cartLatched && atDestructPanel && levelId == 5) {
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
					if (keyCode != 20 && keyCode != Canvas.KEY_NUM5 && keyCode != fireKeyCode && keyCode != 22 && keyCode != -22) {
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
					hitsTaken = 0;
					deathCounter = 1;
					cheatEnabled = false;
					hasContinue = false;
					menuChoice = 1;
					levelBackgroundImage = null;
					backgroundImage = null;
					verticalDoorImage = null;
					hBarImage = null;
					chopperImage = null;
					// The image fields are cleared before System.gc, which is only a request to
					// the runtime, so they are no longer referenced when it runs.
					System.gc();
					startNewGame();
					releaseImages();
					loadMenuBackground();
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

	/**
	 * Returns true whenever no exception escapes, whatever runMenuItem() reports. It returns
	 * false only after an exception has been passed to handleError(). Unknown keys are reported
	 * but still count as handled.
	 */
	public boolean handleMainMenuKey(final int key) {
		boolean success = false;
		try {
			if (key == fireKeyCode) {
				if (!runMenuItem()) {
					success = false;
				}
			} else {
				// Each case groups a negative code, a Canvas game action value and a number-key
				// code: 1 or 50 is UP or '2', 6 or 56 is DOWN or '8', 2 or 52 is LEFT or '4', and
				// 5 or 54 is RIGHT or '6'.
				switch (key) {
					case -6:
					case 6:
					case Canvas.KEY_NUM8:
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
					case Canvas.KEY_NUM5:
						if (!runMenuItem()) {
							success = false;
						}
						break;
					case -1:
					case 1:
					case Canvas.KEY_NUM2:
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
			if (key == fireKeyCode) {
				// At most four symbols are kept. symbolsEntered is not reset in this method, so once
				// it reaches 4, further presses change nothing here. Example: picking positions 1,
				// 4, 14 and 15 gives 10, then 1001, then 100100, then 10010014. Four pairs always
				// fit in an int; the largest is 14141414. A first code below 10 shows no leading
				// zero, so 0 followed by 5 gives 5, the same as a single 5; only symbolsEntered tells
				// them apart.
				if (symbolsEntered < 4) {
					symbolsEntered++;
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
					case Canvas.KEY_NUM8: // down key code
						if (cursorPos + 3 >= 1 && cursorPos + 3 < 16)
							cursorPos += 3;
						break;
					case -5:
					case 5:
					case Canvas.KEY_NUM6: // right key code
						if (cursorPos + 1 >= 1 && cursorPos + 1 < 16)
							cursorPos++;
						break;
					case -2:
					case 2:
					case Canvas.KEY_NUM4: // left key code
						if (cursorPos - 1 >= 1 && cursorPos - 1 < 16)
							cursorPos--;
						break;
					case -1:
					case 1:
					case Canvas.KEY_NUM2: // up key code
						if (cursorPos - 3 >= 1 && cursorPos - 3 < 16)
							cursorPos -= 3;
						break;
					case Canvas.KEY_NUM5:
						if (symbolsEntered < 4) {
							symbolsEntered++;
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
				case Canvas.KEY_NUM2:
				case Canvas.KEY_NUM8:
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
			if (key == fireKeyCode) {
				success = runMenuItem();
				if (!success) {
					handleError("Error in menu options", false);
				}
			} else {
				switch (key) {
					case -21:
					case 21:
					case Canvas.KEY_NUM5:
						success = runMenuItem();
						if (!success) {
							handleError("Error in menu options", false);
						}
						break;
					case -6:
					case 6:
					// These are the same flags as the main menu's up and down, but no repaint() is
					// requested.
					case Canvas.KEY_NUM8: // down key
						keyPending = true;
						keyHeld = true;
						moveUp = false;
						break;
					case -1:
					case 1:
					case Canvas.KEY_NUM2: // up key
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
			// wins: invulnerable, atIsotope, atDestructPanel, atKeypad, lost, atLaserPanel, exploded. Each
			// of these puts the hero in state 21 with flags 1. atIsotope together with
			// autoLockArmed also locks actions, and exploded also sets messageId to 2 and raises
			// resetFlag. A normal shot happens only when none of these is set and no overlay flag
			// is up.
			if (key == fireKeyCode && gameState == 4) {
				if (invulnerable) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
				} else if (atIsotope) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
					if (autoLockArmed) {
						GameOptions.actionLocked = true;
						lockActive = true;
					}
				} else if (atDestructPanel) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
				} else if (atKeypad) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
				} else if (lost) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
				} else if (atLaserPanel) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
				} else if (exploded) {
					Sprite hero = actors[0];
					hero.state = 21;
					hero.flags = 1;
					messageId = 2;
					resetFlag = true;
				} else if (!rocketActive && !bunkerDisabled
						&& !heroClimbing
						&& !heroHanging
						&& !chamberMode
						&& !heroFalling
						&& !heroWalking
						&& !onLadder
						&& !GameOptions.inputBlocked
						&& !bunkerDisabled) {
					// Normal shot: hero state 0 or 1 becomes 5, and a hero in state 2 neither
					// shoots nor drops. With ammo left and rocketMode clear, one round is spent.
					// While rocketMode is set, shots cost nothing but fire only when facing right
					// (direction 1). With no ammo, dropRequested is raised instead. Example: with
					// ammo 1, the first press fires and leaves 0, and the next press requests a
					// drop.
					if (actors[0].state == 1 || actors[0].state == 0) {
						actors[0].state = 5;
					}
					if (actors[0].state != 2) {
						actors[0].flags = 1;
						if (ammo > 0 && !rocketMode && !GameOptions.inputBlocked) {
							fireRequested = true;
							ammo--;
						} else if (rocketMode) {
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
									success = loadMenuBackground();
									gameState = 8;
									hasContinue = true;
									menuChoice = 0;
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
							// with textTop 60 above the bottom. After level 7 it returns to state 2
							// with hasContinue cleared and menuChoice 1.
							case 11:
								textTop = screenHeight - 20;
								briefingPage = 1;
								releaseImages();
								if (levelId != 7) {
									levelId++;
									gameState = 10;
									textTop = screenHeight - 60;
									break;
								}
								success = releaseImages();
								if (success) {
									storyBackgroundImage = null;
									success = loadMenuBackground();
								}
								gameState = 2;
								hasContinue = false;
								menuChoice = 1;
								break;
							// State 12 returns to state 2 even when image loading fails. It clears
							// every GameOptions event flag so none carries into the next game.
							case 12:
								stopSound(1);
								success = releaseImages();
								if (success) {
									success = loadMenuBackground();
								}
								gameState = 2;
								winImage = null;
								GameOptions.inputBlocked = false;
								GameOptions.eventActive = false;
								GameOptions.eventTriggered = false;
								GameOptions.eventPending = false;
								GameOptions.eventShown = false;
								GameOptions.eventFinished = false;
								hasContinue = false;
								menuChoice = 1;
								break;
							default:
								break;
						}
						break;
					case -21:
					case 21:
						switch (gameState) {
							case 10:
								// The test is made before the increment, so briefingPage can reach
								// maxIndex + 1. With maxIndex 3 it stops at 4.
								if (briefingPage <= maxIndex) {
									briefingPage++;
									playSound(4);
								}
								break;
							case 11:
								// Saves with the next levelId at most once, because heroDead is
								// cleared afterwards. It never saves after level 7.
								if (heroDead && levelId != 7) {
									saveRecord(levelId + 1, energy, rocketCount,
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
											rocketCount = 2;
										} else if (scrollOffset < 18 * screenWidth) {
											rocketCount = 1;
										} else {
											rocketCount = 0;
										}
									} else {
										rocketCount = 0;
									}
								}
								gameState = 4;
								winImage = null;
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
								// hitsTaken and deathCounter go back to the values they are
								// declared with.
								hitsTaken = 0;
								deathCounter = 1;
								break;
							default:
								break;
						}
						break;
					case -6:
					case 6:
					case Canvas.KEY_NUM8: // down key code
						if (!bunkerDisabled && GameOptions.inputEnabled) {
							// While atLift, the first down press locks in and records the choice
							// by clearing liftRising. ridingLift is set only while actorY is below
							// 101. The up key mirrors this: it sets liftRising, tests actorY above 23,
							// and is ignored while liftRising is already set. Down does not look at
							// liftRising.
							if (atLift && !liftMoving) {
								liftMoving = true;
								flashing = true;
								liftRising = false;
								if (actorY < 101) {
									ridingLift = true;
								} else {
									ridingLift = false;
								}
								break;
							}
							// Down from gameStage 0 enters moveMode 5 with hero state 8, and up
							// leaves it again. From moveMode 3, down returns to 0 with gameStage
							// 0, while up moves to 4 with gameStage 2.
							if (moveMode == 3) {
								moveMode = 0;
								actors[0].state = 0;
								gameStage = 0;
								break;
							}
							if (gameStage == 0) {
								moveMode = 5;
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
					case Canvas.KEY_NUM6: // right key code
						// On level 5 the extra !liftMoving condition applies. The body otherwise
						// matches the general case below, and the two must change together.
						if (levelId == 5) {
							if (!rocketActive && !liftMoving) {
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
									// facing direction goes to startTurn() with the new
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
										startTurn(1);
										break;
									}
									// keyHeld2 stays set even when an overlay flag keeps
									// beginKeyHold() from running.
									keyHeld2 = true;
									if (keyHeld2) {
										if (!rocketActive && !bunkerDisabled
												&& !heroClimbing
												&& !heroHanging
												&& !chamberMode
												&& !heroFalling
												&& !heroWalking
												&& !onLadder) {
											beginKeyHold(1);
										}
										break;
									}
									startWalk(1);
								}
							}
							break;
						}
						if (!rocketActive) {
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
									startTurn(1);
									break;
								}
								keyHeld2 = true;
								if (keyHeld2) {
									if (!rocketActive && !bunkerDisabled
											&& !heroClimbing
											&& !heroHanging
											&& !chamberMode
											&& !heroFalling
											&& !heroWalking
											&& !onLadder) {
										beginKeyHold(1);
									}
									break;
								}
								startWalk(1);
							}
						}
						break;
					case -2:
					case 2:
					case Canvas.KEY_NUM4: // left key code
						if (levelId == 5) {
							if (!rocketActive && !liftMoving) {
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
										startTurn(-1);
										break;
									}
									keyHeld2 = true;
									if (keyHeld2) {
										if (!rocketActive && !bunkerDisabled
												&& !heroClimbing
												&& !heroHanging
												&& !chamberMode
												&& !heroFalling
												&& !heroWalking
												&& !onLadder) {
											beginKeyHold(-1);
										}
										break;
									}
									startWalk(-1);
								}
							}
							break;
						}
						if (!rocketActive) {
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
									startTurn(-1);
									break;
								}
								keyHeld2 = true;
								if (keyHeld2) {
									if (!rocketActive && !bunkerDisabled
											&& !heroClimbing
											&& !heroHanging
											&& !chamberMode
											&& !heroFalling
											&& !heroWalking
											&& !onLadder) {
										beginKeyHold(-1);
									}
									break;
								}
								startWalk(-1);
							}
						}
						break;
					case -1:
					case 1:
					case Canvas.KEY_NUM2: // up key
						if (!bunkerDisabled && GameOptions.inputEnabled) {
							if (atLift && !liftMoving && !liftRising) {
								liftMoving = true;
								flashing = true;
								liftRising = true;
								if (actorY > 23) {
									ridingLift = true;
								} else {
									ridingLift = false;
								}
								break;
							}
							if (gameStage == 0) {
								// On gameStage 0 a ready hint takes priority. It opens heroClimbing,
								// starts a climb from y 101 towards 60 with climbSpeed 5, and is
								// used up.
								if (canClimb) {
									heroClimbing = true;
									climbY = 101;
									climbTopY = 60;
									climbSpeed = 5;
									shaking = true;
									fallBlocked = false;
									canClimb = false;
									break;
								}
								// With jumpBlocked set, up leaves state 8 for state 0. Otherwise
								// it enters state 22, and climbFrame restarts at 1 only when the
								// hero was not already in 22, so repeated presses do not restart
								// it. Nothing changes while actorOnStage is set.
								if (jumpBlocked) {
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
								switch (moveMode) {
									case 2:
										break;
									case 3:
										moveMode = 4;
										gameStage = 2;
										break;
									case 5:
										moveMode = 0;
										actors[0].state = 0;
										break;
									// For any other moveMode, option 2 is selected when facing
									// right and option 0 when facing left.
									default:
										if (direction == 1) {
											startJump((byte) 2, direction);
											break;
										}
										startJump((byte) 0, direction);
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
					case Canvas.KEY_NUM5:
						if (invulnerable) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
						} else if (atIsotope) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
							if (autoLockArmed) {
								GameOptions.actionLocked = true;
								lockActive = true;
							}
						} else if (atDestructPanel) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
						} else if (atKeypad) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
						} else if (lost) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
						} else if (atLaserPanel) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
						} else if (exploded) {
							Sprite hero = actors[0];
							hero.state = 21;
							hero.flags = 1;
							messageId = 2;
							resetFlag = true;
						} else if (!rocketActive && !bunkerDisabled
								&& !heroClimbing
								&& !heroHanging
								&& !chamberMode
								&& !heroFalling
								&& !heroWalking
								&& !onLadder
								&& !GameOptions.inputBlocked
								&& !bunkerDisabled) {
							if (actors[0].state == 1 || actors[0].state == 0) {
								actors[0].state = 5;
							}
							if (actors[0].state != 2) {
								actors[0].flags = 1;
								if (ammo > 0 && !rocketMode) {
									fireRequested = true;
									ammo--;
								} else if (rocketMode) {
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
					case Canvas.KEY_POUND:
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
					// The '*' key toggles rocketMode, but only once rocketCount is above 0.
					// While rocketMode is set, shots cost no ammo and fire only when facing right.
					case Canvas.KEY_STAR:
						if (GameOptions.inputEnabled) {
							if (actors[0].state != 20) {
								GameOptions.stateSaved = 1;
								savedState = actors[0].state;
							}
							actors[0].state = 0;
							if (rocketCount > 0) {
								if (rocketMode) {
									rocketMode = false;
								} else {
									rocketMode = true;
								}
							}
						}
						break;
					// The '1', '3', '7' and '9' keys set hero states 12, 11, 14 and 13 with flags
					// 1, unless bunkerDisabled is set or input is off.
					case Canvas.KEY_NUM1:
						if (!bunkerDisabled && GameOptions.inputEnabled) {
							actors[0].flags = 1;
							actors[0].state = 12;
						}
						break;
					case Canvas.KEY_NUM3:
						if (!bunkerDisabled && GameOptions.inputEnabled) {
							actors[0].state = 11;
							actors[0].flags = 1;
						}
						break;
					case Canvas.KEY_NUM7:
						if (!bunkerDisabled && GameOptions.inputEnabled) {
							actors[0].state = 14;
							actors[0].flags = 1;
						}
						break;
					case Canvas.KEY_NUM9:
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

	public void keyRepeated(int key) {
		switch (key) {
			case -5:
			case 5:
			case Canvas.KEY_NUM6:
				// Codes -5, 5 and 6 hold a move in direction 1, and codes -2, 2 and 4 hold one in
				// direction -1. Nothing moves while any dialog, the about screen, chamber,
				// chopper, exit, rocketActive or bunker flag is set.
				if (!rocketActive && !bunkerDisabled && !heroClimbing) {
					if (!heroHanging && !chamberMode && !heroFalling && !heroWalking && !onLadder) {
						beginKeyHold(1);
					}
				}
				break;
			case -2:
			case 2:
			case Canvas.KEY_NUM4:
				if (!rocketActive && !bunkerDisabled && !heroClimbing) {
					if (!heroHanging && !chamberMode && !heroFalling && !heroWalking && !onLadder) {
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
	public boolean beginKeyHold(int dir) {
		// Only gameStage 0 accepts movement. In any other stage the call does nothing but still
		// returns true.
		if (gameStage == 0) {
			actors[0].state = 1;
			direction = dir;
			keyAction = dir;
			keyHeld2 = true;
		} //end if state alive
		return true;
	} //end beginKeyHold

	/*
	 Player lets up key. Stop walking, change to standing sprite if key is up
	 */
	public void keyReleased(int keyCode) {
		// A move started by startWalk sets moveMode to 1, which keeps keyAction alive after
		// the key is let up. Only a held move (keyHeld2) is stopped below.
		if (moveMode != 1) {
			keyAction = 0;
		} //end if change was successful variable is 1
		if (keyHeld2) {
			moveMode = 0;
			actors[0].state = 0;
			keyHeld2 = false;
		} //end if keyHeld

		repaint();

	} //end keyReleased

	/**
	 * Set flag to change hero to move action unless it is already moving.
	 * Always returns true.
	 *
	 * @param dir
	 */
	public boolean startWalk(int dir) {
		if (gameStage == 0) {
			// A press is ignored while the hero is already in move state 1, so repeated presses do
			// not restart the move.
			if (actors[0].state != 1) {
				moveMode = 1;
				direction = dir;
				actors[0].flags = 1;
				actors[0].state = 1;
				if (dir == -1) {
					keyAction = dir;
				} else {
					keyAction = dir;
				}//end if dir
			} //end if state
		} //end if state alive
		return true;
	} //end startWalk

	/**
	 * Puts the hero into action state 10 and stops any movement
	 *
	 * @param dir
	 */
	public boolean startTurn(int dir) {
		if (gameStage == 0) {
			direction = dir;
			actors[0].state = 10;
			actors[0].flags = 1;
			moveMode = 0;
			keyHeld2 = false;
			keyAction = 0;
		} //end if state alive
		return true;
	} //end startTurn

	/**
	 * Puts the hero into action state 2 and records the jump direction
	 *
	 * @param param
	 *
	 * @param dir
	 */
	public boolean startJump(byte param, int dir) {
		if (hardMode) {
			actors[0].state = 2;
			actors[0].flags = 1;
		} else {
			actors[0].state = 2;
		} //end if hardmode
		// jumpDirection takes dir only while it is zero and gameStage is below 2. While it
		// is nonzero, later calls only set the hero state.
		if (jumpDirection == 0 && gameStage < 2) {
			jumpDirection = dir;
			actors[0].state = 2;
			moveMode = 0;
			keyHeld2 = false;
			keyAction = 0;
		} //end if jumpDirection
		return true;
	} //end startJump

	/*
	 Creates game states depending on menu menuChoice
	 */
	public boolean runMenuItem() {
		boolean isOK = false;
		try {
			// menuChoice picks the menu entry from 0 to 4. Any other value releases the images
			// and options and exits the game.
			switch (menuChoice) {
				case 0:
					hasContinue = false;
					gameState = 17;
					fadeCounter = 0;
					repaint();
					break;
				case 1:
					startNewGame();
					gameState = 10;
					playSound(4);
					// The HUD position depends on screenHeight, which must be set before this menu
					// entry runs.
					textTop = screenHeight - 60;
					hardMode = false;
					expectedCode = 0;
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
					textTop = screenHeight - 50;
					gameState = 7;
					repaint();
					break;
				default:
					this.releaseImages();
					this.releaseMenuImages();
					GameOptions.cleanup();
					midlet.exit();
					break;
			}
			isOK = true;
		} catch (Exception e) {
			handleError("Exception in menuOptions" + e.toString(), true);
		}

		return isOK;
	} //end runMenuItem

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
		} catch (Exception ex) {
			isOK = false;
		} finally {
			g.setClip(0, 0, screenWidth, screenHeight);
		} //end catch
		return isOK;
	} //end drawClippedImage

	public void drawClipImage(int x, int y, int width, int height, int xSrc, int ySrc, Image i, Graphics g) {
		try {
			// The image is shifted left by xSrc and up by ySrc, so that the cell at that offset
			// falls inside the clip.
			g.setClip(x, y, width, height);
			g.drawImage(i, x - xSrc, y - ySrc, Graphics.TOP | Graphics.LEFT);
		} catch (Exception ex) {
			handleError("Error in Hero clipImage::" + ex.toString(), true);
		} finally {
			g.setClip(0, 0, screenWidth, screenHeight);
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
	public static boolean drawText8x8(Graphics g, char[] text, int x, int y) {
		boolean isOK = false;
		try {
			int count = 0;
			while (count++ < text.length) {
				// Space maps to cell 0, and the sheet holds eight 8x8 cells per row. 'A' (65)
				// gives 33, which is column 1 and row 4, so offsetX 8 and offsetY 32. The image is
				// shifted left and up by that offset so only that cell falls inside the 8x8 clip.
				// Characters below space give negative offsets.
				int asciiOfs = text[count - 1] - 32;
				int offsetX = (asciiOfs % 8) * 8;
				int offsetY = (asciiOfs / 8) * 8;
				try {
					g.setClip(x, y, 8, 8);
					g.drawImage(font8x8Image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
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
	} //end drawText8x8

	/*
	  Draws text with the 5x7 character sheet, eight characters per sheet row
	 */
	public static boolean drawText5x7(Graphics g, char[] text, int x, int y) {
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
				int asciiOfs = text[count - 1] - 32;
				int offsetX = (asciiOfs % tperline) * twidth;
				int offsetY = (asciiOfs / tperline) * theight;
				try {
					g.setClip(x, y, twidth, theight);
					g.drawImage(font5x7Image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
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
	} //end drawText5x7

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
				// The default save is laid out as level#energy*rockets:ammo$lives with the values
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
	 * @param level
	 *
	 * @param energy
	 *
	 * @param rockets
	 *
	 * @param ammo
	 *
	 * @param lives
	 */
	public boolean saveRecord(int level, int energy, int rockets, int ammo, int lives) {
		boolean isOK = false;
		try {
			// The store is reopened on every save, and a new store is seeded before the write.
			initRecordStore();
			// For example saveRecord(1, 0, 5, 5, 1) yields "1#0*5:5$1", the same text as the
			// default written by initRecordStore.
			String test = "" + level + '#' + energy + '*' + rockets + ':' + ammo + '$' + lives;
			byte[] bArray = test.getBytes();
			try {
				// Record 4 must already exist. initRecordStore creates it whenever the store is
				// empty. The store is closed only when this write succeeds.
				recordStore.setRecord(4, bArray, 0, bArray.length);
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
	  Returns a random value from min to max inclusive
	 */
	protected int randomRange(int min, int max) {
		// The unsigned shift clears the sign bit, so the value is already non-negative before the
		// modulus. The result lies from min to max inclusive; for example min 2 and max 5 take
		// the value modulo 4, giving 2 to 5. max must be at least min, because max equal to
		// min - 1 makes the modulus zero and throws ArithmeticException.
		return min + (Math.abs(random.nextInt() >>> 1) % (max - min + 1));
	}

	/*
	Create intro music and sound effects
	 */
	public boolean createSound(int soundId) {
		boolean isOK = false;
		// soundLoading stays true after a successful load. It is cleared only when loading fails.
		soundLoading = true;
		try {
			String soundItems = "audio/midi";
			switch (soundId) {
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
			midlet.showError("Exception in initSound" + ex.toString());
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
	 * @param soundId
	 */
	public boolean playSound(int soundId) {
		boolean isOK = false;
		if (soundEnabled) {
			try {
				// Every player is closed first and only the requested one is rebuilt. Starting any
				// sound therefore cuts off whichever sound was playing before.
				discardPlayers();
				createSound(soundId);
				switch (soundId) {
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

					// Only soundId 0 builds the intro player. Any other value outside 1 to 8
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
	 * @param soundId
	 */
	public boolean stopSound(int soundId) {
		boolean isOK = false;
		if (soundEnabled) {

			try {
				// Players exist only after playSound has rebuilt them. Stopping any sound other
				// than the one last played hits a null player, and the call ends in the catch with
				// false.
				switch (soundId) {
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
			midlet.showError("Exception in discardPlayer" + error.toString());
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
		//every new line starts at a space or '*', so there are at most txt.length() + 1 lines
		String[] textLines = new String[txt.length() + 1];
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
}
