/*
 * Parses an NMEA latitude or longitude, given as degrees-and-minutes text plus a hemisphere
 * letter, into signed decimal degrees, and prints it as degrees, minutes and seconds.
 */
package ru.selrofen.data;

import java.text.ParseException;

public class Angle {

    private int degrees = 0; // Degrees
    private float minutes = 0; // Minutes
    private String side; // Side (N,S,W,E)
    private float deg = 0; // Degrees in float

    private final static String sides = "NSWE";

    public Angle(String angle, String side) throws ParseException {
        set(angle, side);
    }

    /**
     * The dot must sit at index 4 or 5, and the two digits before it start the minutes. For
     * example, "5530.50" with "N" gives 55 and 30.5, so deg is 55.508; "S" or "W" negates it. A
     * bad side or dot position returns silently and leaves zeros.
     */
    private void set(String angle, String side) throws ParseException {
        if (angle == null || side == null || side.length() != 1
                || !sides.contains(side)) return;
        this.side = side;
        int pp = angle.indexOf('.');
        if (pp < 4 || pp > 5) return;
        try {
            degrees = Integer.parseInt(angle.substring(0, pp - 2));
            minutes = Float.parseFloat(angle.substring(pp - 2));
            boolean positive = "NE".contains(side.toUpperCase());
            deg = (degrees + minutes / 60) * (positive ? 1 : -1);
        } catch (NumberFormatException e) {
            throw new ParseException(e.getMessage(), 0);
        }
    }

    /**
     * Get float degrees
     * 
     * @return - Float number of degrees
     */
    public float getDegreesFloat() {
        return deg;
    }

    @Override
    public String toString() {
        int minInt = (int) minutes;
        int seconds = Math.round((minutes - minInt) * 60);
        return degrees + "\u00b0" + minInt + "\u2032" +
                        seconds + "\u2033" + side;
    }

}
