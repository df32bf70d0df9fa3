/*
 * Stand-in for TouchGraph GraphLayout's Node, which no registry serves: only the members that
 * music.gui.vis uses, written from those calls.
 */
package com.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

/**
 * A labelled box on a TGPanel. drawx and drawy are the screen coordinates of its centre.
 */
public class Node {
	public static Color BACK_FIXED_COLOR = new Color(255, 32, 20);
	public static Color BACK_MRF_COLOR = new Color(2, 35, 81);
	public static Color BACK_JML_COLOR = new Color(58, 176, 255);
	public static Color BACK_DEFAULT_COLOR = new Color(208, 96, 0);

	public String id;
	public String lbl;
	public int typ;
	public Color backColor;
	public Font font = new Font("Dialog", Font.PLAIN, 10);
	public FontMetrics fontMetrics;
	public double drawx;
	public double drawy;
	public Image iconRef;
	public boolean fixed;
	public boolean markedForRemoval;
	public boolean justMadeLocal;

	boolean visible = true;
	boolean placed;
	double dx;
	double dy;
	Vector edges = new Vector();

	public Node(String id, String label) {
		this(id, 1, BACK_DEFAULT_COLOR, label);
	}

	public Node(String id, int type, Color backColor, String label) {
		this.id = id;
		typ = type;
		this.backColor = backColor;
		lbl = label;
	}

	public String getLabel() {
		return lbl;
	}

	public void setFont(Font font) {
		this.font = font;
		fontMetrics = null;
	}

	public void setType(int type) {
		typ = type;
	}

	public void setLocation(Point p) {
		drawx = p.x;
		drawy = p.y;
		placed = true;
	}

	public void setImage(Image image) {
		iconRef = image;
	}

	public int getWidth() {
		return fontMetrics == null ? 8 * lbl.length() + 12 : fontMetrics.stringWidth(lbl) + 12;
	}

	public int getHeight() {
		return fontMetrics == null ? 18 : fontMetrics.getHeight() + 6;
	}

	boolean contains(int x, int y) {
		return Math.abs(x - drawx) <= getWidth() / 2 && Math.abs(y - drawy) <= getHeight() / 2;
	}

	public void paintNodeBody(Graphics g, TGPanel tgPanel) {
		g.setFont(font);
		fontMetrics = g.getFontMetrics();
		int w = getWidth(), h = getHeight();
		int x = (int) drawx - w / 2, y = (int) drawy - h / 2;
		g.setColor(getPaintBackColor(tgPanel));
		g.fillRect(x, y, w, h);
		g.setColor(getPaintBorderColor(tgPanel));
		g.drawRect(x, y, w, h);
		g.setColor(getPaintTextColor(tgPanel));
		g.drawString(lbl, x + 6, y + h - 3 - fontMetrics.getDescent());
	}

	public Color getPaintBorderColor(TGPanel tgPanel) {
		return tgPanel.getSelect() == this ? Color.red : Color.black;
	}

	public Color getPaintBackColor(TGPanel tgPanel) {
		if (fixed) return BACK_FIXED_COLOR;
		if (markedForRemoval) return BACK_MRF_COLOR;
		if (justMadeLocal) return BACK_JML_COLOR;
		return backColor;
	}

	public Color getPaintTextColor(TGPanel tgPanel) {
		return Color.white;
	}
}
