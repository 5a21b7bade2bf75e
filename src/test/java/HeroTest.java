/*
 * Drives the hero on level 1 through the running MIDlet with the Phone helpers. Every test shares
 * one game and runs in name order, so each starts with play(), which walks the menus only when no
 * earlier test left the game in play (gameState 4). Most tests end by waiting for the hero's state
 * to return to 0, so the next test starts with a standing hero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The hero on level 1, through the real MIDlet; the tests run in name order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HeroTest {

    static final int LEFT = -2, RIGHT = -5, FIRE = -20, SOFT_RIGHT = -22;

    /** From the menu: NEW GAME, past the briefing and the level caption, to play on level 1. */
    static GameEngine play() throws Exception {
        GameEngine game = Phone.start();
        // The briefing (10) and the level caption (16) are each left with SOFT_RIGHT; loading into
        // play may take up to 25 s.
        if (GameEngine.gameState != 4) {
            Phone.toMenu();
            Phone.press(FIRE);
            Phone.waitState(10, 3000);
            Phone.press(SOFT_RIGHT);
            Phone.waitState(16, 3000);
            Phone.press(SOFT_RIGHT);
            Phone.waitState(4, 25000);
        }
        assertEquals(1, GameEngine.levelId);
        return game;
    }

    static boolean bulletOut(GameEngine game) {
        for (Object o : game.sprites.toArray()) {
            // Only type 0 counts: fire() builds the rocket as type 5, so this sees only ordinary
            // shots.
            if (o instanceof Bullet && ((Bullet) o).type == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void a_walkScrollsTheWorldAndStopsAtTheLevelStart() throws Exception {
        GameEngine game = play();
        assertEquals(0, GameEngine.scrollOffset);
        // At offset 0, scroll() clamps with Math.max(0, ...), so holding LEFT for 25 polls of 20
        // ms must leave the offset at 0 while still turning the hero left.
        Phone.press(LEFT);
        Phone.display.keyPressed(LEFT);
        try {
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                assertEquals(0, GameEngine.scrollOffset);
            }
        } finally {
            // Released in finally so a failed assertion does not leave LEFT held for the next
            // test.
            Phone.display.keyReleased(LEFT);
        }
        assertEquals(-1, game.direction);

        Phone.press(RIGHT);
        // State 1 scrolls 2 px an update, so a one-second hold passes 10.
        Phone.hold(RIGHT, 1000);
        assertTrue("scrollOffset " + GameEngine.scrollOffset, GameEngine.scrollOffset > 10);
        Phone.waitFor(() -> game.actors[0].state == 0, 1000);
    }

    @Test
    public void b_fireSpendsOneRoundAndShootsABullet() throws Exception {
        GameEngine game = play();
        int ammo = GameEngine.ammo;
        Phone.press(FIRE);
        Phone.waitFor(() -> bulletOut(game), 1000);
        assertEquals(ammo - 1, GameEngine.ammo);
        assertNotNull("the shot sound", game.shootPlayer);
        Phone.waitFor(() -> game.actors[0].state == 0, 1000);
    }

    @Test
    public void c_useInThePanelZoneOpensTheKeypad() throws Exception {
        GameEngine game = play();
        int ammo = GameEngine.ammo;
        // What the level-3 panel column sets while the hero stands before it.
        GameEngine.atKeypad = true;
        try {
            Phone.press(FIRE);
            Phone.waitFor(() -> game.actors[0].state == 21, 1000);
            Phone.waitFor(() -> GameEngine.keypadOpen, 2000);
            assertEquals(ammo, GameEngine.ammo);
        } finally {
            GameEngine.atKeypad = false;
            GameEngine.keypadOpen = false;
        }
        Phone.waitFor(() -> game.actors[0].state == 0, 1000);
    }

    @Test
    public void d_walkingOntoTheMineKillsTheHeroAndEndsTheGame() throws Exception {
        GameEngine game = play();
        assertEquals(1, GameEngine.deathCounter);
        Phone.display.keyPressed(RIGHT);
        // A message (gameState 22) interrupts the walk: release, skip it with FIRE and press RIGHT
        // again until the mine raises hitPending.
        while (!GameOptions.hitPending) {
            Phone.waitFor(() -> GameOptions.hitPending || GameEngine.gameState == 22, 20000);
            if (GameEngine.gameState == 22) {
                // A message on the way: skip it and walk on.
                Phone.display.keyReleased(RIGHT);
                Phone.press(FIRE);
                Phone.waitState(4, 2000);
                Phone.display.keyPressed(RIGHT);
            }
        }
        Phone.display.keyReleased(RIGHT);
        assertTrue(GameOptions.crashed);
        Thread.sleep(200);
        assertFalse("dying takes the keys", GameOptions.inputEnabled);
        assertEquals(4, GameEngine.gameState);
        // With one life left, the death ends in game over (12); after 30 dying frames updateHit()
        // clears hitPending and gives the keys back.
        Phone.waitState(12, 5000);
        assertEquals(0, GameEngine.deathCounter);
        Phone.waitFor(() -> game.gameOverPlayer != null, 2000);
        assertFalse(GameOptions.hitPending);
        assertTrue(GameOptions.inputEnabled);
    }
}
