/*
 * Serves as the MIDlet entry point. The constructor takes the display for this MIDlet and builds a
 * GameEngine that gets a reference back to it, and startApp shows that engine as the current
 * screen. exit() tears down by calling destroyApp and then notifyDestroyed. showError shows a
 * one-second error Alert over whatever screen is current.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MajorPain extends MIDlet {

    public Display display;
    public GameEngine game = null;

    public MajorPain() {

        display = Display.getDisplay(this);
        game = new GameEngine(this);

    }

    protected void startApp() {
        display.setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        try {
            game = null;
            display = null;
        } catch (Exception e) {
            game.handleError("Exception in destroyApp" + e.toString(), true);
        }
    }

    public boolean exit() {
        boolean ret = true;
        try {
            // Clears the display and game references before telling the platform the MIDlet is
            // gone.
            destroyApp(false);
            notifyDestroyed();
        } catch (Exception e) {
            this.game.handleError("Exception in exiting the MIDlet" + e.toString(), true);
            ret = false;
        }
        return ret;
    }

    public boolean showError(String msg) {
        boolean ret = false;

        try {

            Alert error = new Alert("Error", msg, null, AlertType.ERROR);
            error.setTimeout(1000);
            Displayable next = display.getCurrent();
            // Skips the alert when an Alert is already current, so error alerts never stack on one
            // another and the screen to return to stays a non-alert screen.
            if (!(next instanceof Alert)) {
                display.setCurrent(error, next);
            }
            ret = true;
        } catch (Exception e) {
            this.game.handleError("Exception in showing the Alert Error", true);
        }
        return ret;
    }
}
