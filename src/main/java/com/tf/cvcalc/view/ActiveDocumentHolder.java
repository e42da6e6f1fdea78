package com.tf.cvcalc.view;

import com.tf.cvcalc.base.ViewPropertyEvent;

import java.beans.PropertyChangeEvent;

/**
 * Knows the document whose window is active.
 */
public class ActiveDocumentHolder {

    private static final ActiveDocumentHolder instance = new ActiveDocumentHolder();
    private static BookDocument active;

    private ActiveDocumentHolder() {
    }

    public static ActiveDocumentHolder getInstance() {
        return instance;
    }

    /**
     * Returns the active document, or null when no document is open.
     */
    public static BookDocument getActiveDocument() {
        return active;
    }

    /**
     * Makes the document the active one; it hears "activeBook".
     */
    public static void setActiveDocument(BookDocument document) {
        active = document;
        if (document != null) {
            document.propertyChange(new ViewPropertyEvent(document, "activeBook", null, document.getBook()));
        }
    }

    /**
     * Passes the event on to the active document, if there is one.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (active != null) {
            active.propertyChange(event);
        }
    }
}
