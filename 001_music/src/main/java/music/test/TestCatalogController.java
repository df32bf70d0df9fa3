package music.test;

import java.util.Vector;

import music.domain.Album;
import music.domain.Catalog;
import music.domain.CatalogController;
import music.domain.Track;

/**
 * Controlador de Catalogo para pruebas
 * La implementacion es especifica para las
 * pruebas.
 */
public class TestCatalogController implements CatalogController
{
  /**
   *   Ontiene los resultados de la busqueda
   *  @returns los resultados
   */
  public Object[] getMatches() 
  {
        // This is a fixed list, the same on every call and independent of any search.
        String matches[]={"Album 1", "Album 2", "Album 3"};
        return matches;
  }

  /**
   *   Obtiene el album resultado de la busqueda
   *  @returns album
   *  @param match resultado seleccionado
   */
  public Album getMatch(String match)
  {
        // The argument is ignored. Each call builds a new album with the same fixed data and three
        // tracks numbered 1 to 3.
        Vector tracks = new Vector();
        tracks.add( new Track("", 1, "Otro Track 1", 0, 0 ) );
        tracks.add( new Track("", 2, "OtroTrack 2", 0, 0 ) );
        tracks.add( new Track("", 3, "OtroTrack 2", 0, 0 ) );
        return new Album("1", "Maria", "vaca", "pollo", "Vaca y pollito",
                                 "1999", tracks, "albumart/noalbumart.jpg");
  }

  /**
   *   Obtiene una referencia al catalogo propio. No implementado.
   */
  public Catalog getUserCatalog()
  {
  	// These lookups throw, while the add, remove and export methods below silently do nothing.
  	throw new UnsupportedOperationException("Method getUserCatalog() not yet implemented.");
  }

  /**
   *   Obtiene una referencia al catalogo de un amigo. No implementado.
   *  @param name nombre del amigo
   */
  public Catalog getBuddyCatalog(String name)
  {
  	throw new UnsupportedOperationException("Method getBuddyCatalog() not yet implemented.");
  }

  /**
   *   Agrega un catalogo propio
   *  @param file archivo del catalogo
   */
  public void addUserCatalog(String file)
  {
  }

  /**
   *   Agrega un catalogo de un amigo
   *  @param name nombre del amigo
   *  @param file archivo del catalogo
   */
  public void addBuddyCatalog(String name, String file)
  {
  }

  /**
   *   Borra un catalogo de un amigo
   *  @param name nombre del amigo
   */
  public void removeBuddy(String name)
  {
  }

  /**
   *   Exporta los datos del catalogo actual.
   *  @param file archivo destino
   */
  public void exportUserCatalog(String file)
  {
    
  }

  /**
   *   Obtiene los nombres de los amigos. No implementado.
   */
  public Object[] getBuddies()
  {
  	throw new UnsupportedOperationException("Method getBuddies() not yet implemented.");
  }

  /**
   *   Vuelve a leer los catalogos
   */
  public void reload()
  {
  }

  /**
   *   Vacia el catalogo propio
   */
  public void reset()
  {
  }
  
}
