/*
 * Lays out the catalog window. A horizontal split holds, on the left, a vertical split with one
 * visualization above a BuddyPanel and, on the right, a second visualization or a placeholder
 * label. setVisualization later swaps only the right side.
 */
package music.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class CatalogPanel extends JPanel {

    protected UIController uiController_;
    protected JSplitPane splitPane;
    protected JComponent defaultComponent = new JLabel( "MuCat", (JLabel.CENTER) );

    public CatalogPanel( UIController uiController, String leftComponent, String rightComponent ) {
      super( new BorderLayout());

      this.uiController_ = uiController;

      Visualization vis1 = uiController_.getVisualization( leftComponent );
      vis1.getComponent().setMinimumSize( new Dimension( 200, 100 ));

      Visualization vis2 = uiController_.getVisualization( rightComponent );
      BuddyPanel buddyPanel = new BuddyPanel(uiController);
      // Registering the panel lets buddy additions and removals reach its list.
      uiController_.addBuddyListener(buddyPanel);
      buddyPanel.setMinimumSize( new Dimension( 200, 100 ));

      JSplitPane leftPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, vis1.getComponent(), buddyPanel);
      leftPane.setContinuousLayout( true );
      leftPane.setDividerLocation( 200 );

      // When no visualization comes back, the placeholder label takes the right side, here and in
      // setVisualization.
      JComponent component = vis2 == null ? defaultComponent : vis2.getComponent();
      component.setMinimumSize( new Dimension( 200, 100 ));
      splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, leftPane, component );
      splitPane.setContinuousLayout( true );
      splitPane.setOneTouchExpandable( true );
      // The horizontal divider starts at 200 pixels, the minimum width given to the left
      // components.
      splitPane.setDividerLocation( 200 );
      add( splitPane, BorderLayout.CENTER );

    }

    public void setVisualization( String name ) {
      Visualization visRight = uiController_.getVisualization( name );
      JComponent component = ( visRight == null ? defaultComponent : visRight.getComponent() );
      component.setMinimumSize( new Dimension( 200, 100 ));
      splitPane.setRightComponent( component );
    }

}
