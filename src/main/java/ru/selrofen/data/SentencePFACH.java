/*
 * Parses a PFACH sentence into nine cylinder head temperatures and returns one per SentenceData
 * key. The PFACH_1 or PFACH_2 type is chosen from engineNumber, so getAvailableData lists the
 * matching engine's constants.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentencePFACH extends AbstractSentence {
  
  /**
   * Slot i holds cylinder i+1, filled from fields[i + 2], that is indices 2 through 10, which is
   * why getRecordLength is 11.
   */
  private Double[] cht = new Double[9];
  private int engineNumber = 1;
  
  private SentencePFACH() {
    setType();
  }
  
  public SentencePFACH(String nmea) {
    this();
    parseNMEAString(nmea);
    // setType runs again after parsing so that type follows engineNumber as it stands once parse
    // has run.
    setType();
  }

  private void setType() {
    type = (engineNumber == 1) ? SentenceType.PFACH_1 : SentenceType.PFACH_2;
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    engineNumber = Integer.parseInt(fields[1]);
    for (int i = 0; i < 9; i++) {
      cht[i] = parseDouble(fields[i + 2]);
    }
  }

  @Override
  protected int getRecordLength() {
    return 11;
  }

  @Override
  public String getName() {
    return "Engine " + engineNumber + " CHT data";
  }

  @Override
  public String getShortName() {
    return "PFACH";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // A null data throws NullPointerException here, and any constant without the PFACH prefix
    // returns null.
    String constName = data.name();
    if (constName.startsWith("PFACH")) {
      // cylinder number (1..9) is the digit after the "PFACH_" prefix
      int i = Integer.parseInt(constName.substring(6, 7));
      // For example, PFACH_7_2 gives i = 7 and reads cht[6]. The engine suffix is not consulted,
      // so either engine's constant reads this same array.
      return cht[i - 1];
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    return getValue(data);
  }  
  
}
