package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.RowHeightInfo;
import com.tf.cvcalc.doc.Sheet;

/**
 * Saved contents of a range of a sheet, which an edit command puts into a range of the same size.
 */
public interface RangeCommand2 {

    /**
     * Returns the range whose contents the command holds.
     */
    CellArea getRange();

    /**
     * Returns the range whose contents the command holds, as {@link #getRange()} does.
     */
    default CellArea getArea() {
        return getRange();
    }

    /**
     * Returns the range whose cells an undo puts back: the range copied.
     */
    default CellArea getTargetRange() {
        return getRange();
    }

    /**
     * Returns the saved attributes, with the height, of the row at the index within the range,
     * or null for a row that did not exist.
     */
    RowHeightInfo getRowHeight(int index);

    /**
     * Returns the merged areas that lay inside the range, or null when there were none.
     */
    CellArea[] getSavedRanges();

    /**
     * Returns the cells that the merged areas showed, one for each of {@link #getSavedRanges()}.
     */
    Cell[] getSavedCells();

    /**
     * Writes the contents into the sheet from the target's top-left cell, with the merged areas,
     * moving the relative references of the formulas by as far as the target lies from the
     * range, or, when moveFormulas is false (cells that were cut), moving only the references
     * into the range.
     */
    void apply(Sheet sheet, CellArea target, boolean moveFormulas);

    /**
     * Writes the contents into the sheet from the target's top-left cell, as a copy.
     */
    default void apply(Sheet sheet, CellArea target) {
        apply(sheet, target, true);
    }
}
