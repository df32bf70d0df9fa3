/*
 * Menu action that asks the UI controller for its selected album and passes that album straight
 * back to the controller's removeAlbum.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class DeleteAlbumListener implements ActionListener {
    private UIController uiController_;

    public DeleteAlbumListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.removeAlbum(uiController_.getSelectedAlbum());
    }
}
