package com.tf.cvcalc.view.ui;

import com.tf.calc.view.ui.RolloverButton;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

/**
 * A toolbar of the main window. Its buttons are flat rollover buttons bound to actions; a button
 * shows the action's icon, or its name when it has none.
 */
public class CalcToolBar extends JToolBar {

    /**
     * Creates a toolbar whose component name is the name.
     */
    public CalcToolBar(String name) {
        super(name);
        setName(name);
        setFloatable(false);
    }

    /**
     * Returns a new button of the type (1 a push button, 2 a button that shows a selected state)
     * for the action.
     */
    protected AbstractButton createButton(int type, Action a) {
        return configureButton(new RolloverButton(), a, (Icon) a.getValue(Action.SMALL_ICON),
                (String) a.getValue(Action.NAME), type);
    }

    /**
     * Binds the button to the action and shows the icon, or the text when there is no icon.
     */
    public AbstractButton configureButton(AbstractButton b, Action a, Icon icon, String text, int type) {
        b.setAction(a);
        b.setIcon(icon);
        b.setText(icon == null ? text : null);
        b.setToolTipText(text);
        b.setFocusable(false);
        return b;
    }

    /**
     * Adds a button of the type for the action.
     */
    public void addAction(int type, Action a) {
        add(createButton(type, a));
    }

    /**
     * Returns the listener that keeps the button in step with its action, or null for Swing's.
     */
    protected PropertyChangeListener createButtonPropertyListener(AbstractButton b) {
        return null;
    }

    /**
     * Returns the button or combo box bound to the action, or null when the toolbar has none.
     */
    public Component getActionComponent(Action a) {
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && ((AbstractButton) children[i]).getAction() == a
                    || children[i] instanceof JComboBox && ((JComboBox) children[i]).getAction() == a) {
                return children[i];
            }
        }
        return null;
    }

    /**
     * Takes the toolbar out of its window and drops its components.
     */
    public static void disposeToolBar(JToolBar toolBar) {
        Container parent = toolBar.getParent();
        if (parent != null) {
            parent.remove(toolBar);
            parent.revalidate();
        }
        toolBar.removeAll();
    }
}
