/*
 * Test helper: finds windows and components of the running program and acts on them on the event
 * thread, so that modal dialogs can be driven from the test thread.
 */
package ru.selrofen.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Swing {

    /**
     * invokeAndWait runs the call on the event thread and waits, and the result or exception is
     * handed back to the calling thread. Exceptions, unchecked ones included, are rethrown here.
     * An Error such as AssertionError escapes the lambda and reaches the caller wrapped by
     * invokeAndWait. Calling this from the event thread itself makes invokeAndWait throw.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Unlike Runnable, an Action may throw checked exceptions, which onEdt passes on.
     */
    public interface Action {
        void run() throws Exception;
    }

    public static void run(Action action) throws Exception {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /** Clicks the button with this text, on the event thread. */
    public static void press(Container root, String text) throws Exception {
        run(() -> button(root, text).doClick());
    }

    /** Runs later on the event thread, for actions that open a modal dialog. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Each try searches the windows on the event thread and returns the first showing window of
     * the type that passes p. There are up to 100 tries 100 ms apart, about ten seconds, before it
     * fails with AssertionError.
     */
    public static <T extends Window> T window(Class<T> type, Predicate<T> p) throws Exception {
        for (int i = 0; i < 100; i++) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && p.test(type.cast(w))) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /**
     * The search is depth-first: a component is tested before its children, and the first match in
     * child order wins. The result is null when nothing matches.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only an exact, case-sensitive text match counts, and the result is null if no button has
     * that text.
     */
    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * Items of a closed menu are not in the component tree, so find cannot reach them. The menu
     * bar is walked instead, one level deep, and items in submenus are not searched.
     */
    public static JMenuItem menuItem(JFrame frame, String text) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (text.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        return null;
    }

    /** Waits for a message box, closes it and returns its message. */
    public static String message() throws Exception {
        // The box is the first showing JDialog that holds a JOptionPane. The message is read and
        // the box disposed in one event thread call.
        JDialog box = window(JDialog.class, d -> find(d, JOptionPane.class, o -> true) != null);
        return onEdt(() -> {
            String text = String.valueOf(find(box, JOptionPane.class, o -> true).getMessage());
            box.dispose();
            return text;
        });
    }

    /**
     * Only a MOUSE_CLICKED event for button 1 is dispatched, with no press or release. Listeners
     * that act on press or release never see it.
     */
    public static void click(Component c, int x, int y, int count) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, count, false,
                MouseEvent.BUTTON1));
    }

    /**
     * The condition is checked on the event thread up to 100 times, 100 ms apart. The method
     * returns quietly even if the condition never holds, so the caller's own assertions report the
     * failure.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(100);
        }
    }
}
