/*
 * Holds one disc's metadata and its Track objects. getRating averages the tracks, and toXML writes
 * them inside an album element using escape, the same helper Track.toXML uses for names. The
 * tracks vector is stored and returned as given, so changes made through getTracks show in the
 * album.
 */
package music.domain;

import java.util.Enumeration;
import java.util.Vector;

public class Album {
  private String discid_;
  private String genre_;
  private String subgenre_;
  private String artist_;
  private String title_;
  private String year_;
  /**
   * getRating and toXML cast the elements to Track, so anything else in the vector throws
   * ClassCastException.
   */
  private Vector tracks_;
  private String cover_;

  public Album( String discid, String genre, String subgenre, String artist, String title, String year,
                Vector tracks, String cover) {
    discid_ = discid;
    genre_ = genre;
    subgenre_ = subgenre;
    artist_ = artist;
    title_ = title;
    year_ = year;
    tracks_ = tracks;
    cover_ = cover;
  }

  public String getDiscid() {    return discid_;  }
  public void setDiscid( String discid ) {    this.discid_ = discid;  }
  public String getTitle() {    return title_;  }
  public void setTitle( String title ) {    this.title_ = title;  }
  public String getArtist() {    return artist_;  }
  public void setArtist( String artist ) {    this.artist_ = artist;  }
  public String getYear() {    return year_;  }
  public void setYear( String year ) {    this.year_ = year;  }
  public String getGenre() {    return genre_;  }
  public void setGenre( String genre ) {    this.genre_ = genre;  }
  public String getSubgenre() {    return subgenre_;  }
  public void setSubgenre( String subgenre ) {    this.subgenre_ = subgenre;  }
  public String getCover() {    return cover_;  }
  public void setCover( String cover ) {    this.cover_ = cover;  }
  public Vector getTracks() {    return tracks_;  }
  public void setTracks( Vector tracks ) {    this.tracks_ = tracks;  }
  /**
   * Returns 0 for an empty track list. The true average is rounded, so ratings 3 and 4 give 4.
   */
  public int getRating() {
    int sum = 0;
    Track t;
    for ( Enumeration e = tracks_.elements(); e.hasMoreElements(); ) {
      t = (Track) e.nextElement();
      sum += t.getRating();
    }
    return tracks_.size() == 0 ? 0 : Math.round( (float) sum / tracks_.size());
  }
  /**
   * Values go into the attributes escaped, followed by each track in vector order.
   */
  public String toXML() {
    String s;
    // A null title, year, disc id or cover throws NullPointerException in escape.
    s = "<album title=\"" + escape( title_ ) + "\" year=\"" + escape( year_ )
      + "\" discid =\"" + escape( discid_ ) + "\" cover =\"" + escape( cover_ ) + "\">";
    Track t;
    for ( Enumeration e = tracks_.elements(); e.hasMoreElements(); ) {
      t = (Track) e.nextElement();
      s += t.toXML();
    }
    s += "</album>";
    return s;
  }
  /**
   * Only the title is returned, so two albums with the same title print alike.
   */
  public String toString() {    return title_;  }

  /**
   * The value with &, ", < and > written as XML entities, for an attribute.
   */
  static String escape( String value ) {
    // '&' is replaced first so the '&' of entities added later isn't escaped again, e.g. "<" gives
    // "&lt;", not "&amp;lt;".
    return value.replaceAll( "&", "&amp;" ).replaceAll( "\"", "&quot;" ).replaceAll( "<", "&lt;" ).replaceAll( ">", "&gt;" );
  }

  /**
   * Compares disc ids only. Because it overloads with an Album parameter, it is used only where
   * the argument's static type is Album; collections such as Vector call equals(Object).
   */
  public boolean equals( Album album ) {
    return this.getDiscid().equals( album.getDiscid());
  }
}
