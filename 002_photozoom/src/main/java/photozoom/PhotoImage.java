/*
 * Holds one photo's source path, laid-out position, cached thumbnail and caller data. It also
 * keeps the group link used by removeFromGroup().
 */
package photozoom;

import java.awt.Color;
import java.awt.Image;

public class PhotoImage {

    public int x;
    public int y;
    public Image image;
    public String source_;
    public Object userObject_;
    public boolean selected;
    public Color selectedColor;

    private PhotoGroup group_;

    /**
     * The thumbnail starts null; the canvas loads and scales it from f during layout.
     */
    public PhotoImage(String f, Object o) {
        source_ = f;
        setUserObject(o);
        image = null;
        selected = false;
    }

    public void setUserObject(Object o) {
        userObject_ = o;
    }

    public Object getUserObject() {
        return userObject_;
    }

    public void setGroup(PhotoGroup g) {
        group_ = g;
    }

    public void removeFromGroup() {
        group_.remove(this);
    }
}
