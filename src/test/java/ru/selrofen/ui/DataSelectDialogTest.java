/*
 * DataSelectDialog rules: which sentence panels it shows, the header button, and the checks made
 * on OK.
 */
package ru.selrofen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static ru.selrofen.ui.Swing.button;
import static ru.selrofen.ui.Swing.click;
import static ru.selrofen.ui.Swing.later;
import static ru.selrofen.ui.Swing.message;
import static ru.selrofen.ui.Swing.press;
import static ru.selrofen.ui.Swing.run;
import static ru.selrofen.ui.Swing.window;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;

import org.junit.Test;

import ru.selrofen.data.NMEAMessageList;
import ru.selrofen.data.SentenceData;
import ru.selrofen.data.SentenceType;

public class DataSelectDialogTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets a fresh dialog with
     * nothing checked.
     */
    private final DataSelectDialog dialog = new DataSelectDialog(owner());

    private static JFrame owner() {
        // pack makes the owner displayable without showing it.
        JFrame owner = new JFrame();
        owner.pack();
        return owner;
    }

    /**
     * perform returns only when the dialog closes, so it runs on a pool thread. The future
     * completes with the chosen fields, and window waits until this dialog is on screen.
     */
    private CompletableFuture<ArrayList<SentenceData>> perform(SentenceType... present) throws Exception {
        NMEAMessageList list = new NMEAMessageList("test");
        for (SentenceType type : present) {
            // Each type marked here sets its bit in getDataPresent, and that mask decides which
            // sentence panels the dialog builds.
            list.setDataPresent(type);
        }
        CompletableFuture<ArrayList<SentenceData>> result =
                CompletableFuture.supplyAsync(() -> dialog.perform(null, list.getDataPresent(), false));
        window(DataSelectDialog.class, d -> d == dialog);
        return result;
    }

    private void check(List<SentenceData> fields, boolean selected) throws Exception {
        // Each check box is found by the text of its field.
        run(() -> fields.forEach(sd -> button(dialog, sd.toString()).setSelected(selected)));
    }

    @Test
    public void okWantsOneToEightFields() throws Exception {
        CompletableFuture<ArrayList<SentenceData>> result =
                perform(SentenceType.GPRMC, SentenceType.GPVTG, SentenceType.PFAAS);
        // OK with nothing checked opens a message box, which blocks the event thread call until it
        // closes. The click is therefore queued with later, and message() reads and closes the
        // box.
        later(() -> button(dialog, "OK").doClick());
        assertEquals("Please chose at least one data field", message());
        // All GPRMC and GPVTG fields plus PFAAS_SPEED make nine, as subList(8, 9) picks out the
        // last one.
        List<SentenceData> nine = new ArrayList<>(SentenceData.getByType(SentenceType.GPRMC));
        nine.addAll(SentenceData.getByType(SentenceType.GPVTG));
        nine.add(SentenceData.PFAAS_SPEED);
        check(nine, true);
        later(() -> button(dialog, "OK").doClick());
        assertEquals("Maximum 8 data field", message());
        // Unchecking the ninth leaves eight, the most that OK accepts, and the result lists them
        // in the order they were added here.
        check(nine.subList(8, 9), false);
        press(dialog, "OK");
        assertEquals(nine.subList(0, 8), result.get());
    }

    @Test
    public void showsPresentTypesButGpggaAndHeaderChecksOnlyItsType() throws Exception {
        CompletableFuture<ArrayList<SentenceData>> result =
                perform(SentenceType.GPRMC, SentenceType.GPGGA, SentenceType.PFAEN_2);
        // GPGGA is present but gets no panel or header, and PFAEN_1, which is not present, gets
        // none either.
        assertNull(button(dialog, SentenceType.GPGGA.toString()));
        assertNull(button(dialog, SentenceType.PFAEN_1.toString()));
        check(SentenceData.getByType(SentenceType.GPRMC), true);
        // A single click on a type's header button checks that type's fields and clears every
        // other check. The GPRMC fields checked above are therefore missing from the result.
        run(() -> click(button(dialog, SentenceType.PFAEN_2.toString()), 2, 2, 1));
        press(dialog, "OK");
        assertEquals(SentenceData.getByType(SentenceType.PFAEN_2), result.get());
    }
}
