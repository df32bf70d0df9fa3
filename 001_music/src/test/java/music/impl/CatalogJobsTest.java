/*
 * Drives each catalog job through the UIController that Fixture.join returns, as the menus would,
 * and checks the views with Views.shown against Views.of. It also checks the files with a second
 * controller, which reads only what was saved. Dialogs are answered ahead of time:
 * Fixture.onNextDialog or Fixture.answer is set up before the call that opens the dialog. Tests
 * that first write catalog.xml or buddies/ files call Fixture.join again after writing, so the
 * controller starts from those files.
 */
package music.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import music.Fixture;
import music.domain.Album;
import music.domain.Catalog;
import music.domain.Track;
import music.gui.UIController;
import music.gui.vis.GVNode;
import music.gui.vis.GraphView;
import music.gui.vis.Views;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Each Catalog and Album job through UIController on the real controller, as the menus run them,
 * and what the views then show.
 */
public class CatalogJobsTest {
  /**
   * The album in Views.of form: genre/subgenre/artist/title.
   */
  static final String NIGHT = "Jazz/Cool Jazz/The Night Owls/After Hours";
  /**
   * A catalog file holding the same album as NIGHT with a fixed disc id. Its track length of 283
   * seconds is 4:43.
   */
  static final String NIGHT_XML = "<music><genre name=\"Jazz\"><subgenre name=\"Cool Jazz\"><artist name=\"The Night Owls\">"
    + "<album title=\"After Hours\" year=\"2003\" discid=\"25035203\" cover=\"\">"
    + "<track number=\"1\" name=\"Blue Lamp\" length=\"283\" rating=\"4\"/></album></artist></subgenre></genre></music>";
  /**
   * A second catalog in the same genre but another subgenre, so a compare adds a branch beside
   * Cool Jazz.
   */
  public static final String BIRD_XML = "<music><genre name=\"Jazz\"><subgenre name=\"Bebop\"><artist name=\"Bird Trio\">"
    + "<album title=\"Night Flight\" year=\"1950\" discid=\"1a2b3c4d\" cover=\"\">"
    + "<track number=\"1\" name=\"Wings\" length=\"180\" rating=\"3\"/></album></artist></subgenre></genre></music>";

  UIController ui;

  @Before
  public void setUp() throws Exception {
    Fixture.clean( 8880 );
    ui = Fixture.join();
  }

  private Album night() {
    return Fixture.album( "Jazz", "Cool Jazz", "The Night Owls", "After Hours", new int[] { 3, 4 } );
  }

  /**
   * A new controller reads the catalog file again, so the checks on it see only what was saved.
   */
  private Catalog restarted() {
    return new CatalogControllerImpl().getUserCatalog();
  }

  @Test
  public void createShowsInEveryViewAndSurvivesARestart() throws Exception {
    // The text fields are filled in dialog order: title, artist, genre, subgenre, year.
    Fixture.onNextDialog( JTable.class, new Fixture.DialogHandler() {
      public void handle( JDialog dialog ) {
        Vector fields = Fixture.find( dialog, JTextField.class );
        String[] values = { "After Hours", "The Night Owls", "Jazz", "Cool Jazz", "2003" };
        for ( int i = 0; i < values.length; i++ ) {
          ( (JTextField) fields.get( i ) ).setText( values[i] );
        }
        JTable tracks = (JTable) Fixture.find( dialog, JTable.class ).get( 0 );
        tracks.setValueAt( "Blue Lamp", 0, 1 );
        tracks.setValueAt( "4:43", 0, 2 );
        Fixture.button( dialog, "Save" ).doClick();
      }
    });
    // null opens the dialog for a new album.
    ui.openAlbum( null );

    assertEquals( Views.of( new String[] { NIGHT } ), Views.shown( ui ) );
    Element artist = restarted().getNode( "\\Music\\Jazz\\Cool Jazz\\The Night Owls\\" );
    // The catalog assigns the new album's disc id, so it is read from the album element, the
    // artist's first child.
    Album saved = restarted().getAlbum( ( (Element) artist.getFirstChild() ).getAttribute( "discid" ) );
    assertEquals( "After Hours", saved.getTitle() );
    assertEquals( "2003", saved.getYear() );
    Track track = (Track) saved.getTracks().get( 0 );
    assertEquals( "Blue Lamp", track.getName() );
    assertEquals( 283, track.getLength() );
  }

  @Test
  public void openEditMovesTheAlbumAndSavesTheRating() throws Exception {
    final Album album = night();
    ui.updateAlbum( album );
    Fixture.onNextDialog( JTable.class, new Fixture.DialogHandler() {
      public void handle( JDialog dialog ) {
        ( (JTextField) Fixture.find( dialog, JTextField.class ).get( 1 ) ).setText( "Night Owls Trio" );
        ( (JComboBox) Fixture.find( dialog, JComboBox.class ).get( 0 ) ).setSelectedIndex( 5 );
        Fixture.button( dialog, "Save" ).doClick();
      }
    });
    // The views hand on an album that holds only disc id and title.
    ui.openAlbum( new Album( album.getDiscid(), "", "", "", "After Hours", "", null, "" ) );

    assertEquals( Views.of( new String[] { "Jazz/Cool Jazz/Night Owls Trio/After Hours" } ), Views.shown( ui ) );
    Album saved = restarted().getAlbum( album.getDiscid() );
    assertEquals( "Night Owls Trio", saved.getArtist() );
    assertEquals( 5, saved.getRating() );
    // The old artist's node is pruned from the saved file once its only album moves away.
    assertNull( restarted().getNode( "\\Music\\Jazz\\Cool Jazz\\The Night Owls\\" ) );
  }

  @Test
  public void deleteAfterYesLeavesNothing() throws Exception {
    Album album = night();
    ui.updateAlbum( album );
    // The answer is queued before removeAlbum, which asks for confirmation.
    Fixture.answer( "Yes" );
    ui.removeAlbum( album );

    assertEquals( Views.of( new String[0] ), Views.shown( ui ) );
    assertNull( restarted().getAlbum( album.getDiscid() ) );
  }

  @Test
  public void importWithoutANameReplacesTheUsersCatalog() throws Exception {
    // This album sits in the catalog before the import; afterwards only NIGHT shows, so the import
    // replaced it rather than adding to it.
    ui.updateAlbum( Fixture.album( "Rock", "Hard Rock", "Stone Wall", "Granite", new int[] { 2 } ) );
    ui.addUserCatalog( Fixture.write( "mine.xml", NIGHT_XML ).getPath() );

    assertEquals( Views.of( new String[] { NIGHT } ), Views.shown( ui ) );
    assertEquals( "Blue Lamp", ( (Track) restarted().getAlbum( "25035203" ).getTracks().get( 0 ) ).getName() );
  }

  @Test
  public void importWithANameAddsABuddyAndOpensItsCatalog() throws Exception {
    ui.addBuddyCatalog( "ana", Fixture.write( "ana.xml", NIGHT_XML ).getPath() );

    assertEquals( "[ana]", Fixture.buddies() );
    assertEquals( "ana", ui.getCatalog().getOwner() );
    assertEquals( Views.of( new String[] { NIGHT } ), Views.shown( ui ) );
    assertEquals( "[ana]", Arrays.asList( new CatalogControllerImpl().getBuddies() ).toString() );
    assertNull( restarted().getAlbum( "25035203" ) );
  }

  @Test
  public void exportedCatalogImportsBack() throws Exception {
    ui.updateAlbum( night() );
    File exported = new File( Fixture.workDir(), "export.xml" );
    ui.exportUserCatalog( exported.getPath() );
    // Deleting catalog.xml and joining again starts from an empty catalog, so the import alone
    // brings the album back.
    new File( Fixture.workDir(), "catalog.xml" ).delete();
    ui = Fixture.join();
    assertEquals( Views.of( new String[0] ), Views.shown( ui ) );

    ui.addUserCatalog( exported.getPath() );
    assertEquals( Views.of( new String[] { NIGHT } ), Views.shown( ui ) );
  }

  @Test
  public void newAfterYesEmptiesTheCatalog() throws Exception {
    ui.updateAlbum( night() );
    Fixture.answer( "Yes" );
    // With Yes queued, reset empties the catalog in the views and in the saved file.
    ui.reset();

    assertEquals( Views.of( new String[0] ), Views.shown( ui ) );
    assertNull( restarted().getNode( "\\Music\\Jazz\\" ) );
  }

  @Test
  public void reloadShowsWhatTheFileHoldsNow() throws Exception {
    ui.updateAlbum( night() );
    // A second controller saves an album behind ui's back; reload must read the file again to show
    // it.
    restarted().updateAlbum( Fixture.album( "Rock", "Hard Rock", "Stone Wall", "Granite", new int[] { 2 } ) );
    ui.reload();

    assertEquals( Views.of( new String[] { NIGHT, "Rock/Hard Rock/Stone Wall/Granite" } ), Views.shown( ui ) );
  }

  @Test
  public void removeBuddyAfterYesDropsItAndItsFile() throws Exception {
    ui.addBuddyCatalog( "ana", Fixture.write( "ana.xml", NIGHT_XML ).getPath() );
    Fixture.answer( "Yes" );
    ui.removeBuddy( "ana" );

    assertEquals( "[]", Fixture.buddies() );
    assertEquals( 0, ui.getBuddies().length );
    // Removing the buddy also deletes its file under buddies/.
    assertFalse( new File( Fixture.workDir(), "buddies/ana.xml" ).exists() );
  }

  @Test
  public void buddyCatalogOpensFromTheListReadOnly() throws Exception {
    // The buddy file is in place before join, so the buddy list is read from the folder at
    // startup.
    new File( Fixture.workDir(), "buddies" ).mkdir();
    Fixture.write( "buddies/ana.xml", NIGHT_XML );
    ui = Fixture.join();
    assertEquals( "[ana]", Fixture.buddies() );

    ui.openBuddyCatalog( "ana" );
    assertEquals( Views.of( new String[] { NIGHT } ), Views.shown( ui ) );
    assertFalse( ui.getCatalog().isEditable() );
    Album album = ui.getCatalog().getAlbum( "25035203" );
    album.setTitle( "Changed" );
    // Updating an album of a read-only catalog changes neither the buddy's stored album nor the
    // views.
    ui.updateAlbum( album );
    assertEquals( "After Hours", ui.getBuddyCatalog( "ana" ).getAlbum( "25035203" ).getTitle() );
    assertEquals( Views.of( new String[] { NIGHT } ), Views.shown( ui ) );
  }

  @Test
  public void compareAddsTheBuddysBranchesBesideTheNode() throws Exception {
    Fixture.write( "catalog.xml", NIGHT_XML );
    new File( Fixture.workDir(), "buddies" ).mkdir();
    Fixture.write( "buddies/ana.xml", BIRD_XML );
    ui = Fixture.join();
    GraphView graphView = (GraphView) ui.getVisualization( "Graph View" );
    // The Graph View labels genres in capitals, as Views.of does.
    GVNode jazz = Views.graphNode( ui, "JAZZ" );

    // What Graph View > Compare > ana does for the node.
    graphView.showComparison( jazz, "ana", ui.compare( "ana", (String) jazz.getUserObject() ) );
    // The graph list starts after the folder list, so its index is above 0. Both branches now hang
    // under JAZZ, sorted.
    assertTrue( Views.shown( ui ).indexOf( "graph [JAZZ/Bebop/Bird Trio/Night Flight, JAZZ/Cool Jazz/The Night Owls/After Hours]" ) > 0 );
  }
}
