package com.tf.cvcalc.view;

import com.tf.cvcalc.base.ViewPropertyEvent;

import java.beans.PropertyChangeEvent;

/**
 * Property changes that views send to their document.
 */
public class ViewEvents {

    /** The insert or overwrite mode of the editing may have changed. */
    public static final PropertyChangeEvent EDIT_MODE_CHANGED = new ViewPropertyEvent(ViewEvents.class,
            "editModeChanged", null, null);

    private ViewEvents() {
    }
}
