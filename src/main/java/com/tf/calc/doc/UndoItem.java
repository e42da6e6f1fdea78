package com.tf.calc.doc;

import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.ArrayFormulaTable;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.NameEntry;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingObject;

import java.util.Arrays;

/**
 * A reference that an insert or delete rewrites, as it was before: the formula of the cell at a
 * place of a sheet, of a defined name or of an array formula, or the cells a drawing object takes
 * its data from. Undo puts it back once the cells are back in their places.
 */
public class UndoItem implements Cloneable {

    private final Sheet sheet;
    private final int row;
    private final int col;
    /** The name, array formula or drawing object; null for the cell at row and col. */
    private final Object owner;
    private final Object before;
    private final CellArea area;

    UndoItem(Sheet sheet, int row, int col, Object owner, Object before, CellArea area) {
        this.sheet = sheet;
        this.row = row;
        this.col = col;
        this.owner = owner;
        this.before = before;
        this.area = area == null ? null : (CellArea) area.clone();
    }

    public void restore() {
        if (owner instanceof NameEntry) {
            ((NameEntry) owner).setFormula((byte[]) before);
        } else if (owner instanceof DrawingObject) {
            ((DrawingObject) owner).setCellStore((CellStore) before);
        } else if (owner instanceof ArrayFormulaTable.Entry) {
            ArrayFormulaTable.Entry entry = (ArrayFormulaTable.Entry) owner;
            ArrayFormulaTable table = sheet.getArrayFormulaTable();
            if (Arrays.asList(table.getEntries()).contains(entry)) {
                entry.setArea((CellArea) area.clone());
                entry.setFormula((String) before);
            } else {
                table.add(area, (String) before, sheet);
            }
        } else {
            Row r = sheet.getRow(row);
            Cell cell = r == null ? null : r.getCell(col);
            if (cell != null) {
                cell.setFormula((String) before);
            }
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
