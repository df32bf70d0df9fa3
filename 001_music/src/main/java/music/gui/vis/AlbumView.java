/*
 * Shows a catalog as zoomable photo groups, one group per artist holding one cover image per
 * album, with a background color chosen by genre. loadCatalog clears the canvas and rebuilds the
 * groups from the catalog's XML. albumAdded, albumRemoved and albumUpdated change one album at a
 * time and find its image by disc id in albumTable. A zoom bar and two offset bars set the canvas
 * zoom and offset and repaint it. Open and select events on images that carry an Album go back to
 * the UI controller.
 */
package music.gui.vis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import music.domain.Album;
import music.domain.Catalog;
import music.gui.UIController;
import music.gui.Visualization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import photozoom.PhotoCanvas;
import photozoom.PhotoCanvasListener;
import photozoom.PhotoGroup;
import photozoom.PhotoImage;

public class AlbumView implements Visualization, PhotoCanvasListener {
    PhotoCanvas photocanvas = new PhotoCanvas();
    /**
     * Offset bars run from 0 to 10000; OffsetListener negates their values, so moving a bar right
     * or down shifts the content left or up.
     */
    JScrollBar xbar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 10000);
    JScrollBar ybar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 10000);

    private JPanel panel;
    private UIController uiController_;
    int maxAlbumsPerArtist;
    int minAlbumsPerArtist;

    public AlbumView(UIController uiController) {
        uiController_ = uiController;
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(photocanvas, BorderLayout.CENTER);
        // Zoom bar value is a percentage starting at 100 (zoom 1.0); with an extent of 1 the
        // reachable top value is 399, so zoom runs from 0.0 to 3.99.
        JScrollBar zoom = new JScrollBar(JScrollBar.HORIZONTAL, 100, 1, 0, 400);
        zoom.addAdjustmentListener(new ZoomListener());
        xbar.addAdjustmentListener(new OffsetListener());
        ybar.addAdjustmentListener(new OffsetListener());
        panel.add(zoom, BorderLayout.NORTH);
        panel.add(xbar, BorderLayout.SOUTH);
        panel.add(ybar, BorderLayout.EAST);
        photocanvas.setSize(800, 600);
        photocanvas.setZoom(1.0);
        photocanvas.setOffset(0.0, 0.0);
        // Layout runs only after size, zoom and offset are set, so the first placement uses those
        // values.
        photocanvas.layout();
        photocanvas.addListener(this);
    }

    /**
     * Images whose user object is not an Album are ignored; only Album images open in the
     * controller.
     */
    public void photoOpened(PhotoImage img) {
        if (img.getUserObject() != null &&
            img.getUserObject() instanceof Album)
            uiController_.openAlbum((Album)img.getUserObject());
    }

    public void photoSelected(PhotoImage img) {
        if (img.getUserObject() != null &&
            img.getUserObject() instanceof Album)
            uiController_.selectAlbum((Album)img.getUserObject());
    }

    public class ZoomListener implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            // Dividing by the double 100. keeps the fraction: a bar value of 150 gives zoom 1.5,
            // where integer division would give 1.
            photocanvas.setZoom(evt.getValue()/100.);
            photocanvas.repaint();
        }
    }

    public class OffsetListener implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            // Both offsets are read on every event, so moving either bar also reapplies the other
            // one's current value.
            photocanvas.setOffset(-xbar.getValue(), -ybar.getValue());
            photocanvas.repaint();
        }
    }

    // background colors handed out to genres in order of first appearance
    Color colors[] = {
        new Color(1.0f,0.95f,0.90f),
        new Color(1.0f,0.90f,0.80f),
        new Color(0.90f,0.99f,0.80f),
        new Color(0.99f,0.99f,0.90f),
        new Color(0.90f,0.90f,0.99f),
        new Color(0.80f,0.90f,0.90f)
    };

    public void loadCatalog(Catalog catalog) {
        // Only the canvas is cleared; colorTable keeps its entries, so a genre keeps the same
        // color across reloads.
        photocanvas.removeAll();
        maxAlbumsPerArtist = 0;
        // The minimum starts at 2, so it only goes lower if some artist has 0 or 1 albums; the
        // maximum starts at 0.
        minAlbumsPerArtist = 2;

        Element root = catalog.getNode("\\Music\\");
        // getElementsByTagName searches all descendants, so artist elements at any depth under the
        // root are found.
        NodeList artists = root.getElementsByTagName("artist");
        for (int i = 0; i < artists.getLength(); i++) {
            Node node = artists.item(i);
            if (node instanceof Element) {
                addArtist((Element)node);
            }
        }
        // Groups are laid out four images per row before the first repaint.
        photocanvas.setImagesPerRow(4);
        photocanvas.layout();
        photocanvas.repaint();
    }
    private void addArtist(Element node) {
        // The genre is the name attribute of the artist's grandparent (artist, then subgenre, then
        // genre); if either ancestor is not an element, the genre stays empty and all such artists
        // share one color.
        String genre = "";
        if(node.getParentNode() instanceof Element) {
            Element subgenreElement = (Element)node.getParentNode();
            if (subgenreElement.getParentNode() instanceof Element) {
                Element genreElement = (Element)subgenreElement.getParentNode();
                genre = genreElement.getAttribute("name");
            }
        }
        String name = node.getAttribute("name");
        Vector vector = new Vector();
        // Only direct children are scanned, so album elements nested deeper under an artist are
        // skipped.
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element element = (Element)child;
                if (element.getTagName().equals("album")) {
                    String title = element.getAttribute("title");
                    String discId = element.getAttribute("discid");
                    String cover = element.getAttribute("cover");
                    // A missing cover attribute yields an empty string, which falls back to the
                    // default album's cover.
                    if (cover == null || cover.equals("")) {
                        cover = UIController.getDefaultAlbum().getCover();
                    }
                    // Only the disc id and title are filled in; the other album fields are empty
                    // strings or null.
                    Album album = new Album(discId, "", "", "", title, "", null, "");
                    PhotoImage image = new PhotoImage(cover, album);
                    vector.add(image);
                    // A repeated disc id overwrites the earlier entry, so only the last image for
                    // that id can be found later by albumRemoved.
                    albumTable.put(album.getDiscid(), image);
                }
            }
        }
        maxAlbumsPerArtist = Math.max(maxAlbumsPerArtist, vector.size());
        minAlbumsPerArtist = Math.min(minAlbumsPerArtist, vector.size());
        // The group is named by the artist's name attribute, which albumAdded later matches using
        // album.getArtist().
        PhotoGroup authorGroup = new PhotoGroup(name, vector, getColor(genre));
        photocanvas.addGroup(authorGroup);
    }

    public JComponent getComponent() {
        return panel;
    }

    Hashtable colorTable = new Hashtable();
    int curColor = 0;

    /**
     * Each new genre name takes the next palette color and wraps after six, so the seventh
     * distinct genre reuses the first color; a name seen before returns its stored color.
     */
    public Color getColor(String name) {
        Color color = (Color)colorTable.get(name);
        if (color == null) {
            color = colors[curColor];
            curColor = (curColor + 1)%colors.length;
            colorTable.put(name, color);
        }
        return color;
    }
    Hashtable albumTable = new Hashtable();

    /**
     * Appends to the canvas group whose name matches the album's artist if one exists; otherwise a
     * new group is built with the genre's color and added to the canvas.
     */
    public void albumAdded(Album album) {
        PhotoGroup group = photocanvas.getGroup(album.getArtist());
        boolean newGroup = false;
        Vector images;
        if (group == null) {
            images = new Vector();
            newGroup = true;
        } else {
            images = group.images;
        }
        String cover = album.getCover();
        String genre = album.getGenre();
        if (cover == null || cover.equals("")) {
            cover = UIController.getDefaultAlbum().getCover();
        }
        PhotoImage image = new PhotoImage(cover, album);
        image.setGroup(group);
        images.add(image);
        if (newGroup) {
            photocanvas.addGroup(new PhotoGroup(album.getArtist(), images, getColor(genre)));
        }
        // The canvas is laid out again but not repainted here.
        photocanvas.layout();
        albumTable.put(album.getDiscid(), image);
    }

    /**
     * An unknown disc id is skipped, but the canvas is laid out again either way.
     */
    public void albumRemoved(Album album) {
        PhotoImage image = (PhotoImage)albumTable.get(album.getDiscid());
        if (image != null) {
            image.removeFromGroup();
        }
        photocanvas.layout();
    }

    public void albumSelected(Album album) {}

    /**
     * An update is a remove followed by an add, so the album gets a fresh image in its artist's
     * current group and albumTable points at the new image.
     */
    public void albumUpdated(Album album) {
        albumRemoved(album);
        albumAdded(album);
        photocanvas.layout();
    }
}
