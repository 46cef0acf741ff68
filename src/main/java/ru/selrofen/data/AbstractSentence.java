/*
 * Base for one parsed NMEA sentence. parseNMEAString cuts off the checksum, splits the fields and
 * hands them to the subclass parse(). The sentence is marked valid and keeps its raw text only
 * when the field count matches and parse succeeds. Subclasses then expose their fields by
 * SentenceData key.
 */
package ru.selrofen.data;

import java.text.ParseException;
import java.util.ArrayList;

import ru.selrofen.Resources;

public abstract class AbstractSentence {

    public SentenceType type;
    private boolean valid = false;
    private String originalString;

    protected void parseNMEAString(String str) {
        // Cut CheckSum part
        String lstr = str.substring(0, str.indexOf('*')).trim();
        // Create array string
        String[] lp = lstr.split(",", -1);
        // Split with limit -1 keeps trailing empty fields, so "A,B,," yields 4 parts and the count
        // check sees every field. A mismatch leaves the sentence invalid.
        if (getRecordLength() != lp.length){ return; }
        // Parsing specification implements
        try {
            parse(lp);
            valid = true;
            originalString = str;
        } catch (ParseException e) {
            // Could not parse this sentence; only log it
            Resources.logger.debug(getShortName() + "parse error", e);
        }
    }

    /**
     * Blank or null text marks an absent field and gives null rather than zero.
     */
    protected Double parseDouble(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        } else {
            return Double.parseDouble(s);
        }
    }

    protected abstract void parse(String[] parts) throws ParseException;

    protected abstract int getRecordLength();

    public abstract String getName();

    public abstract String getShortName();

    public abstract ArrayList<SentenceData> getAvailableData();

    public abstract Double getValue(SentenceData sd);

    public abstract Object getObject(SentenceData sd);

    public Object getData(){
        StringBuilder buf = new StringBuilder(getName()).append("\n");
        buf.append(originalString).append("\n");
        for(SentenceData data : SentenceData.getByType(type)){
            buf.append(data.getDesc()).append(": ")
                .append(blankStr(getObject(data))).append(" (").append(data.getDimension())
                .append(")\n");
        }
        return buf.toString();
    }

    private static String blankStr(Object obj){
        return obj != null ? String.valueOf(obj): "";
    }

    boolean isValid() {
        return valid;
    }

}
