/*
 * Menu action that calls the UI controller's openUserCatalog each time it fires, with no argument
 * or selection involved.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class OpenMyCatalogListener implements ActionListener {
    private UIController uiController_;

    public OpenMyCatalogListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.openUserCatalog();
    }
}
