import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Part 8 of 11 of the GameEngine class. This excerpt holds the background-object drawing routine and the
// object-spawning routine that reads the level's enemy index. Members declared in other parts and used here:
//   public void handleError(String message, boolean fatal)
//   drawClippedImage(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int w, int h)
//   boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
public class GameEngine extends Canvas implements Runnable, CommandListener {
	private MajorPain majorPain = null;
	Sprite[] actors;
	protected Vector sprites = null;
	protected Vector items = null;
   private static Image backgroundImage2 = null;
   private static Image selectorImage = null;
   private static Image wheelImage = null;
   private static Image mineEffectImage = null;
   private static Image bunkerImage = null;
   private static Image brickImage = null;
   private static Image crateImage = null;
   private static Image barPlatformImage = null;
   private static Image verticalDoorImage = null;
   private static Image explosionImage = null;
   private static Image controlPanelImage = null;
   private static Image crouchImage = null;
   private static Image hBarImage = null;
   private static Image liftImage = null;
   public static byte gameState = 0;
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   private int columnWidth = 0;
   public static byte[] foregroundLayout;
   public static byte[] enemyIndex;
   public int direction = 1;
   public boolean autoScroll = true;
   public static byte levelId = 1;
   public static int energy = 0;
   public static int hangX = 0;
   public static int baseY = 18;
   public static int bonusPoints = 0;
   /**
    * Ten once-only checkpoint flags, indexed by bonusPoints % 10. A 1 means that slot has already
    * set gameState to 22.
    */
   public static int[] checkpointFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   public static int chargeTimer = 0;
   public static int cameraY = 0;
   public static int bonus = 0;
   public static int barY = 0;
   public static int bar2Y = 0;
   public static int bar3Y = 0;
   public static int doorSlide = 0;
   public static int laserCharge = 0;
   public static int beamTimer = 0;
   public static int doorOffsetY = 0;
   public static int barSpacing = 0;
   public static int fireTimer = 0;
   public static boolean dialogOpen = false;
   public static boolean dialogOpen2 = false;
   public static boolean bunkerDisabled = false;
   public static boolean finished = false;
   public static boolean doorBlocking = false;
   int checkpointSlot;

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
                  // selectorImage is loaded only on level 1, so on other levels it must already be
                  // set.
                  if (levelId == 1 && selectorImage == null) {
                     selectorImage = Image.createImage("/watchtower.png");
                  }

                  if (wheelImage == null) {
                     wheelImage = Image.createImage("/roapwheel.png");
                  }

                  int towerY = 20;
                  graphics.drawImage(selectorImage, screenX, towerY, 0);
                  int wheelX = 50;
                  // Five 43-px segments span screenX + 50 to screenX + 265, all cut from
                  // wheelImage at (8, 0) and drawn at y 32.
                  this.drawClippedImage(graphics, screenX + wheelX, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
                  this.drawClippedImage(graphics, screenX + wheelX + 43, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
                  this.drawClippedImage(graphics, screenX + wheelX + 86, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
                  this.drawClippedImage(graphics, screenX + wheelX + 129, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
                  this.drawClippedImage(graphics, screenX + wheelX + 172, towerY + 15 - 3, wheelImage, 8, 0, 43, 8);
                  if (dialogOpen2) {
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
                     bonusPoints = 21;
                     // 21 % 10 picks slot 1. checkpointSlot keeps its value between passes.
                     this.checkpointSlot = bonusPoints % 10;
                  }

                  // Each flag goes from 0 to 1 only once, so gameState becomes 22 only the first
                  // time the player passes.
                  if (this.actors[0].x > triggerX + 150 && checkpointFlags[this.checkpointSlot] == 0 && !dialogOpen2 && !dialogOpen) {
                     checkpointFlags[this.checkpointSlot] = 1;
                     gameState = 22;
                  }

                  if (this.actors[0].x > triggerX + 400) {
                     bonusPoints = 23;
                     this.checkpointSlot = bonusPoints % 10;
                  }

                  // A player already past both thresholds gets both slots flagged in the same
                  // pass, as long as no dialog is open and the bunker is not disabled.
                  if (this.actors[0].x > triggerX + 400 && checkpointFlags[this.checkpointSlot] == 0 && !dialogOpen2 && !dialogOpen && !bunkerDisabled) {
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

                  if (crouchImage == null) {
                     crouchImage = Image.createImage("/vbar.png");
                  }

                  // barY - 23 + 19 is barY - 4. Two 30-px lift tiles are drawn side by side.
                  this.drawClippedImage(graphics, screenX, barY - 23 + 19, liftImage, 41, 19, 30, 24);
                  this.drawClippedImage(graphics, screenX + 30, barY - 23 + 19, liftImage, 41, 19, 30, 24);

                  int barHeight = crouchImage.getHeight();

                  // screenHeight / barHeight + 1 rows cover the full height even when it is not an
                  // exact multiple. For example, 208 / 16 + 1 = 14 rows, or 224 px. A zero image
                  // height throws and ends the pass.
                  for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
                     graphics.drawImage(crouchImage, screenX, row * barHeight, 0);
                     // 55 + 10 + 10 - 11 puts the second bar 64 px to the right.
                     graphics.drawImage(crouchImage, screenX + 55 + 10 + 10 - 11, row * barHeight, 0);
                  }
                  break;
               case 31:
                  if (levelId == 4 && liftImage == null) {
                     liftImage = Image.createImage("/lift.png");
                  }

                  this.drawClippedImage(graphics, screenX + 15, bar2Y - 23 + 19, liftImage, 41, 19, 30, 24);
                  this.drawClippedImage(graphics, screenX + 15 + 30, bar2Y - 23 + 19, liftImage, 41, 19, 30, 24);

                  // crouchImage is never loaded in case 31, so it must already be loaded.
                  barHeight = crouchImage.getHeight();

                  for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
                     graphics.drawImage(crouchImage, screenX + 15, row * barHeight, 0);
                     graphics.drawImage(crouchImage, screenX + 15 + barSpacing, row * barHeight, 0);
                  }
                  break;
               case 32:
                  if (levelId == 4) {
                     // On level 4, explosionImage is released on every pass while this column is
                     // in range.
                     explosionImage = null;
                     if (liftImage == null) {
                        liftImage = Image.createImage("/lift.png");
                     }

                     if (crouchImage == null) {
                        crouchImage = Image.createImage("/vbar.png");
                     }
                  }

                  this.drawClippedImage(graphics, screenX, bar3Y - 23 + 19, liftImage, 41, 19, 30, 24);
                  this.drawClippedImage(graphics, screenX + 30, bar3Y - 23 + 19, liftImage, 41, 19, 30, 24);

                  barHeight = crouchImage.getHeight();

                  for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
                     graphics.drawImage(crouchImage, screenX, row * barHeight, 0);
                     graphics.drawImage(crouchImage, screenX + barSpacing, row * barHeight, 0);
                  }
                  break;
               case 33:
                  if (levelId == 5 && crouchImage == null) {
                     crouchImage = Image.createImage("/vbar.png");
                  }

                  barHeight = crouchImage.getHeight();

                  for(int row = 0; row < screenHeight / barHeight + 1; ++row) {
                     graphics.drawImage(crouchImage, screenX + 15, row * barHeight, 0);
                     graphics.drawImage(crouchImage, screenX + 15 + barSpacing, row * barHeight, 0);
                  }
                  break;
               case 35:
                  if (levelId == 3) {
                     if (crateImage == null) {
                        crateImage = Image.createImage("/door.png");
                     }

                     if (verticalDoorImage == null) {
                        verticalDoorImage = Image.createImage("/verticaldoor.png");
                     }
                  }

                  // Five 30-px tiles span screenX - 50 to screenX + 100, cut from door.png at (80,
                  // 34). crateImage is loaded here only on level 3.
                  this.drawClippedImage(graphics, screenX - 50, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX - 20, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX - 20 + 30, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX - 20 + 60, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX - 20 + 90, baseY + 18, crateImage, 80, 34, 30, 90);
                  // The door sits at screenX + 93 and moves with cameraY and doorOffsetY.
                  this.drawClippedImage(graphics, screenX - 20 + 120 - 7, 0 + baseY - cameraY + doorOffsetY, verticalDoorImage, 0, 0, 34, 126);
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
                     doorBlocking = true;
                  } else {
                     doorBlocking = false;
                  }

                  if (this.actors[0].x > screenX + 200 && this.actors[0].x < screenX + 250) {
                     bonusPoints = 31;
                     // 31 % 10 is slot 1, the same slot used by the 21 checkpoint and by case 80.
                     // Whichever of them sets the flag first stops the others from firing.
                     this.checkpointSlot = bonusPoints % 10;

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
                        chargeTimer = 0;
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
                        chargeTimer = 0;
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
                        chargeTimer = 0;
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
                        chargeTimer = 0;
                        GameOptions.onGround = false;
                        GameOptions.knockedBack = true;
                     } else if (this.direction == -1 && this.rectsOverlap(this.actors[0].x - 14 + 10, this.actors[0].y, this.actors[0].frameWidth - 10, this.actors[0].frameHeight, beamX + 8 + 1 * beamSpacing, beamTop + 14, 3, beamHeight)) {
                        graphics.setColor(255, 0, 0);
                        if (!GameOptions.playerHit) {
                           GameOptions.hitTimer = 0;
                        }

                        GameOptions.playerHit = true;
                        energy = 0;
                        chargeTimer = 0;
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
                        chargeTimer = 0;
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
                        chargeTimer = 0;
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
                  // Two 17-px strips come from backgroundImage2 starting at row 126. The second
                  // starts screenWidth - 20 further right, so it overlaps the first by 20 px.
                  this.drawClippedImage(graphics, screenX, 126 + baseY, backgroundImage2, 0, 126, screenWidth, 17);
                  this.drawClippedImage(graphics, screenX + screenWidth - 20, 126 + baseY, backgroundImage2, 0, 126, screenWidth, 17);
                  break;
               case 65:
                  if (levelId == 5 && liftImage == null) {
                     liftImage = Image.createImage("/lift.png");
                  }

                  // y = 124 - doorSlide, so a larger doorSlide draws the lift higher.
                  this.drawClippedImage(graphics, screenX - 30, 128 - doorSlide - 23 + 19, liftImage, 41, 19, 30, 24);
                  int postSpacing = 83;

                  for(int post = 0; post <= 3; ++post) {
                     // crouchImage is not loaded in case 65. The four posts sit at 0, 83, 166 and
                     // 249 px.
                     graphics.drawImage(crouchImage, screenX + post * postSpacing, baseY + 53 + 10, 0);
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
                     brickImage = null;
                     mineEffectImage = null;
                     System.gc();
                     if (crateImage == null) {
                        crateImage = Image.createImage("/door.png");
                     }

                     if (hBarImage == null) {
                        hBarImage = Image.createImage("/hbar.png");
                     }
                  }

                  this.drawClippedImage(graphics, screenX + 60 - 30, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX + 60, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX + 60 + 30, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX + 60 + 60, baseY + 18, crateImage, 80, 34, 30, 90);
                  this.drawClippedImage(graphics, screenX + 60 + 90, baseY + 18, crateImage, 80, 34, 30, 90);
                  // 60 - 30 - 34 + 10 is -54, so the bars sit at screenX - 54 and screenX + 43.
                  graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10, baseY - 1, 0);
                  graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10 + 97, baseY - 1, 0);
                  graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10, baseY + 18 + 90, 0);
                  graphics.drawImage(hBarImage, screenX + 60 - 30 - 34 + 10 + 97, baseY + 18 + 90, 0);
                  bonusPoints = 52;
                  this.checkpointSlot = bonusPoints % 10;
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
						if(GameEngine.crateImage == null)
							crateImage = Image.createImage("/door.png");
				   }
				   // Two 15-px slices of the door image are drawn, the second 10 px to the right,
				   // so they overlap by 5 px.
				   drawClippedImage(graphics, screenX - 23 + 120, 0 + baseY - cameraY + doorOffsetY, verticalDoorImage, 0, 0, 15, 126);
				   drawClippedImage(graphics, screenX - 23 + 120 + 15 - 5, 0 + baseY - cameraY + doorOffsetY, verticalDoorImage, 0, 0, 15, 126);
				   // 61 % 10 is slot 1, shared with the 21 and 31 checkpoints.
				   bonusPoints = 61;
				   checkpointSlot = bonusPoints % 10;
				   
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
				   drawClippedImage(graphics, screenX - 50, baseY, crateImage, 80, 0, 30, 124);
				   drawClippedImage(graphics, screenX - 20, baseY, crateImage, 80, 0, 30, 124);
				   drawClippedImage(graphics, screenX - 20 + 30, baseY, crateImage, 80, 0, 30, 124);
				   drawClippedImage(graphics, screenX - 20 + 60, baseY, crateImage, 80, 0, 30, 124);
				   drawClippedImage(graphics, screenX - 20 + 90, baseY, crateImage, 80, 0, 30, 124);
				   
				   if(actors[0].x < (screenX + 120 + 10))
				   {
					   doorBlocking = true;
				   }
				   else
					   doorBlocking = false;
				   
				   break;
               default:
                  break;
               }
         }

         drawn = true;
      } catch (Exception ex) {
         // The rest of this pass is skipped. The error is reported as fatal and also passed to
         // majorPain.
         this.handleError("Error --3--displayOtherObjects() : " + ex, true);
         this.majorPain.reportError("Error displayOtherObjects()" + ex.toString());
      }

      return drawn;
   }

   /**
    * Spawns enemies from enemyIndex for columns from firstColumn up to, but not including,
    * lastColumn. Returns false if an exception ends the loop early.
    */
   public boolean spawnObjects(Graphics graphics, int scrollX, int firstColumn, int lastColumn, int reserved) {
      boolean spawned = false;

      try {
         for(int column = firstColumn; column < lastColumn; ++column) {
            int screenX = column * this.columnWidth - scrollX;
            switch (enemyIndex[column]) {
               case 4:
                  // Integer division rounds scrollX down to a multiple of screenWidth, so x =
                  // column * columnWidth - scrollX % screenWidth + 22. With scrollX 500 and
                  // screenWidth 240, 500 / 240 * 240 = 480, giving column * columnWidth - 20 + 22.
                  // A screenWidth of 0 throws and ends the loop.
                  this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 22, 40, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)4,this));
				  // Clearing the entry makes this a one-time spawn, so later calls skip the
				  // column.
				  enemyIndex[column] = 0;
                  break;
               case 10:
                  // Case 10 is never cleared from enemyIndex. Only autoScroll limits it to one
                  // spawn, until autoScroll is set back to true.
                  if (this.autoScroll) {
                     // the first spawn position is remembered and reused for later spawns
                     if (GroundEnemy.spareCounterA == 0) {
                        this.items.addElement(new GroundEnemy(screenX + 52 + 3, 101, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)10,this));
                        GroundEnemy.spareCounterA = screenX + 52 + 3;
                     } else {
                        this.items.addElement(new GroundEnemy(GroundEnemy.spareCounterA, 101, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)10,this));
                     }

                     this.autoScroll = false;
                  }
                  break;
               case 15:
                  this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 22, 101, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)15,this));
                  enemyIndex[column] = 0;
                  break;
               case 100:
                   this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 100, 116, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)100,this));
                   enemyIndex[column] = 0;
                   break;
               case 101:
                   this.items.addElement(new GroundEnemy(screenX + scrollX / screenWidth * screenWidth + 100, 116, 20, 40, -1, false, screenWidth, screenHeight, 0, 0, (byte)101,this));
                   enemyIndex[column] = 0;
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
}
