package com.tf.calc.view.action;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ui.FormulaEditor;
import com.tf.calc.view.ui.NotProtectedCondition;
import com.tf.calc.view.undo.CellRangeUndoEdit2;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.edit.EditManager;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * A command that changes the format of the selected cells. The change is worked out once from
 * the event and the active cell's format, then made to a copy of each cell's format and font,
 * which are registered in the book's tables. Whole rows and columns are changed as far as the
 * sheet is used. The change is one step of Edit &gt; Undo and Redo.
 */
public abstract class FormatAction extends CalcAction {

    /** A change of one cell's format and font. */
    protected interface CellChanger {
        /**
         * Changes the copies of the format and the font of the cell at (row, col) of the area;
         * the value is the cell's value.
         */
        void change(CellFormat format, CellStyle font, Object value, int row, int col, CellArea area);
    }

    protected FormatAction(String name) {
        super(name);
        NotProtectedCondition.INSTANCE.bind(this);
    }

    /**
     * Returns the change that the event asks for, given the active cell's format and font, or
     * null when there is nothing to change.
     */
    protected abstract CellChanger createChanger(ActionEvent e, CellFormat active, CellStyle activeFont);

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = getBookView();
        if (bookView == null) {
            return;
        }
        if (applyToEditedText(bookView, e)) {
            return;
        }
        // An entry in progress goes into its cell first, so that its fonts do not undo the change.
        EditManager.manager.commit();
        CalcView view = bookView.getActiveView();
        Sheet sheet = view.getSheet();
        CellRangeSet selection = sheet.getSelection();
        CellFormat active = sheet.getCellFormat(selection.getActiveRow(), selection.getActiveColumn());
        CellChanger changer = createChanger(e, active, sheet.getFont(active));
        if (changer == null) {
            return;
        }
        CellRangeSet changed = (CellRangeSet) selection.clone();
        for (int i = 0; i < changed.getAreaCount(); i++) {
            changed.setArea(i, clip(sheet, changed.getArea(i)));
        }
        CellRangeUndoEdit2 edit = new CellRangeUndoEdit2(view, (CalcDocument) sheet, selection.getActiveRow(),
                selection.getActiveColumn(), changed, null, true, false);
        edit.captureBefore();
        apply(sheet, selection, changer);
        edit.captureAfter();
        bookView.getUndoSupport().postEdit(edit);
        view.getBookView().getBookDocument().propertyChange(new ViewPropertyEvent(view, "cellData", null, selection));
        view.requestFocusInWindow();
    }

    /**
     * Gives the text selected in the cell being edited in place the change, when the change is
     * one of the font only, and tells whether it did. On commit, the editor writes the text's
     * fonts back into the cell as runs.
     */
    private boolean applyToEditedText(CalcBookView bookView, ActionEvent e) {
        if (!bookView.isCellEditing() || bookView.getFormulaBar().getFormulaEditor() == null) {
            return false;
        }
        JTextComponent text = bookView.getFormulaBar().getFormulaEditor().getEditor();
        if (text.getSelectionStart() == text.getSelectionEnd()) {
            return false;
        }
        Sheet sheet = bookView.getActiveView().getSheet();
        CellRangeSet selection = sheet.getSelection();
        CellFormat format = sheet.getCellFormat(selection.getActiveRow(), selection.getActiveColumn());
        CellStyle font = MessageBox.toCellStyle(FormulaEditor.getCurrentAttributes(bookView), sheet.getBook());
        CellChanger changer = createChanger(e, format, font);
        CellFormat changedFormat = (CellFormat) format.clone();
        if (changer != null) {
            changer.change(changedFormat, font, null, selection.getActiveRow(), selection.getActiveColumn(),
                    selection.getActiveArea());
        }
        if (!changedFormat.equals(format)) {
            return false;
        }
        MutableAttributeSet attributes = new SimpleAttributeSet();
        MessageBox.applyFont(attributes, font, sheet.getBook().getPalette());
        FormulaEditor.applyAttributes(bookView, attributes);
        return true;
    }

    /**
     * Makes the change to the cells of the selection.
     */
    protected void apply(Sheet sheet, CellRangeSet selection, CellChanger changer) {
        for (int i = 0; i < selection.getAreaCount(); i++) {
            changeArea(sheet, selection.getArea(i), changer);
        }
    }

    /**
     * Makes the change to each cell of the area, up to the last used row and column of a whole
     * row or column.
     */
    protected static void changeArea(Sheet sheet, CellArea area, CellChanger changer) {
        Workbook book = sheet.getBook();
        CellArea cells = clip(sheet, area);
        for (int r = cells.getFirstRow(); r <= cells.getLastRow(); r++) {
            for (int c = cells.getFirstColumn(); c <= cells.getLastColumn(); c++) {
                CellFormat format = (CellFormat) sheet.getCellFormat(r, c).clone();
                CellStyle font = (CellStyle) sheet.getFont(format).clone();
                changer.change(format, font, sheet.getCell(r, c).getValue(), r, c, area);
                format.setStyleIndex((short) book.getStyleTable().getIndex(font));
                sheet.setFormatIndex(r, c, (short) book.getFormatTable().getIndex(format));
            }
        }
    }

    /**
     * Returns the area, with whole rows and columns cut at the last used column and row.
     */
    private static CellArea clip(Sheet sheet, CellArea area) {
        int lastRow = area.getLastRow() < CellArea.MAX_ROW ? area.getLastRow()
                : Math.max(area.getFirstRow(), sheet.getLastRow());
        int lastCol = area.getLastColumn() < CellArea.MAX_COLUMN ? area.getLastColumn()
                : Math.max(area.getFirstColumn(), sheet.getLastColumn());
        return new CellArea(area.getFirstRow(), area.getFirstColumn(), lastRow, lastCol);
    }
}
