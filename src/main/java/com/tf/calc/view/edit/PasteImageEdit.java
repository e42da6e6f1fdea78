package com.tf.calc.view.edit;

import com.tf.calc.ctrl.exception.CtrlException;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetShape;
import com.tf.cvcalc.doc.SheetShapeList;
import com.tf.cvcalc.view.edit.ClipboardData;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Pastes a picture from the clipboard as a shape on the sheet, its top-left corner at the
 * target's top-left cell, in the picture's own size.
 */
public class PasteImageEdit extends EditCommand {

    private final Image image;
    private AbstractUndoableEdit undoEdit;

    /**
     * @throws CtrlException when the content holds no picture that can be read
     */
    public PasteImageEdit(Transferable contents) throws CtrlException {
        try {
            image = (Image) contents.getTransferData(ClipboardData.flavor);
        } catch (Exception e) {
            throw new CtrlException();
        }
    }

    public void execute(EditParams params) {
        Sheet sheet = (Sheet) params.get("sheet");
        CellArea at = ((CellArea[]) params.get("ranges"))[0];
        final SheetShapeList shapes = sheet.getShapeList();
        final SheetShape shape = new SheetShape(sheet, new Rectangle(sheet.getColumnsWidth(0, at.getFirstColumn()),
                sheet.getRowsHeight(0, at.getFirstRow()), image.getWidth(null), image.getHeight(null)), image);
        shapes.add(shape);
        undoEdit = new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                shapes.removeShape(shape);
            }

            public void redo() {
                super.redo();
                shapes.add(shape);
            }
        };
    }

    public int getEditType() {
        return 1;
    }

    public AbstractUndoableEdit getUndoableEdit() {
        return undoEdit;
    }
}
