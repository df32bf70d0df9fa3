/*
 * Menu action that calls reset on the shared UI controller each time it fires.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class NewCatalogListener implements ActionListener {
    UIController uiController_;

    public NewCatalogListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.reset();
    }
}
