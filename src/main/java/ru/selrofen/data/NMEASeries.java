/*
 * A one-series JFreeChart time-series collection with a unit label and colour. It replaces
 * out-of-range values with the previous value and remembers those periods so items can be coloured
 * differently.
 */
package ru.selrofen.data;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * NMEA Series
 */
public class NMEASeries extends TimeSeriesCollection {

    private String label;
    private Color color;
    public static final Color colorError = Color.RED;
    public final static double LIMIT = -20000;
    private ArrayList<RegularTimePeriod> badPoints =
                    new ArrayList<RegularTimePeriod>();

    public NMEASeries(String name, String label, Color color) {
        this.label = label;
        this.color = color;
        this.addSeries(new TimeSeries(name));
    }

    public String getLabel() { return label; }

    public Color getColor() {
        return color;
    }

    /**
     * Anything at or below LIMIT is bad. For example, adding 5 then -30000 stores 5 twice and
     * marks the second period. A bad value with no earlier point is dropped, and addOrUpdate
     * overwrites any value already at that period.
     */
    public void addVal(RegularTimePeriod period, double value) {
        if (value > LIMIT) {
            getSeries(0).addOrUpdate(period, value);
            badPoints.removeIf(period::equals);
        } else { // Bad point: repeat the previous value and mark it
            int ic = getSeries(0).getItemCount();
            if (ic > 0) {
                double nv = getSeries(0).getValue(ic - 1).doubleValue();
                getSeries(0).addOrUpdate(period, nv);
                badPoints.add(period);
            }
        }
    }

    /**
     * Compares the period for equality against each stored bad period.
     */
    public boolean isPeriodBad(RegularTimePeriod testPeriod){
        return badPoints.contains(testPeriod);
    }

    public boolean isItemBad(int item){
        return isPeriodBad(getSeries(0).getTimePeriod(item));
    }

    public Paint getItemColor(int item){
         return isItemBad(item) ? colorError : color;
    }

}
