/*
 * Runs the whole program as MCApp starts it, once per test. Before each test the working directory
 * is cleaned, with the CDDB port set to 8880, and MCApp.main is called; the showing MCFrame is
 * then taken from the open frames, and after the test it is disposed on the event thread. Tests
 * drive the menus through click, which finds an item by its text (searching submenus too) and
 * clicks it on the event thread. They check results by counting component types in the content
 * pane.
 */
package music.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import music.Fixture;
import music.gui.lf.AquaLookAndFeel;
import music.impl.CatalogJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import photozoom.PhotoCanvas;

import com.touchgraph.graphlayout.TGPanel;

/**
 * The program as MCApp starts it: MCFrame from mucat.properties with the real controller.
 */
public class MCFrameTest {
  MCFrame frame;

  @Before
  public void start() throws Exception {
    Fixture.clean( 8880 );
    // main returns only after the frame is visible and the splash is closed, so the loop below
    // finds it.
    MCApp.main( new String[0] );
    Frame[] frames = Frame.getFrames();
    for ( int i = 0; i < frames.length; i++ ) {
      // Only a showing MCFrame counts; frames disposed by earlier tests can still be listed.
      if ( frames[i] instanceof MCFrame && frames[i].isShowing() ) {
        frame = (MCFrame) frames[i];
      }
    }
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait( new Runnable() {
      public void run() {
        frame.dispose();
      }
    });
  }

  private int count( Class type ) {
    return Fixture.find( frame.getContentPane(), type ).size();
  }

  /**
   * Clicks the item with that text in the menu with that text, on the event thread.
   */
  private void click( String menuText, String itemText ) throws Exception {
    JMenuBar bar = frame.getJMenuBar();
    for ( int i = 0; i < bar.getMenuCount(); i++ ) {
      JMenu menu = bar.getMenu( i );
      if ( menu.getText().equals( menuText ) ) {
        final JMenuItem item = find( menu, itemText );
        SwingUtilities.invokeAndWait( new Runnable() {
          public void run() {
            item.doClick();
          }
        });
        return;
      }
    }
  }

  private JMenuItem find( JMenu menu, String text ) {
    for ( int i = 0; i < menu.getItemCount(); i++ ) {
      JMenuItem item = menu.getItem( i );
      // getItem gives null for separators, so those are skipped before getText.
      if ( item != null && item.getText().equals( text ) ) {
        return item;
      }
      // Submenus are searched depth-first. The first match found inside a submenu is returned.
      if ( item instanceof JMenu && find( (JMenu) item, text ) != null ) {
        return find( (JMenu) item, text );
      }
    }
    return null;
  }

  @Test
  public void startShowsTheMenusFolderViewBuddyListAndAlbumView() {
    assertEquals( "MuCat 1.0. Music Catalog", frame.getTitle() );
    String menus = "";
    for ( int i = 0; i < frame.getJMenuBar().getMenuCount(); i++ ) {
      menus += frame.getJMenuBar().getMenu( i ).getText() + " ";
    }
    assertEquals( "Catalog Album Visualization Options Help ", menus );
    assertEquals( 1, count( JTree.class ) );
    assertEquals( 1, count( JList.class ) );
    assertEquals( 1, count( PhotoCanvas.class ) );
  }

  @Test
  public void visualizationMenuAndToolbarSwitchTheRightPane() throws Exception {
    click( "Visualization", "Graph View" );
    assertEquals( 1, count( TGPanel.class ) );
    assertEquals( 0, count( PhotoCanvas.class ) );

    // The buttons are looked up again on each pass because a click can replace the right pane.
    for ( int i = 0; i < count( AbstractButton.class ); i++ ) {
      final AbstractButton button = (AbstractButton) Fixture.find( frame.getContentPane(), AbstractButton.class ).get( i );
      if ( "Album View".equals( button.getToolTipText() ) ) {
        SwingUtilities.invokeAndWait( new Runnable() {
          public void run() {
            button.doClick();
          }
        });
      }
    }
    assertEquals( 0, count( TGPanel.class ) );
    assertEquals( 1, count( PhotoCanvas.class ) );
  }

  @Test
  public void withoutSelectedVisTheFirstVisualizationShows() throws Exception {
    File file = new File( Fixture.workDir(), "mucat.properties" );
    // Removing SelectedVis=1 leaves no selected visualization. The fresh MCFrame must then show
    // the first one, whose PhotoCanvas the assert counts.
    Fixture.write( "mucat.properties", new String( Files.readAllBytes( file.toPath() ) ).replace( "SelectedVis=1", "" ) );
    MCFrame second = new MCFrame();
    assertEquals( 1, Fixture.find( second.getContentPane(), PhotoCanvas.class ).size() );
    second.dispose();
  }

  @Test
  public void theRightPressOnAnAlbumInTheFolderViewOffersOpenAndDelete() throws Exception {
    Fixture.write( "catalog.xml", CatalogJobsTest.BIRD_XML );
    click( "Catalog", "Reload" );
    final JTree tree = (JTree) Fixture.find( frame.getContentPane(), JTree.class ).get( 0 );
    SwingUtilities.invokeAndWait( new Runnable() {
      public void run() {
        for ( int i = 0; i < tree.getRowCount(); i++ ) {
          // Expanding a row adds rows below it, and getRowCount is re-read on each pass, so nested
          // levels open too. The last row is then the deepest entry, the album.
          tree.expandRow( i );
        }
        // X11 reports the right button's press as the popup trigger.
        Rectangle album = tree.getRowBounds( tree.getRowCount() - 1 );
        tree.dispatchEvent( new MouseEvent( tree, MouseEvent.MOUSE_PRESSED, 0, 0, album.x + 5, album.y + 5, 1, true, MouseEvent.BUTTON3 ) );
      }
    });
    // The popup is looked for in the frame's layered pane.
    JPopupMenu popup = (JPopupMenu) Fixture.find( frame.getLayeredPane(), JPopupMenu.class ).get( 0 );
    assertTrue( popup.isShowing() );
    assertEquals( "Open Delete", ( (JMenuItem) popup.getComponent( 0 ) ).getText() + " " + ( (JMenuItem) popup.getComponent( 1 ) ).getText() );
  }

  @Test
  public void helpAboutOpensAndOkCloses() throws Exception {
    final String[] shown = new String[1];
    // The handler is registered before the click because its thread polls for the dialog, for up
    // to 200 × 50 ms = 10 seconds.
    Fixture.onNextDialog( JLabel.class, new Fixture.DialogHandler() {
      public void handle( JDialog dialog ) {
        // Depth-first, the dialog's labels are the icon, then product, version and comment, so
        // index 1 is "MuCat".
        shown[0] = dialog.getClass().getName() + " " + ( (JLabel) Fixture.find( dialog, JLabel.class ).get( 1 ) ).getText();
        Fixture.button( dialog, "OK" ).doClick();
      }
    });
    click( "Help", "About" );
    assertEquals( "music.gui.MCFrame_AboutBox MuCat", shown[0] );
  }

  @Test
  public void aquaLookAndFeelApplies() throws Exception {
    try {
      click( "Options", "Aqua" );
      assertTrue( UIManager.getLookAndFeel() instanceof AquaLookAndFeel );
    } finally {
      // The cross-platform look and feel is restored so that later tests don't run under Aqua.
      UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
    }
  }
}
