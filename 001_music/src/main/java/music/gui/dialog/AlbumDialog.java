/*
 * Modal dialog that shows one album's title, artist, genre, subgenre, year, rating, cover image
 * and track list, editable or read-only. Edits are held in dialog state (the text fields, the
 * trackData rows, discid_ and cover_) and are copied into album_ only by updateAlbum, which Save
 * runs and Close runs on "Yes". Each track row is an Object[4] of number, name, "m:ss" length and
 * rating icon, and in editable mode a blank row is always kept at the end for adding tracks. The
 * album rating combo and the track ratings drive each other: a track rating edit sets the combo to
 * the rounded mean, and picking a combo rating sets every track. The Save button's enabled state
 * also serves as the unsaved-changes flag that Close checks, and isUpdate tells the caller whether
 * the album was written.
 */
package music.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import music.domain.Album;
import music.domain.Track;
import music.gui.MCFrame;
import music.gui.UIController;

import util.SuffixFileFilter;

public class AlbumDialog extends JDialog {
    /**
     * Horizontal gap for both the content BorderLayout and the top FlowLayout.
     */
    int BORDER = 20;

    Album album_;

    /**
     * The disc id and cover the dialog shows; updateAlbum writes them to album_.
     */
    String discid_, cover_;

    private JLabel albumCover = new JLabel();

    private JTextField title, artist, genre, subgenre, year;

    private JTable tracks;

    private JButton loadButton = new JButton("Load from CD");

    private JButton saveButton = new JButton("Save");

    private JButton closeButton = new JButton("Close");
    
    private JComboBox albumRatingComboBox;

    Color background = Color.white;

    private UIController uiController_;

    /**
     * Decides field editability, focus borders, combo versus static rating label, the cover and
     * load buttons, cell editing, Delete handling and whether a blank trailing row exists.
     */
    boolean editable_;

    String[] ratings = { "", "*", "**", "***", "****", "*****" };
    
    /**
     * Index i is rating i (0..5). Rows hold these exact instances, and getRating maps an icon back
     * to its index by identity, so a cell holding any other object reads as rating 0.
     */
    ImageIcon[] icons = {
	    new ImageIcon(MCFrame.class.getResource("rating0.gif")),
	    new ImageIcon(MCFrame.class.getResource("rating1.gif")),
	    new ImageIcon(MCFrame.class.getResource("rating2.gif")),
	    new ImageIcon(MCFrame.class.getResource("rating3.gif")),
	    new ImageIcon(MCFrame.class.getResource("rating4.gif")),
	    new ImageIcon(MCFrame.class.getResource("rating5.gif")) };

    int HEIGHT = 400;

    int WIDTH = 600;

    /**
     * Column headers; setValueAt and tableChanged choose their behaviour by header text, so
     * renaming a header changes what they do.
     */
    String[] names;

    /**
     * Rows backing the table model, each an Object[4] of number text, name, "m:ss" length and
     * rating icon.
     */
    LinkedList trackData = new LinkedList();

    JTable table;

    boolean update = false;

    public AlbumDialog(Frame frame, Album album, UIController uiController, boolean editable) {
	super(frame, "Album", true);
	// Centres the dialog on the frame, e.g. frame x=100, width 1000 gives x = 100 + (1000-600)/2 =
	// 300.
	this.setLocation(frame.getX() + (frame.getSize().width - WIDTH) / 2, frame.getY()
		+ (frame.getSize().height - HEIGHT) / 2);
	album_ = album;
	cover_ = album.getCover();
	uiController_ = uiController;
	editable_ = editable;
	// If building fails, the trace is printed and the dialog stays partly built.
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	this.setBackground(Color.white);
	this.setSize(WIDTH, HEIGHT);
	BorderLayout border = new BorderLayout(BORDER, 0);
	getContentPane().setLayout(border);
	getContentPane().setBackground(Color.white);
	JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, BORDER, 10));
	topPanel.setBackground(Color.white);
	JPanel infoPanel = new JPanel();
	infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
	infoPanel.setBackground(background);
	title = new JTextField(album_.getTitle(), 20);
	artist = new JTextField(album_.getArtist(), 20);
	genre = new JTextField(album_.getGenre(), 15);
	subgenre = new JTextField(album_.getSubgenre(), 15);
	year = new JTextField(album_.getYear(), 15);
	
	albumRatingComboBox = new JComboBox(icons);
	
	title.setEditable(editable_);
	artist.setEditable(editable_);
	genre.setEditable(editable_);
	subgenre.setEditable(editable_);
	year.setEditable(editable_);
	format(title, Font.BOLD, 20);
	format(artist, Font.ITALIC, 16);
	format(genre, Font.PLAIN, -1);
	format(subgenre, Font.PLAIN, -1);
	format(year, Font.PLAIN, -1);

	// In edit mode a black line border appears while a field has focus, so the borderless fields
	// show where typing goes.
	if (editable_) {
	    title.addFocusListener(new TextFocusListener());
	    artist.addFocusListener(new TextFocusListener());
	    genre.addFocusListener(new TextFocusListener());
	    subgenre.addFocusListener(new TextFocusListener());
	    year.addFocusListener(new TextFocusListener());
	}
	
	// Attached in both modes; the setText calls in setAlbum fire it, which is why Save is turned
	// off again at the end of jbInit.
	OnChangeListener onChange = new OnChangeListener();
	title.getDocument().addDocumentListener(onChange);
	artist.getDocument().addDocumentListener(onChange);
	genre.getDocument().addDocumentListener(onChange);
	subgenre.getDocument().addDocumentListener(onChange);
	year.getDocument().addDocumentListener(onChange);

	infoPanel.add(title);
	infoPanel.add(artist);
	infoPanel.add(new TitlePanel("Genre:", genre));
	infoPanel.add(new TitlePanel("Subgenre:", subgenre));
	infoPanel.add(new TitlePanel("Year:", year));
	if (editable_) {
	    infoPanel.add(new TitlePanel("Rating:", albumRatingComboBox));
	    albumRatingComboBox.addActionListener(new ComboBoxActionListener());
	} else {
	    // Read-only mode shows a fixed icon, so the album's rating must be 0..5 to index icons.
	    infoPanel.add(new TitlePanel("Rating:", new JLabel(icons[album_.getRating()])));
	}

	
	JPanel albumCoverPanel = new JPanel();
	albumCoverPanel.setBackground(background);
	albumCoverPanel.setLayout(new BoxLayout(albumCoverPanel, BoxLayout.Y_AXIS));
	
	albumCover.setPreferredSize(new Dimension(100, 100));
	albumCover.setBorder(BorderFactory.createLineBorder(Color.black));
	setAlbumCover(album_.getCover());
	albumCoverPanel.add(albumCover);
	JButton browse = new JButton("Change cover...");
	browse.setBorder(BorderFactory.createEmptyBorder());
	browse.setOpaque(false);
	browse.addActionListener(new OnBrowseButton());
	// The button is built and wired in both modes but only added to the panel when editable.
	if (editable_)
	    albumCoverPanel.add(browse);

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
	buttonPanel.setBackground(background);
	loadButton.addActionListener(new OnLoadButton());
	saveButton.addActionListener(new OnSaveButton());
	closeButton.addActionListener(new OnCloseButton());
	buttonPanel.add(loadButton);
	buttonPanel.add(saveButton);
	buttonPanel.add(closeButton);
	loadButton.setEnabled(editable_);
	
	topPanel.add(albumCoverPanel);
	topPanel.add(infoPanel);
	
	tracks = createTableTracks();
	
	final JScrollPane scrollPane = new JScrollPane(tracks);
	
	scrollPane.setBackground(Color.white);
	scrollPane.setOpaque(false);
	Font titleFont = scrollPane.getFont().deriveFont(Font.BOLD, 18);
	Color color = Color.lightGray;
	scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color),
		"Tracks", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, titleFont, color));
	getContentPane().add(scrollPane, BorderLayout.CENTER);
	getContentPane().add(topPanel, BorderLayout.NORTH);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	// Must come after the table and the combo exist, because it fills both.
	setAlbum(album_);
	// Filling the fields can fire the change listeners and enable Save, so it is disabled
	// afterwards and the dialog opens with nothing to save.
	saveButton.setEnabled(false);
    }

    /**
     * A path that does not exist on disk is swapped for the default album's cover, and the image
     * is scaled to 100x100 to match the label's preferred size.
     */
    private void setAlbumCover(String cover) {
	ImageIcon icon = null;
	if (!new File(cover).exists())
	    cover = UIController.getDefaultAlbum().getCover();
	icon = new ImageIcon(cover);
	icon.setImage(icon.getImage().getScaledInstance(100, 100, Image.SCALE_SMOOTH));
	albumCover.setIcon(icon);
    }

    /**
     * A size of -1 keeps the current font size and changes only the style; the empty border and
     * transparency make the fields look like labels.
     */
    private void format(JComponent text, int style, float size) {
	text.setBorder(BorderFactory.createEmptyBorder());
	text.setOpaque(false);
	if (size == -1) {
	    text.setFont(text.getFont().deriveFont(style));
	} else {
	    text.setFont(text.getFont().deriveFont(style, size));
	}
    }

    /**
     * The model reads and writes trackData directly, so refreshing after a list change only needs
     * table.updateUI.
     */
    private JTable createTableTracks() {
	names = new String[] { "Track", "Name", "Length", "Rating" };
	TableModel dataModel = new AbstractTableModel() {
	    public int getColumnCount() {
		return names.length;
	    }

	    public int getRowCount() {
		return trackData.size();
	    }

	    public Object getValueAt(int row, int col) {
		if (col == 0)
		    return "" + (row + 1);
		return ((Object[]) trackData.get(row))[col];
	    }

	    public String getColumnName(int column) {
		return names[column];
	    }

	    public Class getColumnClass(int c) {
		// The class comes from the first row's value, so the Rating column reports ImageIcon and
		// is drawn as an image while the other columns are text.
		return getValueAt(0, c).getClass();
	    }

	    public boolean isCellEditable(int row, int col) {
		// The number column is never editable because it is derived from the row index.
		return editable_ && col != 0;
	    }

	    public void setValueAt(Object aValue, int row, int column) {
		// lengths must be "m:s" with both parts in 0..59
		if (names[column].equals("Length")) {
		    try {
			// For example "3:07" parses to 3 and 7 and is stored; "75:00" is rejected by the range
			// check, and "3" throws on the second nextToken and is dropped silently, leaving the
			// cell unchanged.
			StringTokenizer st = new StringTokenizer((String) aValue, ":");
			int mins = Integer.parseInt(st.nextToken());
			int secs = Integer.parseInt(st.nextToken());
			if (mins < 0 || mins >= 60)
			    return;
			if (secs < 0 || secs >= 60)
			    return;
		    } catch (Exception pe) {
			return;
		    }
		}
		((Object[]) trackData.get(row))[column] = aValue;
		tableChanged(row, column);
	    }
	};
	table = new JTable(dataModel);
	
	table.setShowGrid(false);
	table.setRowMargin(0);
	table.setOpaque(false);
	table.getColumn("Track").setMaxWidth(50);
	table.getColumn("Length").setMaxWidth(50);
	table.getColumn("Rating").setMaxWidth(70);
	table.getColumn("Rating").setMinWidth(70);
	
	// Built from the same icons array so edited cells hold those exact objects.
	JComboBox ratingComboBox = new JComboBox(icons);
	table.getColumn("Rating").setCellEditor(new DefaultCellEditor(ratingComboBox));
	
	table.addKeyListener(new OnKeyListener());
	return table;
    }

    /**
     * When the last row is edited and now has a name, a fresh blank row is appended, keeping one
     * empty row at the end. A rating edit pushes the recomputed mean into the album combo, and any
     * edit enables Save.
     */
    final void tableChanged(int row, int column) {
	if (row == trackData.size() - 1) {
	    String title = (String) table.getValueAt(row, 1);
	    if (!title.equals("")) {
		addNewTrackSlot();
		table.updateUI();
	    }
	}
	if (names[column].equals("Rating")) {
	    int albumRating = getCurrentAlbumRating();
	    albumRatingComboBox.setSelectedIndex(albumRating);
	}
	saveButton.setEnabled(true);
    }

    /**
     * Averages every row except the last, which in edit mode is the blank row, and rounds the
     * result; e.g. ratings 3, 4, 4 give 11/3 = 3.67, which rounds to 4. With no rows to count it
     * returns 0.
     */
    private int getCurrentAlbumRating() {
	int sum = 0;
	int n = 0;
	for (int i = 0; i < trackData.size() - 1; i++) {
	    Object[] track = (Object[]) trackData.get(i);
	    int rating = this.getRating(track[3]);
	    System.out.println("Rating = " + rating);
	    sum += rating;
	    n++;	    
	}
	return (n == 0) ? 0 : Math.round((float) sum / n);
    }

    private void updateTrackRating(int value) {
	// This guard stops the combo update made in tableChanged from overwriting individual ratings:
	// tracks rated 2 and 5 average 3.5, which rounds to 4, so the combo is set to 4, and the call
	// that fires returns here with 2 and 5 kept.
	if (getCurrentAlbumRating() == value)
	    return; // nothing changes
	// Every row except the last (the blank row in edit mode) gets the chosen icon.
	for (int i = 0; i < trackData.size() - 1; i++) {
	    Object[] track = (Object[]) trackData.get(i);
	    track[3] = icons[value];
	}
	table.updateUI();
    }

    /**
     * Replaces every field and row with newAlbum's data; it runs once at build time and again when
     * a CD match is loaded.
     */
    private void setAlbum(Album newAlbum) {
	// The album itself takes the disc id only in updateAlbum, so a dialog closed unsaved leaves it.
	discid_ = newAlbum.getDiscid();
	title.setText(newAlbum.getTitle());
	artist.setText(newAlbum.getArtist());
	genre.setText(newAlbum.getGenre());
	subgenre.setText(newAlbum.getSubgenre());
	year.setText(newAlbum.getYear());
	albumRatingComboBox.setSelectedIndex(newAlbum.getRating());

	trackData.clear();
	System.out.println("Album id = " + discid_);
	DecimalFormat df = new DecimalFormat("00");
	for (int i = 0; i < newAlbum.getTracks().size(); i++) {
	    Track track = (Track) newAlbum.getTracks().get(i);
	    Object[] data = new Object[4];
	    data[0] = "" + track.getNumber();
	    data[1] = track.getName();
	    // Seconds become minutes and zero-padded seconds, e.g. 245 gives "4:05".
	    data[2] = "" + (track.getLength() / 60) + ":" + df.format(track.getLength() % 60);
	    data[3] = icons[track.getRating()];
	    trackData.add(data);
	}
	if (editable_)
	    addNewTrackSlot();
	table.updateUI();
    }

    private void addNewTrackSlot() {
	// A blank row has no name, length "0:0" and rating 0; updateAlbum skips rows with empty names.
	trackData.add(new Object[] { "", "", "0:0", icons[0] });
    }

    /**
     * Only rows with a non-empty name become tracks, numbered 1, 2, 3... in row order, so blank
     * and deleted rows leave no gaps. Each track takes album_'s disc id, which is set just above.
     */
    public void updateAlbum() {
	System.out.println("ALBUM UPDATED");
	album_.setDiscid(discid_);
	album_.setCover(cover_);
	album_.setArtist(artist.getText());
	album_.setTitle(title.getText());
	album_.setGenre(genre.getText());
	album_.setSubgenre(subgenre.getText());
	album_.setYear(year.getText());
	Vector vector = new Vector();
	int i = 1;
	for (Iterator it = trackData.iterator(); it.hasNext();) {
	    Object[] data = (Object[]) it.next();
	    if (!data[1].equals("")) {
		Track track = new Track(album_.getDiscid(), i++, (String) data[1], 0, 0);
		int length = 0;
		try {
		    StringTokenizer st = new StringTokenizer((String) data[2], ":");
		    // "m:s" becomes seconds, e.g. "4:05" gives 4*60+5 = 245; text that cannot be parsed
		    // leaves the length at 0.
		    length = Integer.parseInt(st.nextToken()) * 60 + Integer.parseInt(st.nextToken());
		} catch (Exception e) {
		}
		track.setLength(length);
		track.setRating(this.getRating(data[3]));
		System.out.println("Rating: " + track.getRating());
		vector.add(track);
	    }
	}
	album_.setTracks(vector);
	System.out.println("Album Rating: " + album_.getRating());
	update = true;
    }

    /**
     * Identity lookup against icons; any object not in the array, including null, yields 0.
     */
    public int getRating(Object objectRating) {
		for (int i = 0; i < icons.length; i++)
		    if (icons[i] == objectRating)
			return i;
		
		return 0;
    }
    
    /**
     * True once updateAlbum has run, either through Save or through "Yes" when closing.
     */
    public boolean isUpdate() {
	return update;
    }

    /**
     * Puts a caption and a component side by side, left-aligned, with no gaps and a transparent
     * background.
     */
    private class TitlePanel extends JPanel {
	public TitlePanel(String title, JComponent component) {
	    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    setOpaque(false);
	    add(new JLabel(title));
	    add(component);
	}
    }

    private class ComboBoxActionListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
	    // Applies the chosen album rating to every track, then marks the dialog as changed.
	    updateTrackRating(albumRatingComboBox.getSelectedIndex());
	    saveButton.setEnabled(true);
	}
    }

    /**
     * Any text insert, removal or attribute change in the five fields marks the dialog as changed.
     */
    private class OnChangeListener implements DocumentListener {
	public void changedUpdate(DocumentEvent evt) {
	    saveButton.setEnabled(true);
	}

	public void removeUpdate(DocumentEvent evt) {
	    saveButton.setEnabled(true);
	}

	public void insertUpdate(DocumentEvent evt) {
	    saveButton.setEnabled(true);
	}
    }

    private class OnKeyListener implements KeyListener {
	public void keyReleased(KeyEvent evt) {
	}

	public void keyPressed(KeyEvent evt) {
	    if (editable_ && evt.getKeyCode() == KeyEvent.VK_DELETE) {
		int row = table.getSelectedRow();
		// getSelectedRow is -1 when nothing is selected; the last row (the blank row) cannot be
		// deleted.
		if (row >= 0 && row < trackData.size() - 1) {
		    trackData.remove(row);
		    table.updateUI();
		    saveButton.setEnabled(true);
		}
	    }
	}
	public void keyTyped(KeyEvent evt) {
	}
    }

    private class OnBrowseButton implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    JFileChooser chooser = new JFileChooser();
	    chooser.setDialogTitle("Open file...");
	    chooser.setFileFilter(new SuffixFileFilter(new String[] { ".jpg", ".gif" }));
	    String directory = System.getProperty("user.dir");
	    chooser.setCurrentDirectory(new File(directory));
	    int returnVal = chooser.showOpenDialog(AlbumDialog.this);
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		String path = chooser.getSelectedFile().getPath();
		// A file under the working directory is stored relative to it, e.g. dir/covers/a.jpg
		// becomes "covers/a.jpg", which new File in setAlbumCover resolves against that same
		// directory.
		if (path.startsWith(directory + File.separator))
		    path = path.substring(directory.length() + 1);
		System.out.println("DIR = " + directory);
		System.out.println("PATH = " + path);
		cover_ = path;
		setAlbumCover(path);
		saveButton.setEnabled(true);
	    }

	}
    }

    private class OnCloseButton implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    // An enabled Save means unsaved changes: Cancel keeps the dialog open, No closes without
	    // writing, and Yes writes and then closes.
	    if (saveButton.isEnabled()) {
		int answer = JOptionPane.showConfirmDialog(AlbumDialog.this,
			"Album Information has changed. Do you want to save the changes ?", "Save",
			JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.CANCEL_OPTION)
		    return;
		if (answer == JOptionPane.YES_OPTION) {
		    updateAlbum();
		}
	    }
	    AlbumDialog.this.dispose();
	}

    }

    private class OnSaveButton implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
	    // Writes the dialog state into album_ and closes.
	    updateAlbum();
	    AlbumDialog.this.dispose();
	}
    }

    private class OnLoadButton implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
	    // Asks the controller for candidate matches, lets the user pick one, and refills the
	    // dialog from that album. album_ itself is unchanged until Save; the cover is left as it
	    // was.
	    Object[] matches = uiController_.getMatches();
	    String match = MatchDialog.create(null, matches);
	    if (match != null) {
		Album album = uiController_.getMatch(match);
		setAlbum(album);
		saveButton.setEnabled(true);
	    }
	}
    }

    private class TextFocusListener implements FocusListener {
	/**
	 * Removes the focus border added in focusGained.
	 */
	public void focusLost(FocusEvent evt) {
	    ((JTextField) evt.getSource()).setBorder(BorderFactory.createEmptyBorder());
	}

	public void focusGained(FocusEvent evt) {
	    ((JTextField) evt.getSource()).setBorder(BorderFactory.createLineBorder(Color.black));
	}
    }

}
