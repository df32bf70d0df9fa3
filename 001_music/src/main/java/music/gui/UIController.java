/*
 * Connects the Swing views to the catalog layer. Album edits go to the current Catalog and are
 * then announced to every registered CatalogListener. User and buddy catalog operations are
 * forwarded to a delegate CatalogController and announced to BuddyListeners. Visualizations are
 * registered by name and class name, then built by reflection on first request, cached, loaded
 * with the current catalog and subscribed as listeners. A catalog and a catalog controller must be
 * set before the album and buddy methods are used, since those methods dereference them without
 * null checks.
 */
package music.gui;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import music.domain.Album;
import music.domain.Catalog;
import music.domain.CatalogController;
import music.gui.dialog.AlbumDialog;

import org.w3c.dom.Element;

public class UIController implements CatalogController {

	protected Vector listeners_ = new Vector();
	protected Vector buddyListeners_ = new Vector();
	/**
	 * Maps each visualization name to a class name, and visInstances caches the created object
	 * under the same name.
	 */
	protected Hashtable visClasses = new Hashtable();
	protected Hashtable visInstances = new Hashtable();
	protected Album selectedAlbum;
	protected Catalog catalog_;
	protected CatalogController catalogController_;
	protected String selectedBuddy_;
	JFrame frame_;

	public UIController(JFrame frame) {
		frame_ = frame;
	}

	public JFrame getFrame() {
		return frame_;
	}

	/**
	 * A null album skips the catalog lookup and falls through to a default album; otherwise the
	 * full album is fetched by its disc id. A missing cover or an empty track list is filled from
	 * a default album. If the dialog reports an update, the album goes through updateAlbum, which
	 * does nothing for a read-only catalog.
	 */
	public void openAlbum(Album album) {
		// retreive the full album
		Album fullAlbum = ((album == null) ? album : catalog_.getAlbum(album
				.getDiscid()));
		if (fullAlbum == null) {
			fullAlbum = getDefaultAlbum();
		}

		// Each getDefaultAlbum call builds a new Album with a new track Vector, so the filled-in
		// values come from separate objects.
		if (fullAlbum.getCover() == null || fullAlbum.getCover().equals("")) {
			fullAlbum.setCover(getDefaultAlbum().getCover());
		}
		if (fullAlbum.getTracks() == null
				|| fullAlbum.getTracks().size() == 0) {
			fullAlbum.setTracks(getDefaultAlbum().getTracks());
		}

		AlbumDialog albumDialog = new AlbumDialog(frame_, fullAlbum, this,
				catalog_.isEditable());
		albumDialog.show();

		if (albumDialog.isUpdate()) {
			System.out.println("Album: " + fullAlbum.getTitle());
			System.out.println(fullAlbum.toXML());
			updateAlbum(fullAlbum);
		}
	}

	public void setCatalogController(CatalogController catalogController) {
		catalogController_ = catalogController;
	}

	public CatalogController getCatalogController() {
		return catalogController_;
	}

	/**
	 * A read-only catalog returns silently. Only the Yes answer removes the album and notifies
	 * listeners; No, Cancel or closing the dialog leave everything unchanged.
	 */
	public void removeAlbum(Album album) {

		if (!catalog_.isEditable()) {
			return;
		}

		int response = JOptionPane.showConfirmDialog(frame_,
				"Are you sure you want to delete this album?", "Delete",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (response == JOptionPane.YES_OPTION) {
			catalog_.removeAlbum(album);
			notifyAlbumRemoved(album);
		}

	}

	public void selectAlbum(Album album) {
		selectedAlbum = album;
		notifyAlbumSelected(album);
	}

	/**
	 * As in removeAlbum, a read-only catalog drops the change and notifies no listener.
	 */
	public void addAlbum(Album album) {

		if (!catalog_.isEditable()) {
			return;
		}

		catalog_.addAlbum(album);
		notifyAlbumAdded(album);
	}

	public void updateAlbum(Album album) {

		if (!catalog_.isEditable()) {
			return;
		}

		catalog_.updateAlbum(album);
		notifyAlbumUpdated(album);
	}

	public void setCatalog(Catalog catalog) {
		catalog_ = catalog;
	}

	public Catalog getCatalog() {
		return catalog_;
	}

	/**
	 * Only visualizations already created are reloaded here; any built later receive the catalog
	 * in getVisualization.
	 */
	public void openCatalog(Catalog catalog) {

		setCatalog(catalog);

		// reload visualizations
		Iterator it = visInstances.values().iterator();
		while (it.hasNext()) {
			Visualization visObject = (Visualization) it.next();
			visObject.loadCatalog(catalog);
		}
	}

	public Album getSelectedAlbum() {
		return selectedAlbum;
	}

	public void addVisualization(String name, String className) {
		visClasses.put(name, className);
	}

	public void removeVisualization(String name) {
		visClasses.remove(name);
	}

	/**
	 * Returns the cached instance for the name, or builds one through the registered class's
	 * public constructor taking a UIController. An unregistered name makes Class.forName fail on
	 * null. Any failure is printed, and if it happens before the cache put, null is returned and
	 * nothing is cached, so the next call tries again.
	 */
	public Visualization getVisualization(String name) {

		// first try to retrieve existing instantiation
		Visualization visObject = (Visualization) visInstances.get(name);

		// create the visualization
		if (visObject == null) {
			String className = (String) visClasses.get(name);
			try {
				Class visClass = Class.forName(className);
				Class[] paramDefs = { UIController.class };
				Object[] parameters = { this };
				Constructor visConstructor = visClass.getConstructor(paramDefs);
				visObject = (Visualization) visConstructor
						.newInstance(parameters);
				// Cached before loading, so the new instance then gets the current catalog and all
				// later album events.
				visInstances.put(name, visObject);

				// load new visualization
				visObject.loadCatalog(catalog_);

				// add as listener
				this.addListener(visObject);

				System.out.println("Created = " + visObject);
			} catch (Exception e) {
				System.out.println("failed to create visualization:"
						+ className);
				e.printStackTrace();
			}
		}

		return visObject;
	}

	public void addListener(CatalogListener listener) {
		listeners_.add(listener);
	}

	public void removeListener(CatalogListener listener) {
		listeners_.remove(listener);
	}

	/**
	 * Listeners are called in registration order on the caller's thread.
	 */
	private void notifyAlbumAdded(Album album) {
		for (Enumeration enumeration = listeners_.elements(); enumeration
				.hasMoreElements();) {
			CatalogListener item = (CatalogListener) enumeration
					.nextElement();
			item.albumAdded(album);
		}
	}

	private void notifyAlbumRemoved(Album album) {
		for (Enumeration enumeration = listeners_.elements(); enumeration
				.hasMoreElements();) {
			CatalogListener item = (CatalogListener) enumeration
					.nextElement();
			item.albumRemoved(album);
		}

	}

	private void notifyAlbumSelected(Album album) {
		for (Enumeration enumeration = listeners_.elements(); enumeration
				.hasMoreElements();) {
			CatalogListener item = (CatalogListener) enumeration
					.nextElement();
			item.albumSelected(album);
		}

	}

	private void notifyAlbumUpdated(Album album) {
		for (Enumeration enumeration = listeners_.elements(); enumeration
				.hasMoreElements();) {
			CatalogListener item = (CatalogListener) enumeration
					.nextElement();
			item.albumUpdated(album);
		}

	}

	public void addBuddyListener(BuddyListener listener) {
		buddyListeners_.add(listener);
	}

	public void removeBuddyListener(BuddyListener listener) {
		buddyListeners_.remove(listener);
	}

	private void notifyBuddyAdded(String buddy) {
		for (Enumeration enumeration = buddyListeners_.elements(); enumeration
				.hasMoreElements();) {
			BuddyListener item = (BuddyListener) enumeration.nextElement();
			item.buddyAdded(buddy);
		}
	}

	private void notifyBuddyRemoved(String buddy) {
		for (Enumeration enumeration = buddyListeners_.elements(); enumeration
				.hasMoreElements();) {
			BuddyListener item = (BuddyListener) enumeration.nextElement();
			item.buddyRemoved(buddy);
		}
	}

	/**
	 * Builds a new placeholder album with an empty first argument, label strings, no tracks and a
	 * bundled no-art image path.
	 */
	public static Album getDefaultAlbum() {
		Vector tracks = new Vector();
		return new Album("", "Genre", "Subgenre", "Artist", "Title", "Year",
				tracks, "albumart/noalbumart.jpg");

	}

	/**
	 * This and the following catalog methods delegate to catalogController_ and fail if it was
	 * never set.
	 */
	public Object[] getMatches() {
		return catalogController_.getMatches();
	}

	public Album getMatch(String match) {
		return catalogController_.getMatch(match);
	}

	public Catalog getUserCatalog() {
		return catalogController_.getUserCatalog();
	}

	public Catalog getBuddyCatalog(String name) {
		return catalogController_.getBuddyCatalog(name);
	}

	public void addUserCatalog(String file) {
		catalogController_.addUserCatalog(file);
		this.openUserCatalog();
	}

	/**
	 * BuddyListeners hear of the new buddy before its catalog is opened and shown in the
	 * visualizations.
	 */
	public void addBuddyCatalog(String name, String file) {
		catalogController_.addBuddyCatalog(name, file);
		this.notifyBuddyAdded(name);
		this.openBuddyCatalog(name);
	}

	/**
	 * Unlike the album edits, this has no editability check; only Yes removes the buddy and
	 * notifies BuddyListeners.
	 */
	public void removeBuddy(String name) {
		int response = JOptionPane.showConfirmDialog(frame_,
				"Are you sure you want to delete this buddy?", "Delete",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (response == JOptionPane.YES_OPTION) {
			catalogController_.removeBuddy(name);
			this.notifyBuddyRemoved(name);
		}
	}

	public void exportUserCatalog(String file) {
		catalogController_.exportUserCatalog(file);
	}

	public void openBuddyCatalog(String buddy) {
		System.out.println("Opening buddy: " + buddy);
		openCatalog(getBuddyCatalog(buddy));
	}

	public void openUserCatalog() {
		System.out.println("Opening user catalog");
		openCatalog(getUserCatalog());
	}

	public void setSelectedBuddy(String buddy) {
		selectedBuddy_ = buddy;
	}

	public String getSelectedBuddy() {
		return selectedBuddy_;
	}

	public Object[] getBuddies() {
		return catalogController_.getBuddies();
	}

	public void reload() {
		catalogController_.reload();
		// Reopening shows the catalog as read again in every existing visualization.
		openCatalog(catalog_);
	}

	/**
	 * A confirmed reset reopens the user catalog, replacing whichever catalog was current, such as
	 * a buddy's.
	 */
	public void reset() {

		int response = JOptionPane.showConfirmDialog(frame_,
				"Are you sure you want to reset this catalog?", "Reset",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (response == JOptionPane.YES_OPTION) {
			catalogController_.reset();
			this.openUserCatalog();
		}
	}

	public void onExit() {

	}

	/**
	 * Compares using the current catalog_, not the delegate controller.
	 */
	public Element compare(String buddy, String path) {
		return catalog_.compare(buddy, path);
	}

}
