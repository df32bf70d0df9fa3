/*
 * Shows the candidate matches in a modal choice box and returns the one picked, or null when
 * cancelled.
 */
package music.gui.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class MatchDialog {
    
    public static String create(Frame frame, Object[] matches) {
	// matches must be non-empty, since its first entry is the preselected choice.
	Object name = JOptionPane.showInputDialog(frame, "" + matches.length + " matches found. Select one from the list", 
		"Album matches",
		JOptionPane.INFORMATION_MESSAGE,
		null,
		matches,
		matches[0]);
	return (String) name;
    }
}
