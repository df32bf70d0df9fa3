/*
 * Runs Album > Load from CD against a local CDDB server started once for the class and a disc.toc
 * file copied into the working directory for each test. The dialog tests answer the album dialog
 * and the matches or file chooser dialogs opened from it. Other tests call
 * CatalogControllerImpl.getMatches and getMatch, and RemoteDatabaseConnector.query, directly.
 * Fixture.clean gets the server's port, so the controller queries this server.
 */
package music.impl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import music.Fixture;
import music.domain.Album;
import music.domain.Track;
import music.gui.UIController;
import music.gui.dialog.AlbumDialog;
import music.gui.vis.Views;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cddb.CDDBServer;
import db.RemoteDatabaseConnector;

/**
 * Album > Load from CD with the CD drive and CDDB server stand-ins: the build points CDROM at
 * disc.toc in the working directory and java.library.path at the drive's library.
 */
public class LoadFromCDTest {
  static CDDBServer server;
  /**
   * The TOC files and the CDDB entries come from the stubs folder beside the module's base
   * directory.
   */
  static File stubs = new File( System.getProperty( "basedir" ), "../stubs" );

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the server take a free port; getPort reports which one.
    server = new CDDBServer( 0, new File( stubs, "cddb/db" ) );
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void setUp() throws Exception {
    Fixture.clean( server.getPort() );
  }

  /**
   * Puts the disc with that TOC file in the drive.
   */
  private void insert( String toc ) throws Exception {
    // Copying a TOC file to disc.toc in the working directory is what puts a disc in the drive;
    // with no copy the drive is empty, as noDiscGivesNoMatches relies on.
    Fixture.copy( new File( stubs, "cdrom/discs/" + toc ), "disc.toc" );
  }

  /**
   * Gives "number name length;" for each track, with the length in seconds.
   */
  private String tracks( Album album ) {
    String s = "";
    for ( int i = 0; i < album.getTracks().size(); i++ ) {
      Track track = (Track) album.getTracks().get( i );
      s += track.getNumber() + " " + track.getName() + " " + track.getLength() + ";";
    }
    return s;
  }

  @Test
  public void aChosenMatchFillsTheDialogAndSaveAddsItToTheViews() throws Exception {
    insert( "night.toc" );
    UIController ui = Fixture.join();
    Fixture.onNextDialog( JTable.class, new Fixture.DialogHandler() {
      public void handle( JDialog dialog ) {
        // The matches dialog opens only when Load from CD is clicked, so its handler is registered
        // inside the album dialog's handler, before that click.
        Fixture.onNextDialog( JOptionPane.class, new Fixture.DialogHandler() {
          public void handle( JDialog matches ) {
            JComboBox choice = (JComboBox) Fixture.find( matches, JComboBox.class ).get( 0 );
            // A match reads genre, disc id, then "artist / title".
            assertEquals( "jazz 25035203 The Night Owls / After Hours", choice.getItemAt( 1 ) );
            choice.setSelectedIndex( 1 );
            Fixture.button( matches, "OK" ).doClick();
          }
        });
        Fixture.button( dialog, "Load from CD" ).doClick();
        Fixture.button( dialog, "Save" ).doClick();
      }
    });
    ui.openAlbum( null );

    // The genre is the server's lowercase category "jazz", while the subgenre comes from the entry
    // as "Cool Jazz".
    assertEquals( Views.of( new String[] { "jazz/Cool Jazz/The Night Owls/After Hours" } ), Views.shown( ui ) );
    Album album = ui.getCatalog().getAlbum( "25035203" );
    assertEquals( "2003", album.getYear() );
    assertEquals( "1 Blue Lamp 283;2 Midnight Tram 302;3 Last Call 264;", tracks( album ) );
  }

  @Test
  public void closingWithoutSavingLeavesTheAlbumsDiscIdAndCover() throws Exception {
    insert( "harbor.toc" );
    UIController ui = Fixture.join();
    // The dialog is opened on this album directly, so the test can see what closing without saving
    // leaves in it.
    Album album = UIController.getDefaultAlbum();
    Fixture.onNextDialog( JTable.class, new Fixture.DialogHandler() {
      public void handle( JDialog dialog ) {
        Fixture.onNextDialog( JFileChooser.class, new Fixture.DialogHandler() {
          public void handle( JDialog chooser ) {
            JFileChooser fileChooser = (JFileChooser) Fixture.find( chooser, JFileChooser.class ).get( 0 );
            fileChooser.setSelectedFile( new File( Fixture.workDir(), "cover.jpg" ) );
            fileChooser.approveSelection();
          }
        });
        Fixture.button( dialog, "Change cover..." ).doClick();
        // Each answer is queued just before the click that raises its question. "No" turns down
        // the load, and Close then ends the dialog without saving.
        Fixture.answer( "OK" );
        Fixture.button( dialog, "Load from CD" ).doClick();
        Fixture.answer( "No" );
        Fixture.button( dialog, "Close" ).doClick();
      }
    });
    new AlbumDialog( ui.getFrame(), album, ui, true ).show();

    // Neither the loaded disc id nor the chosen cover.jpg reaches the album: it keeps an empty
    // disc id and the default cover.
    assertEquals( "", album.getDiscid() );
    assertEquals( "albumart/noalbumart.jpg", album.getCover() );
  }

  @Test
  public void oneMatchComesWithoutItsCodeAndTitlesLoseAmpersandsAndApostrophes() throws Exception {
    insert( "harbor.toc" );
    CatalogControllerImpl controller = new CatalogControllerImpl();
    Object[] matches = controller.getMatches();
    // A single match still comes as a one-element array, without the reply code, and keeps "&" and
    // "'".
    assertEquals( "[rock 2903b404 Tom & Jerry's Band / Harbor & Home]", Arrays.asList( matches ).toString() );

    Album album = controller.getMatch( (String) matches[0] );
    assertEquals( "rock", album.getGenre() );
    assertEquals( "Folk Rock", album.getSubgenre() );
    // In the album fields "&" becomes "and" and "'" becomes a space: "Tom & Jerry's Band" gives
    // "Tom and Jerry s Band".
    assertEquals( "Tom and Jerry s Band", album.getArtist() );
    assertEquals( "Harbor and Home", album.getTitle() );
    assertEquals( "1 Sailor s Song 238;2 Lanterns 209;3 Rope and Anchor 249;4 Home Again 251;", tracks( album ) );
  }

  @Test
  public void noDiscGivesNoMatches() {
    // After clean there is no disc.toc, so there are no matches.
    assertEquals( 0, new CatalogControllerImpl().getMatches().length );
  }

  @Test
  public void anUnknownDiscGetsTheNoMatchReply() throws Exception {
    RemoteDatabaseConnector connector = new RemoteDatabaseConnector( "user", "host", "MuCat", "1.0",
                                                                     "localhost:" + server.getPort(), "/~cddb/cddb.cgi" );
    // The query string is disc id, track count, offsets and disc length. The server's 202 reply
    // comes back as its text without the code.
    assertEquals( "[No match found]", connector.query( "0a000b02 2 150 9000 150" ).toString() );
  }
}
