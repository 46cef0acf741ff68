/*
 * Map coordinate that can carry the NMEA message it was built from.
 */
package ru.selrofen.maps;

import org.openstreetmap.gui.jmapviewer.Coordinate;

import ru.selrofen.data.NMEAMessage;

/**
 * A simple Coordinate class, with latitude/longitude in degrees.
 */
public class GCoordinate extends Coordinate {
    /**
     * This stays null when the lat/lon constructor is used.
     */
    private NMEAMessage msg;

    /**
     * Creates a new Coordinate for lat/lon in degrees
     *
     * @param lat latitude in degrees
     * @param lon longitude in degrees
     */
    public GCoordinate(double lat, double lon) {
        super(lat, lon);
    }

    /**
     * Create a new Coordinate for NMEAMessage
     *
     * @param m NMEAMessage
     */
    public GCoordinate(NMEAMessage m) {
        // This needs m.sentenceGPRMC and its latitude and longitude to be non-null, or it throws a
        // NullPointerException.
        super(m.sentenceGPRMC.latitude.getDegreesFloat(), m.sentenceGPRMC.longitude.getDegreesFloat());
        msg = m;
    }

    /**
     * @return NMEAMessage
     */
    public NMEAMessage getMsg() {
        return msg;
    }
}
