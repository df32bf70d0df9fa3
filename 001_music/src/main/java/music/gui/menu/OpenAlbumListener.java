/*
 * Menu action that takes the controller's selected album and hands it back to the controller's
 * openAlbum.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class OpenAlbumListener implements ActionListener {
    private UIController uiController_;

    public OpenAlbumListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.openAlbum(uiController_.getSelectedAlbum());
    }
}
