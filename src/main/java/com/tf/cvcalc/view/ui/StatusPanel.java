package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.CalcPropertyListener;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The status panel of a book window: a message ("Ready" while none is shown), a progress bar
 * that stays hidden until a long task shows it, and a status text. It hears the document's
 * property changes: a change of the selection clears the message.
 */
public class StatusPanel extends JPanel implements CalcPropertyListener {

    private static final String READY = "Ready";

    private final JLabel messageLabel = new JLabel(READY);
    private final JLabel statusLabel = new JLabel();
    /** The progress bar of a long task; hidden at first. */
    protected final JProgressBar progressBar = new JProgressBar();

    public StatusPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 8, 0));
        progressBar.setVisible(false);
        statusLabel.setPreferredSize(new Dimension(240, messageLabel.getPreferredSize().height));
        add(messageLabel);
        add(progressBar);
        add(statusLabel);
    }

    /**
     * Returns the document of the window that holds the panel, or null.
     */
    public BookDocument getDocument() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window instanceof BookDocument ? (BookDocument) window : null;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (MessageBox.isSelectionProperty(e.getPropertyName())) {
            clearMessage();
        }
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    /**
     * Shows "Ready" again.
     */
    public void clearMessage() {
        messageLabel.setText(READY);
    }

    public void setStatusText(String text) {
        statusLabel.setText(text);
    }
}
