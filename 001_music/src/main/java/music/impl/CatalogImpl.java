package music.impl;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import music.domain.Album;
import music.domain.Catalog;
import music.domain.Track;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A catalog kept as XML in one file: music > genre > subgenre > artist > album > track. Every
 * change is saved to the file at once. The user's own catalog has the owner "" and is the only
 * editable one.
 */
public class CatalogImpl implements Catalog {
  private CatalogControllerImpl controller_;
  private File file_;
  private String owner_;
  private Document document_;

  public CatalogImpl( CatalogControllerImpl controller, File file, String owner ) {
    controller_ = controller;
    file_ = file;
    owner_ = owner;
    read( file );
  }

  /**
   * Replaces the catalog with the one in file; an absent file gives an empty catalog.
   */
  void read( File file ) {
    if ( !file.exists() ) {
      clear();
      return;
    }
    try {
      document_ = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( file );
    } catch ( Exception e ) {
      throw new RuntimeException( "cannot read " + file, e );
    }
  }

  void reload() {
    read( file_ );
  }

  void clear() {
    try {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      document_ = builder.newDocument();
      document_.appendChild( document_.createElement( "music" ) );
    } catch ( Exception e ) {
      throw new RuntimeException( e );
    }
  }

  void save() {
    write( file_ );
  }

  void write( File file ) {
    try {
      TransformerFactory.newInstance().newTransformer().transform( new DOMSource( document_ ), new StreamResult( file ) );
    } catch ( Exception e ) {
      throw new RuntimeException( "cannot write " + file, e );
    }
  }

  /**
   * "\Music\" is the root; each further part names a genre, subgenre and artist in turn, ignoring
   * case. Returns null when a part is not there.
   */
  public Element getNode( String path ) {
    Element element = document_.getDocumentElement();
    StringTokenizer st = new StringTokenizer( path, "\\" );
    st.nextToken();
    while ( element != null && st.hasMoreTokens() ) {
      element = getChild( element, st.nextToken() );
    }
    return element;
  }

  private Element getChild( Element parent, String name ) {
    NodeList children = parent.getChildNodes();
    for ( int i = 0; i < children.getLength(); i++ ) {
      Node child = children.item( i );
      if ( child instanceof Element && ( (Element) child ).getAttribute( "name" ).equalsIgnoreCase( name ) ) {
        return (Element) child;
      }
    }
    return null;
  }

  /**
   * The child with that name, made and appended when it isn't there.
   */
  private Element getLevel( Element parent, String tag, String name ) {
    Element child = getChild( parent, name );
    if ( child == null ) {
      child = document_.createElement( tag );
      child.setAttribute( "name", name );
      parent.appendChild( child );
    }
    return child;
  }

  private Element findAlbum( String discid ) {
    NodeList albums = document_.getElementsByTagName( "album" );
    for ( int i = 0; i < albums.getLength(); i++ ) {
      Element album = (Element) albums.item( i );
      if ( album.getAttribute( "discid" ).equals( discid ) ) {
        return album;
      }
    }
    return null;
  }

  public Album getAlbum( String discid ) {
    Element element = findAlbum( discid );
    if ( element == null ) {
      return null;
    }
    Element artist = (Element) element.getParentNode();
    Element subgenre = (Element) artist.getParentNode();
    Element genre = (Element) subgenre.getParentNode();
    Vector tracks = new Vector();
    NodeList trackList = element.getElementsByTagName( "track" );
    for ( int i = 0; i < trackList.getLength(); i++ ) {
      Element track = (Element) trackList.item( i );
      tracks.add( new Track( discid, Integer.parseInt( track.getAttribute( "number" ) ), track.getAttribute( "name" ),
                             Integer.parseInt( track.getAttribute( "length" ) ),
                             Integer.parseInt( track.getAttribute( "rating" ) ) ) );
    }
    return new Album( discid, genre.getAttribute( "name" ), subgenre.getAttribute( "name" ), artist.getAttribute( "name" ),
                      element.getAttribute( "title" ), element.getAttribute( "year" ), tracks,
                      element.getAttribute( "cover" ) );
  }

  public void addAlbum( Album album ) {
    updateAlbum( album );
  }

  /**
   * Drops the album and any artist, subgenre or genre left empty.
   */
  public void removeAlbum( Album album ) {
    Element element = findAlbum( album.getDiscid() );
    if ( element != null ) {
      remove( element );
      save();
    }
  }

  private void remove( Element element ) {
    Node parent = element.getParentNode();
    parent.removeChild( element );
    while ( parent != document_.getDocumentElement()
            && ( (Element) parent ).getElementsByTagName( "*" ).getLength() == 0 ) {
      Node grandparent = parent.getParentNode();
      grandparent.removeChild( parent );
      parent = grandparent;
    }
  }

  /**
   * Replaces the album with the same disc id, moving it when its genre, subgenre or artist
   * changed, or adds it. An album with an empty disc id first gets one new to the catalog.
   */
  public void updateAlbum( Album album ) {
    if ( album.getDiscid().equals( "" ) ) {
      long id = System.currentTimeMillis();
      while ( findAlbum( Long.toHexString( id ) ) != null ) {
        id++;
      }
      album.setDiscid( Long.toHexString( id ) );
    }
    Element artist = getLevel( getLevel( getLevel( document_.getDocumentElement(), "genre", album.getGenre() ),
                                         "subgenre", album.getSubgenre() ), "artist", album.getArtist() );
    Element element = document_.createElement( "album" );
    element.setAttribute( "title", album.getTitle() );
    element.setAttribute( "year", album.getYear() );
    element.setAttribute( "discid", album.getDiscid() );
    element.setAttribute( "cover", album.getCover() );
    for ( int i = 0; i < album.getTracks().size(); i++ ) {
      Track track = (Track) album.getTracks().get( i );
      Element trackElement = document_.createElement( "track" );
      trackElement.setAttribute( "number", "" + track.getNumber() );
      trackElement.setAttribute( "name", track.getName() );
      trackElement.setAttribute( "length", "" + track.getLength() );
      trackElement.setAttribute( "rating", "" + track.getRating() );
      element.appendChild( trackElement );
    }
    Element old = findAlbum( album.getDiscid() );
    if ( old != null && old.getParentNode() == artist ) {
      artist.replaceChild( element, old );
    } else {
      artist.appendChild( element );
      if ( old != null ) {
        remove( old );
      }
    }
    save();
  }

  public boolean isEditable() {
    return owner_.equals( "" );
  }

  public String getOwner() {
    return owner_;
  }

  /**
   * The element at path in the catalog of buddy ("" is the user's own), or an element with no
   * children where that catalog lacks the path.
   */
  public Element compare( String buddy, String path ) {
    Catalog catalog = buddy.equals( "" ) ? controller_.getUserCatalog() : controller_.getBuddyCatalog( buddy );
    Element element = catalog.getNode( path );
    return element != null ? element : document_.createElement( "music" );
  }
}
