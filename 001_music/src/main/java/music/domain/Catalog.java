package music.domain;

import org.w3c.dom.Element;

/**
 * An album collection addressed by discid, also exposed as DOM elements. It reports its owner and
 * whether it is editable.
 */
public interface Catalog {

  public Element getNode( String path );

  public music.domain.Album getAlbum( String discid );

  public void addAlbum( music.domain.Album album );

  public void removeAlbum( music.domain.Album album );

  public void updateAlbum( music.domain.Album album );

  public boolean isEditable();

  public String getOwner();

  public Element compare( String discid, String buddyId );

}
