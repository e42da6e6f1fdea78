package com.tf.calc.view.ui;

import java.text.Bidi;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Document listener that updates the text orientation of a {@link TextOrientationManager}
 * when text is inserted.
 * 
 * @see java.text.Bidi#requiresBidi(char[], int, int)
 */
class BidiDocumentListener implements DocumentListener {
    private final TextOrientationManager manager;
    
    BidiDocumentListener(TextOrientationManager manager) {
        this.manager = manager;
    }
    
    /**
     * Checks the inserted text for bidirectional content and applies the resulting orientation.
     *
     * @param e the document event
     */
    public void insertUpdate(DocumentEvent e) {
        int mode = TextOrientationManager.getFormat(manager).getReadingOrder();
        
        // setFormat fixes this reading order to left-to-right, so inserts never change it.
        if (mode == 8192) {
            return;
        }
        
        final Document document = e.getDocument();
        try {
            // Reads the inserted text.
            String content = document.getText(e.getOffset(), e.getLength());
            char[] array = content.toCharArray();
            
            boolean direction; // see java.text.Bidi
            if (mode == 0) {
                // only the first non-digit character decides
                int firstNonDigit = indexOfFirstNonDigit(array);
                // All-digit text checks index 0.
                direction = Bidi.requiresBidi(array, firstNonDigit, firstNonDigit + 1);
            } else {
                direction = Bidi.requiresBidi(array, 0, content.length());
            }
            
            // requiresBidi returning true means right-to-left, hence the negation.
            manager.applyOrientation(!direction);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }
    
    private int indexOfFirstNonDigit(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            char before = chars[i];
            if (!Character.isDigit(before)) {
                return i;
            }
        }
            
        return 0;
    }

    /**
     * Deletions never change orientation.
     */
    public void removeUpdate(DocumentEvent e) {
    }
    
    public void changedUpdate(DocumentEvent e) {
    }
}
