/*
 * Undo/redo record for pasting a selection into target ranges. The constructor stores clones of
 * the source ranges, taken from the source command or from each sub-command of a
 * CompoundRangeCommand. It also builds one RangeCommand per pasted range. For paste type 8, undo
 * restores row heights from those commands. Otherwise, when protection allows input in all pasted
 * ranges, undo replays each command into the target sheet and then restores selection and focus.
 * Redo refreshes cells and installs a paste action for non-5 modes. It then re-executes the paste
 * with a command class chosen by the range counts and reselects the pasted ranges.
 */
package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.CompoundRangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.ctrl.edit.RangeCommand2;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.RowHeights;
import com.tf.calc.view.edit.DefaultPasteAction;
import com.tf.calc.view.edit.EditCommand;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.calc.view.edit.MultiSourceEditCommand;
import com.tf.calc.view.edit.MultiTargetEditCommand;
import com.tf.calc.view.edit.PasteSpecialOptions;
import com.tf.calc.view.ui.RedoState;
import com.tf.calc.view.ui.UndoState;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.common.debug.DebugConfig;
import com.tf.cvcalc.ctrl.edit.CalcEditHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.RowHeightInfo;
import com.tf.cvcalc.doc.RowHeightModel;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetShape;
import com.tf.cvcalc.doc.SheetShapeList;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.edit.EditAction;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.edit.EditRequest;
import com.tf.drawing.NamePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 선택 영역 붙여넣기에 대한 undo 객체
 */
public class SelectionPasteUndo extends PasteUndoBase
        implements SheetMatcher, CellDataHolder {
    
    private final static NamePair ruleKeys
            = new NamePair("TempRule", "AttachedRule");
    
    public SelectionPasteUndo(int mode,
            BookView bookView, Sheet sheet, BookView view, Sheet targetSheet, RangeCommand2 sourceCommand,
            CellArea[] ranges, PasteSpecialOptions pasteSpecialOptions) {
        super("selection paste undo !");
        this.mode = mode;
        this.bookView = bookView;
        this.sheet = sheet;
        this.view = view;
        this.targetSheet = targetSheet;
        this.pastedRanges = ranges;
        this.sourceCommand = sourceCommand;
        // Source ranges are cloned from the command, so later changes to the command's ranges do
        // not alter this record.
        this.ranges = collectRanges(sourceCommand);
        
        // Only in mode 5 the active cell of the source sheet's selection is saved.
        // restoreSelection puts it back in the same mode.
        if (mode == 5) {
            savedRow = sheet.getSelection().getActiveRow();
            savedColumn = sheet.getSelection().getActiveColumn();
        }
        
        // createEditCommands reads pastedRanges, view and targetSheet, so it must run after they
        // are assigned. pasteSpecialOptions is assigned afterwards and is not read there.
        createEditCommands();
        
        this.pasteSpecialOptions = pasteSpecialOptions;
    }
    
    protected int mode;
    protected BookView bookView;
    protected Sheet sheet;
    protected BookView view;
    protected Sheet targetSheet;
    protected CellArea[] pastedRanges;
    protected CellArea[] ranges;
    protected RangeCommand2 sourceCommand;
    protected RangeCommand2[] editCommands;
    protected int savedRow,  savedColumn;
    private PasteSpecialOptions pasteSpecialOptions;
    private CellArea[] selectedRanges;
    private CellArea[] extraRanges;
    private CellArea[] secondaryRanges;
    private boolean mergePaste;
    private List items;
    private HashMap cellData = new HashMap();
    private ArrayList shapes;
    
    /**
     * With colDim set, the key is the range's first row plus 256; otherwise it is the first
     * column. A range starting at row 3 with colDim gives key 259, and one starting at column 3
     * without it gives key 3. A second store with the same key replaces the first.
     */
    public void storeData(CellArea row, byte[] data, boolean colDim) {
        int key = colDim ? row.getFirstRow() + 256 : row.getFirstColumn();
        cellData.put(new Integer(key), data);
    }
    
    /**
     * Builds one RangeCommand per pasted range in the same order, so editCommands[i] pairs with
     * pastedRanges[i]. The last constructor argument is false here, while TextPasteUndo passes
     * true.
     */
    protected void createEditCommands() {
        this.editCommands = new RangeCommand[this.pastedRanges.length];
        
        for (int i = 0; i < editCommands.length; i++) {
            this.editCommands[i] = new RangeCommand(this.view.getSheetView(),
                    this.targetSheet, pastedRanges[i], false);
        }
    }
    
    /**
     * Empty hook that undo calls before replaying the saved commands.
     */
    protected void prepareRestore() {
    }
    
    /**
     * In mode 5 the source sheet's selection gets the source ranges and the saved active cell
     * back. In other modes the target selection is set to clones of the pasted ranges. In both
     * cases the target is scrolled into view and made the active sheet, the undo/redo states are
     * refreshed, and the view takes focus.
     */
    protected void restoreSelection() {
        if(mode == 5) {
            CellRangeSet rangeSet = sheet.getSelection();
            rangeSet.setRanges(this.ranges);
            rangeSet.setActiveCell(savedRow, savedColumn);
        } else {
            targetSheet.getSelection().setRanges(CellArea.cloneAll(this.pastedRanges));            
        }
        CalcViewHelper.ensureCellVisible(view.getSheetView(),
                targetSheet, targetSheet.getSelection(), null);
        targetSheet.getBook().setActiveSheet(targetSheet.getIndex());
        UndoState.instance.update();
        RedoState.instance.update();
        view.requestFocus();
    }
    
    /**
     * Only the first pasted range is refreshed, and only when this is neither a merge paste nor a
     * paste-special. The intersection is null unless both sheets are the same and the first source
     * and pasted ranges overlap.
     */
    protected void applyPasteResult() {
        CellArea intersection = intersectRange(
                ranges[0], pastedRanges[0]);
        if (!mergePaste) {
            if (pasteSpecialOptions == null) {
                ((CalcDocument) targetSheet).refreshCells(pastedRanges[0], intersection);
            }
        }
    }

    /**
     * The request describes the source: mode, selection, source view, book, sheet and ranges. The
     * params describe the target. Several source ranges pick MultiSourceEditCommand. A single
     * source with several targets picks MultiTargetEditCommand, so 1 source and 3 targets gives
     * MultiTargetEditCommand. Otherwise MultiEditCommand is used.
     */
    protected void pasteRanges(BookView targetView, Sheet targetSheet, CellArea[] targetRanges) {
        
        EditRequest request = new EditRequest(mode, createSelection(sourceCommand.getRange()));
        request.put("bookView", bookView);
        request.put("book", sheet.getBook());
        request.put("sheet", sheet);
        request.put("sheet", sheet);
        request.put("ranges", ranges);
        EditInfo editInfo = new EditInfo(request);
        editInfo.setCommand(this.sourceCommand);
        
        EditCommand fromCmd;
        
        if (ranges.length > 1) {
            fromCmd = new MultiSourceEditCommand(editInfo);
        } else if (this.pastedRanges.length > 1) {
            fromCmd = new MultiTargetEditCommand(editInfo);
        } else {
            fromCmd = new MultiEditCommand(editInfo);
        }
        
        EditParams editParams = new EditParams(false);
        editParams.put("bookView", targetView);
        editParams.put("sheet", targetSheet);
        editParams.put("ranges", targetRanges);
        editParams.put("exceptShapes", new Object());
        
        // Paste-special settings are passed on only when options were given to the constructor.
        if (this.pasteSpecialOptions != null) {
            editParams.put("pasteSpecial", this.pasteSpecialOptions.getSettings());
        }
        
        fromCmd.execute(editParams);
        
        // Hook that gets the same params after the command has executed.
        onPasteComplete(editParams);
    }
    
    public void onPasteComplete(EditParams params) {
    }

    /**
     * Replays one saved command into the target sheet. It refreshes the target cells, and, unless
     * this is a merge paste, registers the merged regions that intersect the target in the merge
     * table. It then runs a MultiEditCommand in restoring mode, whose request and params both name
     * the command's own range. The shapes are restored last.
     */
    protected void pasteCommand(BookView targetView, Sheet targetSheet, RangeCommand2 cmd) {
        CellArea target = cmd.getTargetRange();
        
        targetSheet.refreshCells(target, intersectRange(ranges[0], target));
        
        if (!mergePaste) {
            CellArea[] mg = targetSheet.getMergedRegions().getIntersecting(target);
            if (mg != null) {
                MergeTable mergeTable = ((CalcDocument) targetSheet).getMergeTable();
                for (int i = 0; i < mg.length; i++) {
                    mergeTable.register(mg[i]);
                }
            }
        }
        
        EditParams editParams = new EditParams(false);
        editParams.put("bookView", targetView);
        editParams.put("sheet", targetSheet);
        editParams.put("exceptShapes", new Object());
        if (mergePaste)
            editParams.put("mergePaste", new Boolean(true));
        
        CellArea from = cmd.getRange();
        EditRequest request = new EditRequest(0, createSelection(from));
        request.put("bookView", targetView);
        request.put("book", targetSheet.getBook());
        request.put("sheet", targetSheet);
        request.put("ranges", new CellArea[]{
            (CellArea)from.clone()
        });
        EditInfo editInfo = new EditInfo(request);
        
        editInfo.setCommand(cmd);
        editParams.put(
                "ranges", new CellArea[]{
                    (CellArea)cmd.getRange().clone()
                });
        
        // Marks these params as a restore run, unlike the params built by pasteRanges.
        editParams.setRestoring(true);
        new MultiEditCommand(editInfo).execute(editParams);
        
        afterPaste(target);
        
        // shape 복원
        restoreShapes();
    }
    
    /**
     * Walks the list backward, so removing index i does not shift the indices still to be visited.
     * A shape is removed if its anchor intersects any pasted range. The saved shapes from
     * getShapes are then appended, so setShapes must have supplied a list. This runs once per
     * replayed command.
     */
    private void restoreShapes() {
        
        SheetShapeList docShapes = this.targetSheet.getShapeList();
        // 기존의 셀영역에 대해 shape 삭제
        int shapeCnt = docShapes.size();
        for (int i = shapeCnt - 1; i >= 0; i--) {
            SheetShape curShape = docShapes.get(i);
            boolean pastedRange = false;
            for (int j = 0; j < this.pastedRanges.length; j++) {
                CellArea area = this.pastedRanges[j];
                if (curShape.getAnchor().intersects(area)) {
                    pastedRange = true;
                    break;
                }
            }
            
            if (pastedRange) {
                docShapes.remove(i);
            }
        }
        
        // shapeList에서 get한 shape을 add
        ArrayList shapes = this.getShapes();
        shapeCnt = shapes.size();
        for (int i = 0; i < shapeCnt; i++) {
            docShapes.add((SheetShape)shapes.get(i));
        }
    }

    private void afterPaste(CellArea target) {
    }
    
    protected EditAction createPasteCommand(EditRequest info) {
        return new DefaultPasteAction(info);
    }
    
    public CellArea[] getRanges() {
        return ranges;
    }
    
    public void setSelectedRanges(CellArea[] selectedRanges) {
        this.selectedRanges = selectedRanges;
    }
    
    public void setExtraRanges(CellArea[] extraRanges) {
        this.extraRanges = extraRanges;
    }
    
    public void setSecondaryRanges(CellArea[] secondaryRanges) {
        this.secondaryRanges = secondaryRanges;
    }
    
    public void setMergePaste(boolean mergePaste) {
        this.mergePaste = mergePaste;
    }
    
    public void setItems(List items) {
        this.items = items;
    }
    
    public boolean accepts(Sheet sheet) {
        if (sheet == this.targetSheet) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns null unless source and target are the same sheet object and the ranges intersect. On
     * the same sheet, rows 1–4 against rows 3–6 give a new CellArea covering rows 3–4, with the
     * columns intersected the same way.
     */
    protected CellArea intersectRange(CellArea source, CellArea dest) {
        CellArea retval = null;
        
        if (retval == null && this.sheet == this.targetSheet) {
            if (source.intersects(dest)) {
                retval = new CellArea();
                retval.setIntersection(source, dest);
            }
        }
        
        return retval;
    }
    
    /**
     * Creates a DefaultPasteAction for the given ranges and makes it EditManager's current action.
     * It is not executed here.
     */
    protected void pasteWithHandler(int mode, BookView targetView, Sheet sheet, CellArea[] ranges) {
        
        EditRequest info = new EditRequest(
                mode, CalcEditHelper.createSelection(sheet, ranges));
        info.put("bookView", targetView);
        info.put("book", sheet.getBook());
        info.put("sheet", sheet);
        info.put("ranges", ranges);
        
        EditAction cmd = new DefaultPasteAction(info);
        
        EditManager.instance.setCurrentAction(cmd);
    }
    
    public void undo() {
        super.undo();
        
        try {
            // For paste type 8, each target row gets the height stored in its command at offset k
            // from the first row. A target of rows 10–12 reads k = 0, 1, 2. Rows with no stored
            // height get the model's default height. Each command's range is then added to the
            // selection.
            if (this.pasteSpecialOptions != null && this.pasteSpecialOptions.getPasteType() == 8) {
                // 편집 커맨드에 저장된 행 높이를 복원한다.
                RowHeightModel rowHeights = targetSheet.getRowHeightModel();
                for (int i = 0; i < this.editCommands.length; i++) {
                    CellArea target = editCommands[i].getTargetRange();
                    
                    for (int j = target.getFirstRow(), k = 0; j <= target.getLastRow(); j++, k++) {
                        RowHeightInfo rowHeight = this.editCommands[i].getRowHeight(k);
                        if (rowHeight != null) {
                            ((RowHeights) rowHeights).setHeights(j, j, rowHeight.getHeight());
                        } else {
                            ((RowHeights) rowHeights).setHeights(j, j, rowHeights.getDefaultHeight());
                        }
                    }
                    targetSheet.getSelection().addRange((CellArea) this.editCommands[i].getRange().clone());
                }
            } else {
                // Replay happens only when protection allows input in every pasted range.
                // Otherwise undo leaves the cells untouched.
                if (CalcViewHelper.checkAllInputAllowed(this.targetSheet.getProtection(),
                        this.pastedRanges)) {
                    prepareRestore();
                    
                    if (this.mode != 5) {
                        pasteWithHandler(this.mode, this.bookView, this.sheet, this.ranges);
                    }
                    
                    // Each command's range is added to the target selection before that command is
                    // replayed.
                    for (int i = 0; i < this.editCommands.length; i++) {
                        this.targetSheet.getSelection().addRange((CellArea) this.editCommands[i].getRange().clone());
                        pasteCommand(this.view, this.targetSheet, this.editCommands[i]);
                    }
                    restoreSelection();
                }
            }
            
        } catch (Exception e) {
            // Any exception ends the remaining undo steps. It is printed only when debug output is
            // enabled.
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * A CompoundRangeCommand yields a clone of each sub-command's range in order. Any other
     * command yields a one-element array with a clone of its range.
     */
    protected CellArea[] collectRanges(RangeCommand2 cmd) {
        CellArea[] ranges;
        if (cmd instanceof CompoundRangeCommand) {
            RangeCommand2[] subCmds =  ((CompoundRangeCommand) cmd).getCommands();
            ranges = new CellArea[subCmds.length];
            for(int i = 0; i < ranges.length; i++) {
                ranges[i] = (CellArea) subCmds[i].getRange().clone();
            }
        } else {
            ranges = new CellArea[] {(CellArea) cmd.getRange().clone()};
        }
        return ranges;
    }
    
    /**
     * In mode 5 EditManager is reset first. In every mode the pasted ranges become the target
     * selection, the target is scrolled into view and activated, and the view takes focus.
     */
    protected void finishRedo() {
        if (this.mode == 5) {
            EditManager.instance.reset();
            view.requestFocus();
        }
        targetSheet.getSelection().setRanges(CellArea.cloneAll(this.pastedRanges));
        CalcViewHelper.ensureCellVisible(view.getSheetView(),
                targetSheet, targetSheet.getSelection(), null);
        targetSheet.getBook().setActiveSheet(targetSheet.getIndex());
        view.requestFocus();
    }
    
    /**
     * Steps run in a fixed order: refresh the first range, install the paste action (except in
     * mode 5), re-execute the paste into the pasted ranges, then restore selection and focus.
     */
    public void redo() {
        super.redo();
        applyPasteResult();
        
        if (this.mode != 5) {
            pasteWithHandler(
                    this.mode, this.bookView, this.sheet, this.ranges);
        }
        
        pasteRanges(this.view, this.targetSheet, this.pastedRanges);
        finishRedo();
    }
    
    public ArrayList getShapes() {
        return shapes;
    }
    
    public void setShapes(ArrayList shapes) {
        this.shapes = shapes;
    }
}
