/*
 * Parses a PFAAS sentence into airspeed, barometric height, vertical speed, and current and basic
 * pressure, and serves them by SentenceData key. getObject and getValue return the same Double.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentencePFAAS extends AbstractSentence {

  private Double airSpeed;
  private Double height;
  private Double verticalSpeed;
  private Double currentPressure;
  private Double basicPressure;

  private SentencePFAAS() {
    type = SentenceType.PFAAS;
  }

  public SentencePFAAS(String nmea) {
    this();
    parseNMEAString(nmea);
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    // Indices 2 and 4 are skipped, and indices 6 and 7 are read back to back. The highest index,
    // 7, is why getRecordLength returns 8.
    airSpeed = parseDouble(fields[1]);
    height = parseDouble(fields[3]);
    verticalSpeed = parseDouble(fields[5]);
    currentPressure = parseDouble(fields[6]);
    basicPressure = parseDouble(fields[7]);
  }

  @Override
  protected int getRecordLength() {
    return 8;
  }

  @Override
  public String getName() {
    return "Aviation airspeed and height";
  }

  @Override
  public String getShortName() {
    return "PFAAS";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // A null key or another sentence's key returns null, because the constant is always the
    // receiver of equals.
    if (SentenceData.PFAAS_SPEED.equals(data)) {
      return airSpeed;
    } else if (SentenceData.PFAAS_HEIGHT.equals(data)) {
      return height;
    } else if (SentenceData.PFAAS_V_SPEED.equals(data)) {
      return verticalSpeed;
    } else if (SentenceData.PFAAS_C_PRESSURE.equals(data)) {
      return currentPressure;
    } else if (SentenceData.PFAAS_B_PRESSURE.equals(data)) {
      return basicPressure;
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    return getValue(data);
  }
}
