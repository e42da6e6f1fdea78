package com.tf.calc.view.action;

import com.tf.calc.view.ui.CalcResources;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * The borders button: draws the border chosen by its index (the action command) around or
 * inside the selected areas.
 */
public class BorderActions extends FormatAction {

    public static final BorderActions BORDERS = new BorderActions();

    private static final String[] NAMES = { "No Border", "Bottom Border", "Left Border", "Right Border",
            "Top Border", "Top and Bottom Border", "Thick Bottom Border", "Top and Thick Bottom Border",
            "All Borders", "Outside Borders", "Thick Outside Borders", "Inside Borders" };

    /**
     * The line width of each border for the areas' top, left, bottom and right edges and for the
     * lines between their rows and between their columns; -1 leaves the line as it is.
     */
    private static final int[][] WIDTHS = { { 0, 0, 0, 0, 0, 0 }, { -1, -1, 1, -1, -1, -1 },
            { -1, 1, -1, -1, -1, -1 }, { -1, -1, -1, 1, -1, -1 }, { 1, -1, -1, -1, -1, -1 },
            { 1, -1, 1, -1, -1, -1 }, { -1, -1, 2, -1, -1, -1 }, { 1, -1, 2, -1, -1, -1 }, { 1, 1, 1, 1, 1, 1 },
            { 1, 1, 1, 1, -1, -1 }, { 2, 2, 2, 2, -1, -1 }, { -1, -1, -1, -1, 1, 1 } };

    private BorderActions() {
        super("Borders");
        putValue(SHORT_DESCRIPTION, "Borders");
    }

    /**
     * Returns the border choices: the border icons, each described by its name.
     */
    public Object[] getItems() {
        for (int i = 0; i < NAMES.length; i++) {
            ((ImageIcon) CalcResources.borderTypeIcons[i]).setDescription(NAMES[i]);
        }
        return CalcResources.borderTypeIcons;
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        int[] w = WIDTHS[Integer.parseInt(e.getActionCommand())];
        return (format, font, value, row, col, area) -> {
            int[] sides = { row == area.getFirstRow() ? w[0] : w[4], col == area.getFirstColumn() ? w[1] : w[5],
                    row == area.getLastRow() ? w[2] : w[4], col == area.getLastColumn() ? w[3] : w[5] };
            for (int side = 0; side < 4; side++) {
                if (sides[side] >= 0) {
                    format.setBorder(side, sides[side]);
                }
            }
        };
    }
}
