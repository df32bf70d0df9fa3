/*
 * Stand-in for TouchGraph GraphLayout's TGAbstractDragUI, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.touchgraph.graphlayout.TGPanel;

/**
 * A drag started by a mouse press: it follows the mouse until the button is released.
 */
public abstract class TGAbstractDragUI extends TGUserInterface {
	protected TGPanel tgPanel;

	private MouseInputAdapter ml = new MouseInputAdapter() {
		public void mouseDragged(MouseEvent e) {
			dragged(e);
			tgPanel.repaint();
		}

		public void mouseReleased(MouseEvent e) {
			deactivate();
			released(e);
		}
	};

	protected TGAbstractDragUI(TGPanel tgPanel) {
		this.tgPanel = tgPanel;
	}

	public void activate(MouseEvent e) {
		pressed(e);
		activate();
	}

	public void activate() {
		tgPanel.addMouseListener(ml);
		tgPanel.addMouseMotionListener(ml);
	}

	public void deactivate() {
		tgPanel.removeMouseListener(ml);
		tgPanel.removeMouseMotionListener(ml);
	}

	public abstract void pressed(MouseEvent e);

	public abstract void dragged(MouseEvent e);

	public void released(MouseEvent e) {
	}
}
