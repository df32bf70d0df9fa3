/*
 * Shows a catalog as a Swing tree of genre, subgenre, artist and album nodes under a title label,
 * and passes album selection and open or delete requests to a UIController. loadCatalog rebuilds
 * the tree from the catalog's XML through the recursive parse helpers. albumAdded, albumRemoved
 * and albumUpdated change the tree in place, using getNode to reuse or create each level. The
 * albumTable map from disc id to tree node is shared by parseAlbum, albumAdded and albumRemoved,
 * so a removal finds its node without searching. Selecting an album node pushes that Album to the
 * controller, and PopupMenuMgr's double-click and context menu act on that selection.
 */
package music.gui.vis;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import music.domain.Album;
import music.domain.Catalog;
import music.gui.UIController;
import music.gui.Visualization;
import music.gui.menu.DeleteAlbumListener;
import music.gui.menu.OpenAlbumListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FolderView
    implements Visualization, TreeSelectionListener
{
    private JTree folder;
    private JPanel panel;
	private UIController uiController_;

    /**
     * Root node; loadCatalog replaces its label and rebuilds its children, but this same node
     * object stays the JTree's root.
     */
    DefaultMutableTreeNode top = new DefaultMutableTreeNode("My Catalog");

	public FolderView(UIController uiController)
	{
		uiController_ = uiController;

		panel = new JPanel(new BorderLayout(0,0));
		folder = new JTree(top);
		// Registering this view as the selection listener keeps the controller's selected album in
		// step with the tree, which PopupMenuMgr relies on.
		folder.addTreeSelectionListener(this);
        folder.addMouseListener(new PopupMenuMgr(this));

		JLabel title = new JLabel("Catalog");
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		// Throwaway JList instances are created only to read the look-and-feel's selection
		// colours, so the header matches the selection highlight.
		title.setBackground(new JList().getSelectionBackground());
		title.setForeground(new JList().getSelectionForeground());
		// A JLabel paints its background only when opaque, so without this the colour set above
		// would not show.
		title.setOpaque(true);

		panel.add(title, BorderLayout.NORTH);
		panel.add(new JScrollPane(folder, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		                          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
	}

    public void loadCatalog(Catalog catalog)
    {
        Element root = catalog.getNode("\\Music\\");
        // The old children are dropped before parsing, otherwise a second load would append a
        // second copy of the tree.
        top.removeAllChildren();
        // An empty owner gives "My Catalog"; an owner "buddy1" gives the label "buddy1.Catalog".
        top.setUserObject(catalog.getOwner().equals("") ? "My Catalog" : (catalog.getOwner() + ".Catalog"));
        parse(root, top);
        // updateUI makes the tree rebuild its view, because the nodes were changed directly rather
        // than through the tree model's change notifications.
        folder.updateUI();
    }

	public JComponent getComponent()
	{
		return panel;
	}

    public void albumAdded(Album album)
    {
        // Each getNode call returns the existing child whose user object equals the given value,
        // or creates it, so adding to an existing genre, subgenre or artist reuses those nodes and
        // only fills in what is missing.
        DefaultMutableTreeNode genreNode = getNode((DefaultMutableTreeNode) folder.getModel().getRoot(),album.getGenre());
        DefaultMutableTreeNode subgenreNode = getNode(genreNode, album.getSubgenre());
        DefaultMutableTreeNode artistNode = getNode(subgenreNode, album.getArtist());
        DefaultMutableTreeNode albumNode = getNode(artistNode, album);

		// Reassigning the user object makes the node hold the passed Album even when getNode
		// matched an existing node.
		albumNode.setUserObject(album);
  		// A later album with the same disc id replaces the earlier entry in the map.
  		albumTable.put(album.getDiscid(),albumNode);
  		folder.updateUI();
	}

	/**
	 * Raw map from disc id to the album's tree node, filled by parseAlbum and albumAdded and read
	 * by albumRemoved.
	 */
	Hashtable albumTable = new Hashtable();

    public void albumRemoved(Album album) 
    {
  		// An unknown disc id gives null, so the removal is skipped and only the repaint runs.
  		DefaultMutableTreeNode albumNode = (DefaultMutableTreeNode) albumTable.get(album.getDiscid());
  		if (albumNode != null)
  		{
  			// The three ancestors are read before the album node is detached, because after
  			// removeFromParent its parent is null.
  			DefaultMutableTreeNode artistNode = (DefaultMutableTreeNode) albumNode.getParent();
  			DefaultMutableTreeNode subgenreNode = (DefaultMutableTreeNode) artistNode.getParent();
  			DefaultMutableTreeNode genreNode = (DefaultMutableTreeNode) subgenreNode.getParent();

  			albumNode.removeFromParent();
  			albumTable.remove(album.getDiscid());
  			// Ancestors are pruned bottom-up, each only if it is now empty, so a genre that still
  			// holds another artist's album stays.
  			if (artistNode.getChildCount() == 0)
  				artistNode.removeFromParent();
  			if (subgenreNode.getChildCount() == 0)
  				subgenreNode.removeFromParent();
  			if (genreNode.getChildCount() == 0)
  				genreNode.removeFromParent();
		}

        folder.updateUI();
    }

    /**
     * Selection flows only from the tree to the controller, so selections made elsewhere do not
     * change this tree.
     */
    public void albumSelected(Album a) {}

    public void albumUpdated(Album album)
	{
		// An update is a remove followed by an add, so an album whose genre, subgenre or artist
		// changed moves to its new branch and any emptied old branch is pruned.
		albumRemoved(album);
		albumAdded(album);
        folder.updateUI();
	}

    /**
     * Matching uses the user object's equals, so strings match by text; when nothing matches, a
     * new child is appended at the end of parent's children.
     */
    private DefaultMutableTreeNode getNode(DefaultMutableTreeNode parent, Object object)
    {
        Enumeration e = parent.children();
        while (e.hasMoreElements())
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (child.getUserObject().equals(object))
            {
                return child;
            }
        }
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(object);
        parent.add(newNode);
        return newNode;
    }

    /**
     * Recursive walk of the catalog XML. Each recognised element becomes a node under treeNode,
     * and its own children are parsed beneath that node; any other element's children are parsed
     * beneath treeNode.
     */
    private void parse(Element node, DefaultMutableTreeNode treeNode)
	{
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			// Text and whitespace nodes in the XML are skipped; only elements are examined.
			if (child instanceof Element)
			{
				Element element = (Element) child ;
				DefaultMutableTreeNode childNode = null;

				// Tags other than these four leave childNode null, so that element adds no level
				// and its descendants attach to the current tree node.
				if (element.getTagName().equals("genre"))
				{
					childNode = parseGenre(element);
				}
				if (element.getTagName().equals("subgenre"))
				{
					childNode = parseSubgenre(element);
				}
				if (element.getTagName().equals("artist"))
				{
					childNode = parseArtist(element);
				}
				if (element.getTagName().equals("album"))
				{
					childNode = parseAlbum(element);
				}
				if (childNode != null)
					treeNode.add(childNode);
				// Recursion also runs for album elements, so recognised elements nested inside an
				// album would become its children.
				parse(element, childNode == null ? treeNode : childNode);
			}
        }
    }

	private DefaultMutableTreeNode parseGenre(Element element)
	{
		String genre = element.getAttribute("name");
		return new DefaultMutableTreeNode(genre);
	}

	private DefaultMutableTreeNode parseSubgenre(Element element)
	{
		String subgenre = element.getAttribute("name");
		return new DefaultMutableTreeNode(subgenre);
	}

	private DefaultMutableTreeNode parseArtist(Element element)
	{
		String artist = element.getAttribute("name");
		return new DefaultMutableTreeNode(artist);
	}

	private DefaultMutableTreeNode parseAlbum(Element element)
	{
		String title = element.getAttribute("title");
		String discId = element.getAttribute("discid");

		DefaultMutableTreeNode albumNode = new DefaultMutableTreeNode(title);
		// The node carries an Album built only from the disc id and title, with the other
		// constructor arguments empty or null, and is registered in albumTable so a later removal
		// by disc id finds it.
		Album album = new Album(discId, "", "", "", title, "", null, "");
		albumNode.setUserObject(album);
		albumTable.put(album.getDiscid(), albumNode);
		return albumNode;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// getNewLeadSelectionPath is null when the selection has been cleared.
		TreePath p = e.getNewLeadSelectionPath();
		// The selection is cleared first, so choosing a genre, subgenre or artist node, or
		// clearing the tree selection, leaves the controller with no album.
		uiController_.selectAlbum(null);
		if (p != null)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) p.getLastPathComponent();
			if (treeNode.getUserObject() instanceof Album)
			{
				uiController_.selectAlbum((Album) (treeNode.getUserObject()));
				System.out.println(((Album) (treeNode.getUserObject())).getDiscid());
			}
		}
	}

    /**
     * Mouse handler for the tree: a double-click opens the selected album, and the popup trigger
     * over an album node shows an Open and Delete menu whose listeners act through the controller.
     */
    public static class PopupMenuMgr extends MouseAdapter
    {
        JPopupMenu popup;
        private final FolderView folderView;

        public PopupMenuMgr(FolderView folderView)
        {
            this.folderView = folderView;

            popup = new JPopupMenu();
            JMenuItem openAlbumItem = new JMenuItem("Open");
            JMenuItem deleteAlbumItem = new JMenuItem("Delete");
            openAlbumItem.addActionListener(new OpenAlbumListener(folderView.uiController_));
            deleteAlbumItem.addActionListener(new DeleteAlbumListener(folderView.uiController_));
            popup.add(openAlbumItem);
            popup.add(deleteAlbumItem);
        }

        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() == 2)
            {
                TreePath loc = folderView.folder.getPathForLocation(e.getX(), e.getY());
                if (loc == null)
                    return;

                DefaultMutableTreeNode node = (DefaultMutableTreeNode) loc.getLastPathComponent();
                if (node != null)
                {
                    if (node.getUserObject() instanceof Album)
                    {
                        // This opens the controller's selected album, not one read from the
                        // clicked node, so it relies on valueChanged having stored the clicked
                        // album when the tree selection changed.
                        folderView.uiController_.openAlbum(folderView.uiController_.getSelectedAlbum());
                    }
                }
            }
        }

        public void mousePressed(MouseEvent e)
        {
            // X11 reports the popup trigger on the press, Windows on the release.
            if (e.isPopupTrigger())
                mouseReleased(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            TreePath loc = folderView.folder.getPathForLocation(e.getX(), e.getY());
            if (loc == null)
                return;
            // Selecting the path makes valueChanged store this album in the controller before the
            // menu shows, so Open and Delete act on the node under the cursor; this happens on
            // every release over a node, not only on popup triggers.
            folderView.folder.setSelectionPath(loc);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) loc.getLastPathComponent();

            if (node != null)
            {
                if (node.getUserObject() instanceof Album)
                {
                    if (e.isPopupTrigger())
                    {
                        // Refreshes the popup's look and feel in case it changed after the menu
                        // was built.
                        SwingUtilities.updateComponentTreeUI(popup);
                        popup.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                }
            }
        }

    }

}
