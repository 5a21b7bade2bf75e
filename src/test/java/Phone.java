import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet MajorPain in MicroEmulator's headless launcher, on the
 * game's device descriptor, and drives it with the key codes that device sends.
 */
class Phone {

    static MIDlet midlet;
    static DisplayAccess display;
    static GameEngine game;

    interface Condition {
        boolean holds();
    }

    /** Starts the MIDlet once per JVM and waits for its canvas. */
    static GameEngine start() throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--device", "org/microemu/device/default/majorpain.xml",
                    "--rms", "memory", "--appclassloader", "system", "MajorPain"});
            midlet = MIDletBridge.getCurrentMIDlet();
            display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
            waitFor(new Condition() {
                public boolean holds() {
                    return display.getCurrent() instanceof GameEngine;
                }
            }, 10000);
            game = (GameEngine) display.getCurrent();
        }
        return game;
    }

    /** Starts the MIDlet and waits until the logo and splash have led to the main menu. */
    static GameEngine toMenu() throws Exception {
        start();
        waitFor(new Condition() {
            public boolean holds() {
                return GameEngine.gameState == 2;
            }
        }, 15000);
        return game;
    }

    static void press(int key) {
        display.keyPressed(key);
        display.keyReleased(key);
    }

    /** Presses a key and holds it down for ms. */
    static void hold(int key, long ms) throws InterruptedException {
        display.keyPressed(key);
        Thread.sleep(ms);
        display.keyReleased(key);
    }

    /** Waits for the game to reach state, failing after ms. */
    static void waitState(final int state, long ms) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return GameEngine.gameState == state;
            }
        }, ms);
    }

    static void waitFor(Condition c, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; gameState " + GameEngine.gameState);
            }
            Thread.sleep(20);
        }
    }
}
