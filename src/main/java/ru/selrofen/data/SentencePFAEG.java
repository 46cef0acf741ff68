/*
 * Parses a PFAEG sentence into nine exhaust gas temperatures and returns one per SentenceData key.
 * The PFAEG_1 or PFAEG_2 type is chosen from engineNumber, so getAvailableData lists the matching
 * engine's constants.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentencePFAEG extends AbstractSentence {
  
  /**
   * Slot i holds cylinder i+1, filled from fields[i + 2], that is indices 2 through 10, which is
   * why getRecordLength is 11.
   */
  private Double[] egt = new Double[9];
  private int engineNumber = 1;
  
  private SentencePFAEG() {
    setType();
  }
  
  public SentencePFAEG(String nmea) {
    this();
    parseNMEAString(nmea);
    // setType runs again after parsing so that type follows engineNumber as it stands once parse
    // has run.
    setType();
  }

  private void setType() {
    type = (engineNumber == 1) ? SentenceType.PFAEG_1 : SentenceType.PFAEG_2;
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    engineNumber = Integer.parseInt(fields[1]);
    for (int i = 0; i < 9; i++) {
      egt[i] = parseDouble(fields[i + 2]);
    }
  }

  @Override
  protected int getRecordLength() {
    return 11;
  }

  @Override
  public String getName() {
    return "Engine " + engineNumber + " EGT data";
  }

  @Override
  public String getShortName() {
    return "PFAEG";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // A null data throws NullPointerException here, and any constant without the PFAEG prefix
    // returns null.
    String constName = data.name();
    if (constName.startsWith("PFAEG")) {
      // cylinder number (1..9) is the digit after the "PFAEG_" prefix
      int i = Integer.parseInt(constName.substring(6, 7));
      // For example, PFAEG_3_1 gives i = 3 and reads egt[2]. The engine suffix is not consulted,
      // so either engine's constant reads this same array.
      return egt[i - 1];
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    return getValue(data);
  }  
  
}
