/*
 * Maps GGA fix-quality codes to a display name and colour; codes with no listed constant resolve
 * to UNKNOWN.
 */
package ru.selrofen.data;

import java.awt.Color;

/**
 * Тип навигационного решения GPS
 * Define GPS Quality
 * Used for GPGGA message
 */
public enum GpsQuality {

    NO_FIX (0, "No fix", GpsQualityColors.NoFix),
    FIX (1, "Fix", GpsQualityColors.Fix),
    SIMULATION (8, "Simulation", GpsQualityColors.Simulation),
    UNKNOWN (-5, "Unknown", GpsQualityColors.Unknown);

    private int quality;
    private String name;
    private Color color;

    private GpsQuality(int quality, String name, Color color){
        this.quality = quality;
        this.name = name;
        this.color = color;
    }

    /**
     * Searches the constants in order; for example, code 2 matches none and yields UNKNOWN.
     */
    public static GpsQuality deSerialize(int key){
        for (GpsQuality nt : GpsQuality.values()){
            if (nt.quality == key){ return nt; }
        }
        return UNKNOWN;
    }

    /**
     * Non-numeric text throws NumberFormatException from Integer.parseInt.
     */
    public static GpsQuality deSerialize(String key){
        return deSerialize(Integer.parseInt(key));
    }

    @Override
    public String toString(){ return name; }

    public Color getColor(){ return color; }

    public double getVal(){ return quality; }

}
