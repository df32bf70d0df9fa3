package music.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.Properties;

import music.domain.Album;
import music.domain.Catalog;
import music.domain.CatalogController;
import music.domain.Track;

import util.SuffixFileFilter;

import cd.CDConnector;
import db.RemoteDatabaseConnector;

/**
 * The user's catalog is catalog.xml in the working directory, each buddy's is buddies/name.xml.
 * Matches for the disc in the drive come from the CDDB server that mucat.properties names.
 */
public class CatalogControllerImpl implements CatalogController {
  private CatalogImpl userCatalog_;
  private Hashtable buddyCatalogs_ = new Hashtable();
  private File buddies_ = new File( "buddies" );
  private RemoteDatabaseConnector remoteDatabaseConnector_;
  private CDConnector cdConnector_;

  public CatalogControllerImpl() {
    userCatalog_ = new CatalogImpl( this, new File( "catalog.xml" ), "" );
    Properties properties = new Properties();
    String hostname = "localhost";
    try {
      FileInputStream in = new FileInputStream( "mucat.properties" );
      properties.load( in );
      in.close();
      hostname = InetAddress.getLocalHost().getHostName();
    } catch ( IOException e ) {
      e.printStackTrace();
    }
    remoteDatabaseConnector_ = new RemoteDatabaseConnector( System.getProperty( "user.name" ), hostname, "MuCat", "1.0",
                                                            properties.getProperty( "CDDB.server", "localhost:8880" ),
                                                            properties.getProperty( "CDDB.cgi", "/~cddb/cddb.cgi" ) );
  }

  /**
   * The lines the CDDB server answers for the disc in the drive, as "rock 7a0a5d09 Artist / Title";
   * none when there is no disc or no answer.
   */
  public Object[] getMatches() {
    try {
      cdConnector_ = new CDConnector();
      cdConnector_.getDisc();
      Vector matches = remoteDatabaseConnector_.query( cdConnector_.getCDDBData() );
      if ( matches != null ) {
        return matches.toArray();
      }
      System.out.println( "no answer from the CDDB server" );
    } catch ( Exception e ) {
      System.out.println( e.getMessage() );
    }
    return new Object[0];
  }

  /**
   * Reads the chosen match from the CDDB server; its tracks take their lengths from the disc when
   * the counts agree.
   */
  public Album getMatch( String match ) {
    StringTokenizer st = new StringTokenizer( match, " " );
    String genre = st.nextToken();
    Album album = remoteDatabaseConnector_.read( st.nextToken(), genre );
    Vector times = cdConnector_.getTrackTimes();
    if ( album != null && album.getTracks().size() == times.size() ) {
      for ( int i = 0; i < times.size(); i++ ) {
        ( (Track) album.getTracks().get( i ) ).setLength( Integer.parseInt( (String) times.get( i ) ) );
      }
    }
    return album;
  }

  public Catalog getUserCatalog() {
    return userCatalog_;
  }

  public Catalog getBuddyCatalog( String name ) {
    CatalogImpl catalog = (CatalogImpl) buddyCatalogs_.get( name );
    if ( catalog == null ) {
      catalog = new CatalogImpl( this, new File( buddies_, name + ".xml" ), name );
      buddyCatalogs_.put( name, catalog );
    }
    return catalog;
  }

  /**
   * The file's catalog becomes the user's own.
   */
  public void addUserCatalog( String file ) {
    userCatalog_.read( new File( file ) );
    userCatalog_.save();
  }

  /**
   * The file's catalog is kept as the buddy's.
   */
  public void addBuddyCatalog( String name, String file ) {
    buddies_.mkdirs();
    CatalogImpl catalog = (CatalogImpl) getBuddyCatalog( name );
    catalog.read( new File( file ) );
    catalog.save();
  }

  public void removeBuddy( String name ) {
    buddyCatalogs_.remove( name );
    new File( buddies_, name + ".xml" ).delete();
  }

  public void exportUserCatalog( String path ) {
    userCatalog_.write( new File( path ) );
  }

  /**
   * The names of the catalogs in the buddies folder, sorted.
   */
  public Object[] getBuddies() {
    File[] files = buddies_.listFiles( new SuffixFileFilter( ".xml" ) );
    if ( files == null ) {
      return new Object[0];
    }
    String[] names = new String[files.length];
    for ( int i = 0; i < files.length; i++ ) {
      names[i] = SuffixFileFilter.stripSuffix( files[i] );
    }
    Arrays.sort( names );
    return names;
  }

  public void reload() {
    userCatalog_.reload();
    for ( Enumeration e = buddyCatalogs_.elements(); e.hasMoreElements(); ) {
      ( (CatalogImpl) e.nextElement() ).reload();
    }
  }

  public void reset() {
    userCatalog_.clear();
    userCatalog_.save();
  }
}
