/*
 * Declares album lookup by disc id, add, remove and update, ownership and edit state, and DOM
 * elements by path or by buddy comparison.
 */
package music.domain;

import org.w3c.dom.Element;

public interface Catalog {

  public Element getNode( String path );

  public Album getAlbum( String discid );

  public void addAlbum( Album album );

  public void removeAlbum( Album album );

  public void updateAlbum( Album album );

  public boolean isEditable();

  public String getOwner();

  public Element compare( String buddy, String path );

}
