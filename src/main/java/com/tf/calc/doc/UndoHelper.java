package com.tf.calc.doc;

import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.ArrayFormulaTable;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.NameEntry;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds what an insert or delete of cells rewrites, so that undo can put it back.
 */
public class UndoHelper {

    /**
     * Returns an undo item for every formula of the book, for the cells, names and array
     * formulas, and for every drawing object of the document that takes its data from cells.
     */
    public ArrayList collectUndoItems(CellArea range, CalcDocument doc, int undoOp) {
        Workbook book = doc.getBook();
        ArrayList items = new ArrayList();
        for (int s = 0; s < book.getSheetCount(); s++) {
            Sheet sheet = book.getSheet(s);
            for (int r = 0; r <= CellArea.MAX_ROW; r++) {
                Row row = sheet.getRow(r);
                for (int c = 0; row != null && c <= CellArea.MAX_COLUMN; c++) {
                    Cell cell = row.getCell(c);
                    if (cell != null && cell.getFormula() != null) {
                        items.add(new UndoItem(sheet, r, c, null, cell.getFormula(), null));
                    }
                }
            }
            ArrayFormulaTable.Entry[] arrays = sheet.getArrayFormulaTable().getEntries();
            for (int i = 0; i < arrays.length; i++) {
                items.add(new UndoItem(sheet, 0, 0, arrays[i], arrays[i].getFormula(), arrays[i].getArea()));
            }
        }
        NameEntry[] names = book.getNames();
        for (int i = 0; i < names.length; i++) {
            items.add(new UndoItem(null, 0, 0, names[i], names[i].getFormula(), null));
        }
        List shapes = collectShapes(doc, null);
        for (int i = 0; i < shapes.size(); i++) {
            DrawingObject shape = (DrawingObject) shapes.get(i);
            items.add(new UndoItem(doc, 0, 0, shape, shape.getCellStore(), null));
        }
        return items;
    }

    /**
     * Returns the drawing objects of the sheet that take their data from cells of the area, or
     * from any cells when the area is null.
     */
    public ArrayList collectShapes(Sheet sheet, CellArea area) {
        ArrayList found = new ArrayList();
        List shapes = sheet.getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            CellStore store = shapes.get(i) instanceof DrawingObject
                    ? ((DrawingObject) shapes.get(i)).getCellStore() : null;
            if (store != null && (area == null || intersects(store.getValues().getAreas(), area))) {
                found.add(shapes.get(i));
            }
        }
        return found;
    }

    private static boolean intersects(CellArea[] areas, CellArea area) {
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].intersects(area)) {
                return true;
            }
        }
        return false;
    }
}
