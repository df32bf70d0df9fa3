/*
 * Menu action that builds a fresh modal dialog titled "Color Setup" over the owner frame on every
 * click and shows it.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import music.gui.dialog.ColorSetupDialog;

public class OpenColorSetupListener implements ActionListener {
    private JFrame owner_;

    public OpenColorSetupListener(JFrame owner) {
        owner_ = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ColorSetupDialog colorDialog = new ColorSetupDialog(owner_, "Color Setup", true);
        colorDialog.show();
    }
}
