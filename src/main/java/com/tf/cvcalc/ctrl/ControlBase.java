package com.tf.cvcalc.ctrl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

/**
 * A condition that decides whether commands are enabled. Subclasses override {@link #evaluate()},
 * {@link #isAllowed()} or {@link #isEnabled()}. Actions bound with {@link #bind(Action)}, and the
 * menu items and buttons made from them, follow the condition each time {@link #update()} runs.
 */
public abstract class ControlBase {

    private final List actions = new ArrayList();
    private final EventListenerList listeners = new EventListenerList();

    /**
     * The state the condition depends on; true unless a subclass says otherwise.
     */
    protected boolean evaluate() {
        return true;
    }

    /**
     * Whether the command may run at all; true unless a subclass says otherwise.
     */
    protected boolean isAllowed() {
        return true;
    }

    public boolean isEnabled() {
        return isAllowed() && evaluate();
    }

    /**
     * Makes the action's enabled state follow this condition.
     */
    public void bind(Action action) {
        actions.add(action);
        action.setEnabled(isEnabled());
    }

    public void addEnabledStateListener(EnabledStateListener listener) {
        listeners.add(EnabledStateListener.class, listener);
    }

    public void removeEnabledStateListener(EnabledStateListener listener) {
        listeners.remove(EnabledStateListener.class, listener);
    }

    /**
     * Evaluates the condition again and enables or disables the bound actions and listeners.
     */
    public void update() {
        boolean enabled = isEnabled();
        for (int i = 0; i < actions.size(); i++) {
            ((Action) actions.get(i)).setEnabled(enabled);
        }
        EnabledStateListener[] ls = (EnabledStateListener[]) listeners.getListeners(EnabledStateListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].updateEnabledState(this);
        }
    }
}
