/*
 * Stand-in for a CDDB server, for the music catalog's Album > Load from CD: a small HTTP server
 * on the JDK alone that answers the POSTed "cddb query" and "cddb read" commands from a folder of
 * disc entries in the xmcd text form, db/<genre>/<discid>.
 *
 * Start: java -cp stubs/cddb/target/classes cddb.CDDBServer [port [db folder]]
 */
package cddb;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CDDBServer {
  private File db_;
  private HttpServer server_;

  /**
   * Starts answering on localhost at port; 0 takes a free one.
   */
  public CDDBServer( int port, File db ) throws IOException {
    db_ = db;
    server_ = HttpServer.create( new InetSocketAddress( "localhost", port ), 0 );
    server_.createContext( "/", new HttpHandler() {
      public void handle( HttpExchange exchange ) throws IOException {
        String body = new String( readAll( exchange ), "UTF-8" );
        byte[] reply = answer( body ).getBytes( "UTF-8" );
        exchange.getResponseHeaders().set( "Content-Type", "text/plain; charset=UTF-8" );
        exchange.sendResponseHeaders( 200, reply.length );
        OutputStream os = exchange.getResponseBody();
        os.write( reply );
        os.close();
      }
    });
    server_.start();
  }

  public int getPort() {
    return server_.getAddress().getPort();
  }

  public void stop() {
    server_.stop( 0 );
  }

  private static byte[] readAll( HttpExchange exchange ) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    while ( ( n = exchange.getRequestBody().read( buffer ) ) > 0 ) {
      bytes.write( buffer, 0, n );
    }
    return bytes.toByteArray();
  }

  /**
   * The reply to a form body such as "cmd=cddb+query+discid+...&hello=...&proto=5".
   */
  String answer( String body ) throws IOException {
    String cmd = "";
    String[] fields = body.trim().split( "&" );
    for ( int i = 0; i < fields.length; i++ ) {
      if ( fields[i].startsWith( "cmd=" ) ) {
        cmd = URLDecoder.decode( fields[i].substring( 4 ), "UTF-8" );
      }
    }
    String[] words = cmd.split( " " );
    // Only the cmd field of the form is read, and query keys on the disc id word alone; a CDDB
    // query also carries the track count, frame offsets and disc length, which this server
    // ignores.
    if ( words.length > 2 && words[0].equals( "cddb" ) && words[1].equals( "query" ) ) {
      return query( words[2] );
    }
    if ( words.length == 4 && words[0].equals( "cddb" ) && words[1].equals( "read" ) ) {
      return read( words[2], words[3] );
    }
    return "500 Unrecognized command\r\n";
  }

  /**
   * 200 for one entry with that disc id, 211 and the list for several, 202 for none.
   */
  private String query( String discid ) throws IOException {
    Vector matches = new Vector();
    String[] genres = db_.list();
    Arrays.sort( genres );
    for ( int i = 0; i < genres.length; i++ ) {
      File entry = new File( new File( db_, genres[i] ), discid );
      if ( entry.isFile() ) {
        String title = "";
        Vector lines = readLines( entry );
        for ( int j = 0; j < lines.size(); j++ ) {
          String line = (String) lines.get( j );
          if ( line.startsWith( "DTITLE=" ) ) {
            title = line.substring( 7 );
          }
        }
        matches.add( genres[i] + " " + discid + " " + title );
      }
    }
    if ( matches.size() == 0 ) {
      return "202 No match found\r\n";
    }
    if ( matches.size() == 1 ) {
      return "200 " + matches.get( 0 ) + "\r\n";
    }
    // Several entries with the same disc id in different genres are listed here under 211 as
    // inexact; a CDDB server at protocol level 4 or above lists exact matches under 210.
    StringBuffer reply = new StringBuffer( "211 Found inexact matches, list follows (until terminating `.')\r\n" );
    for ( int i = 0; i < matches.size(); i++ ) {
      reply.append( matches.get( i ) + "\r\n" );
    }
    return reply.append( ".\r\n" ).toString();
  }

  /**
   * 210 and the entry's lines, or 401 when there is no such entry.
   */
  private String read( String genre, String discid ) throws IOException {
    File entry = new File( new File( db_, genre ), discid );
    if ( !entry.isFile() ) {
      return "401 " + genre + " " + discid + " No such CD entry in database\r\n";
    }
    StringBuffer reply = new StringBuffer( "210 " + genre + " " + discid + " CD database entry follows (until terminating `.')\r\n" );
    Vector lines = readLines( entry );
    for ( int i = 0; i < lines.size(); i++ ) {
      reply.append( lines.get( i ) + "\r\n" );
    }
    return reply.append( ".\r\n" ).toString();
  }

  private static Vector readLines( File file ) throws IOException {
    Vector lines = new Vector();
    BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream( file ), "UTF-8" ) );
    String line;
    while ( ( line = br.readLine() ) != null ) {
      lines.add( line );
    }
    br.close();
    return lines;
  }

  public static void main( String[] args ) throws IOException {
    int port = args.length > 0 ? Integer.parseInt( args[0] ) : 8880;
    File db = new File( args.length > 1 ? args[1] : "db" );
    CDDBServer server = new CDDBServer( port, db );
    System.out.println( "CDDB server on localhost:" + server.getPort() + " with " + db.getAbsolutePath() );
  }
}
