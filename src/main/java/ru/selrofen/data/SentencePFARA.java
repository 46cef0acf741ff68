/*
 * Wraps one radio-altitude sentence and exposes its two numeric fields through getValue and
 * getObject. The type is set before parseNMEAString runs, so getAvailableData can list this type's
 * entries.
 */
package ru.selrofen.data;

import java.util.ArrayList;

public class SentencePFARA extends AbstractSentence {
    private SentencePFARA() {
        type = SentenceType.PFARA;
    }

    public SentencePFARA(String sentence) {
        this();
        parseNMEAString(sentence);
    }

    private Double altEight;
    private Double altitude;

    @Override
    protected void parse(String[] fieldArray) {
        // Fields 1 and 2 are read, while the record length is 4, so field 3 is not read here.
        altEight = parseDouble(fieldArray[1]);
        altitude = parseDouble(fieldArray[2]);
    }

    @Override
    protected int getRecordLength() {
        return 4;
    }

    @Override
    public String getName() {
        return "Radio altitude";
    }

    @Override
    public String getShortName() {
        return "PFARA";
    }

    @Override
    public ArrayList<SentenceData> getAvailableData() {
        return SentenceData.getByType(this.type);
    }

    @Override
    public Double getValue(SentenceData data) {
        // Any SentenceData other than these two entries gives null.
        if (SentenceData.PFARA_ALT_8.equals(data))
            return altEight;
        if (SentenceData.PFARA_ALTITUDE.equals(data))
            return altitude;
        return null;
    }

    @Override
    public Object getObject(SentenceData data) {
        return getValue(data);
    }

}
