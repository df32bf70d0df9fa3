/*
 * Builds and keeps up to date a tree graph of a music catalog, with a root node above genre,
 * subgenre, artist and album levels. load clears the panel, makes the root and has parse walk the
 * catalog's XML elements recursively, creating or reusing a node per element and adding nodes and
 * edges to tgPanel. albumAdded, albumRemoved and albumUpdated then change single albums, finding
 * or creating each level through getNode and finding album nodes by disc id in albumTable.
 * showComparison parses another catalog's elements with the difference flag under a given node.
 * rootNode_, albumTable and the id counter are shared by all these paths, so loadCatalog must run
 * before any album change.
 */
package music.gui.vis;

import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import music.domain.Album;
import music.domain.Catalog;
import music.gui.MCFrame;
import music.gui.UIController;
import music.gui.Visualization;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GraphView implements Visualization {
	private JPanel panel;
	private UIController uiController_;
	protected TGPanel tgPanel;
	protected GLPanel glPanel;
	protected Color myCatalogTextColor_ = Color.black;

	
    final int iconw = 35;
    final int iconh = 10;
        
    /**
     * Indexed by rating, so ratings must lie in 0 to 5; both callers draw an icon only for a
     * rating above 0.
     */
    Image[] icons = {     
            new ImageIcon(MCFrame.class.getResource("rating0b.gif")).getImage().getScaledInstance(iconw, iconh, Image.SCALE_SMOOTH),
            new ImageIcon(MCFrame.class.getResource("rating1b.gif")).getImage().getScaledInstance(iconw, iconh, Image.SCALE_SMOOTH),
            new ImageIcon(MCFrame.class.getResource("rating2b.gif")).getImage().getScaledInstance(iconw, iconh, Image.SCALE_SMOOTH),
            new ImageIcon(MCFrame.class.getResource("rating3b.gif")).getImage().getScaledInstance(iconw, iconh, Image.SCALE_SMOOTH),
            new ImageIcon(MCFrame.class.getResource("rating4b.gif")).getImage().getScaledInstance(iconw, iconh, Image.SCALE_SMOOTH),
            new ImageIcon(MCFrame.class.getResource("rating5b.gif")).getImage().getScaledInstance(iconw, iconh, Image.SCALE_SMOOTH)
    };
        

    GVNode rootNode_;
	/**
	 * Maps disc id to album node; filled by parseAlbum and albumAdded, read and emptied by
	 * albumRemoved.
	 */
	Hashtable albumTable = new Hashtable();
	Font genreFont = new Font("Arial",Font.PLAIN,10);
	Font subgenreFont = new Font("Arial",Font.PLAIN,10);
	Font artistFont = new Font("Arial",Font.ITALIC,10);
	/**
	 * Never reset, so node ids keep rising across reloads and stay unique within the panel.
	 */
	int nextId = 0;

//----------------------------------------------------------	

	public GraphView(UIController uiController) {
		uiController_ = uiController;
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// GVPanel gets this view and the controller so its navigate mode can reach both.
		glPanel = new GVPanel(this, uiController_);
		glPanel.getTGPanel().setBackColor(Color.white);
		tgPanel=glPanel.getTGPanel(); // Convenience for direct access to tgPanel
		panel.add(glPanel,BorderLayout.CENTER);
		glPanel.setLocalityRadius(4);
		glPanel.initialize();
	}

//----------------------------------------------------------	

	private void load(Element root, String rootName) {
		Color c0 = new Color(0.8f,0.9f,1f,0.2f);
		// Emptying the panel first keeps nodes from an earlier load off the new graph.
		tgPanel.clearAll();
		tgPanel.clearSelect();

		// Type 4 makes paintNodeBody draw the root as a circle whose diameter comes from the label
		// width.
		rootNode_ = new GVNode(nextId(), 4, c0, rootName);
		// Every path starts here; each child appends its label and a backslash, so a genre ROCK
		// gets \Music\ROCK\.
		rootNode_.setUserObject("\\Music\\");
		parse(root, rootNode_, false);
		// Centres the root in the panel; before the panel is laid out its size is 0, giving (0,0).
		rootNode_.setLocation(new Point(panel.getWidth()/2, panel.getHeight()/2));
        rootNode_.setBackground("music.graphview.level0background");
        rootNode_.setTextColor("music.graphview.level0textcolor");
        rootNode_.setBorder("music.graphview.level0border");

        try {
			// The root is added only after parse has attached and added its children.
			tgPanel.addNode(rootNode_);
		} catch (TGException e) { e.printStackTrace(); }
	}

	// Load my catalog
	public void loadCatalog(Catalog catalog) {
		Element root = catalog.getNode("\\Music\\");
		// An empty owner gives "MY CATALOG"; an owner "jazzfan" gives "JAZZFAN".
		String rootName = catalog.getOwner().equals("") ? "MY CATALOG" : catalog.getOwner().toUpperCase(); 
		load(root, rootName);
	}
//----------------------------------------------------------	

	public JComponent getComponent() {
		return panel;
	}
//----------------------------------------------------------

	public void albumAdded(Album album) {
		// Each level is found or created below the one above, so a new genre produces four nodes;
		// rootNode_ must already exist.
		GVNode genre = getNode(rootNode_, "genre", album.getGenre());
		GVNode subgenre = getNode(genre, "subgenre", album.getSubgenre());
		GVNode artist = getNode(subgenre, "artist", album.getArtist());
		GVNode node = getNode(artist, "album", album);
		int rating = album.getRating();
		// Rating 0 shows no icon; a rating above 5 would index past the array.
		if (rating > 0) node.setImage(icons[rating]);
		node.setUserObject(album);
		// A second album with the same disc id replaces the earlier table entry.
		albumTable.put(album.getDiscid(), node);
		tgPanel.repaint();
    }
    
//----------------------------------------------------------	

	/**
	 * Removes the album's node and then every artist, subgenre and genre node
	 * left without children.
	 */
	public void albumRemoved(Album album) {
		// An album never added has no entry, and only the repaint runs.
		GVNode albumNode = (GVNode)albumTable.get(album.getDiscid());
		if (albumNode != null) {
			// Assumes the album node sits exactly three levels below the root, as getNode and
			// nested XML produce.
			GVNode artistNode = albumNode.getParent();
			GVNode subgenreNode = artistNode.getParent();
			GVNode genreNode = subgenreNode.getParent();

			// Each node is detached from its parent's children, then its edge and the node leave
			// the panel.
			albumTable.remove(album.getDiscid());
			
			albumNode.removeFromParent();
			tgPanel.deleteEdge(albumNode.parentEdge_);
			tgPanel.deleteNode(albumNode);
			
			// Pruning runs bottom up, so removing the only album of the only artist of the only
			// subgenre in a genre removes all four nodes.
			if (artistNode.numChildren() == 0) {
				artistNode.removeFromParent();
				tgPanel.deleteEdge(artistNode.parentEdge_);
				tgPanel.deleteNode(artistNode);
			}
			if (subgenreNode.numChildren() == 0) {
				subgenreNode.removeFromParent();
				tgPanel.deleteEdge(subgenreNode.parentEdge_);
				tgPanel.deleteNode(subgenreNode);
			}
			if (genreNode.numChildren() == 0) {
				genreNode.removeFromParent();
				tgPanel.deleteEdge(genreNode.parentEdge_);
				tgPanel.deleteNode(genreNode);
			}
		}
		tgPanel.repaint();
	}
	
    public void albumSelected(Album album) {
        // Do nothing
    }    

	/**
	 * Removing then adding moves the album if its genre, subgenre or artist changed, refreshes its
	 * rating icon and prunes branches left empty.
	 */
	public void albumUpdated(Album album) {
		albumRemoved(album);
		albumAdded(album);
	}
//----------------------------------------------------------	
	
	/*
	 * The album is passed so that we can match based on DiscIDs not present in the album's string.
	 */
	private GVNode getNode(GVNode parent, String type, Object object) {
		// Album nodes match by disc id when an Album is sought; other nodes match their label
		// against the String ignoring case, so "rock" finds the upper-cased genre ROCK.
		Enumeration e = parent.children();
		while (e.hasMoreElements()) {
			GVNode child = (GVNode)e.nextElement();
			if (child.getUserObject() instanceof Album && object instanceof Album) {
				Album album = (Album)object;
				if (( (Album)child.getUserObject() ).getDiscid().equals( album.getDiscid() ) )
					return child;
			}
			else
				if (child.getLabel().equalsIgnoreCase( ((String)object) ) )
					return child;
		}

		// No match: the node is created, attached so addChild builds its parentEdge_, then added
		// to the panel with that edge; a TGException is ignored.
		GVNode newNode = createNode(type, object);
		// A String-labelled node takes its parent's path plus its label, as in parse.
		if (object instanceof String)
			newNode.setUserObject(parent.getUserObject() + newNode.getLabel() + "\\");
		parent.addChild(newNode);
		
		try { 
			tgPanel.addNode(newNode);
			tgPanel.addEdge(newNode.parentEdge_);
		}
		catch (TGException e2) {};
		
		return newNode;
	}

	/**
	 * The type picks the level's UIManager color keys and font; an unknown type leaves the result
	 * null.
	 */
	private GVNode createNode(String type, Object value) {
		GVNode childNode = null;
		
		String name="";
		Color textColor = Color.black;
		
		// A String value names the node directly; an Album is labelled by its title.
		if (value instanceof String) name = (String)value;
		if (value instanceof Album) name = ((Album)value).getTitle();
		
		// Normal catalog items:
		if(type.equals("genre")) {
            // Genre labels are upper-cased, which is why every label match ignores case.
            childNode = new GVNode(nextId(), name.toUpperCase());
            childNode.setBackground("music.graphview.level1background");
            childNode.setTextColor("music.graphview.level1textcolor");
            childNode.setBorder("music.graphview.level1border");
			childNode.setFont(genreFont);
		}
		if(type.equals("subgenre")) {
			childNode = new GVNode(nextId(),name);
			childNode.setFont(subgenreFont);
            childNode.setBackground("music.graphview.level2background");
            childNode.setTextColor("music.graphview.level2textcolor");
            childNode.setBorder("music.graphview.level2border");
		}
		if(type.equals("artist")) {
			childNode = new GVNode(nextId(),name);
			childNode.setFont(artistFont);
			// Type 2 makes paintNodeBody draw artist and album nodes as rounded rectangles.
			childNode.setType(2);
            childNode.setBackground("music.graphview.level3background");
            childNode.setTextColor("music.graphview.level3textcolor");
            childNode.setBorder("music.graphview.level3border");
		}
		if(type.equals("album")) {
			childNode = new GVNode(nextId(),name);
			childNode.setType(2);
            childNode.setBackground("music.graphview.level4background");
            childNode.setTextColor("music.graphview.level4textcolor");
            childNode.setBorder("music.graphview.level4border");
		}
		return childNode;
	}
//----------------------------------------------------------	

	/**
	 * Loads an image from a file path.
	 */
	private Image getImage(String path) {
		ImageIcon icon = new ImageIcon(path);
		return icon.getImage();
	}
//	----------------------------------------------------------
	
	/** 
	 * Adds the genre, subgenre, artist and album elements below "node" to the graph,
	 * as children of "parent".
	 * 
	 * @param node
	 * @param parent
	 * @param difference
	 */
	private void parse(Element node, GVNode parent, boolean difference) {
		// The element's tag picks the helper, the edge color key and edge length: 10 for genre and
		// subgenre, 20 for artist, 40 for album.
		NodeList children = node.getChildNodes();

		String c = "";

		for (int i=0;i<children.getLength();i++) {
			org.w3c.dom.Node n = children.item(i);
			if (n instanceof Element) {
				Element e = (Element)n;
				GVNode child = null;
				int length=5;
				
				if (e.getTagName().equals("genre")) {
					child=parseGenre(parent, e);
					c = "music.graphview.level1edge";
					length=10;
				}
				if (e.getTagName().equals("subgenre")) {
					child=parseSubgenre(parent, e);
					c = "music.graphview.level2edge";
					length=10;
				}
				if (e.getTagName().equals("artist")) {
					child=parseArtist(parent, e);
					c = "music.graphview.level3edge";
					length=20;
				}
				if (e.getTagName().equals("album")) {
					child=parseAlbum(parent, e, difference);
					c = "music.graphview.level4edge";
					length=40;
				}
				if (child != null) {
					// Set only when empty, so album nodes keep their Album and reused nodes keep
					// their path.
					String path = parent.getUserObject() + child.getLabel() + "\\";
					if (child.getUserObject() == null)
						child.setUserObject(path);
					try {
						// Add this node to the tree.  Add it to the panel first so that it has x,y 
						// coords etc.
						child.setDifference(difference);
						tgPanel.addNode(child);
						parent.addChild(child);
						child.parentEdge_.setLength(length);
						tgPanel.addEdge(child.parentEdge_);
						// In a comparison every edge uses the comparison color key instead of its
						// level key.
						if (difference) c = "music.graphview.comparisonedge";
						child.parentEdge_.setColor(UIManager.getColor(c));
					} catch (TGException e1) {e1.printStackTrace();}
				}
				// Recursing with the new node as parent makes the graph follow the XML nesting;
				// elements of other tags add no node and their contents go under the same parent.
				parse(e, child == null ? parent : child, difference);
			}
		}
	}

	private void setUserCatalogColor(Color color) {
		
	}
	
//----------------------------------------------------------	

	private GVNode nodeExists(GVNode parent, String nodeName) {
		Enumeration e = parent.children();
		while (e.hasMoreElements()) {
			GVNode child = (GVNode)e.nextElement();
			if (child.getLabel().equalsIgnoreCase(nodeName)) {
				child.setCommon(true);
				return child;
			}
		}
		return null;
	}

	
	private GVNode parseGenre(GVNode parent, Element e) {
		String genre = e.getAttribute("name"); // Get the value of the genre attribute.
		GVNode child = nodeExists(parent, genre);
		if (child == null) {
			child=createNode("genre", genre);
		}
		return child;
	}
	
	private GVNode parseSubgenre(GVNode parent, Element e) {
		String subgenre = e.getAttribute("name"); // Get the value of the attribute.
		GVNode child = nodeExists(parent, subgenre);
		if (child == null) {
			child=createNode("subgenre", subgenre);
		}
		return child;
	}
	
	private GVNode parseArtist(GVNode parent, Element e) {
		String artist = e.getAttribute("name"); // Get the value of the attribute.
		GVNode child = nodeExists(parent, artist);
		if (child == null) {
			child=createNode("artist", artist);
		}
		return child;
	}
	
	private GVNode parseAlbum(GVNode parent, Element e, boolean difference) {
		// The Album built here carries only disc id and title.
		String title = e.getAttribute("title"); // Get the value of the attribute.
		String discId = e.getAttribute("discid"); // Get the value of the attribute.
		// Simulate an album with a blank genre, subgenre and artist attribute; just title (and discid) known:
		Album album = new Album(discId, "", "", "", title, "", null, ""); 
		// Only a comparison matches albums by title; in a catalog two albums may share one.
		GVNode child = difference ? nodeExists(parent, title) : null;
		if (child == null) {
			child=createNode("album", album);
			// Rating derives from track ratings, not from an album attribute.
			int rating = getRating(e);
			if (rating > 0) {
				child.setImage(icons[rating]);
			}
			child.setUserObject(album);
			// Only newly created album nodes enter albumTable; a reused node keeps its entry.
			albumTable.put(album.getDiscid(), child);
		}
		return child;
	}
	
	/**
	 * Averages the positive rating attributes of track children; a missing or non-numeric rating
	 * makes Integer.parseInt throw.
	 */
	private int getRating(Element node) {
		int sum = 0;
		int n = 0;
		NodeList children = node.getChildNodes();
		for (int i=0;i<children.getLength();i++) {
			org.w3c.dom.Node n2 = children.item(i);
			if (n2 instanceof Element) {
				Element e = (Element)n2;
				if (e.getTagName().equals("track")) {
					String rating = e.getAttribute("rating"); // Get the value of the attribute.
					int r = Integer.parseInt(rating);
					if (r > 0) {
						sum += r;
						n++;
					}
				}
			}
		}		
		// The cast gives float division: ratings 0, 3 and 4 give 7/2 = 3.5, rounded to 4; no
		// positive ratings give 0.
		return (n == 0) ? 0 : Math.round((float) sum/n);
	}
	
	private String nextId() {
		// Returns the counter before incrementing, so the first id is "0".
		return "" + nextId++;
	}

	public void showComparison(GVNode parent, String buddy, Element result) {
		setUserCatalogColor(Color.lightGray);
		// Passing true marks each node as difference, gives its edge the comparison color, and
		// matches albums by title against existing children.
		parse(result, parent, true);
	}
}
