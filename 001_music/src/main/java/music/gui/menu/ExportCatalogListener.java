/*
 * Menu action that shows a save dialog filtered to .xml files and opened in the working directory.
 * On approval it exports the user catalog to the chosen path on a new thread. One chooser is
 * reused across clicks, but each click resets its title, filter and directory.
 */
package music.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import music.gui.UIController;

import util.SuffixFileFilter;

public class ExportCatalogListener implements ActionListener {
    JFileChooser chooser;
    UIController uiController_;

    public ExportCatalogListener(UIController uiController) {
        chooser= new JFileChooser();
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        chooser.setDialogTitle("Save file...");
        chooser.setFileFilter(new SuffixFileFilter(".xml"));
        chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        int returnVal = chooser.showSaveDialog(uiController_.getFrame());

        if(returnVal == JFileChooser.APPROVE_OPTION) {
            System.out.println("Writing to file: " +
                chooser.getSelectedFile().getPath());
            // The export runs off the event thread so the menu returns at once; the path is read
            // from the shared chooser only when the thread runs.
            Thread t = new Thread() {
                public void run() {
                    uiController_.exportUserCatalog(chooser.getSelectedFile().getPath());
                }
            };
            t.start();
        }
    }
}
