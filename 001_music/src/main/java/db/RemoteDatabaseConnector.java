/*
 * Talks to a CDDB server over HTTP. query posts a "cddb query" command built from the disc's CDDB
 * string and returns the reply lines. read posts "cddb read" for a genre and disc id and turns the
 * reply into an Album. Both send the same hello part from the constructor values; processRequest
 * sends the body and returns a reader, and processReply collects the lines. Any failure in either
 * public method is printed and gives a null result.
 */
package db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import music.domain.Album;
import music.domain.Track;

public class RemoteDatabaseConnector {
  private String user_;
  private String hostname_;
  private String clientname_;
  private String version_;
  private String server_;
  private String cgi_;

  public RemoteDatabaseConnector( String user, String hostname, String clientname, String version, String server, String cgi ) {
    user_ = user;
    hostname_ = hostname;
    clientname_ = clientname;
    version_ = version;
    server_ = server;
    cgi_ = cgi;

  }

  public Vector query( String CDDBData) throws Exception {
    URL url;
    URLConnection urlc;
    StringBuffer sb;
   String msg;
   BufferedReader br;
   Vector v = null;
    String hello;

    try {
      System.out.println( "url = " + server_ + cgi_ );
      url = new URL( "http://" + server_ + cgi_ );

      urlc = url.openConnection();
      urlc.setDoInput( true );
      urlc.setDoOutput( true );
      urlc.setUseCaches( false );

      sb = new StringBuffer();
      sb.append( "cmd=cddb+query+" );
      // Spaces become '+' so the whole CDDB string stays inside the cmd value, e.g. "a b c"
      // becomes "a+b+c".
      sb.append( CDDBData.replace( ' ', '+' ));
      hello = ( "&hello=" + user_ + "+" + hostname_ + "+" + clientname_ + "+" + version_ );
      sb.append( hello + "&proto=5\r\n" );
      msg = sb.toString();

      urlc.setRequestProperty( "CONTENT_LENGTH", "" + msg.length() );
      br = processRequest( urlc, msg );
      v = processReply( br );
    } catch (Throwable t) {
        t.printStackTrace();
    }
    return v;
  }

 private BufferedReader processRequest( URLConnection urlc, String msg ) throws Exception {
    OutputStream os;
    OutputStreamWriter osw;
    InputStream is;
    InputStreamReader isr;
    BufferedReader br;

    // The body has to be written and the writer closed before getInputStream, which sends the
    // request and waits for the reply; the writer uses the platform's default charset.
    os = urlc.getOutputStream();
    osw = new OutputStreamWriter( os );
    osw.write( msg );
    osw.flush();
    osw.close();

    is = urlc.getInputStream();
    isr = new InputStreamReader( is );
    br = new BufferedReader( isr );

    return br;
  }

  /**
   * Reads until a "." line or end of stream. Only a first line whose middle status digit is '1'
   * lets later lines through; that first line is itself dropped. Any other first line yields its
   * text after the code as the only element, e.g. "200 rock x" gives "rock x". The reader is
   * closed at the end, whatever happens.
   */
  private Vector processReply( BufferedReader br ) throws Exception {
    String s = "";
    String data;
    StringTokenizer st;
    Vector v = null;
    boolean first = true;
    StringBuffer tb = new StringBuffer( "" );

    try {
      while( ( s = br.readLine()) != null && ( !s.equals( "." ))) {
        if ( !first ) {
          tb.append( s + "\n" );
        } else {
          first = false;
          String firstline = s;
          // A first line shorter than three characters throws StringIndexOutOfBoundsException
          // here, which isn't an IOException and so gets past the catch below.
          String code = firstline.substring( 0, 3 );

          if ( code.charAt( 1 ) != '1' ) {
            tb.append( firstline.substring( 4 ) );
            break;
          }
        }
      }
      data = tb.toString();
      // Splitting on newlines drops empty lines; a reply with no lines gives an empty vector, not
      // null.
      st = new StringTokenizer( data, "\n" );
      v = new Vector( 0 );

        while ( st.hasMoreTokens() ) {
          v.add( st.nextToken() );
        }

    } catch ( IOException ioe ) {
       // The IOException itself is dropped; only this message reaches the caller.
       throw new Exception( "incomplete freedb reply" );
    } finally {
      br.close();
    }
    return v;
    }

     public Album read( String discid, String genre ) {

  Album a = null;
   URL url;
    URLConnection urlc;
    StringBuffer sb;
    String msg;
   BufferedReader br;
   Vector v;
    String hello;

    try {
      url = new URL( "http://" + server_ + cgi_ );

      urlc = url.openConnection();
      urlc.setDoInput( true );
      urlc.setDoOutput( true );
      urlc.setUseCaches( false );

      sb = new StringBuffer();
      sb.append( "cmd=cddb+read+" + genre + "+" );
      sb.append( discid );
      hello = ( "&hello=" + user_ + "+" + hostname_ + "+" + clientname_ + "+" + version_ );
      sb.append( hello + "&proto=5\r\n" );
      msg = sb.toString();

      urlc.setRequestProperty( "CONTENT_LENGTH", "" + msg.length() );
      br = processRequest( urlc, msg );
      v = processReply( br );
      // The disc id and genre passed in, not values from the reply, become the album's id and
      // genre.
      a = processAlbum( v, discid, genre );
    } catch (Throwable t) {
        t.printStackTrace();
    }
    return a;
  }

  /**
   * Makes two passes over the lines: one counts TTITLE lines to size the track vector, and the
   * other reads the fields. Fields are matched by a substring anywhere in the line, and a later
   * DTITLE, DYEAR or DGENRE line overrides an earlier one.
   */
  private Album processAlbum( Vector v, String discid, String genre ) {

    Album a = null;
    // As with the other text fields, '&' becomes "and" and an apostrophe becomes a space, e.g.
    // "R&B" becomes "RandB".
    genre = genre.replaceAll( "&", "and" ).replaceAll( "'", " " );
    String subgenre = "", artist = "", title = "", year = "";
    Vector tracks = null;
      int eq;
      int trackCount = 0;
    String value = "";

     Enumeration e = v.elements();
    while ( e.hasMoreElements() ) {
      String line = (String) e.nextElement();
      if ( line.indexOf( "TTITLE" ) > -1 ) {
          trackCount++;
      } // endif
    } //end while
      tracks = new Vector( trackCount );
      eq = 0;
      value = "";
      int trackIndex = 1;
      Enumeration e1 = v.elements();
    while ( e1.hasMoreElements() ) {
      String line = (String) e1.nextElement();
      // A line without '=' gives indexOf -1, so eq is 0 and the whole trimmed line becomes the
      // value.
      eq = line.indexOf( "=" ) + 1;
      value = line.substring( eq ).trim();
      if ( line.indexOf( "DTITLE" ) > -1 ) {
        // Artist and title are split at " / ", else at the first '/'; a DTITLE value without '/'
        // makes substring throw, so read returns null.
        int slash = value.indexOf( " / " ) < 0 ? value.indexOf( "/" ) : value.indexOf( " / " ) + 1;
        // E.g. "A / B": slash is 2, the index of the '/', which gives artist "A" and title "B"
        // after trimming.
        artist = ( value.substring( 0, slash ).trim().replaceAll( "&", "and" ).replaceAll( "'", " " ) );
        title = ( value.substring( slash + 1 ).trim().replaceAll( "&", "and" ).replaceAll( "'", " " ) );
      }

      if ( line.indexOf( "DYEAR" ) > -1 ) {
        year = value;
      }

      if ( line.indexOf( "DGENRE" ) > -1 ) {
        subgenre = value.replaceAll( "&", "and" ).replaceAll( "'", " " );
      }

      if ( line.indexOf( "TTITLE" ) > -1 ) {
         // Tracks are numbered 1, 2, ... in the order their lines appear, not from the number in
         // the key; length and rating start at 0.
         tracks.add( new Track( discid, trackIndex++, value.replaceAll( "&", "and" ).replaceAll( "'", " " ),
                                    0, 0 ));
      }

    } //end while
    a = new Album( discid, genre, subgenre, artist, title, year, tracks, "" );
    return a;

  }


}
