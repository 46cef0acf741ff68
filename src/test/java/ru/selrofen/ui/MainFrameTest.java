/*
 * The viewer's jobs, run from the classes as a development start: one real MainFrame, driven
 * through its menus, dialogs and panels.
 */
package ru.selrofen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.selrofen.ui.Swing.button;
import static ru.selrofen.ui.Swing.click;
import static ru.selrofen.ui.Swing.find;
import static ru.selrofen.ui.Swing.later;
import static ru.selrofen.ui.Swing.menuItem;
import static ru.selrofen.ui.Swing.message;
import static ru.selrofen.ui.Swing.press;
import static ru.selrofen.ui.Swing.run;
import static ru.selrofen.ui.Swing.until;
import static ru.selrofen.ui.Swing.window;

import java.awt.Color;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openstreetmap.gui.jmapviewer.Coordinate;
import org.openstreetmap.gui.jmapviewer.JMapViewer;
import org.openstreetmap.gui.jmapviewer.interfaces.MapPolygon;

import ru.selrofen.Main;
import ru.selrofen.Resources;
import ru.selrofen.data.GpsQuality;
import ru.selrofen.data.NMEAMessage;
import ru.selrofen.data.NMEASeries;
import ru.selrofen.data.SentenceData;
import ru.selrofen.maps.GCoordinate;
import ru.selrofen.maps.GOsmTileSource;

public class MainFrameTest {

    /**
     * The path is absolute so that the folder stored in the preferences can be compared with the
     * file's parent.
     */
    static final File TRACK = new File("src/test/resources/track.nmea").getAbsoluteFile();
    /**
     * The program is started once, and every test works on this one frame, so each test reopens
     * the file it needs.
     */
    private static MainFrame frame;
    /**
     * Exceptions from any thread without its own handler, the event thread among them, are
     * collected here. The list is never cleared, so a single error fails every test that runs
     * after it.
     */
    private static final List<Throwable> uncaught = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        // The handler is set before Main.main so that errors raised while the frame is being built
        // are caught as well.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        Main.main(new String[0]);
        frame = window(MainFrame.class, f -> true);
        // Xvfb has no window manager, and the frame may fall back to its packed size: give it
        // the size the program sets, as a window manager would keep it
        Thread.sleep(500);
        run(() -> {
            frame.setSize(Resources.SCREEN_WIDTH * 8 / 10, Resources.SCREEN_HEIGHT * 8 / 10);
            frame.validate();
        });
    }

    @After
    public void noErrorOnTheEventThread() {
        // Comparing with an empty list prints the collected exceptions when the check fails.
        assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    /** File > Open..., picks the file in the chooser and checks the given fields. */
    static JFileChooser open(File file, SentenceData... fields) throws Exception {
        // Picking and choosing are two steps so that a test can stop after the pick, as the
        // empty-file test does.
        JFileChooser chooser = pick(file);
        choose(fields);
        return chooser;
    }

    static JFileChooser pick(File file) throws Exception {
        // Open shows a modal chooser, and a click inside run would wait for it to close. The click
        // is queued with later instead, and the chooser's dialog is found while it is shown.
        later(() -> menuItem(frame, "Open...").doClick());
        JDialog dialog = window(JDialog.class, d -> find(d, JFileChooser.class, c -> true) != null);
        JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
        run(() -> {
            // Setting the file and approving it has the same effect as pressing the chooser's Open
            // button.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        return chooser;
    }

    static void choose(SentenceData... fields) throws Exception {
        DataSelectDialog dialog = window(DataSelectDialog.class, d -> true);
        run(() -> {
            for (SentenceData sd : fields) {
                button(dialog, sd.toString()).setSelected(true);
            }
            button(dialog, "OK").doClick();
        });
        // The open is finished once the table has the Time column plus one column per chosen
        // field. until gives up silently after about ten seconds, so the assertions that follow
        // report any failure.
        until(() -> table() != null && table().getColumnCount() == fields.length + 1);
    }

    static JTable table() {
        return find(frame, JTable.class, t -> true);
    }

    static ChartPanel chartPanel() {
        return find(frame, ChartPanel.class, c -> true);
    }

    /**
     * The table row is used as an index into the panel's message list.
     */
    static NMEAMessage msg(int row) {
        return find(frame, ChartTablePanel.class, p -> true).getMessages().list.get(row);
    }

    /**
     * The first foreground domain marker is read, and the tests expect it at the time of the
     * selected row.
     */
    static double marker() {
        Collection<?> markers = chartPanel().getChart().getXYPlot().getDomainMarkers(Layer.FOREGROUND);
        return ((ValueMarker) markers.iterator().next()).getValue();
    }

    static long time(int row) {
        // The time is in milliseconds, the unit in which the chart's domain axis and its marker
        // are compared.
        return msg(row).getDate().getTime();
    }

    @Test
    public void startReadsLog4jConfAndShowsDevelopmentMenus() throws Exception {
        assertTrue(frame.isShowing());
        // The console appender shows that the log4j configuration was read at start.
        assertNotNull(Logger.getRootLogger().getAppender("console"));
        assertEquals(Logger.getRootLogger(), Resources.logger);
        // "Open sample" is in the menu only in this development start; PackagedIT checks that it
        // is absent from the jar.
        for (String item : new String[] {"Open...", "Open sample", "Exit", "Data", "Map", "About"}) {
            assertNotNull(item, menuItem(frame, item));
        }
    }

    @Test
    public void openGroupsLinesIntoMessagesAndRemembersFolder() throws Exception {
        JFileChooser chooser = open(TRACK, SentenceData.GPRMC_SPEED);
        // The chooser shows only its own filter, which accepts the .nmea extension in any case and
        // rejects other extensions.
        assertFalse(chooser.isAcceptAllFileFilterUsed());
        assertTrue(chooser.getFileFilter().accept(new File("a.NMEA")));
        assertFalse(chooser.getFileFilter().accept(new File("a.txt")));
        // The folder of the opened file is saved under the key lastJFCFolder in the user
        // preferences node named after MainFrame.
        assertEquals(TRACK.getParent(),
                Preferences.userRoot().node(MainFrame.class.getName()).get("lastJFCFolder", null));
        // five messages: the other line ends one, those without a valid GPRMC are dropped
        assertEquals(5, table().getRowCount());
        // The cell in row 2, column 1 holds the speed as text.
        assertEquals("12.0", table().getValueAt(2, 1));
    }

    @Test
    public void openSampleReadsTheFixedPathOrSaysItIsMissing() throws Exception {
        later(() -> menuItem(frame, "Open sample").doClick());
        // With no file at the fixed sample path, the item reports "File not found" in a message
        // box instead of opening the data dialog.
        assertTrue(message().startsWith("File not found"));
        File sample = new File("D:\\work\\GlanceNMEAViewer\\data\\20190708-152742.nmea");
        // The track is copied to the path the item reads. It is deleted in finally so that the
        // next run again finds the file missing.
        Files.copy(TRACK.toPath(), sample.toPath());
        try {
            later(() -> menuItem(frame, "Open sample").doClick());
            DataSelectDialog dialog = window(DataSelectDialog.class, d -> true);
            // A panel header for GPVTG shows that the copied file was read and its sentence types
            // found.
            assertNotNull(button(dialog, "Course Over Ground and Ground Speed"));
            press(dialog, "Cancel");
        } finally {
            sample.delete();
        }
    }

    @Test
    public void dataDialogShowsTheChoiceAndCancelKeepsIt() throws Exception {
        open(TRACK, SentenceData.GPRMC_SPEED, SentenceData.GPVTG_SPEED_KNOT);
        later(() -> menuItem(frame, "Data").doClick());
        DataSelectDialog dialog = window(DataSelectDialog.class, d -> true);
        run(() -> {
            // Data reopens the dialog with the current choice checked and still without a GPGGA
            // panel. Cancel drops the newly checked engine field.
            assertTrue(button(dialog, SentenceData.GPVTG_SPEED_KNOT.toString()).isSelected());
            assertNull(button(dialog, "Global Positioning System Fix Data"));
            button(dialog, SentenceData.PFAEN_E_SPEED_2.toString()).setSelected(true);
            button(dialog, "Cancel").doClick();
        });
        until(() -> !dialog.isShowing());
        // The table keeps the Time column plus the two fields chosen before.
        assertEquals(3, table().getColumnCount());
    }

    @Test
    public void fileWithoutValidDataSaysSo() throws Exception {
        // Only pick is used here, because choose would wait for table columns that never come.
        pick(new File("src/test/resources/empty.nmea").getAbsoluteFile());
        DataSelectDialog dialog = window(DataSelectDialog.class, d -> true);
        // The notice is an AWT Label, not a JLabel, so it is searched for by that class.
        assertNotNull(find(dialog, Label.class, l -> "No valid data found in file".equals(l.getText())));
        press(dialog, "Cancel");
    }

    @Test
    public void chartAndTableShowOneSeriesAndColumnPerField() throws Exception {
        open(TRACK, SentenceData.GPRMC_SPEED, SentenceData.GPVTG_SPEED_KNOT);
        XYPlot plot = chartPanel().getChart().getXYPlot();
        // Each chosen field has its own dataset and range axis, and the second axis label is drawn
        // in the second plot colour.
        assertEquals(2, plot.getDatasetCount());
        assertEquals(Resources.plotColors[1], plot.getRangeAxis(1).getLabelPaint());
        assertEquals("Time", table().getColumnName(0));
        assertEquals(SentenceData.GPVTG_SPEED_KNOT.toString(), table().getColumnName(2));
        // message 2 has no GPVTG: drawn at the previous value and remembered as bad
        assertEquals("", table().getValueAt(2, 2));
        NMEASeries speed = (NMEASeries) plot.getDataset(1);
        assertEquals(11.0, speed.getSeries(0).getValue(2).doubleValue(), 0);
        assertTrue(speed.isItemBad(2));
        assertFalse(speed.isItemBad(1));
        // The check box with action command "S1" toggles series index 1. It hides that series'
        // items and its axis and leaves series 0 drawn.
        run(() -> find(frame, JCheckBox.class, b -> "S1".equals(b.getActionCommand())).doClick());
        assertFalse(plot.getRenderer(1).getItemVisible(0, 0));
        assertFalse(plot.getRangeAxis(1).isVisible());
        assertTrue(plot.getRenderer(0).getItemVisible(0, 0));
    }

    @Test
    public void chartClickSelectsRowAndRowSelectionMovesMarker() throws Exception {
        open(TRACK, SentenceData.GPRMC_SPEED);
        ChartPanel panel = chartPanel();
        // Until the chart has been painted, its data area has no width, and times cannot be turned
        // into screen points.
        until(() -> panel.getChartRenderingInfo().getPlotInfo().getDataArea().getWidth() > 0);
        // A click 700 ms after message 3 still selects row 3. A click 400 ms before the first
        // message selects row 0.
        for (long[] clickAndRow : new long[][] {{time(3) + 700, 3}, {time(0) - 400, 0}}) {
            run(() -> {
                XYPlot plot = panel.getChart().getXYPlot();
                Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
                // A time is mapped to an x position in the data area, then to panel coordinates at
                // the vertical centre of the plot.
                double x = plot.getDomainAxis().valueToJava2D(clickAndRow[0], area,
                        plot.getDomainAxisEdge());
                Point2D p = panel.translateJava2DToScreen(new Point2D.Double(x, area.getCenterY()));
                click(panel, (int) p.getX(), (int) p.getY(), 1);
            });
            assertEquals(clickAndRow[1], table().getSelectedRow());
            assertEquals(time((int) clickAndRow[1]), marker(), 0);
        }
        // Selecting a row in the table, without any chart click, also moves the marker to that
        // row's time and scrolls the row into view.
        run(() -> table().setRowSelectionInterval(4, 4));
        assertEquals(time(4), marker(), 0);
        Rectangle visible = table().getVisibleRect();
        assertTrue(visible.intersects(table().getCellRect(4, 0, true)));
    }

    @Test
    public void doubleClickShowsMessageDetailsAndCopies() throws Exception {
        open(TRACK, SentenceData.GPRMC_SPEED);
        // A double click opens a modal dialog, so the click is queued with later.
        later(() -> {
            Rectangle cell = table().getCellRect(0, 0, true);
            click(table(), cell.x + 2, cell.y + 2, 2);
        });
        MessageDataDialog dialog = window(MessageDataDialog.class, d -> true);
        assertEquals("NMEA Message data", dialog.getTitle());
        JTextArea text = find(dialog, JTextArea.class, t -> true);
        assertTrue(text.getText().contains("$GPRMC,120000.000,A,5530.0000,N"));
        // The dialog text holds the message's raw sentence lines and section headings, here an
        // engine 2 heading, beyond the single field chosen.
        assertTrue(text.getText().contains("Engine 2 information data"));
        // Copy puts exactly the text area's contents on the system clipboard.
        press(dialog, "Copy");
        assertEquals(text.getText(),
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        press(dialog, "Close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mapDrawsFixColouredSegmentsAndFollowsClicksAndRows() throws Exception {
        open(TRACK, SentenceData.GPRMC_SPEED);
        // run returns after this click, so the map dialog does not block the event thread call
        // that opens it.
        run(() -> menuItem(frame, "Map").doClick());
        MapDialog dialog = window(MapDialog.class, d -> true);
        JMapViewer map = find(dialog, JMapViewer.class, m -> true);
        // fix 1, 1, 0, 0, 1: leaving FIX takes the new colour, any other change keeps the old one
        Color fix = GpsQuality.FIX.getColor();
        Color none = GpsQuality.NO_FIX.getColor();
        // Five points give four segments, one for each pair of neighbours. Under the rule above,
        // the pairs 1→1, 1→0, 0→0 and 0→1 get fix, none, none and none.
        Color[] expected = {fix, none, none, none};
        assertEquals(expected.length, map.getMapPolygonList().size());
        for (int i = 0; i < expected.length; i++) {
            MapPolygon segment = map.getMapPolygonList().get(i);
            assertEquals(expected[i], segment.getColor());
        }
        run(() -> {
            find(dialog, JComboBox.class, c -> true).setSelectedIndex(1);
            Point p = map.getMapPosition(new GCoordinate(msg(3)), false);
            // Clicking one pixel beside message 3 selects row 3, moves the chart marker to its
            // time and shows its position in a label.
            click(map, p.x + 1, p.y, 1);
        });
        assertTrue(map.getTileController().getTileSource() instanceof GOsmTileSource.CycleMap);
        assertEquals(3, table().getSelectedRow());
        assertEquals(time(3), marker(), 0);
        assertNotNull(find(dialog, JLabel.class, l -> l.getText().equals(msg(3).getGpsData())));
        run(() -> {
            // The map is moved far from the track, then row 0 is selected. The map must recentre,
            // because getMapPosition with true returns null for a point outside the view.
            map.setDisplayPosition(new Coordinate(10, 10), 12);
            table().setRowSelectionInterval(0, 0);
        });
        assertNotNull(map.getMapPosition(new GCoordinate(msg(0)), true));
        open(TRACK, SentenceData.GPRMC_SPEED);
    }

    @Test
    public void aboutOpensOnShiftF1AndClosesOnEscape() throws Exception {
        JComponent root = frame.getRootPane();
        // Shift+F1 on the root pane opens the modal About dialog, so the key event is queued with
        // later.
        later(() -> root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, 0,
                InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
        AboutDialog about = window(AboutDialog.class, d -> true);
        assertNotNull(find(about, JLabel.class, l -> "development".equals(l.getText())));
        // One label shows a whole number followed by K.
        assertNotNull(find(about, JLabel.class, l -> l.getText().matches("\\d+K")));
        run(() -> {
            // The OK text is padded with spaces, and Escape pressed on the button closes the
            // dialog.
            JComponent ok = (JComponent) button(about, "  OK  ");
            ok.dispatchEvent(new KeyEvent(ok, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
                    KeyEvent.CHAR_UNDEFINED));
        });
        assertFalse(about.isShowing());
    }
}
