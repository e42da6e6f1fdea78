package com.tf.calc.view.edit;

import com.tf.calc.ctrl.edit.CompoundRangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.SelectionPasteUndo;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetShapeList;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.edit.EditAction;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.edit.EditRequest;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

/**
 * The paste of cells copied or cut in this program, waiting for its target. Run, it pastes the
 * request's ranges, with their formats and merged areas, at the top-left cell of each target
 * range; cut cells leave their place empty and are pasted once. The paste is posted for undo.
 */
public class DefaultPasteAction implements EditAction {

    private final EditRequest request;

    public DefaultPasteAction(EditRequest request) {
        this.request = request;
    }

    /**
     * Returns the request that names the copied or cut cells.
     */
    public EditRequest getRequest() {
        return request;
    }

    public void run(EditParams params) {
        CalcBookView view = (CalcBookView) params.get("bookView");
        CalcDocument sheet = (CalcDocument) params.get("sheet");
        CellArea[] targets = (CellArea[]) params.get("ranges");
        Sheet source = (Sheet) request.get("sheet");
        CellArea[] ranges = (CellArea[]) request.get("ranges");
        boolean cut = request.getKind() == 1;
        if (cut && targets.length > 1) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_MULTIPLE_SELECTION_NOT_VALID", JOptionPane.WARNING_MESSAGE);
            return;
        }
        RangeCommand2 command = ranges.length == 1 ? new RangeCommand(source, ranges[0])
                : new CompoundRangeCommand(source, ranges);
        CellArea size = command.getRange();
        CellArea[] pasted = new CellArea[targets.length];
        for (int i = 0; i < targets.length; i++) {
            int row = targets[i].getFirstRow();
            int col = targets[i].getFirstColumn();
            pasted[i] = new CellArea(row, col, row + size.getRowCount() - 1, col + size.getColumnCount() - 1);
            if (isRefused(sheet, pasted[i])) {
                return;
            }
        }
        SelectionPasteUndo undo = new SelectionPasteUndo(request.getKind(), (BookView) request.get("bookView"), source,
                view, sheet, command, pasted, null);
        undo.setShapes(shapesIn(sheet, pasted));
        CompoundEdit edit = new CompoundEdit();
        if (cut) {
            edit.addEdit(new ClearEdit(source, ranges[0], command));
        }
        EditInfo info = new EditInfo(request);
        info.setCommand(command);
        EditParams target = new EditParams(false);
        target.put("bookView", view);
        target.put("sheet", sheet);
        target.put("ranges", pasted);
        new MultiTargetEditCommand(info).execute(target);
        edit.addEdit(undo);
        edit.end();
        view.getUndoSupport().postEdit(edit);
        if (cut) {
            EditManager.instance.clearClipboard();
        }
        CellRangeSet selection = new CellRangeSet(pasted[0]);
        selection.setRanges(CellArea.cloneAll(pasted));
        view.getActiveView().setSelection(selection);
        view.getActiveView().scrollToSelection(selection);
    }

    public void execute(EditParams params) {
        run(params);
    }

    /**
     * Whether a paste into the area is refused, after showing why: the area reaches off the
     * sheet, cuts through part of a merged area or of an array formula, or holds locked cells of
     * a protected sheet.
     */
    static boolean isRefused(CalcDocument sheet, CellArea area) {
        String key = null;
        if (area.getLastRow() > CellArea.MAX_ROW || area.getLastColumn() > CellArea.MAX_COLUMN) {
            key = "ID_MSG_PASTE_AREA_OFF_THE_SHEET";
        } else if (sheet.getMergeCells().intersectsPartially(area)) {
            key = "ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE";
        } else {
            MergeInfo arrays = sheet.getArrayManager().getInfo(area);
            if (arrays.getKey() != arrays.getInfo(area).getKey()) {
                key = "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY";
            }
        }
        if (key != null) {
            CalcViewHelper.showLocalizedMessage(key, JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return !CalcViewHelper.checkAllInputAllowed(sheet, new CellArea[] { area });
    }

    /**
     * Returns the shapes of the sheet that cover a cell of the areas.
     */
    private static ArrayList shapesIn(Sheet sheet, CellArea[] areas) {
        ArrayList shapes = new ArrayList();
        SheetShapeList list = sheet.getShapeList();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < areas.length; j++) {
                if (list.get(i).getAnchor().intersects(areas[j])) {
                    shapes.add(list.get(i));
                    break;
                }
            }
        }
        return shapes;
    }

    /**
     * Empties the cut cells, with their merged areas; undo puts them back.
     */
    static class ClearEdit extends AbstractUndoableEdit {

        private final Sheet sheet;
        private final CellArea area;
        private final RangeCommand2 cells;

        ClearEdit(Sheet sheet, CellArea area, RangeCommand2 cells) {
            this.sheet = sheet;
            this.area = area;
            this.cells = cells;
            clear();
        }

        private void clear() {
            for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
                Row row = sheet.getRow(r);
                for (int c = area.getFirstColumn(); row != null && c <= area.getLastColumn(); c++) {
                    row.setCell(c, null);
                }
            }
            ((MergeInfo) sheet.getMergeTable()).removeWithin(area);
            sheet.getBook().fireChanged();
        }

        public void undo() {
            super.undo();
            cells.apply(sheet, area, false);
        }

        public void redo() {
            super.redo();
            clear();
        }
    }
}
