/*
 * Parses a GPRMC sentence into a date-time, ground speed, course, latitude, longitude and a mode
 * flag, then serves the numeric values by SentenceData key. The public constructor sets the type
 * first and then calls the inherited parseNMEAString, while parse reads the split fields by fixed
 * index. getValue returns the coordinates as degree numbers, and getObject returns the Angle
 * objects themselves.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SentenceGPRMC extends AbstractSentence {

  private Double speed; // Speed over ground, knots 
  private Double course; // Track angle in degrees True
  public Date date; //Date 
  public Angle latitude; //Latitude
  public Angle longitude; //Longitude 
  private SentenceMode mode; //Indicates mode
  /**
   * One formatter is shared by all instances. Its pattern expects the ddMMyy date text immediately
   * followed by the HHmmss.SSS time text.
   */
  private final static SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyHHmmss.SSS");

  private SentenceGPRMC() {
    type = SentenceType.GPRMC;
  }

  public SentenceGPRMC(String nmea) {
    this();
    parseNMEAString(nmea);
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    // Date field 9 is placed before time field 1 so that the joined string matches the formatter's
    // order. A value that doesn't fit the pattern throws ParseException out of parse.
    date = dateFormat.parse(fields[9] + fields[1]);
    speed = parseDouble(fields[7]);
    course = parseDouble(fields[8]);
    latitude = new Angle(fields[3], fields[4]);
    longitude = new Angle(fields[5], fields[6]);
    // fields[12] is the highest index read, which is why getRecordLength returns 13.
    mode = SentenceMode.parse(fields[12]);
  }

  @Override
  protected int getRecordLength() {
    return 13;
  }

  @Override
  public String getName() {
    return "Recommended Minimum Specific GNSS Data";
  }

  @Override
  public String getShortName() {
    return "GPRMC";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // A switch on a null data throws NullPointerException, unlike the equals chains in the other
    // sentence classes. Any constant not listed here yields null.
    switch (data) {
      case GPRMC_SPEED:
        return speed;
      case GPRMC_COURSE:
        return course;
      case GPRMC_LAT:
        // The Angle is reduced to its float degree value and widened to double for getValue.
        return (double) latitude.getDegreesFloat();
      case GPRMC_LONG:
        return (double) longitude.getDegreesFloat();
      default:
        return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    switch (data) {
      case GPRMC_SPEED:
        return speed;
      case GPRMC_COURSE:
        return course;
      case GPRMC_LAT:
        return latitude;
      case GPRMC_LONG:
        return longitude;
      default:
        return null;
    }
  }
}
