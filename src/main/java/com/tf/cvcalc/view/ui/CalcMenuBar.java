package com.tf.cvcalc.view.ui;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu of the main window's menu bar.
 */
public class CalcMenuBar extends JMenu {

    public CalcMenuBar(String text) {
        super(text);
    }

    /**
     * Returns the item bound to the action, searching submenus too, or null.
     */
    public JMenuItem getMenuItem(Action action) {
        return findItem(this, action);
    }

    private static JMenuItem findItem(JMenu menu, Action action) {
        Component[] items = menu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem && ((JMenuItem) items[i]).getAction() == action) {
                return (JMenuItem) items[i];
            }
            if (items[i] instanceof JMenu) {
                JMenuItem found = findItem((JMenu) items[i], action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds the item when its action is not hidden, and tells whether it did.
     */
    public boolean addIfVisible(JMenuItem item) {
        Action action = item.getAction();
        if (action != null && Boolean.FALSE.equals(action.getValue("visible"))) {
            return false;
        }
        add(item);
        return true;
    }
}
