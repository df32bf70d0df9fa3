/*
 * Builds the non-resizable About dialog for the given owner frame: the constructor lays the
 * components out in jbInit and then packs the dialog to their preferred sizes. The icon sits at
 * the west of the upper panel, with the product, version and comment labels stacked in a three-row
 * grid beside it and the OK button below. Both OK and the window's close box end in cancel, which
 * disposes the dialog.
 */
package music.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help | About: the product, its version and what it is, with an OK button that closes the box.
 */
public class MCFrame_AboutBox extends JDialog implements ActionListener {
	private JPanel panel1 = new JPanel();
	private JPanel panel2 = new JPanel();
	private JPanel insetsPanel1 = new JPanel();
	private JPanel insetsPanel2 = new JPanel();
	private JPanel insetsPanel3 = new JPanel();
	private JButton button1 = new JButton();
	private JLabel imageLabel = new JLabel();
	private JLabel label1 = new JLabel();
	private JLabel label2 = new JLabel();
	private JLabel label3 = new JLabel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();
	private FlowLayout flowLayout1 = new FlowLayout();
	private GridLayout gridLayout1 = new GridLayout();
	private String product = "MuCat";
	private String version = "1.0";
	private String comments = "Music Catalog";

	public MCFrame_AboutBox(Frame parent) {
		super(parent);
		// Without this mask processWindowEvent would not get window events, because no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		}
		catch(Exception e) {
			// A failing jbInit is only printed; the dialog is still packed with whatever was added
			// so far.
			e.printStackTrace();
		}
		pack();
	}

	/**Component initialization*/
	private void jbInit() throws Exception  {
		// The icon is resolved against MCFrame's package, so mucat.gif must sit beside MCFrame in
		// music/gui.
		imageLabel.setIcon(new ImageIcon(MCFrame.class.getResource("mucat.gif")));
		this.setTitle("About");
		setResizable(false);
		panel1.setLayout(borderLayout1);
		panel2.setLayout(borderLayout2);
		insetsPanel1.setLayout(flowLayout1);
		// One FlowLayout instance serves both panels.
		insetsPanel2.setLayout(flowLayout1);
		insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		gridLayout1.setRows(3);
		gridLayout1.setColumns(1);
		label1.setText(product);
		label2.setText("Version " + version);
		label3.setText(comments);
		insetsPanel3.setLayout(gridLayout1);
		// The 60-pixel left inset keeps the text clear of the icon.
		insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10, 60, 10, 10));
		button1.setText("OK");
		button1.addActionListener(this);
		insetsPanel2.add(imageLabel, null);
		panel2.add(insetsPanel2, BorderLayout.WEST);
		this.getContentPane().add(panel1, null);
		insetsPanel3.add(label1, null);
		insetsPanel3.add(label2, null);
		insetsPanel3.add(label3, null);
		panel2.add(insetsPanel3, BorderLayout.CENTER);
		insetsPanel1.add(button1, null);
		panel1.add(insetsPanel1, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.NORTH);
	}

	/**Overridden so we can close when the window is closed*/
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		// Still called after dispose, so the default closing behaviour runs too.
		super.processWindowEvent(e);
	}

	void cancel() {
		dispose();
	}

	/**Close the dialog on a button event*/
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button1) {
			cancel();
		}
	}
}
