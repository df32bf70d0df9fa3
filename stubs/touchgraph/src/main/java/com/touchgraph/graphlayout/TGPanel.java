/*
 * Stand-in for TouchGraph GraphLayout's TGPanel, which no registry serves: only the members that
 * music.gui.vis uses, written from those calls, and the few that the stand-in's own interaction
 * classes need.
 */
package com.touchgraph.graphlayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Draws the graph and lays it out: while the panel is displayed a timer pulls each edge toward its
 * length and pushes the nodes apart.
 */
public class TGPanel extends JPanel {
	Vector nodes = new Vector();
	Vector edges = new Vector();
	Hashtable nodeIds = new Hashtable();
	Color backColor = Color.white;
	Node mouseOverN;
	Edge mouseOverE;
	Node select;
	Node dragNode;
	boolean maintainMouseOver;
	int width;
	int height;

	Timer timer = new Timer(40, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			relax();
		}
	});

	public TGPanel() {
		// The graph keeps its place relative to the middle of the panel when the panel is resized.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				moveAll(0, (getWidth() - width) / 2.0, (getHeight() - height) / 2.0);
				width = getWidth();
				height = getHeight();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				findMouseOver(e.getX(), e.getY());
			}
		});
	}

	public void addNotify() {
		super.addNotify();
		timer.start();
	}

	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	public void setBackColor(Color color) {
		backColor = color;
	}

	public void clearAll() {
		nodes.clear();
		edges.clear();
		nodeIds.clear();
		mouseOverN = null;
		mouseOverE = null;
		select = null;
		dragNode = null;
		repaint();
	}

	public void clearSelect() {
		select = null;
	}

	public void addNode(Node node) throws TGException {
		if (nodeIds.get(node.id) != null)
			throw new TGException("node " + node.id + " already exists");
		if (!node.placed) {
			node.setLocation(new Point(width / 2 + (int) (Math.random() * 80) - 40,
					height / 2 + (int) (Math.random() * 80) - 40));
		}
		nodes.add(node);
		nodeIds.put(node.id, node);
	}

	public void addEdge(Edge edge) {
		if (!edges.contains(edge)) {
			edges.add(edge);
			edge.from.edges.add(edge);
			edge.to.edges.add(edge);
		}
	}

	public void deleteEdge(Edge edge) {
		if (edge != null && edges.remove(edge)) {
			edge.from.edges.remove(edge);
			edge.to.edges.remove(edge);
		}
		if (mouseOverE == edge) mouseOverE = null;
	}

	public void deleteNode(Node node) {
		if (nodes.remove(node)) {
			nodeIds.remove(node.id);
			Object[] nodeEdges = node.edges.toArray();
			for (int i = 0; i < nodeEdges.length; i++)
				deleteEdge((Edge) nodeEdges[i]);
		}
		if (mouseOverN == node) mouseOverN = null;
		if (select == node) select = null;
	}

	public Node getMouseOverN() {
		return mouseOverN;
	}

	public Edge getMouseOverE() {
		return mouseOverE;
	}

	public void setMouseOverN(Node node) {
		mouseOverN = node;
	}

	public void setMaintainMouseOver(boolean maintain) {
		maintainMouseOver = maintain;
	}

	public Node getSelect() {
		return select;
	}

	public void setSelect(Node node) {
		select = node;
		repaint();
	}

	/** The node a drag UI is moving; the layout leaves it where the mouse puts it. */
	public void setDragNode(Node node) {
		dragNode = node;
	}

	/**
	 * Leaves visible only the nodes within radius edges of node, and the edges between them.
	 */
	public void setLocale(Node node, int radius) throws TGException {
		if (node == null || nodeIds.get(node.id) != node)
			throw new TGException("node is not in the graph");
		Hashtable near = reach(node, radius);
		for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
			Node n = (Node) e.nextElement();
			n.visible = near.containsKey(n);
		}
		for (Enumeration e = edges.elements(); e.hasMoreElements();)
			((Edge) e.nextElement()).visible = true;
		repaint();
	}

	/** Shows the hidden neighbours of node and the edges to them. */
	public void expandNode(Node node) {
		for (Enumeration e = node.edges.elements(); e.hasMoreElements();) {
			Edge edge = (Edge) e.nextElement();
			edge.visible = true;
			edge.otherEndpt(node).visible = true;
		}
	}

	/** Hides what hangs below node, following the edges from their from to their to. */
	public void collapseNode(Node node) {
		for (Enumeration e = node.edges.elements(); e.hasMoreElements();) {
			Edge edge = (Edge) e.nextElement();
			if (edge.from == node) {
				edge.to.visible = false;
				collapseNode(edge.to);
			}
		}
	}

	public void hideNode(Node node) {
		node.visible = false;
		if (mouseOverN == node) mouseOverN = null;
	}

	public void hideEdge(Edge edge) {
		edge.visible = false;
		if (mouseOverE == edge) mouseOverE = null;
	}

	/** Turns every node by angle about the panel's centre, then moves it by dx, dy. */
	public void moveAll(double angle, double dx, double dy) {
		double cx = getWidth() / 2.0, cy = getHeight() / 2.0;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
			Node n = (Node) e.nextElement();
			double x = n.drawx - cx, y = n.drawy - cy;
			n.drawx = cx + x * cos - y * sin + dx;
			n.drawy = cy + x * sin + y * cos + dy;
		}
		repaint();
	}

	/** The nodes reached from start within radius edges; start is always among them. */
	Hashtable reach(Node start, int radius) {
		Hashtable found = new Hashtable();
		Vector level = new Vector();
		found.put(start, start);
		level.add(start);
		for (int d = 0; d < radius && !level.isEmpty(); d++) {
			Vector next = new Vector();
			for (Enumeration e = level.elements(); e.hasMoreElements();) {
				Node n = (Node) e.nextElement();
				for (Enumeration e2 = n.edges.elements(); e2.hasMoreElements();) {
					Edge edge = (Edge) e2.nextElement();
					Node other = edge.otherEndpt(n);
					if (found.containsKey(other) || nodeIds.get(other.id) != other)
						continue;
					found.put(other, other);
					next.add(other);
				}
			}
			level = next;
		}
		return found;
	}

	boolean shown(Node node) {
		return node.visible && nodeIds.get(node.id) == node;
	}

	boolean shown(Edge edge) {
		return edge.visible && shown(edge.from) && shown(edge.to);
	}

	void findMouseOver(int x, int y) {
		if (maintainMouseOver) return;
		Node overN = null;
		Edge overE = null;
		for (int i = nodes.size() - 1; i >= 0 && overN == null; i--) {
			Node n = (Node) nodes.get(i);
			if (n.visible && n.contains(x, y)) overN = n;
		}
		for (int i = 0; i < edges.size() && overN == null && overE == null; i++) {
			Edge e = (Edge) edges.get(i);
			if (shown(e) && Line2D.ptSegDist(e.from.drawx, e.from.drawy, e.to.drawx, e.to.drawy, x, y) < 4) overE = e;
		}
		if (overN != mouseOverN || overE != mouseOverE) {
			mouseOverN = overN;
			mouseOverE = overE;
			repaint();
		}
	}

	/** One step of the layout: edges pull toward their length, nodes push each other apart. */
	void relax() {
		Vector shownNodes = new Vector();
		for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
			Node n = (Node) e.nextElement();
			if (n.visible) shownNodes.add(n);
		}
		for (Enumeration e = edges.elements(); e.hasMoreElements();) {
			Edge edge = (Edge) e.nextElement();
			if (!shown(edge)) continue;
			double vx = edge.to.drawx - edge.from.drawx, vy = edge.to.drawy - edge.from.drawy;
			double len = Math.max(1, Math.sqrt(vx * vx + vy * vy));
			double f = (len - (30 + 2 * edge.length)) / len / 6;
			edge.from.dx += f * vx;
			edge.from.dy += f * vy;
			edge.to.dx -= f * vx;
			edge.to.dy -= f * vy;
		}
		for (int i = 0; i < shownNodes.size(); i++) {
			Node a = (Node) shownNodes.get(i);
			for (int j = i + 1; j < shownNodes.size(); j++) {
				Node b = (Node) shownNodes.get(j);
				double vx = a.drawx - b.drawx, vy = a.drawy - b.drawy;
				double d2 = vx * vx + vy * vy;
				if (d2 < 1) {
					vx = Math.random() - 0.5;
					vy = Math.random() - 0.5;
					d2 = 1;
				}
				if (d2 < 90000) {
					double f = 200 / d2;
					a.dx += f * vx;
					a.dy += f * vy;
					b.dx -= f * vx;
					b.dy -= f * vy;
				}
			}
		}
		for (Enumeration e = shownNodes.elements(); e.hasMoreElements();) {
			Node n = (Node) e.nextElement();
			// Half the pull is taken, up to 10 pixels a step; under half a pixel the node rests.
			if (n != dragNode && !n.fixed && Math.abs(n.dx) + Math.abs(n.dy) > 1) {
				n.drawx += Math.max(-10, Math.min(10, n.dx / 2));
				n.drawy += Math.max(-10, Math.min(10, n.dy / 2));
			}
			n.dx = 0;
			n.dy = 0;
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		g.setColor(backColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (Enumeration e = edges.elements(); e.hasMoreElements();) {
			Edge edge = (Edge) e.nextElement();
			if (!shown(edge)) continue;
			g.setColor(edge.color);
			((Graphics2D) g).setStroke(new BasicStroke(edge == mouseOverE ? 3 : 1));
			g.drawLine((int) edge.from.drawx, (int) edge.from.drawy, (int) edge.to.drawx, (int) edge.to.drawy);
		}
		((Graphics2D) g).setStroke(new BasicStroke(1));
		for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
			Node n = (Node) e.nextElement();
			if (n.visible) n.paintNodeBody(g, this);
		}
	}
}
