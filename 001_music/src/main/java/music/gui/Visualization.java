/*
 * Catalog view: loads a Catalog, follows its events, supplies a component.
 */
package music.gui;

import javax.swing.JComponent;

import music.domain.Catalog;

public interface Visualization extends CatalogListener {

	void loadCatalog(Catalog catalog);
	JComponent getComponent();
}
