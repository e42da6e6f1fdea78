package com.tf.cvcalc.ctrl;

import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.Acl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

/**
 * A condition that decides whether commands are enabled. Subclasses override {@link #evaluate()},
 * {@link #isAllowed()} or {@link #isEnabled()}. Actions bound with {@link #bind(Action)}, and the
 * menu items and buttons made from them, follow the condition each time {@link #update()} runs;
 * an action bound to several conditions is enabled while they all hold.
 */
public abstract class ControlBase {

    /** The conditions of each bound action: it is enabled while they all hold. */
    private static final Map conditions = new HashMap();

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
        List list = (List) conditions.get(action);
        if (list == null) {
            conditions.put(action, list = new ArrayList());
        }
        list.add(this);
        refresh(action);
    }

    /**
     * Enables the action while every condition bound to it holds, unless the access-control
     * policy disables it.
     */
    private static void refresh(Action action) {
        List list = (List) conditions.get(action);
        Acl acl = TFAclManager.getAcl();
        boolean enabled = acl == null || acl.getPermission((String) action.getValue(Action.NAME)) != Acl.DISABLED;
        for (int i = 0; i < list.size(); i++) {
            enabled &= ((ControlBase) list.get(i)).isEnabled();
        }
        action.setEnabled(enabled);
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
        for (int i = 0; i < actions.size(); i++) {
            refresh((Action) actions.get(i));
        }
        EnabledStateListener[] ls = listeners.getListeners(EnabledStateListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].updateEnabledState(this);
        }
    }
}
