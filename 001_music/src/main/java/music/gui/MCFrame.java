/*
 * Builds the main catalog window from a mucat.properties file in the working directory. The
 * constructor loads that file, creates by reflection the CatalogController it names, reads
 * visualization triples, and copies "music." color keys into UIManager. It then hands the
 * controller and its user catalog to a UIController, registers the left view and each configured
 * visualization with it, and builds the CatalogPanel. Only after that does jbInit assemble the
 * menus and toolbars, whose listeners act through that same UIController, CatalogPanel or frame.
 * Closing the window or choosing Exit calls the controller's onExit and then ends the process.
 */
package music.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import music.domain.CatalogController;
import music.gui.menu.DeleteAlbumListener;
import music.gui.menu.ExportCatalogListener;
import music.gui.menu.ImportCatalogListener;
import music.gui.menu.LoadBuddyCatalogListener;
import music.gui.menu.LooksMenuListener;
import music.gui.menu.NewAlbumListener;
import music.gui.menu.NewCatalogListener;
import music.gui.menu.OpenAlbumListener;
import music.gui.menu.OpenColorSetupListener;
import music.gui.menu.OpenMyCatalogListener;
import music.gui.menu.ReloadListener;
import music.gui.menu.RemoveBuddyListener;
import music.gui.menu.VisMenuListener;

public class MCFrame extends JFrame {
	private JPanel contentPane;
	private JMenuBar jMenuBar1 = new JMenuBar();
	private JMenu jMenuFile = new JMenu();
	private JMenuItem jMenuFileExit = new JMenuItem();
	private JMenuItem jMenuFileOpenMyCatalog = new JMenuItem();
	private JMenuItem jMenuFileNew = new JMenuItem();
	private JMenuItem jMenuFileImport = new JMenuItem();
	private JMenuItem jMenuFileExport = new JMenuItem();

	private JMenu jMenuHelp = new JMenu();
	private JMenuItem jMenuHelpAbout = new JMenuItem();
	private JToolBar jToolBar = new JToolBar();
	private JButton jButton0 = new JButton();
	private JButton jButton1 = new JButton();
	private JButton jButton2 = new JButton();
	private JButton jButton3 = new JButton();

	private JButton openMyCatalogButton= new JButton();
	private JToolBar albumToolbar = new JToolBar();
	private ImageIcon image0;
	private ImageIcon image1;
	private ImageIcon image2;
	private ImageIcon image3;
	private ImageIcon imageNewAlbum;
	private ImageIcon imageOpenAlbum;
	private ImageIcon imageDeleteAlbum;
	private ImageIcon imageDeleteBuddy;
	private ImageIcon imageOpenBuddyCatalog;
	private ImageIcon imageOpenMyCatalog;
	private JLabel statusBar = new JLabel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private CatalogPanel catalogPanel;

	/**
	 * Flat list of triples: display name, view class name and icon resource. Every loop steps by
	 * 3, so entry k occupies indices 3k to 3k+2. The constructor replaces this default before any
	 * use, since a failed load exits the process.
	 */
	private String []visualizations = {
			"Album View", "music.gui.vis.AlbumView", "albumview.gif",
			"Graph View", "music.gui.vis.GraphView", "graphview.gif",

	};
	private Properties properties = new Properties();

	/**
	 * A 1-based index into the triples of visualizations, fixed in the constructor. It chooses
	 * both the CatalogPanel's first view and which Visualization menu item starts selected.
	 */
	private int selectedVisualization;

	/**Construct the frame*/

	public MCFrame() {
		// Read properties
		CatalogController catalogController = null;
		String leftVisName = "";
		String leftVisClass = "";

		// Any failure in this block is fatal: an error dialog is shown and the process exits with
		// status 0. Failures include a missing file, a non-numeric count, an unknown controller
		// class or a malformed color.
		try {
			FileInputStream in = new FileInputStream("mucat.properties");
			properties.load(in);
			in.close();
			String catalogControllerClassName = properties.getProperty("CatalogController", "music.impl.CatalogControllerImpl");	
			leftVisName = properties.getProperty("LeftVis.name", "FolderView");
			leftVisClass = properties.getProperty("LeftVis.class", "music.gui.vis.FolderView");
			String numberOfVis = properties.getProperty("NumberOfVis", "0");
			String selectedVis = properties.getProperty("SelectedVis", "0");
			// NumberOfVis sets the array size; for example 2 gives six slots, filled from Vis1.*
			// and Vis2.*. A missing VisN key leaves null in its slot.
			int nVis = Integer.parseInt(numberOfVis);
			visualizations = new String[nVis*3];
			for (int i = 0; i < nVis; i++) {
				String preffix = "Vis" + (i + 1);
				visualizations[3 * i] = properties.getProperty(preffix + ".name"); 
				visualizations[3 * i + 1] = properties.getProperty(preffix + ".class"); 
				visualizations[3 * i + 2] = properties.getProperty(preffix + ".icon"); 
			}
			// The controller class is loaded by name and built with its no-argument constructor. A
			// class that does not implement CatalogController fails the cast and takes the fatal
			// path below.
			catalogController = (CatalogController) 
			Class.forName(catalogControllerClassName).newInstance();

			// SelectedVis is 1-based: the entry chosen is at index 3 * (SelectedVis - 1). For
			// example, 2 picks "Graph View" at index 3. The clamp bounds it to 1..count, so an absent
			// or 0 SelectedVis picks the first.
			selectedVisualization = Integer.parseInt(selectedVis);
			selectedVisualization = Math.max(1, selectedVisualization);
			selectedVisualization = Math.min(visualizations.length/3, selectedVisualization);

				// Every string key starting with "music." is read as a color and stored in
				// UIManager under the same key. This runs before UIController and CatalogPanel are
				// created, so the colors are in place when they are built.
				Enumeration e = properties.keys();
				while (e.hasMoreElements()) {
					Object ob = e.nextElement();
					if (ob instanceof String) {
						String txt = (String)ob;
						if (txt.startsWith("music.")) {
							String color = properties.getProperty(txt);
							UIManager.put(txt, getColor(color));
						}
					}
				}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Fatal Error loading configuration.\nError:\n" +  e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			System.exit(0);
		}

		// Initialize gui 
		uiController = new UIController(this);

		
		
		// Set catalog
		uiController.setCatalogController(catalogController);
		// The catalog shown at start is the controller's user catalog.
		uiController.setCatalog(catalogController.getUserCatalog());


		// The left view is registered first, then each configured triple by name and class. The
		// icon slot is used only for the toolbar buttons in jbInit.
		uiController.addVisualization(leftVisName, leftVisClass);
		for (int i = 0; i < visualizations.length; i += 3) { 
			uiController.addVisualization(visualizations[i], visualizations[i + 1]);
		}
		
		// The panel receives the left view's name and, as its first second view, the name stored
		// in the selected triple.
		catalogPanel = new CatalogPanel(uiController, leftVisName, visualizations[3 * (selectedVisualization - 1)]);

		// Turns on window-event delivery to processWindowEvent, which handles closing below.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// An exception while building the UI is only printed, leaving the frame without the parts
		// not yet built.
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private UIController uiController;

	/**
	 * Parses a color written as four float components separated by "f,". For example,
	 * "0.2f,0.4f,0.6f,1.0f" splits into "0.2", "0.4", "0.6" and "1.0f", and Float.parseFloat
	 * accepts the trailing f. The parts are red, green, blue and alpha, each in 0 to 1. Fewer than
	 * four parts, or a value out of range, throws, which the constructor treats as fatal.
	 */
	private Color getColor(String rgb) {
		System.out.println(rgb);
		String c[] = rgb.split("f,");
		System.out.println(c[0] + "," + c[1]+ "," + c[2]+ "," +c[3]);
		Color color = new Color(Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]));
		return color;
	}
	/**
	 * Zero margins keep the icon-only toolbar buttons tight around their images.
	 */
	private void setButtonProperties(JButton button) {
		button.setMargin(new Insets(0, 0, 0, 0));
	}
	/**Component initialization*/
	private void jbInit() throws Exception  {
		// Icons are resolved relative to the music/gui package on the class path.
		image0 = new ImageIcon(MCFrame.class.getResource("newCatalog.gif"));
		image1 = new ImageIcon(MCFrame.class.getResource("openCatalog.gif"));
		image2 = new ImageIcon(MCFrame.class.getResource("saveCatalog.gif"));
		image3 = new ImageIcon(MCFrame.class.getResource("help.gif"));
		
		imageNewAlbum = new ImageIcon(MCFrame.class.getResource("newAlbum.gif"));
		imageOpenAlbum = new ImageIcon(MCFrame.class.getResource("openAlbum.gif"));
		imageDeleteAlbum = new ImageIcon(MCFrame.class.getResource("deleteAlbum.gif"));
		
		imageDeleteBuddy = new ImageIcon(MCFrame.class.getResource("deleteBuddy.gif"));
		imageOpenBuddyCatalog = new ImageIcon(MCFrame.class.getResource("openBuddyCatalog.gif"));
		
		imageOpenMyCatalog = new ImageIcon(MCFrame.class.getResource("openMyCatalog.gif"));
		
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setTitle("MuCat 1.0. Music Catalog");
		this.setIconImage(new ImageIcon(MCFrame.class.getResource("mucat.gif")).getImage());
		statusBar.setText(" ");
		jMenuFile.setText("Catalog"); 
		jMenuFileExit.setText("Exit");
		jMenuFileNew.setText("New");
		jMenuFileOpenMyCatalog.setText("My Catalog");
		jMenuFileImport.setText("Import");
		jMenuFileExport.setText("Export");
		// The controller runs its onExit first; only then does the process end.
		jMenuFileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				uiController.onExit();
				jMenuFileExit_actionPerformed(e);
			}
		});

		jMenuFileImport.addActionListener(new ImportCatalogListener(uiController));

		jMenuFileExport.addActionListener(new ExportCatalogListener(uiController));

		jMenuFileOpenMyCatalog.addActionListener(new OpenMyCatalogListener(uiController));
		

		jMenuFileNew.addActionListener(new NewCatalogListener(uiController));

		
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setText("About");
		jMenuHelpAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuHelpAbout_actionPerformed(e);
			}
		});
		JMenu jMenuAlbum = new JMenu("Album");
		JMenuItem newAlbumItem = new JMenuItem("Create");
		JMenuItem openAlbumItem = new JMenuItem("Open");
		JMenuItem deleteAlbumItem = new JMenuItem("Delete");
		
		newAlbumItem.addActionListener(new NewAlbumListener(uiController));
		openAlbumItem.addActionListener(new OpenAlbumListener(uiController));
		deleteAlbumItem.addActionListener(new DeleteAlbumListener(uiController));

		jMenuAlbum.add(newAlbumItem);
		jMenuAlbum.add(openAlbumItem);
		jMenuAlbum.add(deleteAlbumItem);

		
		JMenu jMenuVis = new JMenu("Visualization");
		JToolBar visToolbar = new JToolBar("Visualizations");

		JMenu jMenuOpt = new JMenu("Options");
		JMenu lookItem = new JMenu("Look and Feels");
		ButtonGroup looksGroup = new ButtonGroup();

		// One radio item is made per installed look and feel, grouped so that only one is
		// selected. The item matching the system look and feel starts selected, and each applies
		// its class through LooksMenuListener with this frame.
		UIManager.LookAndFeelInfo[] lookInfo =
			 UIManager.getInstalledLookAndFeels();
		for(int i=0;i<lookInfo.length;i++) {

			JRadioButtonMenuItem item = new JRadioButtonMenuItem(lookInfo[i].getName());
			item.addActionListener(new LooksMenuListener(this, lookInfo[i].getClassName()));
			if (lookInfo[i].getClassName().equals(UIManager.getSystemLookAndFeelClassName())) {
				item.setSelected(true);
			}
			 looksGroup.add(item);
			 lookItem.add(item);
		}
		
		JMenuItem newGVColorItem = new JMenuItem("Color setup");
		newGVColorItem.addActionListener(new OpenColorSetupListener(this));
		jMenuOpt.add(lookItem);
		jMenuOpt.add(newGVColorItem);

		ButtonGroup group = new ButtonGroup();
		// Each triple yields a radio menu item and a toolbar button, both switching the
		// CatalogPanel to that view by name. The selection check maps the 1-based index to a start
		// offset: selectedVisualization 2 matches i == 3.
		for (int i = 0; i < visualizations.length; i += 3) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(visualizations[i]);
			item.addActionListener(new VisMenuListener(catalogPanel, visualizations[i]));
			if (i == 3 * (selectedVisualization - 1)) {
				item.setSelected(true);
			}
			group.add(item);
			jMenuVis.add(item);

			JButton visButton = new JButton();
			setButtonProperties(visButton);
			// The third slot of the triple names the button's icon, resolved like the other icons.
			ImageIcon image = new ImageIcon(MCFrame.class.getResource(visualizations[i + 2]));
			visButton.setIcon(image);
			visButton.setToolTipText(visualizations[i]);
			visButton.addActionListener(new VisMenuListener(catalogPanel, visualizations[i]));
			visToolbar.add(visButton);
		}
		jButton0.setIcon(image0);
		jButton0.setToolTipText("Reset Catalog");
		jButton1.setIcon(image1);
		jButton1.setToolTipText("Import Catalog");

		jButton2.setIcon(image2);
		jButton2.setToolTipText("Export Catalog");

		// Toolbar buttons get their own listener instances of the same classes as the matching
		// menu items, both bound to the same uiController.
		jButton1.addActionListener(new ImportCatalogListener(uiController));

		jButton2.addActionListener(new ExportCatalogListener(uiController));
		jButton3.setIcon(image3);
		jButton3.setToolTipText("Help");
		jButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuHelpAbout_actionPerformed(e);
			}
		});
		openMyCatalogButton.setIcon(imageOpenMyCatalog);
		openMyCatalogButton.setToolTipText("Open my Catalog");
		openMyCatalogButton.addActionListener(new OpenMyCatalogListener(uiController));

		setButtonProperties(jButton0);
		setButtonProperties(jButton1);
		setButtonProperties(jButton2);
		setButtonProperties(jButton3);
		setButtonProperties(openMyCatalogButton);
		
		jToolBar.add(jButton1);
		jToolBar.add(jButton2);
		jToolBar.add(jButton3);
		jToolBar.add(openMyCatalogButton);
		
		// Replaces the field's initial toolbar with one titled "Album" that holds the create, open
		// and delete buttons.
		albumToolbar = new JToolBar("Album");
		JButton createAlbumButton = new JButton();
		JButton openAlbumButton = new JButton();
		JButton deleteAlbumButton = new JButton();
		setButtonProperties(createAlbumButton);
		setButtonProperties(openAlbumButton);
		setButtonProperties(deleteAlbumButton);
		
		createAlbumButton.setIcon(imageNewAlbum);
		createAlbumButton.setToolTipText("New Album");
		openAlbumButton.setIcon(imageOpenAlbum);
		openAlbumButton.setToolTipText("Open Album");
		deleteAlbumButton.setIcon(imageDeleteAlbum);
		deleteAlbumButton.setToolTipText("Delete Album");
		createAlbumButton.addActionListener(new NewAlbumListener(uiController));
		openAlbumButton.addActionListener(new OpenAlbumListener(uiController));	
		deleteAlbumButton.addActionListener(new DeleteAlbumListener(uiController));
		
		albumToolbar.setMargin(new Insets(2, 2, 2, 2));
		albumToolbar.add(createAlbumButton);
		albumToolbar.add(openAlbumButton);
		albumToolbar.add(deleteAlbumButton);
		
		
		// Buddy actions appear only as toolbar buttons; neither has a menu item.
		JToolBar buddyToolbar = new JToolBar("Buddy");
		JButton deleteBuddyButton = new JButton();
		JButton openBuddyCatalogButton = new JButton();
		setButtonProperties(deleteBuddyButton);
		setButtonProperties(openBuddyCatalogButton);
		deleteBuddyButton.setIcon(imageDeleteBuddy);
		deleteBuddyButton.setToolTipText("Delete Buddy");
		openBuddyCatalogButton.setIcon(imageOpenBuddyCatalog);
		openBuddyCatalogButton.setToolTipText("Open Buddy Catalog");
		deleteBuddyButton.addActionListener(new RemoveBuddyListener(uiController));
		openBuddyCatalogButton.addActionListener(new LoadBuddyCatalogListener(uiController));
		buddyToolbar.add(deleteBuddyButton);
		buddyToolbar.add(openBuddyCatalogButton);
		
		// A left-aligned flow layout places the four toolbars side by side.
		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolbarPanel.add(jToolBar);
		toolbarPanel.add(albumToolbar);
		toolbarPanel.add(visToolbar);
		toolbarPanel.add(buddyToolbar);
	
		
		JMenuItem jMenuFileReload = new JMenuItem("Reload");
		jMenuFileReload.addActionListener(new ReloadListener(uiController));
		
		// The Catalog menu runs New and My Catalog, then Import and Export, then Reload, then
		// Exit, with a separator between groups.
		jMenuFile.add(jMenuFileNew);
		jMenuFile.add(jMenuFileOpenMyCatalog);
		jMenuFile.add(new JSeparator());
		jMenuFile.add(jMenuFileImport);
		jMenuFile.add(jMenuFileExport);
		jMenuFile.add(new JSeparator());
		jMenuFile.add(jMenuFileReload);
		jMenuFile.add(new JSeparator());
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuAlbum);
		jMenuBar1.add(jMenuVis);
		jMenuBar1.add(jMenuOpt);
		jMenuBar1.add(jMenuHelp);
		this.setJMenuBar(jMenuBar1);
		
		// Toolbars go north, the status line south, and the catalog panel fills the center.
		contentPane.add(toolbarPanel, BorderLayout.NORTH);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(catalogPanel, BorderLayout.CENTER);
	}
	/**File | Exit action performed*/
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// Ends the process. Both callers, the Exit item and the window-closing path, call
		// uiController.onExit first.
		System.exit(0);
	}
	/**Help | About action performed*/
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		// Centers the dialog over the frame: x = (frame width - dialog width) / 2 + frame x. An
		// 800-wide frame at x 100 with a 300-wide dialog gives 350, and y follows the same rule.
		// Being modal, show blocks until the dialog closes.
		MCFrame_AboutBox dlg = new MCFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.show();
	}
	/**Overridden so we can exit when window is closed*/
	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first, so registered window listeners still run; only a
		// closing event leads to shutdown.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			uiController.onExit();
			onExit();
			// The exit method does not read its event, so null is passed.
			jMenuFileExit_actionPerformed(null);
		}
	}
	/**
	 * Prints a trace line only; controller-side shutdown work happens in uiController.onExit.
	 */
	private void onExit() {
		System.out.println("OnExit");
	}
}
