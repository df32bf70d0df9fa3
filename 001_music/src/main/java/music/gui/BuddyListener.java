/*
 * Callbacks telling a view that a buddy name was added or removed.
 */
package music.gui;

public interface BuddyListener {
  public void buddyAdded( String buddy );
  public void buddyRemoved( String buddy );
}
