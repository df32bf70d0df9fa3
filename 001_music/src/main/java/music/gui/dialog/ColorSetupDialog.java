/*
 * Lists every UIManager default whose key is a string starting with "music.", sorted by name, each
 * beside a swatch of its current colour. Clicking a swatch opens a colour chooser, and the chosen
 * colour is put back into UIManager under that key straight away, with the entry's original alpha
 * kept. Changes take effect on selection; the dialog has no save or cancel step.
 */
package music.gui.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class ColorSetupDialog extends JDialog {

    public ColorSetupDialog(JFrame frame, String title, boolean modal) {
	super(frame, title, modal);
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	// Only string keys with the "music." prefix are collected; keys of other types are skipped.
	Enumeration uiElement = UIManager.getDefaults().keys();
	Vector properties = new Vector();
	while (uiElement.hasMoreElements()) {
	    Object ob = uiElement.nextElement();
	    if (ob instanceof String) {
		String txt = (String) ob;
		if (txt.startsWith("music."))
		    properties.add(txt);
	    }
	}

	Object[] props = properties.toArray();
	Arrays.sort(props);

	this.setBackground(Color.white);
	this.setSize(500, 400);
	// One grid row per property: the name on the left, the swatch on the right.
	GridLayout grid = new GridLayout(properties.size(), 2);
	JPanel panel = new JPanel();
	panel.setLayout(grid);
	panel.setBackground(Color.white);
	int i = 0;
	for (i = 0; i < properties.size(); i++) {
	    String property = (String) props[i];
	    JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	    leftPanel.setBackground(Color.white);
	    JLabel propName = new JLabel(property);
	    leftPanel.add(propName);
	    JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	    rightPanel.setBackground(Color.white);
	    JLabel propColor = new JLabel();
	    propColor.setBackground(UIManager.getColor(props[i]));
	    propColor.setPreferredSize(new Dimension(50, 20));
	    propColor.setOpaque(true);
	    propColor.setBorder(BorderFactory.createLineBorder(Color.black));
	    // Each swatch gets its own listener, which holds its key and current colour across clicks.
	    propColor.addMouseListener(new OpenColorChooserListener(property, UIManager.getColor(property)));
	    rightPanel.add(propColor);
	    panel.add(leftPanel);
	    panel.add(rightPanel);
	}
	JScrollPane scrollPane = new JScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	getContentPane().add(scrollPane);
    }

    /**
     * Keeps the property's latest colour and the alpha it had when the dialog was built.
     */
    private class OpenColorChooserListener implements MouseListener {

	private Color color_;
	private float alpha_;
	private String property_;
	private float[] components = new float[4];

	public OpenColorChooserListener(String property, Color color) {
	    property_ = property;
	    color_ = color;
	    // getComponents fills the array as red, green, blue, alpha, so index 3 is the alpha.
	    color.getComponents(components);
	    alpha_ = components[3];
	}

	public void mouseClicked(MouseEvent e) {
	    // The chooser starts at the last colour applied and returns null on cancel, which leaves
	    // everything unchanged.
	    Color newColor = JColorChooser.showDialog(null, property_, color_);
	    if (newColor == null)
		return;
	    newColor.getComponents(components);
	    // keep the original alpha of the property
	    color_ = new Color(components[0], components[1], components[2], alpha_);

	    ((JLabel) e.getSource()).setBackground(newColor);
	    UIManager.put(property_, color_);
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}
    }

}
