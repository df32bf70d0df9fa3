package photozoom;

import java.awt.Color;
import java.util.Vector;

/**
 * A group of photos.
 */
public class PhotoGroup {

    public String title;
    public Vector images;
    public Color color;

    /**
     * Set by PhotoCanvas.addGroup; remove() needs it once the last photo goes.
     */
    private PhotoCanvas canvas_;

    /**
     * Constructor.
     */
    public PhotoGroup(String t, Vector i, Color c) {
        title = t;
        images = i;
        color = c;
    }

    public void setCanvas(PhotoCanvas c) {
        canvas_ = c;
    }

    /**
     * Remove specific photo from the group. Remove group if last photo removed.
     */
    public void remove(PhotoImage image) {
        images.remove(image);

        // The canvas keeps drawing this group until its layout() runs again.
        if (images.size() == 0) {
            canvas_.removeGroup(this);
        }
    }
}
