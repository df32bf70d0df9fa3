package music.gui.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import music.Fixture;
import music.gui.UIController;
import music.impl.CatalogJobsTest;

import org.junit.Test;

/**
 * The Graph View in a window: the catalog's graph laid out on screen, a click on an album
 * opening it, and Compare on a genre that albumAdded made while the view is open.
 */
public class GraphViewTest {

  @Test
  public void showsTheCatalogAndAClickOnAnAlbumOpensItAndCompareWorksOnANewGenre() throws Exception {
    Fixture.clean( 8880 );
    UIController ui = Fixture.join();
    ui.updateAlbum( Fixture.album( "Jazz", "Cool Jazz", "The Night Owls", "After Hours", new int[] { 4 } ) );
    final GraphView graphView = (GraphView) ui.getVisualization( "Graph View" );
    final JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait( new Runnable() {
      public void run() {
        frame.getContentPane().add( graphView.getComponent() );
        frame.setSize( 600, 400 );
        frame.setVisible( true );
      }
    });
    Thread.sleep( 1000 );

    GVNode album = (GVNode) graphView.albumTable.values().iterator().next();
    assertEquals( "After Hours", album.getLabel() );
    assertTrue( album.drawx > 0 && album.drawx < graphView.tgPanel.getWidth() );
    assertTrue( album.drawy > 0 && album.drawy < graphView.tgPanel.getHeight() );

    final String[] opened = new String[1];
    Fixture.onNextDialog( JTextField.class, new Fixture.DialogHandler() {
      public void handle( JDialog dialog ) {
        opened[0] = ( (JTextField) Fixture.find( dialog, JTextField.class ).get( 0 ) ).getText();
        Fixture.button( dialog, "Close" ).doClick();
      }
    });
    mouse( graphView, album, MouseEvent.MOUSE_CLICKED, false, MouseEvent.BUTTON1 );
    assertEquals( "After Hours", opened[0] );

    // The right button's press over a genre, which X11 reports as the popup trigger, offers Compare.
    new File( Fixture.workDir(), "buddies" ).mkdir();
    Fixture.write( "buddies/ana.xml", CatalogJobsTest.BIRD_XML );
    GVNode jazz = Views.graphNode( ui, "JAZZ" );
    mouse( graphView, jazz, MouseEvent.MOUSE_PRESSED, true, MouseEvent.BUTTON3 );
    JMenu compare = (JMenu) Fixture.find( frame.getLayeredPane(), JMenu.class ).get( 0 );
    assertEquals( "Compare", compare.getText() );
    assertTrue( compare.isShowing() );
    // JAZZ came from albumAdded; Compare > ana shows ana's Bebop beside the album's Cool Jazz.
    ( (JMenuItem) compare.getMenuComponent( 1 ) ).doClick();
    assertTrue( Views.shown( ui ).indexOf( "graph [JAZZ/Bebop/Bird Trio/Night Flight, JAZZ/Cool Jazz" ) > 0 );
    frame.dispose();
  }

  @Test
  public void theRootCircleKeepsItsBorder() throws Exception {
    Fixture.clean( 8880 );
    GraphView graphView = (GraphView) Fixture.join().getVisualization( "Graph View" );
    Color border = UIManager.getColor( "music.graphview.level0border" );
    Color background = UIManager.getColor( "music.graphview.level0background" );
    UIManager.put( "music.graphview.level0border", Color.red );
    UIManager.put( "music.graphview.level0background", Color.blue );
    GVNode root = graphView.rootNode_;
    root.drawx = root.drawy = 100;
    BufferedImage image = new BufferedImage( 200, 200, BufferedImage.TYPE_INT_RGB );
    root.paintNodeBody( image.getGraphics(), graphView.tgPanel );
    UIManager.put( "music.graphview.level0border", border );
    UIManager.put( "music.graphview.level0background", background );
    // The circle's outline, 10 pixels in from the box's left edge, on the centre line.
    assertEquals( Color.red.getRGB(), image.getRGB( 100 - ( root.getWidth() + 16 ) / 2 + 10, 100 ) );
  }

  /**
   * Moves the mouse over node, then sends the event id with that button, on the event thread.
   */
  private void mouse( final GraphView graphView, final GVNode node, final int id, final boolean popupTrigger,
                      final int button ) throws Exception {
    SwingUtilities.invokeAndWait( new Runnable() {
      public void run() {
        int x = (int) node.drawx, y = (int) node.drawy;
        graphView.tgPanel.dispatchEvent( new MouseEvent( graphView.tgPanel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false ) );
        graphView.tgPanel.dispatchEvent( new MouseEvent( graphView.tgPanel, id, 0, 0, x, y, 1, popupTrigger, button ) );
      }
    });
  }
}
