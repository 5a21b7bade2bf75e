import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The menus and the screens between levels, driven with the keys a player presses. The tests
 * share one running game and follow each other: each starts where the one before it ended.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static final int UP = -1, DOWN = -6, FIRE = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22;
    static final int NEW_GAME = 1, SETTINGS = 2, HELP = 3, ABOUT = 4, EXIT = 5;

    /** Moves the menu cursor down to entry (it moves when the menu paints) and selects it. */
    static void choose(int entry) throws Exception {
        for (int i = 0; i < 6 && GameEngine.menuChoice != entry; i++) {
            final int before = GameEngine.menuChoice;
            Phone.press(DOWN);
            Phone.waitFor(new Phone.Condition() {
                public boolean holds() {
                    return GameEngine.menuChoice != before;
                }
            }, 2000);
        }
        assertEquals(entry, GameEngine.menuChoice);
        Phone.press(LEFT_SOFT);
    }

    static void waitCursorRow(final int row) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameEngine.briefingPage == row;
            }
        }, 2000);
    }

    /** From a briefing: SKIP, then OK on the level caption, through loading into play. */
    static void skipBriefingToPlay() throws Exception {
        Phone.press(RIGHT_SOFT);
        Phone.waitState(16, 2000);
        Phone.press(RIGHT_SOFT);
        Phone.waitState(4, 30000);
    }

    static void waitSound(final boolean on) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameEngine.soundEnabled == on;
            }
        }, 2000);
    }

    static void waitContinueShown() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return "CONTINUE".equals(GameData.menuItems[0]);
            }
        }, 2000);
    }

    static Object menuBackground() throws Exception {
        Field f = GameEngine.class.getDeclaredField("storyBackgroundImage");
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void a_newGameGoesThroughBriefingCaptionAndLoadingToPlay() throws Exception {
        Phone.toMenu();
        assertEquals(NEW_GAME, GameEngine.menuChoice);
        Phone.press(LEFT_SOFT);
        Phone.waitState(10, 2000);
        assertEquals(1, GameEngine.briefingPage);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameEngine.maxIndex == 8; // the briefing has painted its page count
            }
        }, 2000);
        Phone.press(LEFT_SOFT); // NEXT
        waitCursorRow(2);
        Phone.press(RIGHT_SOFT); // SKIP
        Phone.waitState(16, 2000);
        Phone.press(RIGHT_SOFT); // OK on the caption: loading
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameEngine.gameState != 16;
            }
        }, 2000);
        assertEquals(13, GameEngine.gameState);
        Phone.waitState(4, 30000);
        assertEquals(1, GameEngine.levelId);
    }

    @Test
    public void b_pauseByKeyOrInterruptionOffersContinueWhichResumesPlay() throws Exception {
        Phone.press(RIGHT_SOFT);
        Phone.waitState(8, 2000);
        waitContinueShown();
        assertEquals(0, GameEngine.menuChoice);
        Phone.press(LEFT_SOFT);
        Phone.waitState(4, 5000);
        assertEquals(1, GameEngine.levelId);

        // an interruption: another screen hides the canvas (hideNotify), then the game returns
        Display.getDisplay(Phone.midlet).setCurrent(new Form("Call"));
        Phone.waitState(8, 2000);
        Display.getDisplay(Phone.midlet).setCurrent(Phone.game);
        waitContinueShown();
        Phone.press(LEFT_SOFT);
        Phone.waitState(4, 5000);
        assertEquals(1, GameEngine.levelId);
    }

    @Test
    public void c_levelCompleteSavesAndOpensTheNextLevel() throws Exception {
        // as the end of level 1 does (updateHanging)
        Phone.game.heroAlive = false;
        GameEngine.heroDead = true;
        GameEngine.gameState = 11;
        Phone.press(LEFT_SOFT); // save
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !GameEngine.heroDead;
            }
        }, 2000);
        RecordStore rs = RecordStore.openRecordStore(GameData.recordStoreName, false);
        String saved = new String(rs.getRecord(4));
        rs.closeRecordStore();
        assertEquals(saved, "2", saved.substring(0, saved.indexOf('#')));

        Phone.press(RIGHT_SOFT); // next level
        Phone.waitState(10, 2000);
        assertEquals(2, GameEngine.levelId);
        assertEquals(1, GameEngine.briefingPage);
        Phone.press(LEFT_SOFT); // leaves this briefing on page 2 for the next test
        waitCursorRow(2);
        skipBriefingToPlay();
        assertEquals(2, GameEngine.levelId);
    }

    @Test
    public void d_gameOverRestartsAtTheSegmentStartOrLeavesForTheMenu() throws Exception {
        // as updateDeath does, 2000 px into the level: segments are 5 screens (880 px)
        GameEngine.gameState = 12;
        GameEngine.scrollOffset = 2000;
        Phone.press(LEFT_SOFT); // Restart
        Phone.waitState(4, 2000);
        assertEquals(1760, GameEngine.scrollOffset);
        assertEquals(2, GameEngine.levelId);

        GameEngine.gameState = 12;
        Phone.press(RIGHT_SOFT); // Menu
        Phone.waitState(2, 2000);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return "".equals(GameData.menuItems[0]);
            }
        }, 2000);
    }

    @Test
    public void e_newGameAfterAGameOpensTheBriefingOnItsFirstPage() throws Exception {
        assertEquals(2, GameEngine.briefingPage); // where the last briefing was left
        choose(NEW_GAME);
        Phone.waitState(10, 2000);
        assertEquals(1, GameEngine.levelId);
        assertEquals(1, GameEngine.briefingPage);
        skipBriefingToPlay();
    }

    @Test
    public void f_gameWonReturnsToAMenuThatPaints() throws Exception {
        assertNull(menuBackground()); // released for play
        GameEngine.gameState = 23; // as the chopper's take-off does
        Phone.press(FIRE);
        Phone.waitState(2, 2000);
        Thread.sleep(500); // some menu frames
        assertSame(Phone.game, Phone.display.getCurrent()); // no error alert
        assertNotNull(menuBackground());
        assertEquals(NEW_GAME, GameEngine.menuChoice);
    }

    @Test
    public void g_settingsTogglesSoundAndHelpAndAboutGoBack() throws Exception {
        choose(SETTINGS);
        Phone.waitState(5, 2000);
        final boolean sound = GameEngine.soundEnabled;
        Phone.press(DOWN);
        waitSound(!sound);
        Phone.press(UP);
        waitSound(sound);
        Phone.press(RIGHT_SOFT);
        Phone.waitState(2, 2000);

        choose(HELP);
        Phone.waitState(6, 2000);
        Phone.press(RIGHT_SOFT);
        Phone.waitState(2, 2000);

        choose(ABOUT);
        Phone.waitState(7, 2000);
        Phone.press(RIGHT_SOFT);
        Phone.waitState(2, 2000);
    }

    @Test
    public void h_exitEndsTheMidlet() throws Exception {
        // MicroEmulator, started without --quit, destroys the MIDlet and starts its launcher
        // instead of calling System.exit.
        choose(EXIT);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != Phone.midlet;
            }
        }, 5000);
        Field destroyed = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertEquals(Boolean.TRUE, destroyed.get(Phone.midlet));
        assertNull(((MajorPain) Phone.midlet).game);
        assertNotSame(Phone.game, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
    }
}
