/*
 * Menu action that calls the controller's openAlbum with null, where the open-album action passes
 * the selected album.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import music.gui.UIController;

public class NewAlbumListener implements ActionListener {
    private UIController uiController_;

    public NewAlbumListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        uiController_.openAlbum(null);
    }
}
