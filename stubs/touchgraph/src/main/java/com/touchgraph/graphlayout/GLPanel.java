/*
 * Stand-in for TouchGraph GraphLayout's GLPanel, which no registry serves: only the members that
 * music.gui.vis uses, written from those calls.
 */
package com.touchgraph.graphlayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.touchgraph.graphlayout.interaction.HVScroll;
import com.touchgraph.graphlayout.interaction.LocalityScroll;
import com.touchgraph.graphlayout.interaction.RotateScroll;
import com.touchgraph.graphlayout.interaction.TGUIManager;

/**
 * Holds the TGPanel and the controls that move it; subclasses register their modes in addUIs.
 */
public class GLPanel extends JPanel {
	public JPopupMenu glPopup;
	protected TGPanel tgPanel = new TGPanel();
	protected TGUIManager tgUIManager;
	protected LocalityScroll localityScroll = new LocalityScroll();
	protected HVScroll hvScroll;
	protected RotateScroll rotateScroll;

	public GLPanel() {
		super(new BorderLayout());
	}

	public TGPanel getTGPanel() {
		return tgPanel;
	}

	public void setLocalityRadius(int radius) {
		localityScroll.setLocalityRadius(radius);
	}

	public void initialize() {
		hvScroll = new HVScroll(tgPanel);
		rotateScroll = new RotateScroll(tgPanel);
		glPopup = new JPopupMenu();
		add(tgPanel, BorderLayout.CENTER);
		addUIs();
	}

	public void addUIs() {
		tgUIManager = new TGUIManager();
	}

	public LocalityScroll getLocalityScroll() {
		return localityScroll;
	}

	public HVScroll getHVScroll() {
		return hvScroll;
	}

	public RotateScroll getRotateScroll() {
		return rotateScroll;
	}
}
