package music.test;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import music.domain.Album;
import music.domain.Catalog;
import music.domain.Track;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Catalogo de pruebas leido desde test2.xml
 *
 */
public class TestCatalog implements Catalog
{
  private Element root_;

  /**
   *   Crea una instancia de la clase
   */
  public TestCatalog()
  {
      try
      {
         // The file is parsed once here, and every later lookup walks this single in-memory tree.
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // No resolver entidades externas
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // Entity references stay as reference nodes instead of being replaced by their text.
         factory.setExpandEntityReferences(false);
         DocumentBuilder docBuilder = factory.newDocumentBuilder();
         // The file name is relative, so it is looked up from the directory the program runs in.
         Document doc = docBuilder.parse("test2.xml");
         root_ =  doc.getDocumentElement();
      }
      catch( Exception e )
      {
         throw new RuntimeException( "cannot read test2.xml", e );
      }
  }

  /**
   *   Obtiene el nodo raiz del catalogo, sin importar el path
   *  @returns nodo
   *  @param path path
   */
  public Element getNode(String path)
  {
      // The path is ignored, so every caller gets the document element.
      return root_;
  }

  /**
   *   Obtiene una referencia a un album
   *  @returns album
   *  @param discId identificador del album
   */
  public Album getAlbum(String discId)
  {
        // Albums are found at any depth in document order. The first one whose discid matches
        // wins, and null is returned when none does.
        NodeList albumList = root_.getElementsByTagName("album");
        for( int i=0; i<albumList.getLength(); i++ )
        {
            Node child = albumList.item(i);
            if( child instanceof Element )
            {
                Element element = (Element)child;
                if( discId.equals(element.getAttribute("discid")) )
                   return parseAlbum(element);
            }
            
        }
        return null;
  }

  
  private Album parseAlbum( Element element )
  {
    String title = element.getAttribute("title");
    String discId = element.getAttribute("discid");
    String year = element.getAttribute("year");
    String cover = element.getAttribute("cover");
    Vector tracks = new Vector(); 
        
    // Track numbers come from position, starting at 1 and counting only direct track children, so
    // other child elements leave no gaps.
    int number=1;
    NodeList children = element.getChildNodes();
    for( int i=0; i<children.getLength(); i++ )
    {
        Node child = children.item(i);
        if( child instanceof Element )
        {
            Element trackElement = (Element)child;
            if( trackElement.getTagName().equals("track") )
            {
                Track track = new Track( discId, number++, 
                                         trackElement.getAttribute("name"),
                                         0, 0 );
                tracks.add(track);
            }
        }
    }

    // A level stays null only when there is no element above it. An element without a name
    // attribute gives an empty string.
    String artist = null;
    String genre = null;
    String subgenre = null;
    
    // Jerarquia: genero > subgenero > artista > album
    if( element.getParentNode() instanceof Element )
    {
        // Names come from the "name" attribute of the parent, grandparent and great-grandparent,
        // whatever their tag. An album placed directly under the root gets the root's name as
        // artist and no subgenre or genre.
        Element artistElement = (Element)element.getParentNode();
        artist = artistElement.getAttribute("name");
        if( artistElement.getParentNode() instanceof Element )
        {
          Element subgenreElement = (Element)artistElement.getParentNode();
          subgenre = subgenreElement.getAttribute("name");
          if( subgenreElement.getParentNode() instanceof Element )
          {
              Element genreElement = (Element)subgenreElement.getParentNode();
              genre = genreElement.getAttribute("name");
          }
        }
        
    }
    
    Album album = new Album( discId, genre,
                             subgenre, artist, title,
                             year, tracks, cover );
    album.setCover(cover);
    return album;          
   }

  /**
   *   Agrega un nuevo album al catalogo
   *  @param album el nuevo album
   */
  public void addAlbum(Album album)
  {
  	throw new UnsupportedOperationException("Method addAlbum() not yet implemented.");
  }

  /**
   *   Borra un album del catalogo
   *  @param album el album
   */
  public void removeAlbum(Album album)
  {
  	throw new UnsupportedOperationException("Method removeAlbum() not yet implemented.");
  }

  /**
   *   Actualiza un album dentro del catalogo
   *  @param album el album
   */
  public void updateAlbum( Album album )
  {
  	throw new UnsupportedOperationException("Method updateAlbum() not yet implemented.");
  }

  /**
   *  Compara el catalogo con otro. No implementado.
   *  @param buddy amigo
   *  @param path path
   */
  public Element compare(String buddy, String path)
  {
   	throw new UnsupportedOperationException("Method compare() not yet implemented.");
  }

  /**
   *  Indica si el catalogo es o no editable
   *  @returns false
   */
  public boolean isEditable()
  {
    // The catalog is read-only, and addAlbum, removeAlbum and updateAlbum always throw.
    return false;
  }

  /**
   *   Obtiene el propietario del catalogo
   *  @returns el propietario
   */
  public String getOwner()
  {
    return "Ernesto";
  }
  
}
