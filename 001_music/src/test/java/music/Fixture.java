package music;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import music.domain.Album;
import music.domain.Track;
import music.gui.CatalogPanel;
import music.gui.UIController;
import music.impl.CatalogControllerImpl;

/**
 * What the tests share: a clean working directory, the program's parts joined as MCFrame joins
 * them, and a hand for the modal dialogs the jobs open.
 */
public class Fixture {
  static {
    // Loaded before any window shows: X11's event thread and a test thread, first using
    // MouseEvent at the same moment, deadlock in its class initialization.
    new MouseEvent( new JLabel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false );
  }

  public interface DialogHandler {
    void handle( JDialog dialog ) throws Exception;
  }

  public static File workDir() {
    return new File( System.getProperty( "user.dir" ) );
  }

  /**
   * Empties the working directory of catalogs and gives it the program's theme pack and
   * mucat.properties, with the CDDB server at localhost:cddbPort.
   */
  public static void clean( int cddbPort ) throws IOException {
    delete( workDir() );
    copy( new File( System.getProperty( "basedir" ), "aquathemepack.zip" ), "aquathemepack.zip" );
    Properties properties = new Properties();
    properties.load( new FileReader( new File( System.getProperty( "basedir" ), "mucat.properties" ) ) );
    properties.setProperty( "CDDB.server", "localhost:" + cddbPort );
    properties.store( new FileOutputStream( new File( workDir(), "mucat.properties" ) ), null );
  }

  private static void delete( File dir ) {
    File[] files = dir.listFiles();
    for ( int i = 0; i < files.length; i++ ) {
      if ( files[i].isDirectory() ) {
        delete( files[i] );
      }
      files[i].delete();
    }
  }

  public static void copy( File from, String name ) throws IOException {
    Files.copy( from.toPath(), new File( workDir(), name ).toPath() );
  }

  public static File write( String name, String text ) throws IOException {
    File file = new File( workDir(), name );
    FileWriter writer = new FileWriter( file );
    writer.write( text );
    writer.close();
    return file;
  }

  /**
   * The panel that join made last, with the views and the buddy list.
   */
  public static CatalogPanel catalogPanel;

  /**
   * A UIController on the real controller, with the three views and the buddy list, as MCFrame
   * builds them.
   */
  public static UIController join() {
    CatalogControllerImpl catalogController = new CatalogControllerImpl();
    UIController uiController = new UIController( new JFrame() );
    uiController.setCatalogController( catalogController );
    uiController.setCatalog( catalogController.getUserCatalog() );
    uiController.addVisualization( "Folder View", "music.gui.vis.FolderView" );
    uiController.addVisualization( "Album View", "music.gui.vis.AlbumView" );
    uiController.addVisualization( "Graph View", "music.gui.vis.GraphView" );
    catalogPanel = new CatalogPanel( uiController, "Folder View", "Album View" );
    uiController.getVisualization( "Graph View" );
    return uiController;
  }

  /**
   * The names the buddy list shows.
   */
  public static String buddies() {
    ListModel model = ( (JList) find( catalogPanel, JList.class ).get( 0 ) ).getModel();
    Vector names = new Vector();
    for ( int i = 0; i < model.getSize(); i++ ) {
      names.add( model.getElementAt( i ) );
    }
    return names.toString();
  }

  public static Album album( String genre, String subgenre, String artist, String title, int[] ratings ) {
    Vector tracks = new Vector();
    for ( int i = 0; i < ratings.length; i++ ) {
      tracks.add( new Track( "", i + 1, "Track " + ( i + 1 ), 200 + i, ratings[i] ) );
    }
    return new Album( "", genre, subgenre, artist, title, "2001", tracks, "albumart/noalbumart.jpg" );
  }

  /**
   * Works the next dialog that shows holding a component of type contents, on the event thread,
   * while the caller waits in it.
   */
  public static void onNextDialog( final Class contents, final DialogHandler handler ) {
    Thread thread = new Thread() {
      public void run() {
        try {
          for ( int n = 0; n < 200; n++ ) {
            Window[] windows = Window.getWindows();
            for ( int i = windows.length - 1; i >= 0; i-- ) {
              if ( windows[i] instanceof JDialog && windows[i].isShowing()
                   && find( (JDialog) windows[i], contents ).size() > 0 ) {
                final JDialog dialog = (JDialog) windows[i];
                SwingUtilities.invokeAndWait( new Runnable() {
                  public void run() {
                    try {
                      handler.handle( dialog );
                    } catch ( Throwable t ) {
                      // Closing the dialog lets the test that waits in it go on and fail.
                      dialog.dispose();
                      t.printStackTrace();
                    }
                  }
                });
                return;
              }
            }
            Thread.sleep( 50 );
          }
        } catch ( Exception e ) {
          e.printStackTrace();
        }
      }
    };
    thread.setDaemon( true );
    thread.start();
  }

  /**
   * Clicks that button of the next option pane that shows.
   */
  public static void answer( final String text ) {
    onNextDialog( JOptionPane.class, new DialogHandler() {
      public void handle( JDialog dialog ) {
        button( dialog, text ).doClick();
      }
    });
  }

  public static JButton button( Container container, String text ) {
    Vector buttons = find( container, JButton.class );
    for ( int i = 0; i < buttons.size(); i++ ) {
      if ( text.equals( ( (JButton) buttons.get( i ) ).getText() ) ) {
        return (JButton) buttons.get( i );
      }
    }
    throw new IllegalArgumentException( "no button " + text );
  }

  /**
   * The components of that type inside container, in depth-first order.
   */
  public static Vector find( Container container, Class type ) {
    Vector found = new Vector();
    Component[] children = container.getComponents();
    for ( int i = 0; i < children.length; i++ ) {
      if ( type.isInstance( children[i] ) ) {
        found.add( children[i] );
      }
      if ( children[i] instanceof Container ) {
        found.addAll( find( (Container) children[i], type ) );
      }
    }
    return found;
  }
}
