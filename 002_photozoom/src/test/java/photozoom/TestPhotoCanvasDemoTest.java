package photozoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The demo window: its photo groups, the zoom bar, the pan bars and drag, and the photo under the
 * mouse lifted.
 */
public class TestPhotoCanvasDemoTest {

  @Test
  public void showsGroupsZoomsPansAndLiftsThePhotoUnderTheMouse() throws Exception {
    final TestPhotoCanvas frame = new TestPhotoCanvas();
    final PhotoCanvas canvas = frame.photocanvas;
    // Made before the window shows: X11's event thread and this one, first using MouseEvent at
    // the same moment, deadlock in its class initialization.
    MouseEvent move = new MouseEvent( canvas, MouseEvent.MOUSE_MOVED, 0, 0, 140, 160, 0, false );
    MouseEvent press = new MouseEvent( canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false );
    MouseEvent drag = new MouseEvent( canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 10, 1, false );
    SwingUtilities.invokeAndWait( new Runnable() {
      public void run() {
        frame.pack();
        frame.setVisible( true );
      }
    });
    assertEquals( 800, canvas.getWidth() );
    assertEquals( 11, canvas.groups.size() );
    assertEquals( 96, canvas.images.size() );

    // At zoom 1 and no offset the screen shows the layout as it is: the first photo is at 110,130.
    canvas.mouseMoved( move );
    assertSame( canvas.images.get( 0 ), canvas.found );

    JScrollBar zoom = (JScrollBar) frame.getContentPane().getComponent( 1 );
    zoom.setValue( 200 );
    assertEquals( 2.0, canvas.zoom, 0 );
    frame.xbar.setValue( 250 );
    assertEquals( -250.0, canvas.offsetx, 0 );
    canvas.mousePressed( press );
    canvas.mouseDragged( drag );
    assertEquals( -240.0, canvas.offsetx, 0 );
    frame.dispose();
  }
}
