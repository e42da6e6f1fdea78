/*
 * Undo record for pasting text into a single range on one sheet. The constructor wraps the range
 * in a one-element array and builds a RangeCommand for it. Redo runs PasteTextEdit with the stored
 * text on the pasted ranges again. When protection allows input in all pasted ranges, undo calls
 * prepareRestore and replays each saved command through MultiEditCommand. It then sets the
 * selection to clones of the pasted ranges.
 */
package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.calc.view.edit.PasteTextEdit;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.edit.EditRequest;

/**
 * TextPasteUndo는 붙여넣기 후의 상태를 저장하고 있다가
 * undo했을 경우 원래 상태로 돌려주는 작업을 한다.
 */
public class TextPasteUndo extends PasteUndoBase implements SheetMatcher {
    
    /**
     * TextPasteUndo의 컨스트럭터
     * @param bookView
     * @param sheet
     * @param pastedRange
     * @param text
     */
    public TextPasteUndo(BookView bookView,
            Sheet sheet, CellArea pastedRange, String text) {
        super("text paste undo !");
        this.bookView = bookView;
        this.sheet = sheet;
        this.pastedRanges = new CellArea[] {pastedRange};
        this.pastedText = text;

        // createEditCommands reads bookView, sheet and pastedRanges, so all three must be assigned
        // before this call.
        createEditCommands();
    }

    protected void createEditCommands() {
        this.editCommands = new RangeCommand[pastedRanges.length];

        for (int i = 0; i < editCommands.length; i++) {
            // The last argument is true here, whereas SelectionPasteUndo passes false.
            this.editCommands[i] = new RangeCommand(this.bookView.getSheetView(),
                    this.sheet, pastedRanges[i], true);
        }
    }

    protected void pasteRanges(BookView targetView, Sheet targetSheet, CellArea[] targetRanges) {

        EditParams editParams = new EditParams(false);
        editParams.put("bookView", targetView);
        editParams.put("sheet", targetSheet);
        editParams.put("ranges", targetRanges);

        new PasteTextEdit(pastedText).execute(editParams);
    }

    /**
     * Builds a request and params that both name a clone of the command's range. MultiEditCommand
     * then writes the stored cells back to the sheet.
     */
    protected void pasteCommand(BookView targetView, Sheet targetSheet, RangeCommand2 cmd) {
        EditParams editParams = new EditParams(false);
        editParams.put("bookView", targetView);
        editParams.put("sheet", targetSheet);

        EditRequest request = new EditRequest(0, createSelection(cmd.getRange()));
        request.put("bookView", targetView);
        request.put("book", targetSheet.getBook());
        request.put("sheet", targetSheet);
        request.put("ranges", new CellArea[]{
            (CellArea)cmd.getRange().clone()
        });
        EditInfo editInfo = new EditInfo(request);

        editInfo.setCommand(cmd);
        editParams.put(
                "ranges", new CellArea[]{
                    (CellArea)cmd.getRange().clone()
                });

        new MultiEditCommand(editInfo).execute(editParams);
    }

    protected BookView bookView;
    protected Sheet sheet;
    protected CellArea[] pastedRanges;
    protected RangeCommand2[] editCommands;
    protected String pastedText;

    /**
     * The match is by identity, so it is true only for the sheet this paste was made on.
     */
    public boolean accepts(Sheet sheet) {
        if (sheet == this.sheet) {
            return true;
        }
        return false;
    }

    protected void restoreSelection() {
        sheet.getSelection().setRanges(CellArea.cloneAll(this.pastedRanges));
    }

    public void undo() {
        super.undo();
        // If any pasted range refuses input under the sheet's protection, undo leaves the cells
        // unchanged.
        if (CalcViewHelper.checkAllInputAllowed(this.sheet.getProtection(),
                this.pastedRanges)) {
            prepareRestore();
            for (int i = 0; i < this.editCommands.length; i++) {
                // Each command's range is added to the selection before it is replayed.
                // restoreSelection then replaces the whole selection with the pasted ranges.
                this.sheet.getSelection().addRange((CellArea) this.editCommands[i].getRange().clone());
                pasteCommand(this.bookView, this.sheet, this.editCommands[i]);
            }
            restoreSelection();
        }
    }

    public void redo() {
        super.redo();
        // Redo re-executes the text paste but does not change the selection.
        pasteRanges(this.bookView, this.sheet, this.pastedRanges);
    }
}
