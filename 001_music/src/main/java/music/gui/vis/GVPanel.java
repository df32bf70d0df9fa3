/*
 * Supplies the graph panel with two interaction modes, the library's edit mode and a navigate mode
 * built with the stored GraphView and UIController; addUIs leaves navigate active.
 */
package music.gui.vis;

import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.interaction.GLEditUI;
import com.touchgraph.graphlayout.interaction.TGUIManager;

import music.gui.UIController;

public class GVPanel extends GLPanel {
	UIController uiController_;
	GraphView graphView_;
	
    public GVPanel(GraphView graphView, UIController uiController) {
    	uiController_ = uiController;
    	graphView_ = graphView;
	}
    
    public void addUIs() {

        tgUIManager=new TGUIManager();
		GLEditUI euid=new GLEditUI(this);
		GVNavigateUI nuid=new GVNavigateUI(this, graphView_, uiController_);
		tgUIManager.addUI(euid,"Edit"); 
		tgUIManager.addUI(nuid,"Navigate");
        // Activation is by the name given to addUI, so the two strings must match.
        tgUIManager.activate("Navigate");
    }

}
