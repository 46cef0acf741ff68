/*
 * The rules the viewer's data rests on: sentence prefixes, angles, fix-quality and mode codes, the
 * value lookup of a message and the bad points of a series.
 */
package ru.selrofen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;

import org.apache.log4j.Logger;
import org.jfree.data.time.Second;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.selrofen.Resources;

public class DataRulesTest {

    static final String GPRMC = "$GPRMC,120000.000,A,5530.00,N,03730.00,E,10.5,90.0,080719,,,A*6B";

    @BeforeClass
    public static void logger() {
        Resources.logger = Logger.getRootLogger();
    }

    @Test
    public void sentenceTypeMatchesWholePrefixIncludingEngine() {
        // SentenceType.parse matches the whole prefix, engine number included, so "$PFAEN,1" and
        // "$PFAEN,2" give different types. An engine with no type of its own ("$PFAEN,3"), a line
        // without the leading '$', an empty string and null all give null rather than an
        // exception.
        assertEquals(SentenceType.PFAEN_1, SentenceType.parse("$PFAEN,1,2000"));
        assertEquals(SentenceType.PFAEN_2, SentenceType.parse("$PFAEN,2,2000"));
        assertEquals(SentenceType.PFAEG_2, SentenceType.parse("$PFAEG,2,1"));
        assertEquals(SentenceType.GPZDA, SentenceType.parse("$GPZDA,1"));
        assertNull(SentenceType.parse("GPRMC,1"));
        assertNull(SentenceType.parse("$PFAEN,3,1"));
        assertNull(SentenceType.parse(""));
        assertNull(SentenceType.parse(null));
        // Even when the type matches, getSentanceClassInstance gives no sentence for this line,
        // which has no '*' part.
        assertNull(SentenceType.GPZDA.getSentanceClassInstance("$GPZDA,1"));
    }

    @Test
    public void angleReadsDegreesMinutesAndHemisphere() throws ParseException {
        // Degrees come before the last two digits ahead of the point and minutes after them:
        // "5530.50" is 55 + 30.50 / 60 = 55.508333. S and W negate the result, and "13715.00" W is
        // -(137 + 15 / 60) = -137.25.
        assertEquals(55.508333, new Angle("5530.50", "N").getDegreesFloat(), 1e-5);
        assertEquals(-55.508333, new Angle("5530.50", "S").getDegreesFloat(), 1e-5);
        assertEquals(-137.25, new Angle("13715.00", "W").getDegreesFloat(), 1e-5);
        // toString splits the 30.50 minutes into 30′ and 0.50 × 60 = 30″, followed by the
        // hemisphere letter.
        assertEquals("55\u00b030\u203230\u2033N", new Angle("5530.50", "N").toString());
        // An unknown hemisphere letter, a value without a decimal point and a value too short to
        // hold degrees and minutes all give 0 degrees rather than an error.
        assertEquals(0, new Angle("5530.50", "X").getDegreesFloat(), 0);
        assertEquals(0, new Angle("553050", "N").getDegreesFloat(), 0);
        assertEquals(0, new Angle("5.5", "N").getDegreesFloat(), 0);
    }

    /**
     * Letters among the digits, unlike the cases above, throw ParseException out of the
     * constructor.
     */
    @Test(expected = ParseException.class)
    public void angleWithLettersIsAParseError() throws ParseException {
        new Angle("55x0.50", "N");
    }

    @Test
    public void gpsQualityAndModeCodes() {
        // deSerialize takes a String or an int: 0 maps to NO_FIX, 1 to FIX and 8 to SIMULATION,
        // and any other number, such as 2, maps to UNKNOWN. A mode letter is read without regard
        // to case ("s"). An unknown letter, two letters or an empty string give null.
        assertEquals(GpsQuality.NO_FIX, GpsQuality.deSerialize("0"));
        assertEquals(GpsQuality.FIX, GpsQuality.deSerialize("1"));
        assertEquals(GpsQuality.SIMULATION, GpsQuality.deSerialize(8));
        assertEquals(GpsQuality.UNKNOWN, GpsQuality.deSerialize(2));
        assertEquals(SentenceMode.VALID, SentenceMode.parse("A"));
        assertEquals(SentenceMode.SIMULATOR, SentenceMode.parse("s"));
        assertEquals(SentenceMode.NOT_VALID, SentenceMode.parse("N"));
        assertNull(SentenceMode.parse("D"));
        assertNull(SentenceMode.parse("AS"));
        assertNull(SentenceMode.parse(""));
    }

    /**
     * Text that is not a number is not mapped to UNKNOWN; the NumberFormatException reaches the
     * caller.
     */
    @Test(expected = NumberFormatException.class)
    public void gpsQualityNeedsANumber() {
        GpsQuality.deSerialize("x");
    }

    @Test
    public void messageAnswersEachEngineWithItsOwnSentence() {
        // One message collects several sentences, and each engine's sentence fills only that
        // engine's fields, so the second PFAEN line does not overwrite the first.
        NMEAMessage msg = new NMEAMessage();
        msg.parseNMEAString(GPRMC);
        msg.parseNMEAString("$PFAEN,1,2000,100,80,90,3.5,2.1,30*00");
        msg.parseNMEAString("$PFAEN,2,3000,200,81,91,3.6,2.2,31*00");
        msg.parseNMEAString("$PFACH,1,101,102,103,104,105,106,107,108,109*00");
        msg.parseNMEAString("$PFACH,2,201,202,203,204,205,206,207,208,209*00");
        msg.parseNMEAString("$PFAEG,2,701,702,703,704,705,706,707,708,709*00");
        assertEquals(2000.0, msg.getValue(SentenceData.PFAEN_E_SPEED_1), 0);
        assertEquals(3000.0, msg.getValue(SentenceData.PFAEN_E_SPEED_2), 0);
        assertEquals(103.0, msg.getValue(SentenceData.PFACH_3_1), 0);
        assertEquals(203.0, msg.getValue(SentenceData.PFACH_3_2), 0);
        assertEquals(701.0, msg.getObject(SentenceData.PFAEG_1_2));
        // Engine 1's EGT field was never parsed, so it reads as -30000. This is the value that
        // NMEASeries treats as a bad point in the last test.
        assertEquals(-30000.0, msg.getValue(SentenceData.PFAEG_1_1), 0);
        // getData lists each sentence under a heading line, with its raw text on the next line.
        String data = msg.getData();
        assertTrue(data.contains("Engine 2 CHT data\n$PFACH,2,201"));
        assertTrue(data.contains("Engine 2 EGT data\n$PFAEG,2,701"));
        // getDataPresent is a bit mask with one bit per sentence type seen. The six sentences
        // parsed here set six distinct bits, and a type seen twice would not add a bit.
        assertEquals(1L << 1 | 1L << 8 | 1L << 9 | 1L << 10 | 1L << 11 | 1L << 13, msg.getDataPresent());
    }

    @Test
    public void messageWithoutValidGprmcHasNoValidData() {
        NMEAMessage msg = new NMEAMessage();
        msg.parseNMEAString("$GPVTG,90.0,T,85.0,M,10.0,N,18.5,K,A*2A");
        assertFalse(msg.hasValidData());
        msg.parseNMEAString(GPRMC.replace("080719", "xx0719"));
        assertFalse(msg.hasValidData());
        msg.parseNMEAString(GPRMC);
        assertTrue(msg.hasValidData());
        // getGpsData joins latitude and longitude, each formatted as Angle.toString formats them,
        // with a space. "5530.00" has no seconds, so the output shows 0″.
        assertEquals("55\u00b030\u20320\u2033N 37\u00b030\u20320\u2033E", msg.getGpsData());
    }

    @Test
    public void seriesRepeatsThePreviousValueForBadPoints() {
        // The first -30000 has no earlier value to repeat, so it adds no point: four calls leave
        // three items. The second -30000 repeats 5 and is marked bad with colorError. -19999 is
        // kept as an ordinary point in the series colour.
        NMEASeries series = new NMEASeries("speed", "knots", Resources.plotColors[0]);
        series.addVal(new Second(0, 0, 12, 1, 1, 2019), -30000);
        series.addVal(new Second(1, 0, 12, 1, 1, 2019), 5);
        series.addVal(new Second(2, 0, 12, 1, 1, 2019), -30000);
        series.addVal(new Second(3, 0, 12, 1, 1, 2019), -19999);
        assertEquals(3, series.getItemCount(0));
        assertEquals(5.0, series.getSeries(0).getValue(1).doubleValue(), 0);
        assertTrue(series.isItemBad(1));
        assertEquals(NMEASeries.colorError, series.getItemColor(1));
        assertEquals(Resources.plotColors[0], series.getItemColor(2));
    }
}
