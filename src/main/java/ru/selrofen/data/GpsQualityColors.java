/*
 * Display colours for each GpsQuality constant, read when the enum constants are created.
 */
package ru.selrofen.data;

import java.awt.Color;

/**
 * GPS Quality color constants
 */
class GpsQualityColors {

    public static Color Fix = new Color(0x0000EE);
    public static Color NoFix = new Color(0xEE0000);
    public static Color Simulation = new Color(0xEBB400);
    public static Color Unknown = Color.DARK_GRAY;

}
