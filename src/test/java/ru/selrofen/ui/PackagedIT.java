/*
 * The packaged program: run from the jar (on the classpath here, ahead of the classes) it opens
 * the file chooser at once and shows the jar's version; started as the README starts it, File >
 * Exit ends it.
 */
package ru.selrofen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.selrofen.ui.Swing.find;
import static ru.selrofen.ui.Swing.menuItem;
import static ru.selrofen.ui.Swing.run;
import static ru.selrofen.ui.Swing.window;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Test;

import ru.selrofen.Main;

public class PackagedIT {

    @Test
    public void startOpensTheNmeaChooserAndAboutShowsTheJarVersion() throws Exception {
        // At start the program shows a modal file chooser, so main runs on its own thread and the
        // test goes on to find that chooser.
        new Thread(() -> Main.main(new String[0])).start();
        JDialog dialog = window(JDialog.class, d -> find(d, JFileChooser.class, c -> true) != null);
        JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
        assertEquals("*.nmea", chooser.getFileFilter().getDescription());
        // Cancelling the chooser leaves the main frame open and empty.
        run(() -> chooser.cancelSelection());
        MainFrame frame = window(MainFrame.class, f -> true);
        assertNull(menuItem(frame, "Open sample"));
        // About is modal, so the click is queued with later.
        Swing.later(() -> menuItem(frame, "About").doClick());
        AboutDialog about = window(AboutDialog.class, d -> true);
        // The label must match the "version" system property of this test run.
        assertNotNull(find(about, JLabel.class, l -> System.getProperty("version").equals(l.getText())));
        run(() -> {
            // Both windows are disposed so that nothing of this program stays on screen for the
            // next test.
            about.dispose();
            frame.dispose();
        });
    }

    @Test
    public void fileExitEndsTheProgram() throws Exception {
        // The jar named by the "jar" property runs in its own JVM, taken from the same Java home,
        // so that its exit code can be read. inheritIO shows its output in the test log.
        Process viewer = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-jar", System.getProperty("jar")).inheritIO().start();
        // where the program puts its window: 80% of the screen, centred
        Rectangle screen = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        // On a screen 1920 wide, x = 960 − 1536 / 2 = 192, the left edge of a window 80% wide and
        // centred.
        int x = screen.x + screen.width / 2 - screen.width * 8 / 10 / 2;
        int y = screen.y + screen.height / 2 - screen.height * 8 / 10 / 2;
        Robot robot = new Robot();
        // The loop polls every 100 ms for up to 20 s while the pixel just inside the window corner
        // is still black, that is, until something is drawn there.
        for (int i = 0; i < 200 && robot.getPixelColor(x + 4, y + 4).equals(Color.BLACK); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1500);
        // Escape closes the chooser that the program opens at start, and the mouse then opens the
        // File menu near the frame's top-left corner.
        type(robot, KeyEvent.VK_ESCAPE); // the chooser shown at start
        robot.mouseMove(x + 15, y + 10); // File
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(500);
        type(robot, KeyEvent.VK_UP); // its last item: Exit
        type(robot, KeyEvent.VK_ENTER);
        // The process must end within 20 seconds and return exit code 0.
        assertTrue(viewer.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, viewer.exitValue());
    }

    /**
     * Each key is pressed and released, followed by a pause so that the other JVM handles it
     * before the next key.
     */
    private static void type(Robot robot, int key) throws InterruptedException {
        robot.keyPress(key);
        robot.keyRelease(key);
        Thread.sleep(300);
    }
}
