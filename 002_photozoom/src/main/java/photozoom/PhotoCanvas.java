/*
 * Lays photo groups out as rounded, tinted boxes of thumbnails and draws them under a pan and zoom
 * transform. layout() turns the groups list into the rectangles and images vectors, and render()
 * draws those vectors into the back buffer that update() keeps, so layout() must run before the
 * first paint. Dragging moves the offset, while mouse moves and releases hit-test through the
 * inverse of tx, the transform last used to draw. The field found is shared between hit testing
 * and drawing, so the photo under the pointer is drawn raised.
 */
package photozoom;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * <pre>
 * Canvas for constructing a big photo album which
 * shows photos collected in groups.
 */
public class PhotoCanvas extends JPanel
    implements MouseMotionListener, MouseListener, ComponentListener {

    LinkedList groups = new LinkedList();

    final int IMAGE_WIDTH = 64;
    final int IMAGE_HEIGHT = 64;
    final int TITLE_HEIGHT = 20;
    /**
     * Thumbnails per row inside each group; only layout() reads it, so a change shows after the
     * next layout().
     */
    int IMAGES_PER_ROW = 5;
    final int ORIGINX = 100;
    final int ORIGINY = 100;
    final int GAP = 20;
    final int IMAGE_GAP = 10;
    /**
     * Overwritten by layout() from the group count, so setting it beforehand has no effect.
     */
    int GROUPS_PER_ROW = 3;

    /**
     * Both vectors are created only by layout() and stay null before it; render() and getPhoto()
     * iterate them.
     */
    Vector rectangles;
    Vector images;
    Vector listeners = new Vector();

    Color titleBG = new Color(1.0f, 1.0f, 1.0f, 0.7f);
    Color titleFG = Color.black;

    double zoom;
    double offsetx;
    double offsety;

    public PhotoCanvas() {
        addMouseMotionListener(this);
        addMouseListener(this);
        addComponentListener(this);
    }

    public void setImagesPerRow(int b) {
        IMAGES_PER_ROW = b;
    }

    public void setZoom(double z) {
        zoom = z;
    }

    public void setOffset(double x, double y) {
        offsetx = x;
        offsety = y;
    }

    /**
     * Stays the identity, so the background fill covers the whole component in device pixels
     * whatever the zoom.
     */
    AffineTransform identity = new AffineTransform();
    /**
     * Kept as a field because getPhoto() inverts the same transform that the last render() drew
     * with.
     */
    AffineTransform tx = new AffineTransform();

    double centerx;
    double centery;

    public void render(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2d.setColor(Color.white);
        g2d.setTransform(identity);
        g2d.fillRect(0, 0, getSize().width, getSize().height);

        // Scales by zoom about the screen centre. Example: width 800, offsetx 0, zoom 2 gives
        // centerx 400 and an x translation of 400 - 800 = -400, so world x 400 lands at 2*400 -
        // 400 = 400, the screen centre. Overall the offset moves content by offsetx*zoom screen
        // pixels.
        centerx = -offsetx + getSize().width / 2;
        centery = -offsety + getSize().height / 2;
        tx.setTransform(zoom, 0, 0, zoom,
            offsetx + centerx - centerx * zoom,
            offsety + centery - centery * zoom);
        g2d.setTransform(tx);

        Font f = new Font("MS Sans Serif", Font.PLAIN, 14);
        g2d.setFont(f);

        // Group boxes are drawn first, so the thumbnails drawn next sit on top of them.
        for (Enumeration e = rectangles.elements(); e.hasMoreElements();) {
            GroupRectangle p = (GroupRectangle) e.nextElement();
            Rectangle bounds = p.rectangle.getBounds();

            g2d.setColor(p.color);
            g2d.fill(p.rectangle);
            g2d.setColor(p.color.darker());
            g2d.setColor(Color.lightGray);
            g2d.draw(p.rectangle);

            g2d.setColor(Color.black);
            // The baseline is 2 px above the bottom of the 20 px title band.
            g2d.drawString(p.title, bounds.x + 5, bounds.y + TITLE_HEIGHT - 2);
        }

        for (Enumeration e = images.elements(); e.hasMoreElements();) {
            PhotoImage p = (PhotoImage) e.nextElement();
            int x;
            int y;

            g2d.setColor(Color.lightGray);
            // The photo under the pointer is shifted 2 px up and left so it looks lifted.
            if (p == found) {
                x = p.x - 2;
                y = p.y - 2;
            }
            else {
                x = p.x;
                y = p.y;
            }
            // The raised frame is one pixel larger on every side than the 64x64 thumbnail.
            g2d.fill3DRect(x - 1, y - 1, IMAGE_WIDTH + 2, IMAGE_HEIGHT + 2, true);
            g2d.drawImage(p.image, x, y, IMAGE_WIDTH, IMAGE_HEIGHT, this);
        }
    }

    Image backbuffer = null;
    Graphics backbufferGraphics;

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * Dropping the buffer makes the next update() allocate one at the new size; its graphics is
     * released here.
     */
    public void componentResized(ComponentEvent e) {
        if (backbufferGraphics != null) backbufferGraphics.dispose();
        backbuffer = null;
    }

    public void update(Graphics g) {
        Dimension dimension = getSize();

        // Allocated lazily at the current size; componentResized() clears it so the next update()
        // makes a new one.
        if (backbuffer == null) {
            backbuffer =
                createImage(dimension.width, dimension.height);
            backbufferGraphics =
                backbuffer.getGraphics();
        }

        render(backbufferGraphics);

        g.drawImage(backbuffer, 0, 0,
            dimension.width, dimension.height, null);
    }

    public void paint(Graphics g) {
        // Routing paint through update() means every repaint draws off screen first and then
        // copies the buffer in one drawImage.
        update(g);
    }

    public void layout() {
        int x = ORIGINX;
        int y = ORIGINY;
        int groupsPerRow = 0;
        int groupRowOriginX = ORIGINX;

        rectangles = new Vector();
        images = new Vector();

        // Despite the name, this caps how many groups stack in one column. For 11 groups, sqrt
        // gives 3, and since the check below is '>' each column takes 4 groups.
        GROUPS_PER_ROW = (int) Math.sqrt(groups.size());

        // With 64 px thumbnails, 10 px gaps and 5 per row: 74 * 5 + 10 = 380.
        int groupWidth = (IMAGE_WIDTH + IMAGE_GAP) * IMAGES_PER_ROW + IMAGE_GAP;

        Iterator it = groups.iterator();
        while (it.hasNext()) {
            PhotoGroup group = (PhotoGroup) it.next();
            int nphotos = group.images.size();
            // For 9 photos and 5 per row: ceil(1.8) = 2 rows, so groupHeight = 20 + 2 * 74 + 10 =
            // 178.
            int nrows = (int) Math.ceil((double) nphotos / IMAGES_PER_ROW);
            int groupHeight = TITLE_HEIGHT +
                nrows * (IMAGE_GAP + IMAGE_HEIGHT) +
                IMAGE_GAP;
            int imagesPerRow = 0;
            int imageOriginX = groupRowOriginX + IMAGE_GAP;

            // layout rectangle
            addRectangle(groupRowOriginX, y,
                groupWidth,
                groupHeight,
                group.color, group.title);

            x = imageOriginX;
            // y moves below the title band to the first thumbnail row.
            y += TITLE_HEIGHT + IMAGE_GAP;

            // layout images
            for (Enumeration e = group.images.elements(); e.hasMoreElements();) {
                PhotoImage photoImage = (PhotoImage) e.nextElement();
                photoImage.selectedColor = group.color.brighter();

                // Counted before the check, so the 6th photo (with 5 per row) wraps to a new row
                // and restarts the count at 1.
                imagesPerRow++;
                if (imagesPerRow > IMAGES_PER_ROW) {
                    imagesPerRow = 1;
                    y += (IMAGE_HEIGHT + IMAGE_GAP);
                    x = imageOriginX;
                }

                addImage(x, y, photoImage);
                x += (IMAGE_WIDTH + IMAGE_GAP);
            }

            // Skips the last row and adds GAP. For the 9-photo group, y ends 30 + 74 + 94 = 198
            // below the box top, which is 178 + 20.
            y += (IMAGE_HEIGHT + IMAGE_GAP + GAP);

            groupsPerRow++;
            // When a column fills, the next group starts at the top of a new column 380 + 20 = 400
            // px to the right.
            if (groupsPerRow > GROUPS_PER_ROW) {
                groupsPerRow = 0;
                groupRowOriginX += (groupWidth + GAP);
                y = ORIGINY;
            }
        }

        repaint();
    }

    private void addRectangle(int x, int y, int w, int h, Color c, String t) {
        GroupRectangle r = new GroupRectangle();

        r.rectangle = new Rectangle(x, y,
            w,
            h);

        // Corners are rounded with arcs of 15 (TITLE_HEIGHT - 5).
        r.rectangle = new RoundRectangle2D.Float(x, y,
            w,
            h,
            TITLE_HEIGHT - 5, TITLE_HEIGHT - 5);

        r.color = c;
        r.title = t;

        rectangles.add(r);
    }

    Hashtable cache = new Hashtable();
    double mouseOverX;
    double mouseOverY;

    private void addImage(int x, int y, PhotoImage image) {
        image.x = x;
        image.y = y;
        // Each source is loaded and scaled once; the scaled image stays on the PhotoImage and is
        // reused by later layouts.
        if (image.image == null) {
            image.image = new ImageIcon(image.source_).getImage().getScaledInstance(
                IMAGE_WIDTH,
                IMAGE_HEIGHT,
                Image.SCALE_SMOOTH);
        }
        images.add(image);
    }

    /**
     * Data for each rendered group.
     */
    private class GroupRectangle {
        public Shape rectangle;
        public Shape titleRectangle;
        public Color color;
        public String title;
    }

    /**
     * Add group of photos.
     */
    public void addGroup(PhotoGroup g) {
        // Back references let PhotoImage.removeFromGroup() reach the group, and let an emptied
        // group remove itself from this canvas.
        g.setCanvas(this);
        for (Enumeration e = g.images.elements(); e.hasMoreElements();) {
            PhotoImage image = (PhotoImage) e.nextElement();
            image.setGroup(g);
        }
        groups.add(g);
    }

    /**
     * Only the groups list changes; the drawn boxes and photos stay until layout() runs again.
     */
    public void removeGroup(PhotoGroup g) {
        groups.remove(g);
    }

    public PhotoGroup getGroup(String title) {
        Iterator it;

        for (it = groups.listIterator(); it.hasNext();) {
            PhotoGroup group = (PhotoGroup) it.next();
            // With duplicate titles, the group added first wins. A null title argument matches
            // nothing and gives null.
            if (group.title.equals(title)) {
                return group;
            }
        }
        return null;
    }

    public void addListener(PhotoCanvasListener l) {
        listeners.add(l);
    }

    public void removeAll() {
        // Clears only the groups; what is on screen stays until the next layout().
        groups.clear();
    }

    // interaction ////////////////////////////////////////////////////////////
    Point2D point = new Point2D.Float();
    PhotoImage found = null;
    PhotoImage selected = null;

    protected PhotoImage getPhoto(Point pt) {
        try {
            // Converts the screen point into layout coordinates. With zoom 0, tx has no inverse;
            // that exception is ignored and point keeps whatever it holds.
            tx.inverseTransform(pt, point);
        }
        catch (Exception e) {
        }

        mouseOverX = point.getX();
        mouseOverY = point.getY();

        // keep the current hit while the pointer stays inside it
        if (found != null) {
            // Bounds are strict, so a point exactly on a thumbnail edge counts as outside.
            if (
                (point.getX() > found.x && point.getX() < (found.x + IMAGE_WIDTH)) &&
                (point.getY() > found.y && point.getY() < (found.y + IMAGE_HEIGHT))) {
            }
            else {
                found = null;
            }
        }

        // Runs only when no current hit survived; the first photo in layout order that contains
        // the point wins.
        for (Enumeration e2 = images.elements(); e2.hasMoreElements() && found == null;) {
            PhotoImage img = (PhotoImage) e2.nextElement();
            if (
                (point.getX() > img.x && point.getX() < (img.x + IMAGE_WIDTH)) &&
                (point.getY() > img.y && point.getY() < (img.y + IMAGE_HEIGHT))) {
                found = img;
            }
        }

        return found;
    }

    int startX;
    int startY;

    public void mouseMoved(MouseEvent e) {
        found = getPhoto(e.getPoint());

        if (found != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        int dx = e.getX() - startX;
        int dy = e.getY() - startY;
        // Divides by zoom because the offset acts in screen pixels multiplied by zoom. At zoom 2,
        // a 10 px drag adds 5 to offsetx and moves content 10 px. Zoom 0 leaves the offset
        // unchanged.
        double wdx = zoom == 0 ? 0 : dx / zoom;
        double wdy = zoom == 0 ? 0 : dy / zoom;

        offsetx += wdx;
        offsety += wdy;

        // Resetting the start point makes each event apply only the movement since the previous
        // one.
        startX = e.getX();
        startY = e.getY();
        repaint();
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        found = getPhoto(e.getPoint());
        if (found != null) {
            // Only releases reporting a click count of exactly 1 notify listeners; other counts
            // still update the hover state.
            if (e.getClickCount() == 1) {
                notifyListenersOpened(found);
            }
        }
        else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        repaint();
    }

    public void mousePressed(MouseEvent e) {
        startX = e.getX();
        startY = e.getY();
    }

    private void notifyListenersSelected(PhotoImage i) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            PhotoCanvasListener pl = (PhotoCanvasListener) e.nextElement();
            pl.photoSelected(i);
        }
    }

    private void notifyListenersOpened(PhotoImage i) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            PhotoCanvasListener pl = (PhotoCanvasListener) e.nextElement();
            pl.photoOpened(i);
        }
    }
}
