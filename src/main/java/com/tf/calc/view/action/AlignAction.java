package com.tf.calc.view.action;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;

import java.awt.event.ActionEvent;

/**
 * Gives the selected cells a horizontal alignment, or the general one when the active cell
 * already has it.
 */
public abstract class AlignAction extends FormatAction {

    private final int alignment;

    protected AlignAction(String name, int alignment) {
        super(name);
        this.alignment = alignment;
    }

    protected CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont) {
        int align = active.getHorizontalAlignment() == alignment ? CellFormat.ALIGN_GENERAL : alignment;
        return (format, font, value, row, col, area) -> format.setHorizontalAlignment(align);
    }
}
