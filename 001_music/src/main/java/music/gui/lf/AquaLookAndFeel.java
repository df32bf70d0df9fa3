/*
 * Skin look-and-feel whose constructor loads the aquathemepack.zip theme pack and installs it as
 * the skin, silently ignoring any exception while loading.
 */
package music.gui.lf;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

public class AquaLookAndFeel extends SkinLookAndFeel {
    public AquaLookAndFeel() {
        try {
            SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack("aquathemepack.zip"));
        } catch(Exception e) {;}
    }
}
