/*
 * Base for moving game objects: stores frames, a position, a per-step velocity and a bounding box
 * anchored at minX, minY. Subclasses override paint and update, which here just return true, and
 * call move each step. Move keeps the sprite inside the box and sets outOfBounds whenever it had
 * to clamp; Bullet reads this flag to retire itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    /**
     * Holds either the single image wrapped in a one-slot array or the caller's own array, kept by
     * reference.
     */
    protected Image frames[];
    protected int x, y;
    protected int frameWidth, frameHeight;
    public byte flags;
    public int state;
    public int kind;
    protected int dx, dy;
    /**
     * Both are set to 0 by the constructors. The allowed x range is minX to minX + boundsWidth -
     * frameWidth, and likewise for y.
     */
    protected int minX, minY;
    protected int boundsWidth, boundsHeight;
    /**
     * Nothing in this class clears it once move sets it.
     */
    protected boolean outOfBounds = false;
    public boolean active = false;

    public Sprite() {
    }

    public Sprite(Image image,
            int x,
            int y,
            int frameWidth,
            int frameHeight,
            int kind,
            boolean outOfBounds,
            int dx, int dy,
            int boundsWidth,
            int boundsHeight) {

        frames = new Image[1];
        frames[0] = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.kind = kind;
        this.outOfBounds = outOfBounds;

        minX = 0;
        minY = 0;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;

        setVelocity(dx, dy);
        setPosition(x, y);
    }

    public Sprite(Image image[],
            int x,
            int y,
            int frameWidth,
            int frameHeight,
            int kind,
            boolean outOfBounds,
            int dx,
            int dy,
            int boundsWidth,
            int boundsHeight) {

        frames = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.kind = kind;
        this.outOfBounds = outOfBounds;

        minX = 0;
        minY = 0;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;

        setVelocity(dx, dy);
        setPosition(x, y);
    }

    public void setVelocity(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean paint(Graphics g) {
        return true;
    }

    public boolean update() {
        return true;
    }

    public boolean move() {
        boolean flag = false;
        try {
            //stop the Sprite and flag it once it leaves the boundary
            int addX = x;
            int addY = y;

            // Tests the position before this step's velocity is added, so a sprite can end one
            // step past the edge and is clamped on the next call. Example: boundsWidth 100,
            // frameWidth 10, x 95 clamps to 90 and stays there.
            if (addX < minX || addX > minX + boundsWidth - frameWidth) {
                addX = Math.max(minX, Math.min(addX, minX + boundsWidth - frameWidth));
                // Zeroing velocity first makes the setPosition below leave the sprite at the edge.
                setVelocity(0, 0);
                outOfBounds = true;
            }

            if (addY < minY || addY > minY + boundsHeight - frameHeight) {
                addY = Math.max(minY, Math.min(addY, minY + boundsHeight - frameHeight));
                setVelocity(0, 0);
                outOfBounds = true;
            }
            // Inside the box the sprite advances by its velocity; for example, x 50 with dx 3
            // becomes 53.
            setPosition(addX + dx, addY + dy);

            flag = true;
        } catch (Exception er) {
            System.out.println("Err in Sprite Update :" + er);

        }
        return flag;
    }
}
