/*
 * Parses a PFAEN engine sentence into seven engine readings plus the engine number carried in the
 * sentence itself. That number decides the type, PFAEN_1 for engine 1 and PFAEN_2 otherwise, which
 * in turn decides which constant set getAvailableData offers. getValue accepts either engine's
 * constant for the same reading, so it always answers with whatever this instance parsed.
 * getObject returns the same Double.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentencePFAEN extends AbstractSentence {

  private Double engineSpeed;
  private Double rotorSpeed;
  private Double engineCoolant;
  private Double oilTemperature;
  private Double oilPressure;
  private Double fuelPressure;
  private Double flowRate;
  /**
   * Defaults to 1 so that the private constructor can set a type before anything is parsed.
   */
  private int engineNumber = 1;
  
  private SentencePFAEN() {
    setType();
  }

  public SentencePFAEN(String nmea) {
    this();
    parseNMEAString(nmea);
    // This call must come after parseNMEAString: parse overwrites engineNumber, and without this
    // second call type would keep the PFAEN_1 set from the default.
    setType();
  }

  private void setType() {
    // Any value other than 1 maps to PFAEN_2, so engine numbers 2, 3 or 0 all give the same type.
    type = (engineNumber == 1) ? SentenceType.PFAEN_1 : SentenceType.PFAEN_2;
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    // A blank or non-numeric field 1 makes Integer.parseInt throw NumberFormatException, not
    // ParseException.
    engineNumber = Integer.parseInt(fields[1]);
    engineSpeed = parseDouble(fields[2]);
    rotorSpeed = parseDouble(fields[3]);
    engineCoolant = parseDouble(fields[4]);
    oilTemperature = parseDouble(fields[5]);
    oilPressure = parseDouble(fields[6]);
    fuelPressure = parseDouble(fields[7]);
    // Indices 1 through 8 are read, so getRecordLength returns 9.
    flowRate = parseDouble(fields[8]);
  }

  @Override
  protected int getRecordLength() {
    return 9;
  }

  @Override
  public String getName() {
    return "Engine " + engineNumber + " information data";
  }

  @Override
  public String getShortName() {
    return "PFAEN";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // Both suffixes map to one field. For example, PFAEN_OIL_TEMP_2 asked of an instance parsed
    // for engine 1 still returns that engine's oil temperature.
    if (SentenceData.PFAEN_E_SPEED_1.equals(data) || SentenceData.PFAEN_E_SPEED_2.equals(data)) {
      return engineSpeed;
    } else if (SentenceData.PFAEN_R_SPEED_1.equals(data) || SentenceData.PFAEN_R_SPEED_2.equals(data)) {
      return rotorSpeed;
    } else if (SentenceData.PFAEN_E_COOLANT_1.equals(data) || SentenceData.PFAEN_E_COOLANT_2.equals(data)) {
      return engineCoolant;
    } else if (SentenceData.PFAEN_OIL_TEMP_1.equals(data) || SentenceData.PFAEN_OIL_TEMP_2.equals(data)) {
      return oilTemperature;
    } else if (SentenceData.PFAEN_OIL_PRESS_1.equals(data) || SentenceData.PFAEN_OIL_PRESS_2.equals(data)) {
      return oilPressure;
    } else if (SentenceData.PFAEN_FUEL_PRESS_1.equals(data) || SentenceData.PFAEN_FUEL_PRESS_2.equals(data)) {
      return fuelPressure;
    } else if (SentenceData.PFAEN_FLOW_1.equals(data) || SentenceData.PFAEN_FLOW_2.equals(data)) {
      return flowRate;
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    return getValue(data);
  }

}
