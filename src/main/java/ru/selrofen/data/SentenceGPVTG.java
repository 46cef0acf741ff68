/*
 * Parses a GPVTG sentence into true and magnetic course and into ground speed in knots and in
 * km/h, and returns each by SentenceData key. getObject returns the same Double as getValue, since
 * every value here is a plain number.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentenceGPVTG extends AbstractSentence {
  
  private Double speedKnot; //kn, Ground speed, knots 
  private Double speedKm; //km, Ground speed, km/h 
  private Double courseTrue; //T, Track angle in degrees True 
  private Double courseMag; //M, Track angle in degrees Magnetic

  private SentenceGPVTG() {
    type = SentenceType.GPVTG;
  }
  
  public SentenceGPVTG(String nmea) {
    this();
    parseNMEAString(nmea);
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    // Values sit at the odd indices 1, 3, 5 and 7; this method skips the even indices between
    // them.
    courseTrue = parseDouble(fields[1]);
    courseMag = parseDouble(fields[3]);
    speedKnot = parseDouble(fields[5]);
    speedKm = parseDouble(fields[7]);
  }

  @Override
  protected int getRecordLength() {
    // 10 fields are expected; index 7 is the highest one parse reads.
    return 10;
  }

  @Override
  public String getName() {
    return "Course Over Ground and Ground Speed";
  }

  @Override
  public String getShortName() {
    return "GPVTG";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // Each constant is the receiver of equals, so a null key or another sentence's key falls
    // through to null rather than throwing.
    if (SentenceData.GPVTG_COURSE_MAG.equals(data)) {
      return courseMag;
    } else if (SentenceData.GPVTG_COURSE_TRUE.equals(data)) {
      return courseTrue;
    } else if (SentenceData.GPVTG_SPEED_GROUND.equals(data)) {
      return speedKm;
    } else if (SentenceData.GPVTG_SPEED_KNOT.equals(data)) {
      return speedKnot;
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    return getValue(data);
  }
  
}
