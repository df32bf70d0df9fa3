/*
 * Stand-in for TouchGraph GraphLayout's TGException, which no registry serves.
 */
package com.touchgraph.graphlayout;

public class TGException extends Exception {
	public TGException(String message) {
		super(message);
	}
}
