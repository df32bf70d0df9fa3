/*
 * Menu action that calls reload on the shared UI controller each time it fires.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class ReloadListener implements ActionListener {
    private UIController uiController_;

    public ReloadListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.reload();
    }
}
