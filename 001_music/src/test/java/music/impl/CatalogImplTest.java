/*
 * Checks the rules of the user catalog, which is reached through a fresh CatalogControllerImpl
 * after Fixture.clean: lookup by backslash path, pruning when albums are removed, moving an album
 * whose artist changes, disc ids for albums made by hand, and the album rating. Albums come from
 * Fixture.album and are stored with updateAlbum. The tests check the result through getNode and
 * getAlbum.
 */
package music.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import music.Fixture;
import music.domain.Album;
import music.domain.Catalog;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the catalog jobs rest on: paths, pruning, moves, new disc ids and the album rating.
 */
public class CatalogImplTest {
  Catalog catalog;

  @Before
  public void setUp() throws Exception {
    // The argument is the port that Fixture.clean takes; LoadFromCDTest passes the CDDB server's
    // port here, and these tests make no query.
    Fixture.clean( 8880 );
    catalog = new CatalogControllerImpl().getUserCatalog();
  }

  private Album add( String genre, String subgenre, String artist, String title ) {
    // Each album has one track with rating 1, so only its place in the tree matters here.
    Album album = Fixture.album( genre, subgenre, artist, title, new int[] { 1 } );
    catalog.updateAlbum( album );
    return album;
  }

  @Test
  public void pathsIgnoreCaseAndCompareGivesAnEmptyElementForAMissingPath() {
    add( "Jazz", "Cool Jazz", "The Night Owls", "After Hours" );
    // The lookup ignores case, but the element keeps the name as it was stored.
    assertEquals( "The Night Owls", catalog.getNode( "\\Music\\JAZZ\\cool jazz\\THE NIGHT OWLS\\" ).getAttribute( "name" ) );
    assertEquals( "music", catalog.getNode( "\\Music\\" ).getTagName() );
    assertNull( catalog.getNode( "\\Music\\JAZZ\\Bebop\\" ) );
    // For a path the catalog lacks, compare gives an element with no children rather than null.
    assertFalse( catalog.compare( "", "\\Music\\ROCK\\" ).hasChildNodes() );
    assertEquals( "Cool Jazz", catalog.compare( "", "\\Music\\JAZZ\\Cool Jazz\\" ).getAttribute( "name" ) );
  }

  @Test
  public void removingPrunesOnlyTheLevelsLeftEmpty() {
    Album first = add( "Jazz", "Cool Jazz", "The Night Owls", "After Hours" );
    Album second = add( "Jazz", "Cool Jazz", "Blue Trio", "Dawn" );
    catalog.removeAlbum( first );
    assertNull( catalog.getNode( "\\Music\\Jazz\\Cool Jazz\\The Night Owls\\" ) );
    assertNotNull( catalog.getNode( "\\Music\\Jazz\\Cool Jazz\\Blue Trio\\" ) );
    catalog.removeAlbum( second );
    // Removing the last album also removes its artist, subgenre and genre, so \Music\ ends up
    // empty.
    assertFalse( catalog.getNode( "\\Music\\" ).hasChildNodes() );
  }

  @Test
  public void anUpdatedAlbumMovesWhenItsArtistChanges() {
    Album album = add( "Jazz", "Cool Jazz", "The Night Owls", "After Hours" );
    add( "Jazz", "Cool Jazz", "The Night Owls", "Dusk" );
    album.setArtist( "Blue Trio" );
    catalog.updateAlbum( album );
    // Only Dusk is left under the old artist, and the moved album is not left behind as a copy: 2
    // albums in all.
    assertEquals( 1, catalog.getNode( "\\Music\\Jazz\\Cool Jazz\\The Night Owls\\" ).getChildNodes().getLength() );
    assertEquals( "Blue Trio", catalog.getAlbum( album.getDiscid() ).getArtist() );
    assertEquals( 2, catalog.getNode( "\\Music\\" ).getElementsByTagName( "album" ).getLength() );
  }

  @Test
  public void albumsMadeByHandGetDiscIdsOfTheirOwn() {
    Album first = add( "Jazz", "Cool Jazz", "The Night Owls", "After Hours" );
    // The same four fields again still give a distinct, non-empty disc id, so both albums are
    // stored.
    Album second = add( "Jazz", "Cool Jazz", "The Night Owls", "After Hours" );
    assertFalse( first.getDiscid().equals( "" ) );
    assertFalse( first.getDiscid().equals( second.getDiscid() ) );
    assertEquals( 2, catalog.getNode( "\\Music\\" ).getElementsByTagName( "album" ).getLength() );
  }

  @Test
  public void theAlbumRatingRoundsTheTrueAverage() {
    // Tracks {3,4} average 3.5, which rounds to 4 (integer division would give 3). Tracks {3,3,4}
    // average 3.33, which rounds to 3. With no tracks the rating is 0.
    assertEquals( 4, Fixture.album( "Jazz", "Cool Jazz", "A", "B", new int[] { 3, 4 } ).getRating() );
    assertEquals( 3, Fixture.album( "Jazz", "Cool Jazz", "A", "B", new int[] { 3, 3, 4 } ).getRating() );
    assertEquals( 0, Fixture.album( "Jazz", "Cool Jazz", "A", "B", new int[0] ).getRating() );
  }
}
