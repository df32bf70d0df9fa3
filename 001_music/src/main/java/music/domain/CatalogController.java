package music.domain;

/**
 * Coordinates the user's catalog, buddy catalogs and the match list, adding albums by discid.
 */
public interface CatalogController {

  public Object[] getMatches();

  public Album getMatch( String discid );

  public Catalog getUserCatalog();

  public Catalog getBuddyCatalog( String name );

  public void addUserCatalog( String discid );

  public void addBuddyCatalog( String discid, String buddyName );

  public void removeBuddy( String buddyId );

  public void exportUserCatalog( String path );

  public Object[] getBuddies();

  public void reload();

  public void reset();

}
