/*
 * Wraps one fuel-tank sentence and exposes its two tank readings as SentenceData values. The
 * public constructor first sets the type and then hands the raw string to parseNMEAString, which
 * calls back into parse.
 */
package ru.selrofen.data;

import java.util.ArrayList;

public class SentencePFAFU extends AbstractSentence {
    private SentencePFAFU() {
        type = SentenceType.PFAFU;
    }

    public SentencePFAFU(String sentence) {
        this();
        parseNMEAString(sentence);
    }

    private Double tank1;
    private Double tank2;

    @Override
    protected void parse(String[] fieldArray) {
        // Only fields 1 and 2 are read, so index 0 is never used here.
        tank1 = parseDouble(fieldArray[1]);
        tank2 = parseDouble(fieldArray[2]);
    }

    @Override
    protected int getRecordLength() {
        return 3;
    }

    @Override
    public String getName() {
        return "Fuel tanks data";
    }

    @Override
    public String getShortName() {
        return "PFAFU";
    }

    @Override
    public ArrayList<SentenceData> getAvailableData() {
        return SentenceData.getByType(this.type);
    }

    @Override
    public Double getValue(SentenceData data) {
        // Any SentenceData other than the two tank entries gives null.
        if (SentenceData.PFAFU_TANK_1.equals(data))
            return tank1;
        if (SentenceData.PFAFU_TANK_2.equals(data))
            return tank2;
        return null;
    }

    @Override
    public Object getObject(SentenceData data) {
        return getValue(data);
    }

}
