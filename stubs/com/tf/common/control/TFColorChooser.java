/*
 * Stand-in for the maker's colour chooser button (com.tf.common.control): a button that shows
 * the current colour and applies it, and an arrow that opens a palette of 40 colours, with "No
 * Color" and "More Colors..." when asked for. Picking a colour makes it current and runs the
 * colour action with the chooser as the event source and the command type as the command.
 */
package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class TFColorChooser extends JPanel {

    private final JButton applyButton = new JButton(new SwatchIcon());
    private final JPopupMenu popup = new JPopupMenu();
    private int[] paletteColors = defaultColors();
    private boolean showNoColor;
    private boolean showMoreColors;
    private Color selectedColor = Color.YELLOW;
    private int commandType;
    private Action colorAction;
    private final PropertyChangeListener enabler = e -> {
        if ("enabled".equals(e.getPropertyName())) {
            setEnabled(colorAction.isEnabled());
        }
    };

    /**
     * Creates a chooser. The arguments choose the button's look and the palette's layout, which
     * this stand-in draws one way for all.
     */
    public TFColorChooser(int iconType, int popupType, int columns, boolean flat) {
        super(new BorderLayout());
        applyButton.setFocusable(false);
        applyButton.setMargin(new Insets(1, 1, 1, 1));
        applyButton.addActionListener(e -> fireColorAction());
        JButton arrow = new BasicArrowButton(SwingConstants.SOUTH);
        arrow.setFocusable(false);
        arrow.addActionListener(e -> {
            buildPopup();
            popup.show(this, 0, getHeight());
        });
        add(applyButton, BorderLayout.CENTER);
        add(arrow, BorderLayout.EAST);
        setMaximumSize(new Dimension(40, 26));
        setPreferredSize(new Dimension(40, 26));
    }

    /**
     * Returns the palette used until one is set: a row of greys over four rows of eight hues.
     */
    private static int[] defaultColors() {
        int[] colors = new int[40];
        for (int i = 0; i < 40; i++) {
            int col = i % 8;
            int row = i / 8;
            colors[i] = row == 0 ? 0x10101 * (255 - col * 255 / 7)
                    : Color.HSBtoRGB(col / 8f, row < 3 ? 1f : 0.4f, row % 2 == 1 ? 0.6f : 1f) & 0xFFFFFF;
        }
        return colors;
    }

    public JPopupMenu getPopupMenu() {
        return popup;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    /**
     * Returns the current colour, or null for "No Color".
     */
    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(Color color) {
        selectedColor = color;
        applyButton.repaint();
    }

    public Action getColorAction() {
        return colorAction;
    }

    /**
     * Sets the action run with a picked colour; the chooser is enabled as the action is.
     */
    public void setColorAction(Action action) {
        if (colorAction != null) {
            colorAction.removePropertyChangeListener(enabler);
        }
        colorAction = action;
        if (action != null) {
            action.addPropertyChangeListener(enabler);
            setEnabled(action.isEnabled());
            Object name = action.getValue(Action.SHORT_DESCRIPTION);
            applyButton.setToolTipText(String.valueOf(name != null ? name : action.getValue(Action.NAME)));
        }
    }

    /**
     * Sets the palette, as 0xRRGGBB values.
     */
    public void setPaletteColors(int[] colors) {
        paletteColors = colors.clone();
    }

    public void setShowNoColor(boolean show) {
        showNoColor = show;
    }

    public void setShowMoreColors(boolean show) {
        showMoreColors = show;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }

    /**
     * Makes the colour current and runs the colour action.
     */
    public void pickColor(Color color) {
        setSelectedColor(color);
        popup.setVisible(false);
        fireColorAction();
    }

    private void fireColorAction() {
        if (colorAction != null && colorAction.isEnabled()) {
            colorAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    String.valueOf(commandType)));
        }
    }

    private void buildPopup() {
        popup.removeAll();
        if (showNoColor) {
            JMenuItem none = new JMenuItem("No Color");
            none.addActionListener(e -> pickColor(null));
            popup.add(none);
        }
        JPanel grid = new JPanel(new GridLayout(0, 8, 2, 2));
        grid.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        for (int i = 0; i < paletteColors.length; i++) {
            Color color = new Color(paletteColors[i]);
            JButton cell = new JButton();
            cell.setName("Color" + i);
            cell.setBackground(color);
            cell.setOpaque(true);
            cell.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            cell.setPreferredSize(new Dimension(16, 16));
            cell.addActionListener(e -> pickColor(color));
            grid.add(cell);
        }
        popup.add(grid);
        if (showMoreColors) {
            JMenuItem more = new JMenuItem("More Colors...");
            more.addActionListener(e -> {
                Color color = JColorChooser.showDialog(this, "More Colors", selectedColor);
                if (color != null) {
                    pickColor(color);
                }
            });
            popup.add(more);
        }
    }

    /** The current colour as a bar under a letter-sized box. */
    private class SwatchIcon implements Icon {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.GRAY);
            g.drawRect(x, y, 15, 15);
            if (selectedColor != null) {
                g.setColor(selectedColor);
                g.fillRect(x + 1, y + 1, 15, 15);
            }
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }
}
