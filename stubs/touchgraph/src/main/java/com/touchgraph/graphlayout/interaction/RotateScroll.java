/*
 * Stand-in for TouchGraph GraphLayout's RotateScroll, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

import java.awt.event.MouseEvent;

import com.touchgraph.graphlayout.TGPanel;

/**
 * Turns the whole graph about the panel's centre as the mouse goes round it.
 */
public class RotateScroll {
	TGAbstractDragUI rotateDragUI;

	public RotateScroll(TGPanel tgPanel) {
		rotateDragUI = new TGAbstractDragUI(tgPanel) {
			double lastAngle;

			public void pressed(MouseEvent e) {
				lastAngle = Math.atan2(e.getY() - this.tgPanel.getHeight() / 2.0, e.getX() - this.tgPanel.getWidth() / 2.0);
			}

			public void dragged(MouseEvent e) {
				double angle = lastAngle;
				pressed(e);
				this.tgPanel.moveAll(lastAngle - angle, 0, 0);
			}
		};
	}

	public TGAbstractDragUI getRotateDragUI() {
		return rotateDragUI;
	}
}
