/*
 * Holds the messages read from one file plus a bitmask of the sentence types seen in it. getSeries
 * turns one SentenceData field across all messages into a plottable time series.
 */
package ru.selrofen.data;

import java.awt.Color;
import java.util.ArrayList;

import org.jfree.data.time.Millisecond;

/**
 * NMEA Message list
 */
public class NMEAMessageList {

    public String fileName;
    public ArrayList<NMEAMessage> list = new ArrayList<NMEAMessage>();
    private long dataPresent = 0; // Sentences present in this NMEA data file

    public NMEAMessageList(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Each message's GPRMC date becomes a millisecond period. Missing values arrive as the
     * bad-value constant and are handled by NMEASeries.addVal.
     */
    public NMEASeries getSeries(SentenceData sd, Color color) {
        NMEASeries series = new NMEASeries(sd.getDesc(),
                        sd.getDimension(), color);
        for (NMEAMessage msg : list) {
            series.addVal(new Millisecond(msg.getDate()),
                        msg.getValue(sd));
        }
        return series;
    }

    public void setDataPresent(SentenceType dataType){
        dataPresent |= 1 << dataType.getOrder();
    }

    public void setDataPresent(long addDataPresent){
        dataPresent |= addDataPresent;
    }

    public boolean isDataPresent(SentenceType dataType){
        return isDataPresent(dataType, dataPresent);
    }

    /**
     * Tests the type's bit; for example, order 2 against mask 5 gives true.
     */
    public static boolean isDataPresent(SentenceType dataType,
                    long dataPresent){
        return (dataPresent & (1 << dataType.getOrder())) > 0;
    }

    public long getDataPresent(){ return dataPresent; }

}
