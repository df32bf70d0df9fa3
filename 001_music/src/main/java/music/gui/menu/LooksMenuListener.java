/*
 * Menu action bound to one look-and-feel class name; firing it switches the UI to that look and
 * refreshes the frame. The skin look-and-feel class name is handled apart: the aqua theme pack is
 * loaded and the skin enabled instead of calling UIManager. Any exception is caught and printed to
 * the console.
 */
package music.gui.menu;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import music.gui.MCFrame;

public class LooksMenuListener implements ActionListener {
    private String look_;
    private MCFrame frame_;

    public LooksMenuListener(MCFrame frame, String look) {
        frame_ = frame;
        look_ = look;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (look_.equals("com.l2fprod.gui.plaf.skin.SkinLookAndFeel")) {
                System.out.println("AQUA");
                SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack("aquathemepack.zip"));
                SkinLookAndFeel.enable();
            } else {
                UIManager.setLookAndFeel(look_);
            }
            // Components already built keep their old UI delegates until this tree refresh.
            SwingUtilities.updateComponentTreeUI(frame_);
        } catch(Exception ex) {
            System.out.println("Failed loading L&F: " + look_);
            System.out.println(ex);
        }
    }
}
