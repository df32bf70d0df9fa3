/*
 * Menu action that opens the buddy catalog for whichever buddy the UI controller reports as
 * selected.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class LoadBuddyCatalogListener  implements ActionListener {
    private UIController uiController_;

    public LoadBuddyCatalogListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.openBuddyCatalog(uiController_.getSelectedBuddy());
    }
}
