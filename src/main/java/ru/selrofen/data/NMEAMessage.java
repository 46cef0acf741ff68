/*
 * Represents one message assembled from several NMEA sentences. Each parsed sentence is stored, a
 * GPRMC sentence is also kept for date and position, and a bitmask records which sentence types
 * arrived. Values are looked up by SentenceData key, which names a sentence type, and reflection
 * calls getValue or getObject on the first stored sentence of that type.
 */
package ru.selrofen.data;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

/**
 * NMEA Message
 */
public class NMEAMessage {

    private ArrayList<AbstractSentence> sentences =
                                    new ArrayList<AbstractSentence>();
    /**
     * Set by the last GPRMC sentence parsed. getDate and getGpsData dereference it, so one must
     * have arrived before they are called.
     */
    public SentenceGPRMC sentenceGPRMC = null;
    /**
     * Stands for a missing value. It lies below NMEASeries.LIMIT, so plotted series treat it as a
     * bad point.
     */
    private static final Double badValue = -30000d;
    private final static Class[] methodParamClasses = {
                    SentenceData.class};
    /**
     * Holds one bit per SentenceType, at the position given by getOrder(); for example, order 3
     * sets 8.
     */
    private long dataPresent = 0;

    public static boolean isNMEAString(String str) {
        return SentenceType.parse(str) != null;
    }

    /**
     * Parse NMEA message
     * @param str String NMEA message
     * @return NMEA type
     */
    public SentenceType parseNMEAString(String str) {
        SentenceType nrt = SentenceType.parse(str);
        if (nrt != null) {
            // The type is still returned when the instance is not an AbstractSentence, but it is
            // neither stored nor flagged.
            Object oSentance = nrt.getSentanceClassInstance(str);
            if (oSentance instanceof AbstractSentence) {
                if (SentenceType.GPRMC.equals(nrt)) {
                    sentenceGPRMC = (SentenceGPRMC) oSentance;
                }
                sentences.add((AbstractSentence) oSentance);
                dataPresent |= 1 << nrt.getOrder();
            }
        }
        return nrt;
    }

    /**
     * NMEAMessage date/time. GPRMC message required.
     * @return date
     */
    public Date getDate() { return sentenceGPRMC.date; }

    public long getDataPresent(){ return dataPresent; }

    public String getGpsData(){
        StringBuilder buf = new StringBuilder();
        Object oGpsQuality = getObject(SentenceData.GPGGA_GPS_QUALITY);
        if (oGpsQuality instanceof GpsQuality){
            buf.append("[").append(oGpsQuality.toString()).append("] ");
        }
        buf.append(sentenceGPRMC.latitude).append(" ");
        buf.append(sentenceGPRMC.longitude);
        return buf.toString();
    }

    /**
     * Value of the data looked up by reflection
     * @param data Sentence data
     * @return Value (double)
     */
    public Double getValue(SentenceData data){
        Object objData = getObject(data, "getValue");
        return objData != null ? (Double)objData : badValue;
    }

    public Object getObject(SentenceData data){
        return getObject(data, "getObject");
    }

    /**
     * Only the first stored sentence of the key's type is queried, so engine 1 and engine 2
     * sentences answer for their own keys. A missing sentence, a missing method or a failed call
     * all give null.
     */
    private Object getObject(SentenceData data, String methodName){
        Class sentenceClass = data.getSentenceClass();
        for (AbstractSentence as : sentences) {
            if (sentenceClass.isInstance(as) && data.getType().equals(as.type)){
                try {
                    Method method = sentenceClass.getMethod(methodName,
                                                    methodParamClasses);
                    return method.invoke(as, data);
                } catch (IllegalAccessException | InvocationTargetException |
                                NoSuchMethodException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Each sentence is described once, because the inner loop stops at the first type whose class
     * matches. Entries are separated by a blank line.
     */
    public String getData(){
        StringBuilder buf = new StringBuilder();
        for (AbstractSentence as : sentences) {
            for (SentenceType type : SentenceType.values()) {
                Class sentenceClass = type.getSentanceClass();
                if (sentenceClass != null && sentenceClass.isInstance(as)){
                    try {
                        Method method = sentenceClass.getMethod("getData");
                        buf.append(method.invoke(as)).append("\n\n");
                        break;
                    } catch (IllegalAccessException | InvocationTargetException
                                    | NoSuchMethodException e) {
                        break;
                    }
                }
            }
        }
        return buf.toString();
    }

    public boolean hasValidData(){
        return sentenceGPRMC != null && sentenceGPRMC.isValid();
    }

}
