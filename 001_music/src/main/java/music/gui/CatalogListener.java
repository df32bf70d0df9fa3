package music.gui;

import music.domain.Album;

/**
 * Callbacks for albums being added, removed, selected or updated in a catalog.
 */
public interface CatalogListener {
  public void albumAdded( Album album );
  public void albumRemoved( Album album );
  public void albumSelected( Album album );
  public void albumUpdated( Album album );
}
