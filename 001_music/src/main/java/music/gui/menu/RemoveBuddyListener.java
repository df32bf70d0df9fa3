/*
 * Menu action that asks the controller for its selected buddy and passes that buddy to the
 * controller's removeBuddy.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class RemoveBuddyListener  implements ActionListener {
    private UIController uiController_;

    public RemoveBuddyListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.removeBuddy(uiController_.getSelectedBuddy());
    }
}
