/*
 * Handles mouse input on a TouchGraph graph panel: dragging, single-click navigation or album
 * opening, and context menus for nodes, edges and the background. The constructor collects the
 * panel's drag and scroll controllers and builds the menus, and activate or deactivate attaches or
 * detaches the mouse listener on the TGPanel. On a popup trigger the listener records the node or
 * edge under the cursor in popupNode or popupEdge, and the menu actions read those fields when
 * chosen, then release the panel's maintained mouse-over state. Album nodes get an Open menu,
 * other nodes a Compare menu rebuilt from the controller's buddy list on every popup.
 */
package music.gui.vis;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.interaction.DragNodeUI;
import com.touchgraph.graphlayout.interaction.LocalityScroll;
import com.touchgraph.graphlayout.interaction.TGAbstractDragUI;
import com.touchgraph.graphlayout.interaction.TGUserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import music.domain.Album;
import music.gui.UIController;

public class GVNavigateUI extends TGUserInterface
{

    GLPanel glPanel; // GLPanel - holds TGPanel and controllers
    TGPanel tgPanel; // TGPanel to draw on and take mouse input
    GLNavigateMouseListener ml;

    TGAbstractDragUI hvDragUI;
    TGAbstractDragUI rotateDragUI;
    DragNodeUI dragNodeUI; // allows to drag nodes independently of rotating
    LocalityScroll localityScroll;

    JPopupMenu nodePopupLeaf,nodePopupInternal; // popup for nodes
    JPopupMenu edgePopup; // popup for edges

    GVNode popupNode; // node the popup menu was opened on
    Edge popupEdge; // edge the popup menu was opened on

    UIController uiController_;
    GraphView graphView_;

    public GVNavigateUI(GLPanel glp, GraphView graphView, UIController uiController)
    {
        uiController_ = uiController;
        graphView_ = graphView;
        glPanel = glp;
        tgPanel = glPanel.getTGPanel();
        localityScroll = glPanel.getLocalityScroll();
        hvDragUI = glPanel.getHVScroll().getHVDragUI();
        rotateDragUI = glPanel.getRotateScroll().getRotateDragUI();
        dragNodeUI = new DragNodeUI(tgPanel);

        // The listener is created once here but receives events only between activate and
        // deactivate.
        ml = new GLNavigateMouseListener(this);

        setUpNodePopupLeaf(glp);
        setUpNodePopupInternal(glp);
        setUpEdgePopup(glp);
    }

    public void activate()
    {
        // Until this runs the panel sends no mouse events to this class; deactivate removes this
        // same listener instance.
        tgPanel.addMouseListener(ml);
    }

    public void deactivate()
    {
        tgPanel.removeMouseListener(ml);
    }

    static class GLNavigateMouseListener extends MouseAdapter
    {
        private final GVNavigateUI navigateUI;

        GLNavigateMouseListener(GVNavigateUI navigateUI)
        {
            this.navigateUI = navigateUI;
        }

        public void mousePressed(MouseEvent e) {
            // X11 reports the popup trigger on the press, Windows on the release.
            if (e.isPopupTrigger()) mouseReleased(e);
            Node mouseOverN = navigateUI.tgPanel.getMouseOverN();
            // Exact equality with BUTTON1_MASK means only a plain left press with no modifier keys
            // starts a drag; pressing on empty space drags the whole view, pressing on a node
            // drags that node alone.
            if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
                if (mouseOverN == null)
                    navigateUI.hvDragUI.activate(e);
                else
                    navigateUI.dragNodeUI.activate(e);
            }
        }

        public void mouseClicked(MouseEvent e) {
            Node mouseOverN = navigateUI.tgPanel.getMouseOverN();
            // Only single left clicks act here; the second click of a double click has a click
            // count of 2 and is ignored.
            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
                if (mouseOverN != null) {
                    // Left-click on Node
                    navigateUI.tgPanel.setSelect(mouseOverN);
                    Object userObject = ((GVNode) mouseOverN).getUserObject();
                    if (userObject instanceof Album)
                    {
                        // Album nodes open the album instead of moving the view.
                        navigateUI.uiController_.openAlbum((Album) userObject);
                    }
                    else
                    {
                        // Any other node is scrolled smoothly to the centre and made the locale,
                        // so the panel shows the nodes within the current locality radius of it.
                        navigateUI.glPanel.getHVScroll().slowScrollToCenter(mouseOverN);
                        try {
                            // setLocale can throw TGException; the failure is only printed, and
                            // the view stays where the scroll left it.
                            navigateUI.tgPanel.setLocale(mouseOverN, navigateUI.localityScroll.getLocalityRadius());
                        } catch (TGException ex) {
                            System.out.println("Error setting locale");
                            ex.printStackTrace();
                	    }
                    }
                }
            }
        }

        public void mouseReleased(MouseEvent e)
		{
            if (e.isPopupTrigger()) {
                // The node and edge under the cursor are kept in fields because the menu actions
                // run later, after the mouse may have moved; a node takes precedence over an edge.
                navigateUI.popupNode = (GVNode) navigateUI.tgPanel.getMouseOverN();
                navigateUI.popupEdge = navigateUI.tgPanel.getMouseOverE();
                if (navigateUI.popupNode != null) {
                    navigateUI.tgPanel.setMaintainMouseOver(true); // To preseve over-state when popping up menu
                    Object userObject = navigateUI.popupNode.getUserObject();
                    if (userObject instanceof Album)
                    {
                            SwingUtilities.updateComponentTreeUI(navigateUI.nodePopupLeaf);
                        navigateUI.nodePopupLeaf.show(navigateUI.tgPanel, e.getX(), e.getY());
                    }
                    else
                    {
                        // The internal menu is rebuilt before each display, so the Compare submenu
                        // lists the controller's current buddies and disables the catalog now
                        // shown.
                        navigateUI.setUpNodePopupInternal(navigateUI.glPanel);
                        navigateUI.nodePopupInternal.show(navigateUI.tgPanel, e.getX(), e.getY());
                    }
                } else if (navigateUI.popupEdge != null) {
                    navigateUI.tgPanel.setMaintainMouseOver(true);
                    navigateUI.edgePopup.show(navigateUI.tgPanel, e.getX(), e.getY());
                } else {
                    // With neither a node nor an edge under the cursor, the panel's own background
                    // popup is shown.
                    navigateUI.glPanel.glPopup.show(navigateUI.tgPanel, e.getX(), e.getY());
                }
            } else {
                // An ordinary release drops the mouse-over state held while a popup was open.
                navigateUI.tgPanel.setMaintainMouseOver(false);
            }
        }
    }

    private void setUpNodePopupLeaf(final GLPanel glp) {
        nodePopupLeaf = new JPopupMenu();
        JMenuItem menuItem;
        ActionListener openAction;

        // Open // ------------------------------------------------
        menuItem = new JMenuItem("Open");
        openAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // popupNode is the node recorded by the last popup trigger; Open acts only when
                // its user object is an Album.
                if (popupNode != null) {
                    Object userObject = popupNode.getUserObject();
                    if (userObject instanceof Album)
                    {
                        uiController_.openAlbum((Album) userObject);
                        // Clearing the maintained mouse-over and the mouse-over node undoes the
                        // state set when the popup opened, so the highlight does not stay after
                        // the menu closes.
                        tgPanel.setMaintainMouseOver(false);
                        tgPanel.setMouseOverN(null);
                        tgPanel.repaint();
                    }
                }
          }
        };
        menuItem.addActionListener(openAction);
        nodePopupLeaf.add(menuItem);
        // The shared Expand, Collapse, Hide and Center items are appended after Open, behind a
        // separator.
        setUpNodePopup(glp, nodePopupLeaf);
    }

    private void setUpNodePopupInternal(final GLPanel glp) {
        nodePopupInternal = new JPopupMenu();
        JMenuItem menuItem;

        // Compare with buddy // ------------------------------------------------
        JMenu compareMenu = new JMenu("Compare");
        // getBuddies returns Object entries, which are cast to String below.
        Object [] buddies = uiController_.getBuddies();

        // The "My Catalog" entry compares against the empty buddy name, the same empty owner value
        // that marks the user's own catalog.
        menuItem = new JMenuItem("My Catalog");
        menuItem.addActionListener(new CompareBuddyCatalogListener(""));
        // An entry is disabled when its catalog is the one already displayed: owner "" disables My
        // Catalog, and an owner equal to a buddy name disables that buddy.
        if (uiController_.getCatalog().getOwner().equals(""))
            menuItem.setEnabled(false);
        compareMenu.add(menuItem);

        for (int i=0; i<buddies.length; i++)
        {
            menuItem = new JMenuItem((String) buddies[i]);
            menuItem.addActionListener(new CompareBuddyCatalogListener((String) buddies[i]));
            if (uiController_.getCatalog().getOwner().equals(buddies[i]))
                menuItem.setEnabled(false);
            compareMenu.add(menuItem);
        }
        nodePopupInternal.add(compareMenu);

        setUpNodePopup(glp, nodePopupInternal);
    }

    /**
     * Menu action bound to one buddy name, which it passes to the controller as the catalog to
     * compare against.
     */
    private class CompareBuddyCatalogListener implements ActionListener
    {
        String buddy_;

        public CompareBuddyCatalogListener(String buddy)
        {
            buddy_ = buddy;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (popupNode != null) {
                Object userObject = popupNode.getUserObject();
                // Only nodes whose user object is a String are compared; that string and the buddy
                // name go to the controller, and the result is handed to the graph view together
                // with the clicked node.
                if (userObject instanceof String)
                {
                    System.out.println("_______________________");
                    System.out.println("Get comparison for :" + userObject);
                    graphView_.showComparison(popupNode, buddy_, uiController_.compare(buddy_, (String) userObject));
                    System.out.println("_______________________");
                }
                // The mouse-over reset runs for any node type, so the highlight held by the popup
                // is always released.
                tgPanel.setMaintainMouseOver(false);
                tgPanel.setMouseOverN(null);
                tgPanel.repaint();
            }
        }
    }

    /**
     * Appends the actions common to both node popups; each reads popupNode when it is chosen, then
     * resets the mouse-over state and repaints.
     */
    private void setUpNodePopup(final GLPanel glp, JPopupMenu nodePopup) {
        JMenuItem menuItem;
        ActionListener expandAction, collapseAction, hideAction, centerAction;

        nodePopup.add(new JSeparator());
        // Expand Node // ------------------------------------------------
        menuItem = new JMenuItem("Expand Node");
        expandAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null popupNode skips the operation, but the mouse-over reset below still runs.
                if (popupNode != null)
                    tgPanel.expandNode(popupNode);
                tgPanel.setMaintainMouseOver(false);
                tgPanel.setMouseOverN(null);
                tgPanel.repaint();
          }
        };
        menuItem.addActionListener(expandAction);
        nodePopup.add(menuItem);

        // Collapse Node // ------------------------------------------------
        menuItem = new JMenuItem("Collapse Node");
        collapseAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (popupNode != null)
                    tgPanel.collapseNode(popupNode);
                tgPanel.setMaintainMouseOver(false);
                tgPanel.setMouseOverN(null);
                tgPanel.repaint();
          }
        };
        menuItem.addActionListener(collapseAction);
        nodePopup.add(menuItem);

        // Hide Node // ------------------------------------------------
        menuItem = new JMenuItem("Hide Node");
        hideAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (popupNode != null)
                    tgPanel.hideNode(popupNode);
                tgPanel.setMaintainMouseOver(false);
                tgPanel.setMouseOverN(null);
                tgPanel.repaint();
          }
        };
        menuItem.addActionListener(hideAction);
        nodePopup.add(menuItem);

        // Center Node // ------------------------------------------------
        menuItem = new JMenuItem("Center Node");
        centerAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (popupNode != null)
                    glPanel.getHVScroll().slowScrollToCenter(popupNode);
                tgPanel.setMaintainMouseOver(false);
                tgPanel.setMouseOverN(null);
                tgPanel.repaint();
          }
        };
        menuItem.addActionListener(centerAction);
        nodePopup.add(menuItem);
    }

    /**
     * The edge menu holds a single Hide Edge action that uses popupEdge, recorded by the same
     * popup-trigger handling as popupNode.
     */
    private void setUpEdgePopup(final GLPanel glp) {
        edgePopup = new JPopupMenu();
        JMenuItem menuItem;

        // Hide Edge // ------------------------------------------------
        menuItem = new JMenuItem("Hide Edge");
        ActionListener hideAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                 if (popupEdge != null)
                    tgPanel.hideEdge(popupEdge);
                tgPanel.setMaintainMouseOver(false);
                tgPanel.setMouseOverN(null);
                tgPanel.repaint();
          }
        };

        menuItem.addActionListener(hideAction);
        edgePopup.add(menuItem);
    }

}
