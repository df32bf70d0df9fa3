/*
 * Reads the disc in the drive through two native calls; getDisc must run before the getters, which
 * then return the raw CDDB string, its first token as the disc id, and the track lengths.
 */
package cd;

import java.util.StringTokenizer;
import java.util.Vector;

public class CDConnector {
  private String cddbData_;
  private String discid_;
  private Vector trackTimes_;
  
  static {
      System.loadLibrary("CDConnector");
  }

  public native String getCDDBNumbers();
  public native String getTrackLengths();


  public void getDisc() throws Exception {
    cddbData_ = getCDDBNumbers();
    if (cddbData_ == null )
    throw new Exception( "disc not found" );
    
    StringTokenizer st = new StringTokenizer( cddbData_, " " );
    discid_ = st.nextToken( );

      
    String s = getTrackLengths();
    if (s == null ) 
      throw new Exception( "disc not found" );
      st = new StringTokenizer( s, " " );
    // The first token is a count, used only as the capacity; e.g. "2 150 300" stores "150" and
    // "300".
    trackTimes_ = new Vector( Integer.parseInt( st.nextToken( ) ) );
    while ( st.hasMoreTokens( ) ) {
      trackTimes_.add( st.nextToken( ) );
    }
  
  }

  public String getCDDBData() {
    return cddbData_;
  }

  public String getDiscid() {
    return discid_;
  }

  public Vector getTrackTimes() {
    return trackTimes_;
  }
}
