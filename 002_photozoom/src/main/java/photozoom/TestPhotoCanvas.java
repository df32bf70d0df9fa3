/*
 * Builds a window around a PhotoCanvas filled with one 6-photo group and ten 9-photo groups. A
 * zoom bar and two offset bars drive setZoom and setOffset, and each change triggers a repaint. It
 * registers itself as the canvas listener, with empty handlers.
 */
package photozoom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollBar;

public class TestPhotoCanvas extends JFrame
    implements
    AdjustmentListener,
    PhotoCanvasListener {

    PhotoCanvas photocanvas = new PhotoCanvas();
    /**
     * The largest value reachable is 9999, because a scrollbar's value stops at maximum minus
     * extent.
     */
    JScrollBar xbar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 10000);
    JScrollBar ybar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 10000);

    public TestPhotoCanvas() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(photocanvas, BorderLayout.CENTER);

        // Initial value 100 means zoom 1.0. Values divided by 100 span 0 to 3.99, since the
        // maximum value is 400 minus the extent of 1.
        JScrollBar zoom = new JScrollBar(JScrollBar.HORIZONTAL,
            100, 1, 0, 400);
        zoom.addAdjustmentListener(this);

        xbar.addAdjustmentListener(new OffsetListener());
        ybar.addAdjustmentListener(new OffsetListener());

        getContentPane().add(zoom, BorderLayout.NORTH);
        getContentPane().add(xbar, BorderLayout.SOUTH);
        getContentPane().add(ybar, BorderLayout.EAST);

        // The canvas's preferred size drives how pack() sizes the frame.
        photocanvas.setPreferredSize(new Dimension(800, 600));

        Vector album1 = new Vector();
        album1.add(new PhotoImage("albumart/ledzeppelin1.jpg", null));
        album1.add(new PhotoImage("albumart/ledzeppelin2.jpg", null));
        album1.add(new PhotoImage("albumart/ledzeppelin3.jpg", null));
        album1.add(new PhotoImage("albumart/ledzeppelin4.jpg", null));
        album1.add(new PhotoImage("albumart/ledzeppelin_housesholy.jpg", null));
        album1.add(new PhotoImage("albumart/ledzeppelin_remasters.jpg", null));
        photocanvas.addGroup(new PhotoGroup("Led Zeppelin", album1, new Color(0.8f, 0.9f, 1.0f)));

        // All ten groups share one title, so getGroup("Pink Floyd") returns the first of them.
        for (int i = 0; i < 10; i++) {
            Vector album = new Vector();
            album.add(new PhotoImage("albumart/pinkfloyd_tpatgod.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_asos.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_more.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_relics.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_ahm.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_obc.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_meddle.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_dsotm.jpg", null));
            album.add(new PhotoImage("albumart/pinkfloyd_wywh.jpg", null));
            photocanvas.addGroup(new PhotoGroup("Pink Floyd", album, new Color(0.9f, 1.0f, 0.8f)));
        }

        photocanvas.setZoom(1.0d);
        photocanvas.setOffset(0d, 0d);
        // Must follow the addGroup calls and come before the frame is shown, so that the canvas
        // has rectangles and images to draw.
        photocanvas.layout();
        photocanvas.addListener(this);
    }

    public void photoOpened(PhotoImage p) {
    }

    public void photoSelected(PhotoImage p) {
    }

    public void adjustmentValueChanged(AdjustmentEvent evt) {
        // At value 0, zoom becomes 0 and the canvas draws nothing but its background.
        photocanvas.setZoom(evt.getValue() / 100d);
        photocanvas.repaint();
    }

    public class OffsetListener implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            // Each bar's listener reads both bars, so a change to either one replaces the whole
            // offset, including any offset set by dragging. The values are negated, so moving a
            // bar right or down moves the content left or up.
            photocanvas.setOffset(-xbar.getValue(), -ybar.getValue());
            photocanvas.repaint();
        }
    }

    public static void main(String[] args) {
        TestPhotoCanvas frame = new TestPhotoCanvas();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The size is clamped to the screen only to work out a centred location; the frame keeps
        // its packed size.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.pack();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2,
            (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }
}
