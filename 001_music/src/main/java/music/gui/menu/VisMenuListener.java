/*
 * Menu action tied to one visualization name; firing it passes that name to the catalog panel's
 * setVisualization, so each menu item needs its own instance.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.CatalogPanel;

public class VisMenuListener implements ActionListener {
    CatalogPanel catalogPanel_;
    String visualization_;

    public VisMenuListener(CatalogPanel catalogPanel, String visualization) {
        catalogPanel_ = catalogPanel;
        visualization_ = visualization;
    }

    public void actionPerformed(ActionEvent e) {
        catalogPanel_.setVisualization(visualization_);
    }
}
