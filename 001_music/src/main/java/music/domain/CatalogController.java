package music.domain;

/**
 * Coordinates the user's catalog, buddy catalogs and the matches for the disc in the drive.
 */
public interface CatalogController {

  public Object[] getMatches();

  public Album getMatch( String match );

  public Catalog getUserCatalog();

  public Catalog getBuddyCatalog( String name );

  public void addUserCatalog( String file );

  public void addBuddyCatalog( String name, String file );

  public void removeBuddy( String name );

  public void exportUserCatalog( String path );

  public Object[] getBuddies();

  public void reload();

  public void reset();

}
