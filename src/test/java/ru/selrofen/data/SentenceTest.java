/*
 * Each sentence class: the type it takes, the field indices it reads and the record length it
 * insists on, with the checksum cut at '*'.
 */
package ru.selrofen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import ru.selrofen.Resources;

/**
 * Each row of lines() runs all three tests, and the raw line serves as the row's name in reports.
 */
@RunWith(Parameterized.class)
public class SentenceTest {

    @Parameters(name = "{0}")
    public static List<Object[]> lines() {
        // Each row gives a line, the type it must parse to, and the expected values in the order
        // that getAvailableData lists its keys. With W the GPRMC longitude is -37.5, and "5530.00"
        // N gives 55.5. The zero fields in PFAAT and PFAAS have no key, so those rows list fewer
        // values than the line has fields.
        return Arrays.asList(new Object[][] {
            {"$GPRMC,120000.000,A,5530.00,N,03730.00,W,10.5,90.0,080719,,,A*6B", SentenceType.GPRMC,
                new Double[] {10.5, 90.0, 55.5, -37.5}},
            {"$GPGGA,120000.000,5530.00,N,03730.00,E,8,08,1.0,150.0,M,14.0,M,,*5B", SentenceType.GPGGA,
                new Double[] {8.0}},
            {"$GPVTG,90.0,T,85.0,M,10.0,N,18.5,K,A*2A", SentenceType.GPVTG,
                new Double[] {90.0, 85.0, 10.0, 18.5}},
            {"$PFAAT,5,-10,270,0,3,1.2*00", SentenceType.PFAAT, new Double[] {5.0, -10.0, 270.0, 3.0, 1.2}},
            {"$PFAAS,120,0,500,0,2.5,1013,1010*00", SentenceType.PFAAS,
                new Double[] {120.0, 500.0, 2.5, 1013.0, 1010.0}},
            {"$PFAEN,1,2000,100,80,90,3.5,2.1,30*00", SentenceType.PFAEN_1,
                new Double[] {2000.0, 100.0, 80.0, 90.0, 3.5, 2.1, 30.0}},
            {"$PFAEN,2,3000,200,81,91,3.6,2.2,31*00", SentenceType.PFAEN_2,
                new Double[] {3000.0, 200.0, 81.0, 91.0, 3.6, 2.2, 31.0}},
            {"$PFACH,1,101,102,103,104,105,106,107,108,109*00", SentenceType.PFACH_1,
                new Double[] {101.0, 102.0, 103.0, 104.0, 105.0, 106.0, 107.0, 108.0, 109.0}},
            {"$PFACH,2,201,202,203,204,205,206,207,208,209*00", SentenceType.PFACH_2,
                new Double[] {201.0, 202.0, 203.0, 204.0, 205.0, 206.0, 207.0, 208.0, 209.0}},
            {"$PFAEG,1,601,602,603,604,605,606,607,608,609*00", SentenceType.PFAEG_1,
                new Double[] {601.0, 602.0, 603.0, 604.0, 605.0, 606.0, 607.0, 608.0, 609.0}},
            {"$PFAEG,2,701,702,703,704,705,706,707,708,709*00", SentenceType.PFAEG_2,
                new Double[] {701.0, 702.0, 703.0, 704.0, 705.0, 706.0, 707.0, 708.0, 709.0}},
            {"$PFAFU,55,45*00", SentenceType.PFAFU, new Double[] {55.0, 45.0}},
            {"$PFARA,400,50,1*00", SentenceType.PFARA, new Double[] {400.0, 50.0}},
        });
    }

    private final String line;
    private final SentenceType type;
    private final Double[] values;

    /**
     * The Parameterized runner calls this once per row, passing the three elements of that row's
     * array.
     */
    public SentenceTest(String line, SentenceType type, Double[] values) {
        this.line = line;
        this.type = type;
        this.values = values;
    }

    @BeforeClass
    public static void logger() {
        Resources.logger = Logger.getRootLogger();
    }

    @Test
    public void readsItsFieldsUnderItsType() {
        assertEquals(type, SentenceType.parse(line));
        // The line is turned into a sentence through the type found for it, so the type's factory
        // and the parser are checked to agree.
        AbstractSentence sentence = (AbstractSentence) type.getSentanceClassInstance(line);
        assertTrue(sentence.isValid());
        assertEquals(type, sentence.type);
        assertEquals(type.toString(), sentence.getName());
        List<SentenceData> keys = sentence.getAvailableData();
        assertEquals(values.length, keys.size());
        for (int i = 0; i < values.length; i++) {
            // The key's name serves as the failure message, and 1e-4 absorbs rounding in decimal
            // fields such as 1.2.
            assertEquals(keys.get(i).name(), values[i], sentence.getValue(keys.get(i)), 1e-4);
        }
    }

    @Test
    public void wrongFieldCountLeavesItInvalid() {
        // For "$PFAFU,55,45*00", star is "*00". shorter cuts at the last comma before '*' to give
        // "$PFAFU,55*00", and longer becomes "$PFAFU,55,45,1*00". Both still carry the checksum
        // part, so each sentence class must reject them because of its exact field count alone.
        String star = line.substring(line.indexOf('*'));
        String shorter = line.substring(0, line.lastIndexOf(',', line.indexOf('*'))) + star;
        String longer = line.replace(star, ",1" + star);
        for (String bad : new String[] {shorter, longer}) {
            assertFalse(bad, ((AbstractSentence) type.getSentanceClassInstance(bad)).isValid());
        }
    }

    @Test
    public void lineWithoutChecksumMakesNoSentence() {
        // Without the '*' part the factory returns null rather than an invalid sentence.
        assertEquals(null, type.getSentanceClassInstance(line.substring(0, line.indexOf('*'))));
    }
}
