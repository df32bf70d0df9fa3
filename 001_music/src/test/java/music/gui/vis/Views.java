/*
 * Turns what the Folder, Graph and Album views display into one line of text, and builds the same
 * line for a list of albums, so a test can check every view with a single assertEquals. shown
 * walks the folder tree and the graph tree depth first and records the path to each leaf. It then
 * takes the artist from each folder path and collects that artist's photo names from the Album
 * View. of builds the three lists straight from genre/subgenre/artist/title strings. Both sort
 * each list before printing it, so the order in which the views hold their nodes does not matter.
 */
package music.gui.vis;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import music.gui.UIController;

import photozoom.PhotoGroup;
import photozoom.PhotoImage;

/**
 * What the three views show, as text: the path to each album in the Folder and Graph views, and
 * artist/title for each photo the Album View shows for those artists.
 */
public class Views {

  public static String shown( UIController uiController ) {
    FolderView folderView = (FolderView) uiController.getVisualization( "Folder View" );
    GraphView graphView = (GraphView) uiController.getVisualization( "Graph View" );
    AlbumView albumView = (AlbumView) uiController.getVisualization( "Album View" );
    Vector folder = new Vector();
    folderPaths( folderView.top, "", folder );
    Vector graph = new Vector();
    graphPaths( graphView.rootNode_, "", graph );
    Vector album = new Vector();
    for ( int i = 0; i < folder.size(); i++ ) {
      // folderPaths leaves out the root, so each path starts at the genre and index 2 is the
      // artist: "Jazz/Cool Jazz/The Night Owls/After Hours" gives "The Night Owls". A leaf path
      // with fewer than three parts throws here.
      String artist = ( (String) folder.get( i ) ).split( "/" )[2];
      PhotoGroup group = albumView.photocanvas.getGroup( artist );
      // An artist with no photo group adds nothing to the album list.
      for ( int j = 0; group != null && j < group.images.size(); j++ ) {
        String photo = artist + "/" + ( (PhotoImage) group.images.get( j ) ).getUserObject();
        // Two albums by one artist give the same artist twice, and so the same group twice; this
        // check keeps each photo once.
        if ( !album.contains( photo ) ) {
          album.add( photo );
        }
      }
    }
    return "folder " + sorted( folder ) + " graph " + sorted( graph ) + " album " + sorted( album );
  }

  /**
   * What shown gives when the views show just these albums, each as genre/subgenre/artist/title.
   */
  public static String of( String[] albums ) {
    Vector folder = new Vector(), graph = new Vector(), album = new Vector();
    for ( int i = 0; i < albums.length; i++ ) {
      String[] parts = albums[i].split( "/" );
      folder.add( albums[i] );
      // The Graph View shows the genre in capitals: "Jazz/Cool Jazz/A/T" becomes "JAZZ/Cool
      // Jazz/A/T". The substring keeps the leading "/" and the other parts unchanged.
      graph.add( parts[0].toUpperCase() + albums[i].substring( parts[0].length() ) );
      // This expects the Album View to show artist/title for each album, where title is the user
      // object of the photo.
      album.add( parts[2] + "/" + parts[3] );
    }
    return "folder " + sorted( folder ) + " graph " + sorted( graph ) + " album " + sorted( album );
  }

  /**
   * The Graph View's node with that label below its root.
   */
  public static GVNode graphNode( UIController uiController, String label ) {
    GraphView graphView = (GraphView) uiController.getVisualization( "Graph View" );
    // Only the root's direct children are searched, so the label must be a genre label such as
    // "JAZZ". No match gives null.
    for ( Enumeration e = graphView.rootNode_.children(); e.hasMoreElements(); ) {
      GVNode child = (GVNode) e.nextElement();
      if ( child.getLabel().equals( label ) ) {
        return child;
      }
    }
    return null;
  }

  private static void folderPaths( DefaultMutableTreeNode node, String path, Vector paths ) {
    // A leaf is recorded only below the root, so a tree that holds only its root gives an empty
    // list.
    if ( node.getChildCount() == 0 && !path.equals( "" ) ) {
      paths.add( path );
    }
    for ( Enumeration e = node.children(); e.hasMoreElements(); ) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
      // The label is the node's toString; the root's label is never added to the path.
      folderPaths( child, path.equals( "" ) ? child.toString() : path + "/" + child, paths );
    }
  }

  private static void graphPaths( GVNode node, String path, Vector paths ) {
    if ( node.numChildren() == 0 && !path.equals( "" ) ) {
      paths.add( path );
    }
    for ( Enumeration e = node.children(); e.hasMoreElements(); ) {
      GVNode child = (GVNode) e.nextElement();
      graphPaths( child, path.equals( "" ) ? child.getLabel() : path + "/" + child.getLabel(), paths );
    }
  }

  /**
   * Sorts the passed Vector in place with case-sensitive String order, so capital letters sort
   * first.
   */
  private static String sorted( Vector paths ) {
    Collections.sort( paths );
    return paths.toString();
  }
}
