/*
 * Stand-in for TouchGraph GraphLayout's Edge, which no registry serves: only the members that
 * music.gui.vis uses, written from those calls.
 */
package com.touchgraph.graphlayout;

import java.awt.Color;

/**
 * A line between two nodes that the layout pulls toward its length.
 */
public class Edge {
	Node from;
	Node to;
	int length;
	Color color = Color.gray;
	boolean visible = true;

	public Edge(Node from, Node to, int length) {
		this.from = from;
		this.to = to;
		this.length = length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	Node otherEndpt(Node n) {
		return n == from ? to : from;
	}
}
