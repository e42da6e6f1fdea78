/*
 * Stand-in for the maker's grid drop-down button (com.tf.common.control): a button that applies
 * the last chosen item, and an arrow that opens the items as a grid of buttons. Choosing an item
 * runs the combo action with the chooser as source and the item's index as the command.
 */
package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class GridComboButton extends JPanel {

    private final Object[] items;
    private final JButton applyButton = new JButton();
    private final JPopupMenu popup = new JPopupMenu();
    private Action comboAction;
    private int selectedIndex;

    /**
     * Creates the button for the items (icons, or objects shown by their text) laid out in the
     * number of columns.
     */
    public GridComboButton(Object[] items, int columns) {
        super(new BorderLayout());
        this.items = items;
        JPanel grid = new JPanel(new GridLayout(0, columns, 1, 1));
        for (int i = 0; i < items.length; i++) {
            JButton cell = new JButton();
            show(cell, items[i]);
            cell.setName("Item" + i);
            int index = i;
            cell.addActionListener(e -> choose(index));
            grid.add(cell);
        }
        popup.add(grid);
        show(applyButton, items[0]);
        applyButton.setFocusable(false);
        applyButton.addActionListener(e -> choose(selectedIndex));
        JButton arrow = new BasicArrowButton(SwingConstants.SOUTH);
        arrow.setFocusable(false);
        arrow.addActionListener(e -> popup.show(this, 0, getHeight()));
        add(applyButton, BorderLayout.CENTER);
        add(arrow, BorderLayout.EAST);
        setMaximumSize(new Dimension(40, 26));
        setPreferredSize(new Dimension(40, 26));
    }

    private static void show(JButton button, Object item) {
        button.setMargin(new Insets(1, 1, 1, 1));
        if (item instanceof Icon) {
            button.setIcon((Icon) item);
            if (item instanceof ImageIcon) {
                button.setToolTipText(((ImageIcon) item).getDescription());
            }
        } else {
            button.setText(String.valueOf(item));
        }
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        applyButton.setToolTipText(text);
    }

    public Action getComboAction() {
        return comboAction;
    }

    public void setComboAction(Action action) {
        comboAction = action;
        setEnabled(action.isEnabled());
        action.addPropertyChangeListener(e -> setEnabled(comboAction.isEnabled()));
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }

    /**
     * Makes the item the last chosen one and runs the combo action for it.
     */
    public void choose(int index) {
        selectedIndex = index;
        show(applyButton, items[index]);
        popup.setVisible(false);
        if (comboAction != null && comboAction.isEnabled()) {
            comboAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(index)));
        }
    }
}
