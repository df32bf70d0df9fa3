/*
 * Stand-in for TouchGraph GraphLayout's GLEditUI, which no registry serves. The music catalog
 * registers it but never activates it, so it is a plain mode with nothing to do.
 */
package com.touchgraph.graphlayout.interaction;

import com.touchgraph.graphlayout.GLPanel;

public class GLEditUI extends TGUserInterface {
	public GLEditUI(GLPanel glPanel) {
	}

	public void activate() {
	}

	public void deactivate() {
	}
}
