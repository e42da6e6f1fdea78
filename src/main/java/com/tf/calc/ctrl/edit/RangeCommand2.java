package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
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
     * Returns the merged areas that lay inside the range, or null when there were none.
     */
    CellArea[] getSavedRanges();

    /**
     * Returns the cells that the merged areas showed, one for each of {@link #getSavedRanges()}.
     */
    Cell[] getSavedCells();

    /**
     * Writes the contents into the sheet from the target's top-left cell.
     */
    void apply(Sheet sheet, CellArea target);
}
