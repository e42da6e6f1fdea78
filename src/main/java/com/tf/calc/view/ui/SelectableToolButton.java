package com.tf.calc.view.ui;

import com.tf.common.control.ToolToggleButton;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.edit.EditManager;

import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A toggle tool button whose inherited mouse handling is replaced by a ClickCountButtonListener
 * that records a state value. It also deselects itself when its document reports that the
 * clipboard contents are gone.
 */
public class SelectableToolButton extends ToolToggleButton implements com.tf.cvcalc.base.CalcPropertyListener, EditManager {

    // Data -------------------------
    private int state;

    /**
     * Registers this button as a listener of the given document, only the first time.
     * 
     * @param doc
     */
    public void listenTo(BookDocument doc) {
        // The flag stops repeated calls from registering this button more than once. Any document
        // passed after the first is ignored.
        if (!listening) {
            doc.addListener(this);
            listening = true;
        }
    }

    /** Returns the tool's state. */
    public int getState() {
        return state;
    }

    /**
     * Creates a button with neither text nor an icon.
     */
    public SelectableToolButton() {
        this(null, null);
    }

    /**
     * Creates a tool button where properties are taken from the <code>Action</code> supplied.
     * 
     * @param a
     *            an <code>Action</code>
     */
    public SelectableToolButton(Action a) {
        this();
        setAction(a);
    }

    /**
     * Creates a button with an icon.
     */
    public SelectableToolButton(Icon icon) {
        this(null, icon);
    }

    /**
     * Creates a button with text.
     */
    public SelectableToolButton(String text) {
        this(text, null);
    }

    /**
     * Creates a button with initial text and an icon.
     */
    public SelectableToolButton(String text, Icon icon) {
        super(text, icon);

        // Replace the inherited mouse listeners with one that tracks the button's state.
        MouseListener[] mls = getMouseListeners();
        // Every mouse listener the superclass installed is removed, so only the
        // ClickCountButtonListener reacts to presses. This must stay after the super call.
        for (int i = 0; i < mls.length; i++) {
            removeMouseListener(mls[i]);
        }
        addMouseListener(new ClickCountButtonListener(this, this));
    }

    /**
     * Invoked when a property changes. Deselects the button once the clipboard contents are gone.
     * 
     * @param evt
     *            A PropertyChangeEvent object describing the event source and the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value must be a Boolean. A null value throws NullPointerException and any other
        // type throws ClassCastException.
        if (evt.getPropertyName() == "clipboardContents") {
            Boolean enabled = (Boolean) evt.getNewValue();
            if (!enabled.booleanValue()) {
                setSelected(false);
            }
        }

    }

    /**
     * Only listenTo sets this flag, and nothing here clears it.
     */
    boolean listening = false;

    /**
     * Visible for <code>ClickCountButtonListener</code>.
     */
    static int setState(SelectableToolButton button, int state) {
        // This is static so ClickCountButtonListener can write the private field. It returns the
        // value it was given.
        button.state = state;
        return state;
    }
}
