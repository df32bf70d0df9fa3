/*
 * Stand-in for TouchGraph GraphLayout's DragNodeUI, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

import java.awt.event.MouseEvent;

import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGPanel;

/**
 * Moves the node under the mouse with it.
 */
public class DragNodeUI extends TGAbstractDragUI {
	Node node;
	double offsetx;
	double offsety;

	public DragNodeUI(TGPanel tgPanel) {
		super(tgPanel);
	}

	public void pressed(MouseEvent e) {
		node = tgPanel.getMouseOverN();
		if (node != null) {
			offsetx = node.drawx - e.getX();
			offsety = node.drawy - e.getY();
		}
		tgPanel.setDragNode(node);
	}

	public void dragged(MouseEvent e) {
		if (node != null) {
			node.drawx = e.getX() + offsetx;
			node.drawy = e.getY() + offsety;
		}
	}

	public void released(MouseEvent e) {
		tgPanel.setDragNode(null);
		node = null;
	}
}
