package music.gui.vis;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * Tree node for the graph view. It keeps its own parent and children list alongside the panel's
 * graph. Its colors are stored as UIManager keys and looked up each time the node is painted.
 */
public class GVNode extends Node {
	Object userObject_;
	Vector children_ = new Vector();
	GVNode parent_;
	boolean difference_;
	boolean common_;
	public Edge parentEdge_;
	
	String selectedBackground_;
	String highlightedBackground_;
	String background_;

	String selectedTextColor_;
	String highlightedTextColor_;
	String textColor_;

	String selectedBorder_;
	String highlightedBorder_;
	String border_;

	/**
	 * The comparison keys are fixed here and have no setters. When the difference or common flag
	 * is set, they take precedence over the selected and highlighted keys.
	 */
	String differenceBackground_ = "music.graphview.comparisonbackground";
	String differenceTextColor_ = "music.graphview.comparisontextcolor";
	String differenceBorder_ = "music.graphview.comparisonborder";
	String commonBackground_ = "music.graphview.commonbackground";

//----------------------------------------------------------
	/* Note: the constructors set the UIManager color keys for the selected and
	 * highlighted states of the node.  The keys for the normal state are set
	 * by the creator through setBackground(), setTextColor() and setBorder().
	 */ 
	public GVNode(String id, String lbl) {
		super(id,lbl);
		setSelectedTextColor("music.graphview.selectedtextcolor");
		setSelectedBackground("music.graphview.selectedbackground");
		setSelectedBorder("music.graphview.selectedborder");
		setHighlightedTextColor("music.graphview.highlightedtextcolor");
		setHighlightedBackground("music.graphview.highlightedbackground");
		setHighlightedBorder("music.graphview.highlightedborder");
		
	}

	public GVNode(String id, int typ, Color c, String lbl) {
		super(id,typ,c,lbl);
		setSelectedTextColor("music.graphview.selectedtextcolor");
		setSelectedBackground("music.graphview.selectedbackground");
		setSelectedBorder("music.graphview.selectedborder");
		setHighlightedTextColor("music.graphview.highlightedtextcolor");
		setHighlightedBackground("music.graphview.highlightedbackground");
		setHighlightedBorder("music.graphview.highlightedborder");

	}

//----------------------------------------------------------
    public void setUserObject(Object o) { userObject_=o; }
    public Object getUserObject() { return userObject_; }

//----------------------------------------------------------
	/** Function called when node is being drawn.
	 *  Must draw whatever is in screen coordinates:
	 *  note: drawx,drawy is centered screen coordinates
	 */
	public void paintNodeBody(Graphics g, TGPanel tgPanel) {
		g.setFont(font); // Set font to be used in node label
		fontMetrics = g.getFontMetrics(); // Need font metrics to find width of strings
		int cx = (int)drawx, cy = (int)drawy; // In order to use int values, watch out for round off errors
		// The box is 16 pixels wider than the node's own width. The corner arc is half the height
		// plus one, so h=20 gives arc 11.
		int h = getHeight(), wh=getWidth()+16;
		int arr = (h/2)+1;
		Color c = getPaintBorderColor(tgPanel);  //Color to draw node
		g.setColor(c);
		// Draw outlines of node boundaries
		int cno=10;
		// typ 2 is a rounded box and 3 is an oval. typ 4 is a circle of diameter wh-2*cno centered
		// on the node. Any other value draws a plain rectangle.
		if (typ==2) g.drawRoundRect(cx-wh/2, cy-h/2, wh, h, arr, arr);
		else if (typ==3) g.drawOval(cx-wh/2, cy-h/2, wh, h);
		else if (typ==4) g.drawOval(cx-wh/2+cno, cy-wh/2+cno, wh-2*cno, wh-2*cno);
		else g.drawRect(cx-wh/2, cy-h/2, wh, h);
		
		Color bc = getPaintBackColor(tgPanel);  //Color to fill inside of node
		g.setColor(bc);
		// The fill is inset by the border width so the outline drawn above stays visible.
		int lw = 1;  // Width of border
		// Fill in interior of node
		if (typ==2) g.fillRoundRect(cx-wh/2+lw, cy-h/2+lw, wh-(2*lw), h-(2*lw), arr, arr );
		else if (typ==3) g.fillOval(cx-wh/2+lw, cy-h/2+lw, wh-(2*lw), h-(2*lw) );
		else if (typ==4) g.fillOval(cx-wh/2+cno+lw, cy-wh/2+cno+lw, wh-2*cno-(2*lw), wh-2*cno-(2*lw) );
		else g.fillRect(cx-wh/2+lw, cy-h/2+lw, wh-(2*lw), h-(2*lw));
		if (iconRef!=null) {
		    // The icon is placed from the box's left edge and above the vertical center, clear of
		    // the label.
		    g.drawImage(iconRef, cx-wh/2+4, cy-h+8, tgPanel);
		}		
		Color tc=getPaintTextColor(tgPanel);
		g.setColor(tc);
		// Centers the label horizontally; the baseline sits one descent plus one pixel below the
		// center.
		g.drawString(lbl, cx-fontMetrics.stringWidth(lbl)/2+1, cy+fontMetrics.getDescent()+1);
	}

//----------------------------------------------------------
	// Tree functions:
	public void addChild(GVNode c) {
		// The new edge is stored on the child but not added to any TGPanel; the caller must add
		// parentEdge_. A previous parentEdge_ is replaced, and the child stays in any old parent's
		// list.
		children_.add(c);
		c.setParent(this);
		Edge e = new Edge(this, c, 10);
		e.setColor(new Color(0.9f,0.9f,0.95f));
		c.parentEdge_ = e;
	}

	/**
	 * Only drops the child from the list. The child's parent_ and edge are left as they are, so
	 * callers delete the edge and node from the panel themselves.
	 */
	public void removeChild(GVNode c) { children_.remove(c); }

	public void setParent(GVNode p) {parent_=p;}
	public GVNode getParent() {return parent_;}

	public int numChildren() { return children_.size(); }
	public Enumeration children() { return children_.elements(); }

	public void removeFromParent() { if (parent_!=null) parent_.removeChild(this); }

//----------------------------------------------------------

    /** This function determines the appearance of the node. It is called by paintNodeBody() */
    public Color getPaintBorderColor(TGPanel tgPanel) {
        String colorString;
        // Precedence is difference, then selected, then mouse-over, then the normal key.
        if (difference_) colorString = differenceBorder_;
        else if (this == tgPanel.getSelect()) colorString = selectedBorder_;
        else if (this == tgPanel.getMouseOverN()) colorString = highlightedBorder_;
        else colorString = border_;
        // UIManager.getColor gives null when no color is registered under the key.
        return UIManager.getColor(colorString);
     }


    /** This function determines the appearance of the node. It is called by paintNodeBody() */
 public Color getPaintBackColor(TGPanel tgPanel) {
        	// The base Node's fixed, marked-for-removal and just-made-local states override every
        	// color key.
        	if (fixed) return BACK_FIXED_COLOR;
        	if (markedForRemoval) return BACK_MRF_COLOR;
        	if (justMadeLocal) return BACK_JML_COLOR;

        	String colorString;
    		// For the background, common outranks difference. For the border and text color, only
    		// difference is checked.
    		if (common_) colorString = commonBackground_;
    		else if (difference_) colorString = differenceBackground_;
            else if (this == tgPanel.getSelect()) colorString = selectedBackground_;
            else if (this == tgPanel.getMouseOverN()) colorString = highlightedBackground_;
            else  colorString = background_;

            Color retColor = UIManager.getColor(colorString); // For Example: "music.graphview.level1background"
            // retColor is safe to be null -  See JavaDoc for UIManager.getColor()
            return retColor; // Code allows retColor to be null.
 }

 public Color getPaintTextColor(TGPanel tgPanel) {
     String colorString;
     if (difference_) colorString = differenceTextColor_;
     else if (this == tgPanel.getSelect()) colorString = selectedTextColor_;
     else if (this == tgPanel.getMouseOverN()) colorString = highlightedTextColor_;
     else colorString = textColor_;
     return UIManager.getColor(colorString);
 }
    
//----------------------------------------------------------
 // Setup the background, border and text colors
 
    public void setSelectedBackground(String selectedBackground) {
    	selectedBackground_ = selectedBackground;
    }

    public void setHighlightedBackground(String highlightedBackground) {
    	highlightedBackground_ = highlightedBackground;
    }

    public void setBackground(String background) {
    	background_ = background;
    }

	// Text color	
    public void setSelectedTextColor(String selectedTextColor) {
    	selectedTextColor_ = selectedTextColor;
    }

    public void setHighlightedTextColor(String highlightedTextColor) {
    	highlightedTextColor_ = highlightedTextColor;
    }

    public void setTextColor(String textColor) {
    	textColor_ = textColor;
    }
    
	// Border color	
    public void setSelectedBorder(String selectedBorder) {
    	selectedBorder_ = selectedBorder;
    }

    public void setHighlightedBorder(String highlightedBorder) {
    	highlightedBorder_ = highlightedBorder;
    }

    public void setBorder(String border) {
    	border_ = border;
    }
    
    /**
     * Affects the border, text and (unless common is set) background colors.
     */
    public void setDifference(boolean difference) { difference_ = difference; }
    public void setCommon(boolean common) { common_ = common; }
    
}
