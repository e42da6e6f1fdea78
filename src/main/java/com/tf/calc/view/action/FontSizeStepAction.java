/*
 * Picks the first size in the size list past the active cell's font size, in the step's direction,
 * and gives that size to every selected cell; when there is no such size, nothing changes.
 */
package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.format.FontSizeList;

import java.awt.event.ActionEvent;

/**
 * Gives the selected cells the size of the size list next above (step 1) or below (step -1) the
 * active cell's size.
 */
public abstract class FontSizeStepAction extends FormatAction {

    private final int step;

    protected FontSizeStepAction(String name, int step) {
        super(name);
        this.step = step;
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        float size = -1;
        for (int i = 0; i < FontSizeList.SIZES.length; i++) {
            // Step 1 walks the list from its start and step -1 from its end, so with entries 10,
            // 11, 12 in that order and an active size of 11, step 1 finds 12 and step -1 finds 10.
            float s = Float.parseFloat(FontSizeList.SIZES[step > 0 ? i : FontSizeList.SIZES.length - 1 - i]);
            if (step > 0 ? s > activeFont.getFontSize() : s < activeFont.getFontSize()) {
                size = s;
                break;
            }
        }
        float newSize = size;
        return size < 0 ? null : (format, font, value, row, col, area) -> font.setFontSize(newSize);
    }
}
