/*
 * Holds the application-wide constants and mutable statics: locale, window title, plot limit and
 * palette, timestamp format, version lookup and screen size. The logger and the screen dimensions
 * stay unset until Main assigns the logger and load() is called.
 */
package ru.selrofen;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * The application shared resources in one place
 */
public class Resources {

    final public static Locale locale = new Locale("ru", "RU");
    /**
     * These stay zero until load() reads the default screen's current display mode.
     */
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    final public static String title = "Glance NMEA Viewer";
    final public static String LAST_USED_FOLDER = "lastJFCFolder";
    public static Logger logger;
    /**
     * Equal to the length of plotColors, so each dataset on one plot can get its own colour.
     */
    final public static int MAX_DF_ON_PLOT = 8;
    final public static SimpleDateFormat dateFormat = new
                                    SimpleDateFormat("HH:mm:ss:SSS");
    final public static Color[] plotColors = {
                    Color.BLACK,
                    Color.BLUE,
                    Color.RED,
                    new Color(0,120,0), // DARK_GREEN
                    Color.ORANGE,
                    Color.CYAN, 
                    Color.MAGENTA,
                    Color.GREEN
    };

    /**
     * The implementation version comes from the package manifest. When it is absent, as when
     * running outside a packaged jar, "development" is returned.
     */
    public static String getVersion(){
        String version = Main.class.getPackage().getImplementationVersion();
        if (version == null){ version = "development"; }
        return version;
    }

    public static boolean isDevelopment(){
        return (Main.class.getPackage().getImplementationVersion() == null);
    }

    public static void load() {
        GraphicsEnvironment e = GraphicsEnvironment
                        .getLocalGraphicsEnvironment();
        GraphicsDevice gd = e.getDefaultScreenDevice();
        SCREEN_WIDTH = gd.getDisplayMode().getWidth();
        SCREEN_HEIGHT = gd.getDisplayMode().getHeight();
    }

}
