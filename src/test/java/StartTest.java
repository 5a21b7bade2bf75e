/*
 * Starts the game once through Phone and checks its launch: the canvas shows in state 0, the
 * splash in state 1 creates one intro player, and the menu in state 2 follows with the screen
 * height stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void midletShowsTheCanvasAndReachesTheMenu() throws Exception {
        GameEngine game = Phone.start();
        assertTrue(Phone.display.getCurrent() instanceof GameEngine);
        assertEquals(0, GameEngine.gameState);
        Phone.waitState(1, 5000);
        Phone.waitFor(() -> game.introPlayer != null, 2000);
        Object intro = game.introPlayer;
        // The pause lets several splash frames paint, so a player created again on any of them
        // fails the next assertion.
        Thread.sleep(300);
        assertSame("the intro is started once, not on every splash frame", intro, game.introPlayer);
        Phone.toMenu();
        assertEquals(2, GameEngine.gameState);
        assertEquals(game.getHeight(), GameEngine.screenHeight);
    }
}
