/*
 * Parses a GPGGA fix sentence and keeps only the GPS quality indicator, exposing it as a number
 * through getValue and as the GpsQuality object through getObject.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentenceGPGGA extends AbstractSentence {
  
  private GpsQuality gpsQuality;

  private SentenceGPGGA() {
    type = SentenceType.GPGGA;
  }

  public SentenceGPGGA(String nmea) {
    this();
    parseNMEAString(nmea);
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    // Only field 6, the quality indicator, is read; every other field of the sentence is ignored.
    gpsQuality = GpsQuality.deSerialize(fields[6]);
  }

  @Override
  protected int getRecordLength() {
    // 15 fields are expected even though parse reads only index 6.
    return 15;
  }

  @Override
  public String getName() {
    return "Global Positioning System Fix Data";
  }

  @Override
  public String getShortName() {
    return "GPGGA";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    if (SentenceData.GPGGA_GPS_QUALITY.equals(data)) {
      // Any key other than GPGGA_GPS_QUALITY, including null, falls through to null, because the
      // constant is the receiver of equals.
      return gpsQuality.getVal();
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    if (SentenceData.GPGGA_GPS_QUALITY.equals(data)) {
      return gpsQuality;
    } else {
      return null;
    }
  }
}
