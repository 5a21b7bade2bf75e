import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.IntSupplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest {

    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, BACK = -22;

    /** Goes from the menu, a level-done or a game-over screen to level n's start, through the briefing. */
    static void startLevel(int n) throws Exception {
        Phone.start();
        if (GameEngine.gameState < 2) {
            Phone.toMenu();
        }
        if (GameEngine.gameState == 11) {
            Phone.press(BACK);
        } else if (GameEngine.gameState != 10 && GameEngine.gameState != 2) {
            if (GameEngine.gameState != 12 && GameEngine.gameState != 23) {
                GameEngine.gameState = 12; // recovery after a failed test only
            }
            Phone.press(BACK);
            Phone.waitState(2, 3000);
        }
        if (GameEngine.gameState == 2) {
            Phone.press(-21);
        }
        Phone.waitState(10, 3000);
        GameEngine.levelId = (byte) n;
        enter();
    }

    /** The real advance: BACK on level done opens the next level's briefing; then play. */
    static void nextLevel() throws Exception {
        assertEquals("level not done", 11, GameEngine.gameState);
        Phone.press(BACK);
        Phone.waitState(10, 3000);
        enter();
    }

    static void enter() throws Exception {
        Phone.press(BACK);
        Phone.waitState(16, 3000);
        Phone.press(BACK);
        Phone.waitState(4, 20000);
    }

    static boolean scripted() {
        return GameEngine.heroFalling || GameEngine.heroHanging || GameEngine.heroClimbing || GameEngine.chamberMode
                || GameEngine.onLadder || GameEngine.heroWalking;
    }

    static boolean rightHeld;

    /** Screen x of the nearest column of layout code ahead of the hero, or MAX_VALUE. */
    static int ahead(int code, int from, int to) {
        byte[] l = GameEngine.foregroundLayout;
        for (int i = 0; i < l.length; i++) {
            int x = i * GameEngine.screenWidth - GameEngine.scrollOffset;
            if (l[i] == code && x >= from && x <= to) {
                return x;
            }
        }
        return Integer.MAX_VALUE;
    }

    static GroundEnemy enemyAhead() {
        Vector items = Phone.game.items;
        for (int i = 0; i < items.size(); i++) {
            GroundEnemy e = (GroundEnemy) items.elementAt(i);
            int d = e.x - Phone.game.actors[0].x;
            if ((e.kind == 4 || e.kind == 15 || e.kind == 10) && !e.shotDown && !e.outOfBounds && d > 0 && d < 110) {
                return e;
            }
        }
        return null;
    }

    static int dir = 1;

    static void hold(boolean on) {
        int key = dir == 1 ? RIGHT : LEFT;
        if (on != rightHeld) {
            if (on) {
                Phone.display.keyPressed(key);
            } else {
                Phone.display.keyReleased(key);
            }
            rightHeld = on;
        }
    }

    /** Screen x of the level column idx. */
    static int colX(int idx) {
        return idx * GameEngine.screenWidth - GameEngine.scrollOffset;
    }

    /**
     * Plays the way dir points: holds the key, jumps each mine (release, up) and each breakable
     * platform (two jumps: piece, piece), shoots enemies in front, skips mission messages with
     * FIRE (72 cannot be skipped and runs out), until done holds. Fails on game over.
     */
    static void play(Phone.Condition done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        long lastShot = 0;
        try {
            while (!done.holds()) {
                long now = System.currentTimeMillis();
                if (now > end) {
                    throw new AssertionError("timed out; " + where());
                }
                int s = GameEngine.gameState;
                if (s == 12) {
                    throw new AssertionError("game over; " + where());
                }
                if (s == 22) {
                    hold(false);
                    if (GameEngine.messageId != 72) {
                        Phone.press(FIRE);
                    }
                } else if (s == 4 && !scripted() && GameOptions.inputEnabled) {
                    Sprite hero = Phone.game.actors[0];
                    boolean mine = dir == 1 && ahead(8, 76, 96) != Integer.MAX_VALUE;
                    boolean platform = ahead(0x15, -44, 40) != Integer.MAX_VALUE;
                    if ((mine || platform) && hero.state != 2) {
                        hold(false);
                        Phone.press(UP);
                    } else if (hero.state == 2) {
                        // in the air
                    } else if (dir == 1 && GameEngine.rocketCount > 0 && !GameEngine.rocketActive
                            && ahead(10, 90, 176) != Integer.MAX_VALUE) {
                        // a bunker: rocket mode ('*') and fire
                        hold(false);
                        if (!GameEngine.rocketMode) {
                            Phone.press(42);
                        }
                        Phone.press(FIRE);
                        Thread.sleep(300);
                    } else if (dir == 1 && enemyAhead() != null && now - lastShot > 200) {
                        hold(false);
                        if (GameEngine.ammo == 0) {
                            Phone.press(35);
                        }
                        Phone.press(FIRE);
                        lastShot = now;
                    } else if (hero.state == 0 || !rightHeld) {
                        rightHeld = false;
                        hold(true);
                    }
                } else {
                    hold(false);
                }
                Thread.sleep(40);
            }
        } finally {
            hold(false);
        }
    }

    static String where() {
        return "gameState " + GameEngine.gameState + ", level " + GameEngine.levelId + ", scroll "
                + GameEngine.scrollOffset + ", hero " + hero().state;
    }

    static Phone.Condition state(final int s) {
        return () -> GameEngine.gameState == s;
    }

    static Phone.Condition columnAt(final int idx, final int x) {
        return () -> dir == 1 ? colX(idx) <= x : colX(idx) >= x;
    }

    /** Skips plain ground the hero has already been shown to walk: moves the view to column idx, x px. */
    static void skipTo(int idx, int x) {
        GameEngine.scrollOffset = idx * GameEngine.screenWidth - x;
    }

    /** Moves the level-3 keypad cursor to pos and presses FIRE there (keys are handled asynchronously). */
    static void key(final int pos) throws Exception {
        while (GameEngine.cursorPos != pos) {
            final int c = GameEngine.cursorPos;
            int dr = (pos - 1) / 3 - (c - 1) / 3;
            int dc = (pos - 1) % 3 - (c - 1) % 3;
            Phone.press(dr > 0 ? DOWN : dr < 0 ? UP : dc > 0 ? RIGHT : LEFT);
            Phone.waitFor(() -> GameEngine.cursorPos != c, 2000);
        }
        final int n = GameEngine.symbolsEntered;
        Phone.press(FIRE);
        Phone.waitFor(() -> GameEngine.symbolsEntered == n + 1, 2000);
    }

    /** The keypad position of a code symbol (handleControlKey's table). */
    static int position(int symbol) {
        return symbol == 0 ? 14 : symbol <= 9 ? symbol + 3 : symbol == 13 ? 13 : symbol == 14 ? 15 : symbol - 9;
    }

    /** Walks level 3 to the control panel (layout 0x1c, column 19) and opens its keypad with FIRE. */
    static void openKeypad() throws Exception {
        dir = 1;
        play(columnAt(19, 20), 60000);
        Phone.waitFor(() -> GameEngine.atKeypad && GameEngine.gameState == 4 && !scripted(), 3000);
        Phone.press(FIRE);
        Phone.waitState(18, 3000);
    }

    static Sprite hero() {
        return Phone.game.actors[0];
    }

    /** How far, in px, the hero stands right of column c's left edge. */
    static int dx(int c) {
        return hero().x - colX(c);
    }

    /** Waits up to ms for c, false if it does not come; fails once a hazard hits (kills) the hero. */
    static boolean within(Phone.Condition c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            if (GameOptions.playerHit || GameOptions.hitPending || GameEngine.gameState == 12) {
                throw new AssertionError("hero hit; " + where());
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    static void until(Phone.Condition c, long ms) throws Exception {
        assertTrue("timed out; " + where(), within(c, ms));
    }

    /** Walks right until the hero stands to px (and a pass or two more) past column c, skipping messages. */
    static void walkTo(int c, int to) throws Exception {
        try {
            while (dx(c) < to) {
                if (GameEngine.gameState == 22) {
                    hold(false);
                    Phone.press(FIRE);
                    // message 43 (the isotope) sets the hero picking it up: let that end
                    until(() -> GameEngine.gameState != 22 && hero().state != 21, 3000);
                }
                hold(true);
                until(() -> dx(c) >= to || GameEngine.gameState == 22, 30000);
            }
        } finally {
            hold(false);
        }
    }

    /** Jumps (5 px a pass, 12 passes) once ok holds; presses up again if no jump came of it. */
    static void jumpWhen(Phone.Condition ok) throws Exception {
        do {
            until(ok, 60000);
            Phone.press(UP);
        } while (!within(() -> hero().state == 2, 300));
        until(() -> hero().state != 2, 3000);
    }

    // Level-4 beams and floor lasers {from, to, on, off}: the hero from < dx < to is hit while
    // on < timer < off (drawOtherObjects, cases 51, 50).
    static final int[][] BEAMS = {{0, 25, 60, 100}, {40, 65, 10, 50}, {80, 105, 60, 100}};
    static final int[][] FLOOR = {{-12, 19, 10, 30}, {5, 36, 40, 60}, {22, 53, 70, 90}};

    /** Whether a walk from d to to (2 px a pass, 0-3 passes late) meets no live zone; timer t runs 1..n. */
    static boolean clear(int d, int to, int t, int n, int[][] zones) {
        for (int late = 0; late < 4; late++) {
            for (int p = 1, x = d; x <= to + 4; x = d + 2 * Math.max(0, p++ - late)) {
                int v = (t + p - 1) % n + 1;
                for (int[] z : zones) {
                    if (x > z[0] && x < z[1] && v > z[2] && v < z[3]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Walks through column c's zones from stop to stop, each once the walk is clear. */
    static void cross(int c, IntSupplier timer, int n, int[][] zones, int... stops) throws Exception {
        for (int to : stops) {
            until(() -> clear(dx(c), to, timer.getAsInt(), n, zones), 20000);
            walkTo(c, to);
        }
    }

    /** An acid slider's heights for 400 passes: rising (r) to 14, w passes held, sinking to 0. */
    static int[] slider(int v, boolean r, int t, int w) {
        int[] h = new int[400];
        for (int p = 0; p < h.length; p++) {
            if (r && v < 14) {
                v++;
            } else if (r || t == w && v == 0) {
                r = !r;
                t = 0;
            } else if (t < w) {
                t++;
            } else {
                v--;
            }
            h[p] = v;
        }
        return h;
    }

    static int[][] sliders() {
        return new int[][] {slider(GameEngine.sliderA, GameEngine.sliderAFlip, GameEngine.sliderATimer, 60),
                slider(GameEngine.sliderB, !GameEngine.sliderBFlip, GameEngine.sliderBTimer, 120)};
    }

    /** Whether a slider stands at 10 or more (safe to stand on) from pass from to pass to. */
    static boolean up(int[] h, int from, int to) {
        while (from <= to && h[from] >= 10) {
            from++;
        }
        return from > to;
    }

    /** Whether from pass p the hero can go from piece B over the gap, piece A and the last gap. */
    static boolean secondGo(int[][] h, int p) {
        return up(h[0], p + 6, p + 40) && up(h[1], p, p + 12);
    }

    // Enemy fire is aimed, but whether a volley lands depends on where the walk and the shots
    // leave each enemy; with one life (deathCounter 1) a single unlucky volley ends a test. Each
    // level test therefore sets GameOptions.noEnemyFire, the engine's own "enemies hold fire"
    // flag (the hero sets it while dying). Mines, platforms, lasers, lifts and falls stay live.

    @Test
    public void a1_level1_minesAndTheRopeEndTheLevel() throws Exception {
        startLevel(1);
        assertEquals(1, GameEngine.levelId);
        GameOptions.noEnemyFire = true;
        dir = 1;
        // Real play over the first two mines (columns 2 and 7) ...
        play(columnAt(8, 100), 40000);
        assertTrue(GameEngine.foregroundLayout[2] == 8 && GameEngine.foregroundLayout[7] == 8);
        // ... then a skip to the last mine (column 16) before the watch tower's rope (column 19).
        skipTo(15, 0);
        play(state(11), 40000);
        assertEquals(1, GameEngine.levelId);
    }

    @Test
    public void a2_level2_hangInAndPastTheRadarEndsTheLevel() throws Exception {
        startLevel(2);
        GameOptions.noEnemyFire = true;
        dir = 1;
        // No rockets yet (rocketCount 0, nothing on the way grants them): the first bunker
        // (column 2) shoots the hero down. The engine's restart then grants two rockets.
        try {
            play(state(11), 30000);
        } catch (AssertionError expected) {
            assertEquals(12, GameEngine.gameState);
        }
        Phone.press(-21);
        Phone.waitFor(() -> GameEngine.gameState != 12, 3000);
        assertEquals(2, GameEngine.rocketCount);
        GameOptions.noEnemyFire = true;
        play(state(11), 90000);
        assertEquals(2, GameEngine.levelId);
    }

    @Test
    public void a3_level3_wrongKeypadCodeThrowsTheHeroIntoTheLevel7Pit() throws Exception {
        startLevel(3);
        GameOptions.noEnemyFire = true;
        dir = 1;
        // The walk-in (heroWalking) ends by itself; skip to the breakable platform (column 14),
        // which the hero crosses with two jumps, then walk on to the control panel.
        Phone.waitFor(() -> !scripted(), 10000);
        skipTo(13, 0);
        openKeypad();
        key(1);
        assertEquals(1, GameEngine.symbolsEntered);
        Phone.press(BACK);
        Phone.waitState(4, 2000);
        assertTrue(!GameEngine.doorRaised && GameEngine.slabSliding);
        // The slab slides away under the hero, who falls (atKeypad: in the panel zone) into the pit.
        Phone.waitState(19, 10000);
        Phone.waitFor(() -> GameEngine.levelId == 7 && GameEngine.gameState == 4, 10000);
        assertEquals(10 * GameEngine.screenWidth, GameEngine.scrollOffset);
    }

    @Test
    public void a4_level7_professorGivesTheCodeAndTheLadderLeadsBackToLevel3() throws Exception {
        assertEquals("needs a3", 7, GameEngine.levelId);
        GameOptions.noEnemyFire = true;
        // Falls in from the top, then walks left: jumps the breakable platform (column 9),
        // skips the plain floor (and its guards) to column 3, meets the professor there
        // (message 72 with the code) and climbs the ladder (column 1).
        Phone.waitFor(() -> !scripted(), 10000);
        dir = -1;
        play(columnAt(9, 176), 30000);
        skipTo(3, 0);
        play(() -> GameEngine.accessCode != null, 60000);
        assertTrue(GameEngine.expectedCode != 0);
        play(state(20), 90000);
        Phone.waitFor(() -> GameEngine.levelId == 3 && GameEngine.gameState == 4, 10000);
        assertTrue(GameEngine.hardMode && GameEngine.foregroundLayout[0] == 5);
    }

    @Test
    public void a5_level3_rightKeypadCodeOpensTheDoorAndTheLiftEndsTheLevel() throws Exception {
        assertEquals("needs a4", 3, GameEngine.levelId);
        GameOptions.noEnemyFire = true;
        // The hero climbs out of the chamber (chamberMode) and walks in; the walk to the panel
        // is the one a3 played, so skip to just before it.
        Phone.waitFor(() -> !scripted(), 20000);
        skipTo(18, 0);
        openKeypad();
        int code = GameEngine.expectedCode;
        assertEquals(0, GameEngine.symbolsEntered);
        for (int d = 1000000; d > 0; d /= 100) {
            key(position(code / d % 100));
        }
        assertEquals(code, GameEngine.codeBuffer);
        Phone.press(BACK);
        Phone.waitState(4, 2000);
        assertTrue(GameEngine.doorRaised);
        // Through the raised door (its box ends 143 px into column 19), then the door comes down
        // again: the 334-pass hold is skipped by setting doorTimer, and the drop clears doorRaised.
        dir = 1;
        walkTo(19, 165);
        GameEngine.doorTimer = 1000;
        Phone.waitFor(() -> !GameEngine.doorRaised, 10000);
        assertEquals(-1, GameEngine.doorRise);
        // On to the lift (column 21, atLift: its zone); stand there while it takes the hero down.
        play(() -> GameEngine.atLift, 30000);
        Phone.waitState(11, 20000);
        assertEquals(3, GameEngine.levelId);
    }

    @Test
    public void a6_level4_timedLasersAcidJumpsAndThePanelLeadToTheExitLift() throws Exception {
        // Level 3 ended with the hero standing on its lift: liftMoving and atLift (its zone) set.
        assertTrue("needs a5", GameEngine.levelId == 3 && GameEngine.atLift && GameEngine.liftMoving);
        nextLevel();
        assertEquals(4, GameEngine.levelId);
        GameOptions.noEnemyFire = true;
        dir = 1;
        // The opening lift (layout 0x1f, column 0) brings the hero down from above and clears
        // liftMoving; resetLevel cleared atLift, so the up key jumps (not a lift command).
        assertTrue(GameEngine.actorY < 0 && !GameEngine.atLift);
        until(() -> GameEngine.actorY == 101 && !GameEngine.liftMoving, 15000);
        // Beams (layout 51): the middle one and the outer two take turns: wait in the gaps.
        // Floor lasers (50) fire one emitter after another: follow the wave. Plain floor
        // between hazards is skipped, to 40 px before the next.
        for (int c = 1; c < 8; c += 2) {
            if (c > 1) {
                skipTo(c, hero().x + 40);
            }
            if (c % 4 == 1) {
                cross(c, () -> GameEngine.beamTimer, 110, BEAMS, -8, 28, 68, 110);
            } else {
                cross(c, () -> GameEngine.laserCharge, 96, FLOOR, -20, 56);
            }
        }
        // The acid (layout 55, column 10) kills but on its three rising and sinking pieces (A,
        // B, A; safe raised 10 or more) and over the gaps jumping. Two jumps onto B, three off.
        skipTo(10, hero().x + 40);
        walkTo(10, -10);
        jumpWhen(() -> {
            int[][] h = sliders();
            int p = 55;
            while (p < 350 && !secondGo(h, p)) {
                p++;
            }
            return p < 350 && up(h[0], 0, 28) && up(h[1], 16, p + 14);
        });
        jumpWhen(() -> true);
        walkTo(10, 130);
        jumpWhen(() -> secondGo(sliders(), 0));
        jumpWhen(() -> true);
        jumpWhen(() -> true);
        assertTrue(dx(10) > 284);
        // The isotope room (layout 0x28, column 13): FIRE at the panel left of it shuts its two
        // laser bars (focusOn); FIRE on message 43 picks the isotope up.
        walkTo(13, -30);
        until(() -> GameEngine.atLaserPanel, 2000);
        Phone.press(FIRE);
        until(() -> GameEngine.focusOn, 3000);
        walkTo(13, 150);
        assertTrue(GameOptions.shieldOff);
        // Skip the floor (its laser row, layout 60, is lit only by the auto lock, which nothing
        // starts) to the exit lift (layout 0x20, column 23).
        skipTo(23, hero().x + 40);
        walkTo(23, 50);
        assertTrue(GameEngine.liftUp);
        Phone.waitState(11, 20000);
        assertTrue(GameEngine.levelId == 4 && !GameEngine.liftMoving);
    }

    @Test
    public void a7_level5_codeEntryWrongThenRightLeadsToLevel6() throws Exception {
        assertEquals("needs a6", 4, GameEngine.levelId);
        nextLevel();
        assertEquals(5, GameEngine.levelId);
        GameOptions.noEnemyFire = true;
        dir = 1;
        // Once the lift (layout 0x21) has brought the hero up, skip the plain floor to column 4.
        Phone.waitFor(() -> GameEngine.actorY <= 101, 20000);
        skipTo(4, 60);
        play(state(21), 90000);
        // Wrong: a digit that is not the first of the target is not taken, time runs out.
        int first = GameEngine.randomTarget / 100;
        Phone.press(48 + (first + 1) % 10);
        Phone.waitFor(() -> GameEngine.digitEntered, 2000);
        assertEquals(0, GameEngine.codeDigitsEntered);
        Phone.waitState(4, 20000);
        assertEquals(5, GameEngine.levelId);
        // The level restarts: the paint thread sets state 4 before it runs resetLevel, so wait
        // for the hero to be put back under the lift at scroll 0; once the lift has brought the
        // hero up, skip to the code door.
        Phone.waitFor(() -> GameEngine.scrollOffset == 0 && GameEngine.actorY > 101, 5000);
        Phone.waitFor(() -> GameEngine.actorY <= 101, 20000);
        skipTo(13, 60);
        play(state(21), 30000);
        int t = GameEngine.randomTarget;
        Phone.press(48 + t / 100);
        Phone.press(48 + t / 10 % 10);
        Phone.press(48 + t % 10);
        Phone.waitFor(() -> GameEngine.codeDigitsEntered == 3, 2000);
        Phone.waitFor(() -> GameEngine.levelId == 6 && GameEngine.gameState == 4, 20000);
    }

    @Test
    public void a8_level6_chopperWinsTheGame() throws Exception {
        assertEquals("needs a7", 6, GameEngine.levelId);
        GameOptions.noEnemyFire = true;
        dir = 1;
        // Walk to the landing zone (layout 100, column 5); once the chopper comes in, stand and
        // let it pick the hero up (walking on would scroll the zone out of the object range).
        play(() -> GameEngine.heroWalking && GameEngine.chopperApproach > 0, 40000);
        Phone.waitState(23, 30000);
        // FIRE on the win screen returns to the menu.
        Phone.press(FIRE);
        Phone.waitState(2, 3000);
    }

    @Test
    public void a9_newGameAfterTheWonGamePlaysLevel1ToTheRopeAgain() throws Exception {
        // a1 played level 1 to its end in this run; NEW GAME from a8's menu starts it again.
        assertEquals("needs a8", 2, GameEngine.gameState);
        a1_level1_minesAndTheRopeEndTheLevel();
    }
}
