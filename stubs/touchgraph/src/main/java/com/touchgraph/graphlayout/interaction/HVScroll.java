/*
 * Stand-in for TouchGraph GraphLayout's HVScroll, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGPanel;

/**
 * Pans the whole graph: with the mouse, or step by step until a node sits in the middle.
 */
public class HVScroll {
	TGPanel tgPanel;
	TGAbstractDragUI hvDragUI;
	Timer timer;

	public HVScroll(TGPanel tgPanel) {
		this.tgPanel = tgPanel;
		hvDragUI = new TGAbstractDragUI(tgPanel) {
			int lastx, lasty;

			public void pressed(MouseEvent e) {
				lastx = e.getX();
				lasty = e.getY();
			}

			public void dragged(MouseEvent e) {
				this.tgPanel.moveAll(0, e.getX() - lastx, e.getY() - lasty);
				pressed(e);
			}
		};
	}

	public TGAbstractDragUI getHVDragUI() {
		return hvDragUI;
	}

	public void slowScrollToCenter(final Node node) {
		if (timer != null) timer.stop();
		timer = new Timer(40, new ActionListener() {
			int steps = 0;

			public void actionPerformed(ActionEvent e) {
				double dx = (tgPanel.getWidth() / 2 - node.drawx) / 4, dy = (tgPanel.getHeight() / 2 - node.drawy) / 4;
				tgPanel.moveAll(0, dx, dy);
				if ((Math.abs(dx) < 0.5 && Math.abs(dy) < 0.5) || ++steps == 50) timer.stop();
			}
		});
		timer.start();
	}
}
