import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void midletShowsTheCanvasAndReachesTheMenu() throws Exception {
        GameEngine game = Phone.start();
        assertTrue(Phone.display.getCurrent() instanceof GameEngine);
        assertEquals(0, GameEngine.gameState);
        Phone.toMenu();
        assertEquals(2, GameEngine.gameState);
        assertEquals(game.getHeight(), GameEngine.screenHeight);
    }
}
