/*
 * Menu action that opens an .xml file chooser with a name field beside it and imports the chosen
 * file as a catalog. The name field decides the kind of import: empty imports into the user's own
 * catalog, anything else adds a buddy catalog under that name. A new chooser and panel are built
 * on every click, so nothing typed carries over.
 */
package music.gui.menu;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import music.gui.UIController;

import util.SuffixFileFilter;

public class ImportCatalogListener implements ActionListener {
    private UIController uiController_;

    public ImportCatalogListener(UIController uiController) {
        uiController_ = uiController;
    }

    public void actionPerformed(ActionEvent e) {
        NamePanel namePanel = new NamePanel();
        JFileChooser chooser= new JFileChooser();
        // The accessory panel sits beside the file list, so the buddy name is entered in the same
        // dialog as the file.
        chooser.setAccessory(namePanel);
        chooser.setDialogTitle("Open file...");
        chooser.setFileFilter(new SuffixFileFilter(".xml"));
        chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        int returnVal = chooser.showOpenDialog(uiController_.getFrame());

        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // Only an exactly empty field picks the user catalog; even a single space counts as a
            // name and makes a buddy import.
            if (namePanel.getName().equals("")) {
                uiController_.addUserCatalog(chooser.getSelectedFile().getPath());
            } else {
                uiController_.addBuddyCatalog(namePanel.getName(), chooser.getSelectedFile().getPath());
            }
        }
    }

    /**
     * Panel with a one-line name field above a read-only, wrapped help text that borrows a label's
     * font and is transparent so it blends into the dialog.
     */
    private class NamePanel extends JPanel {
        private JTextField name = new JTextField(10);
        public NamePanel() {
            super(new BorderLayout(5, 10));
            this.setBorder(BorderFactory.createTitledBorder("Buddy"));
            JTextArea info = new JTextArea(
                "Enter a name in order to import this catalog as a Buddy catalog.",
                5, 10);
            info.setLineWrap(true);
            info.setWrapStyleWord(true);
            info.setOpaque(false);
            info.setFont((new JLabel()).getFont());
            info.setEditable(false);
            add(info, BorderLayout.CENTER);
            add(name, BorderLayout.NORTH);
        }

        /**
         * Overrides Component.getName, so this returns the typed text rather than the component's
         * name.
         */
        public String getName() {
            return name.getText();
        }
    }
}
