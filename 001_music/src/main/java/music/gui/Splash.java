/*
 * Shows a borderless, screen-centered window with an image above a "Loading..." label that
 * LoadingThread animates while the window is visible. open builds and shows the window once, and
 * close hides it, disposes it and clears the field, which also ends the animation loop.
 * LoadingThread must be started after open, since a null or hidden window ends its loop at once.
 */
package music.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

class Splash {
    private JWindow window_;
    JProgressBar bar;
    JLabel label2 = new JLabel("Loading...");
    public static class LoadingThread extends Thread {
        private final Splash splash;
		public LoadingThread(Splash splash) {
			this.splash = splash;
        }
        public void run() {
			// Stops only when the window is hidden or closed, because interrupts are ignored. A dot
			// is added every 200 ms, and past 20 characters the text resets to "Loading".
			while(splash.window_ != null && splash.window_.isVisible()){
				splash.label2.setText(splash.label2.getText()+".");
				if (splash.label2.getText().length()>20){splash.label2.setText("Loading");}
				try {
					sleep(200);
				} catch (InterruptedException e) {
					// do nothing
				}
			}
        }
    }

    /**
     * Does nothing if a window already exists; photo is resolved relative to the music/gui
     * package.
     */
    public synchronized void open(String photo) {
        if (window_ == null) {
            window_ = new JWindow();

			JLabel label = new JLabel(new ImageIcon(MCFrame.class.getResource(photo)));
            label.setBackground(Color.black);
            label.setOpaque(true);
            label.setBorder(BorderFactory.createLineBorder(Color.white));

            window_.getContentPane().add(label, BorderLayout.CENTER);
            window_.getContentPane().add(label2, BorderLayout.SOUTH);

            window_.pack();

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension labelSize = label.getPreferredSize();
            // The position comes from the image label's preferred size: a 1280x1024 screen and a
            // 400x300 image put the corner at 440, 362.
            window_.setLocation(screenSize.width / 2 - labelSize.width / 2,
                    screenSize.height / 2 - labelSize.height / 2);

            window_.setVisible(true);
		}
    }

    public synchronized void close() {
        if (window_ != null) {
            window_.setVisible(false);
            window_.dispose();
            // Clearing the field lets a later open build a fresh window and makes repeated close
            // calls do nothing.
            window_ = null;
        }
    }
}
