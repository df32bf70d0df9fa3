/*
 * Stand-in for TouchGraph GraphLayout's LocalityScroll, which no registry serves.
 */
package com.touchgraph.graphlayout.interaction;

/**
 * How many edges away from a chosen node the graph stays visible.
 */
public class LocalityScroll {
	int localityRadius = 1;

	public int getLocalityRadius() {
		return localityRadius;
	}

	public void setLocalityRadius(int radius) {
		localityRadius = radius;
	}
}
