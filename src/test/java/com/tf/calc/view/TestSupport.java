package com.tf.calc.view;

import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.CalcApplication;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the tests: run code on the event thread, open and close books, and answer
 * the message dialogs that commands show.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Code that may throw, run on the event thread. */
    public interface EdtTask {
        void run() throws Exception;
    }

    /**
     * Runs the task on the event thread and rethrows what it throws.
     */
    public static void onEdt(EdtTask task) throws Exception {
        Exception[] failure = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    task.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Opens a new book window, as File > New does.
     */
    public static BookDocument openBook() throws Exception {
        BookDocument[] doc = new BookDocument[1];
        onEdt(() -> doc[0] = CalcApplication.getInstance().newBook());
        return doc[0];
    }

    public static CalcBookView bookView(BookDocument doc) {
        return (CalcBookView) doc.getBookView();
    }

    public static void close(BookDocument doc) throws Exception {
        onEdt(() -> ((Window) doc).dispose());
    }

    /**
     * Runs the task later on the event thread, where it may show a modal dialog.
     */
    public static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /**
     * Waits for a message dialog, presses the option's button (JOptionPane.YES_OPTION,
     * NO_OPTION or OK_OPTION), and returns the dialog's message.
     */
    public static String answerDialog(int option) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            String[] message = new String[1];
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isVisible()
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        message[0] = String.valueOf(pane.getMessage());
                        Object[] options = pane.getOptions();
                        pane.setValue(options == null ? Integer.valueOf(option) : options[option]);
                        w.dispose();
                        return;
                    }
                }
            });
            if (message[0] != null) {
                return message[0];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog appeared");
    }

    /**
     * Types the text into the component, a key-typed event a character.
     */
    public static void type(java.awt.Component c, String text) {
        for (int i = 0; i < text.length(); i++) {
            c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                    java.awt.event.KeyEvent.VK_UNDEFINED, text.charAt(i)));
        }
    }

    /**
     * Waits until the event thread has run everything queued before this call.
     */
    public static void flush() throws Exception {
        onEdt(() -> { });
    }
}
