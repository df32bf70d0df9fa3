package music.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Starts the music catalog: the splash while MCFrame loads, then the frame centred on the screen.
 */
public class MCApp {
	public static void main(String[] args) {
		UIManager.installLookAndFeel("Aqua", "music.gui.lf.AquaLookAndFeel");
		Splash splash = new Splash();
		splash.open("splash.gif");
		new Splash.LoadingThread(splash).start();

		MCFrame frame = new MCFrame();
		frame.setSize(800, 600);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((screenSize.width - 800) / 2, (screenSize.height - 600) / 2);
		frame.setVisible(true);
		splash.close();
	}
}
