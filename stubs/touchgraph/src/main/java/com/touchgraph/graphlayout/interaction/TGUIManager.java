/*
 * Stand-in for TouchGraph GraphLayout's TGUIManager, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

import java.util.Hashtable;

/**
 * Named interaction modes, one of them active at a time.
 */
public class TGUIManager {
	Hashtable uis = new Hashtable();
	TGUserInterface active;

	public void addUI(TGUserInterface ui, String name) {
		uis.put(name, ui);
	}

	public void activate(String name) {
		if (active != null) active.deactivate();
		active = (TGUserInterface) uis.get(name);
		if (active != null) active.activate();
	}
}
