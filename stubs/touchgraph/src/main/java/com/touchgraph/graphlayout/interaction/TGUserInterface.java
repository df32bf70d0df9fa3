/*
 * Stand-in for TouchGraph GraphLayout's TGUserInterface, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

/**
 * A mode of interaction with the graph, switched on and off by TGUIManager.
 */
public abstract class TGUserInterface {
	public abstract void activate();

	public abstract void deactivate();
}
