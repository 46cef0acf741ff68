/*
 * Parses a PFAAT attitude sentence into pitch, roll, heading, angle of attack and G load, and
 * serves them by SentenceData key. getObject and getValue return the same Double.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

public class SentencePFAAT extends AbstractSentence {

  private Double pitchAngle;
  private Double rollAngle;
  private Double headingAngle;
  private Double angleOfAttack;
  private Double gLoad;

  private SentencePFAAT() {
    type = SentenceType.PFAAT;
  }

  public SentencePFAAT(String nmea) {
    this();
    parseNMEAString(nmea);
  }

  @Override
  protected void parse(String[] fields) throws ParseException {
    pitchAngle = parseDouble(fields[1]);
    rollAngle = parseDouble(fields[2]);
    headingAngle = parseDouble(fields[3]);
    // Index 4 is skipped between heading and angle of attack. Index 6 is the last one read,
    // matching the record length of 7.
    angleOfAttack = parseDouble(fields[5]);
    gLoad = parseDouble(fields[6]);
  }

  @Override
  protected int getRecordLength() {
    return 7;
  }

  @Override
  public String getName() {
    return "Aircraft attitude";
  }

  @Override
  public String getShortName() {
    return "PFAAT";
  }

  @Override
  public ArrayList<SentenceData> getAvailableData() {
    return SentenceData.getByType(type);
  }

  @Override
  public Double getValue(SentenceData data) {
    // A null key or another sentence's key returns null, because the constant is always the
    // receiver of equals.
    if (SentenceData.PFAAT_PITCH.equals(data)) {
      return pitchAngle;
    } else if (SentenceData.PFAAT_ROLL.equals(data)) {
      return rollAngle;
    } else if (SentenceData.PFAAT_HEADING.equals(data)) {
      return headingAngle;
    } else if (SentenceData.PFAAT_ATTACK.equals(data)) {
      return angleOfAttack;
    } else if (SentenceData.PFAAT_GLOAD.equals(data)) {
      return gLoad;
    } else {
      return null;
    }
  }

  @Override
  public Object getObject(SentenceData data) {
    return getValue(data);
  }
}
