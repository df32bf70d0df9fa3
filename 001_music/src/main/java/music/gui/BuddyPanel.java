/*
 * Shows the controller's buddy names in a titled list and keeps it in step with the controller.
 * BuddyListener calls add names to the list's vector or remove them from it, and selections go to
 * the controller. A double-click opens that buddy's catalog, and a right-click popup offers open
 * and delete actions.
 */
package music.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import music.gui.menu.LoadBuddyCatalogListener;
import music.gui.menu.RemoveBuddyListener;

public class BuddyPanel extends JPanel implements BuddyListener {

  private JList buddyList;
  /**
   * The JList model reads this vector directly, so buddyAdded and buddyRemoved change it and then
   * call updateUI to redraw.
   */
  private Vector data = new Vector();
  private UIController uiController_;

  public BuddyPanel( UIController uiController) {
    super( new BorderLayout(0, 10));
    uiController_ = uiController;
    super.setBackground( Color.white );
    Object[] buddies = uiController.getBuddies();
    for( int i = 0; i < buddies.length; i++ ) {
      data.add( buddies[i] );
    }
    buddyList = new JList( data );
    buddyList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    buddyList.addListSelectionListener( new OnListSelection() );
    buddyList.addMouseListener(
      new BuddyPanel.PopupMenuMgr( this ));
    MyCellRenderer renderer = new MyCellRenderer();
    buddyList.setCellRenderer( renderer );
    // Create a label to put into the panel
    JLabel title = new JLabel( "Buddy List" );
    title.setFont( title.getFont().deriveFont( Font.BOLD ));
    title.setBackground( UIManager.getColor( "Tree.selectionBackground" ));
    title.setForeground( UIManager.getColor( "Tree.textBackground" ));
    title.setOpaque( true );
    add( title, BorderLayout.NORTH );
    add( buddyList, BorderLayout.CENTER );
  } //end BuddyPanel

  private class OnListSelection implements ListSelectionListener {
    public void valueChanged( ListSelectionEvent e ) {
      // Passes null when the selection is cleared.
      uiController_.setSelectedBuddy( (String) buddyList.getSelectedValue());
    }
  }


  public void buddyAdded( String buddy ) {
    // A name that is already listed is ignored, so repeated notifications don't add duplicates.
    if ( !data.contains( buddy ) ) {
      data.add( buddy );
      buddyList.updateUI();
    }
  }

  public void buddyRemoved( String buddy ) {
    data.remove( buddy );
    // Clears the selection from the selected index to the next one; with nothing selected,
    // getSelectedIndex is -1.
    buddyList.removeSelectionInterval( buddyList.getSelectedIndex(), buddyList.getSelectedIndex() + 1 );
    buddyList.updateUI();
  }

  static public class PopupMenuMgr extends MouseAdapter {

    JPopupMenu popup;
    private final BuddyPanel buddyPanel;

    public PopupMenuMgr( final BuddyPanel buddyPanel ) {
      this.buddyPanel = buddyPanel;
      popup = new JPopupMenu();
      JMenuItem openBuddyCatalogItem = new JMenuItem( "Open Catalog" );
      JMenuItem deleteBuddyItem = new JMenuItem( "Delete" );
      // Both items get the panel's controller, read through the outer instance because this class
      // is static.
      openBuddyCatalogItem.addActionListener( new LoadBuddyCatalogListener( buddyPanel.uiController_ ) );
      deleteBuddyItem.addActionListener( new RemoveBuddyListener( buddyPanel.uiController_ ) );
      popup.add( openBuddyCatalogItem );
      popup.add( deleteBuddyItem );
    } //end constructor

    public void mouseClicked( MouseEvent e ) {
      // Only double-clicks act, and only when a buddy is selected.
      if ( e.getClickCount() == 2 ) {
        String buddy = (String) buddyPanel.buddyList.getSelectedValue();
        if ( buddy != null ) {
          buddyPanel.uiController_.openBuddyCatalog( buddy );
        } //end if
      } //end if
    }

    public void mousePressed( MouseEvent e ) {
      // X11 reports the popup trigger on the press, Windows on the release.
      if ( e.isPopupTrigger() ) {
        mouseReleased( e );
      }
    }

    public void mouseReleased( MouseEvent e ) {
            if ( e.isPopupTrigger() ) {
        // The popup isn't in the panel's component tree, so it is brought up to the current look
        // and feel before each showing.
        SwingUtilities.updateComponentTreeUI( popup );
        // locationToIndex gives the nearest row, so a click below the last row selects the last
        // buddy; the selection change also reaches the controller through OnListSelection.
        int index = buddyPanel.buddyList.locationToIndex( e.getPoint() );
        buddyPanel.buddyList.setSelectedIndex( index );
        popup.show( (JComponent) e.getSource(), e.getX(), e.getY() );
      }
    }

   } //endclass BuddyPanel.PopupMenuMgr

   class MyCellRenderer extends JLabel implements ListCellRenderer {
    /**
     * Loaded once per renderer from the resource next to MCFrame and shared by every row.
     */
    final ImageIcon icon = new ImageIcon( MCFrame.class.getResource( "buddy.gif" ));

    public MyCellRenderer() {
    }

    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
      // One label is reconfigured and returned for each row; making it opaque lets the selection
      // background show.
      String s = value.toString();
      setText( s );
      setIcon( icon );
      if ( isSelected ) {
        setBackground( list.getSelectionBackground() );
        setForeground( list.getSelectionForeground() );
      } else {
        setBackground( list.getBackground() );
        setForeground( list.getForeground() );
      }
      setEnabled( list.isEnabled() );
      setFont( list.getFont() );
      setOpaque( true );
      return this;
    }
  }


}
