/*
 * Describes one numbered track of a disc with its name, length and rating; disc id and number have
 * no setters, so they keep their constructed values.
 */
package music.domain;

public class Track {
  private String discid_;
  private int number_;
  private String name_;
  private int length_;
  private int rating_;

  /**
   * RemoteDatabaseConnector passes 0 for length and rating, so such tracks show 0 until the
   * setters change them.
   */
  public Track(String discid, int number, String name, int length, int rating) {
    discid_ = discid;
    number_ = number;
    name_ = name;
    length_ = length;
    rating_ = rating;
  }

  public String getDiscid() {    return discid_;  }
  public int getNumber() {    return number_;  }
  public String getName() {    return name_;  }
  public void setName( String name ) {    name_ = name;  }
  public int getLength() {    return length_;  }
  public void setLength( int length ) {    length_ = length;  }
  public int getRating() {    return rating_;  }
  public void setRating( int rating ) {    rating_ = rating;  }
  /**
   * The name is escaped as in Album.toXML. Each track's rating feeds Album.getRating.
   */
  public String toXML() {    return "<track number=\""+number_+"\" name=\""+Album.escape(name_)+"\" length=\""+length_+"\" rating=\""+rating_+"\"/>";  }
}
