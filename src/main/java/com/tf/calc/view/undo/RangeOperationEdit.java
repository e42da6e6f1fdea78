/*
 * Reverses and replays one insertion or deletion on a sheet, chosen by the type byte. Redo calls
 * the document's insert methods for types 0 to 3 and its delete methods for the rest, and undo
 * calls the document's undo methods. After that call, undo reruns a RangeCommand over the range
 * for types 4 to 7, shifts the inner edit's first range back and adjusts cell references with the
 * inverted type. It then has the ReferenceTracker restore drawing references, updates the sheet
 * view, puts back the saved drawing cell values and installs the undo handle. Redo shifts the
 * inner range forward and applies the newer drawing values and the redo handle.
 */
package com.tf.calc.view.undo;

import com.tf.calc.ctrl.edit.RangeCommand;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.SheetView;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.util.Ranged;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.edit.EditInfo;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.MultiEditCommand;
import com.tf.common.debug.DebugConfig;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.CellValues;
import com.tf.cvcalc.doc.EditHandle;
import com.tf.cvcalc.view.edit.EditContext;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.drawing.DrawingObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RangeOperationEdit extends AbstractUndoableEdit
        implements SheetMatcher, Ranged, EditManager {

    protected CalcView view;
    protected CalcDocument doc;
    
    /** operation type; selects the document calls made on undo and redo */
    protected byte type;
    protected CellArea range;
    /**
     * Null unless the type is 4 to 7; reapplyEditRange reads it only for those types.
     */
    protected RangeCommand editRange;
    private RangeCommand previousRange;
    /**
     * Set through setInnerEdit; null skips the range shift in undo and redo.
     */
    private AbstractUndoableEdit innerEdit; 
    /**
     * Maps each drawing object to the CellValues its cell store held when saveOldRefs ran; undo
     * rebuilds each shape's CellStore from them, and newRefs does the same for redo.
     */
    private Map oldRefs;
    private Map newRefs;
    
    
    protected CellRangeSet undoRanges;
    /** tracks the references of the drawing layers */
    ReferenceTracker helper;
    /**
     * Stored through copy() by the setters and passed to the document through copy() again on each
     * undo or redo; null leaves the document's edit handle alone.
     */
    private EditHandle undoHandle;
    private EditHandle redoHandle;

    /**
     * The ReferenceTracker is built from the document's book and the given drawing layers, and
     * editRange is created at once for types 4 to 7.
     */
    public RangeOperationEdit(CalcView view,
            CalcDocument doc, byte type, CellArea range, boolean allSheets,
            ArrayList drawingLayers) {
        helper = new ReferenceTracker(doc.getBook(), drawingLayers);
        this.view = view;
        this.doc = doc;
        this.type = type;
        this.range = range;
        initIfNeeded();
    }
    
    protected void initIfNeeded() {
        // Only deletions (types 4 to 7) get a RangeCommand over the range. undo reruns it through
        // reapplyEditRange.
        if (isRangeType(type)) {
            createEditRange();
        }
    }
    
    protected void createEditRange() {
        editRange = new RangeCommand(doc, range);
    }
    
    public void setUndoHandle(EditHandle handle) {
        undoHandle = handle.copy();
    }
    
    public void setRedoHandle(EditHandle handle) {
        redoHandle = handle.copy();
    }
    
    /**
     * Only the first call takes effect: it creates the map even for a null or empty list, and
     * later calls, with any list, leave it unchanged. saveNewRefs follows the same rule.
     */
    public void saveOldRefs(List list) {
        if (oldRefs == null) {
            oldRefs = new HashMap();
            fillMap(oldRefs, list);
        }        
    }
    public void saveNewRefs(List list) {
        if (newRefs == null) {
            newRefs = new HashMap();
            fillMap(newRefs, list);
        }
    }
    
    /**
     * Each shape maps to the values its cell store holds at this moment; a null or empty list
     * leaves the map empty.
     */
    private void fillMap(Map map, List list) {
        if ( (list != null) && (list.size() > 0) ) {
            for (int i = 0; i < list.size(); i++) {
                DrawingObject shape = (DrawingObject) list.get(i);
                map.put(shape, shape.getCellStore().getValues());
            }
        }
        
    }
    

    /**
     * Undo the operation.
     */
    public void undo() throws CannotUndoException {
        // AbstractUndoableEdit has already marked the edit undone here, so a later
        // CannotUndoException leaves it in that state.
        super.undo();

        try {
            // Each case calls the document's undo of the operation. Type 3 has no case and falls
            // to the default, undoInsertCellsDown. A failure is printed only when
            // DebugConfig.DEBUG is set, and ends undo before anything else is put back.
            switch (type) {
                case 0:
                    doc.undoInsertColumns(range.getStartColumn(), range
                            .getEndColumn(), true);
                    break;
                case 1:
                    doc.undoInsertRows(range.getStartRow(), range
                            .getEndRow(), true);
                    break;
                case 2:
                    doc.undoInsertCellsRight(range.getStartColumn(),
                    		range.getStartRow(), range.getEndColumn(), range.getEndRow(),
                            true);
                    break;
                case 4:
                    doc.undoDeleteColumns(range.getStartColumn(),
                            range.getEndColumn(), true);
                    break;
                case 5:
                    doc.undoDeleteRows(range.getStartRow(), range
                            .getEndRow(), true);
                    break;
                case 6:
                    doc.undoDeleteCellsLeft(range.getStartColumn(),
                              range.getStartRow(),
                              range.getEndColumn(), range.getEndRow(),
                              true);
                    break;
                 case 7:
                     doc.undoDeleteCellsUp(range.getStartColumn(),
                               range.getStartRow(),
                               range.getEndColumn(), range.getEndRow(),
                               true);
                     break;
                 default:
                     doc.undoInsertCellsDown(range.getStartColumn(),
                    		 range.getStartRow(), range.getEndColumn(), range.getEndRow(), true);
                     break;
            }
            
            // Inside the same try, so a failure in this rerun also ends undo with
            // CannotUndoException.
            if (isRangeType(type)) {
                reapplyEditRange();
            }
        } catch (Exception e) {
            if(DebugConfig.DEBUG) 
            	e.printStackTrace();
            throw new CannotUndoException();
        }
        
        // Moves the inner edit's first range back by the size of the operation's range. For types
        // other than 0 and 2, rows move when the column spans overlap and the range starts higher:
        // a 3-row range at rows 2-4 moves an inner range at rows 10-12 to rows 7-9. For types 0
        // and 2, columns move left by the column count when the row spans overlap and the range
        // starts further left.
        if (innerEdit != null) {
            CellArea[] ranges = null;
            CellArea rng = null;
            boolean isSelectedPaste =
                (innerEdit instanceof PasteUndoBase);
            if (isSelectedPaste) {
                ranges = ((PasteUndoBase)innerEdit).getRanges();
            } else {
                ranges = ((BlockingSheetEdit)innerEdit).getBlockedRanges();
            }
            // The area is changed in place on the object the inner edit returned; nothing is
            // written back.
            rng = ranges[0];
            if ((type != 0) && (type != 2) ) {
                if (range.getColumnSpan().overlaps(rng.getColumnSpan())) {
                    // blocking range is under the range operation range
                    if (range.getStartRow() < rng.getStartRow()) {
                        // rows in blocking range are shifted back by the
                        // row count of the range operation range
                        rng.setRows(rng.getStartRow() - range.getRowCount(), rng.getEndRow() - range.getRowCount());
                    }
                }
            } else if (range.getRowSpan().overlaps(rng.getRowSpan())) {
                // blocking range is to the right of the range operation range
                if (range.getStartColumn() < rng.getStartColumn()) {
                    // columns in blocking range are shifted back by the
                    // column count of the range operation range
                    rng.setColumns(rng.getStartColumn() - range.getColumnCount(), rng.getEndColumn() - range.getColumnCount());
                }
            }
        }
        
        // Cell references are adjusted with the inverted type, then the references the operation
        // rewrote are put back as they were.
        try {
            doc.getCalculator().adjustReferences(new CellBounds(range.getStartColumn(), range.getEndColumn(), range.getStartRow(), range.getEndRow()), doc,
                    invertType(type), true);
        } catch (DocumentException xe) {
        	// Unlike the first try, this failure is printed whatever DebugConfig.DEBUG is, and it
        	// stops undo before helper.restore and the sheet view update.
        	xe.printStackTrace();
            throw new CannotUndoException();
        }
        helper.restore();

        // update the sheet view
        SheetView sview = doc.getSheetView();
        // With no sheet view nothing is updated. Undoing type 0 reports the columns removed,
        // undoing type 4 reports them inserted, and every other type refreshes the whole view.
        if (sview != null) {
            if (type == 0) {
                sview.columnsRemoved(range);
            } else if (type == 4) {
                sview.columnsInserted(range);
            } else {
                sview.refresh();
            }
        }

       

        // restore removed references, if any
        if (oldRefs != null) {
            // Each saved shape gets a new CellStore over the values captured before the operation.
            for (Iterator it = oldRefs.keySet().iterator(); it.hasNext();) {
                CellValues refs;
                DrawingObject shape = (DrawingObject)it.next();
                refs = (CellValues) oldRefs.get(shape);
                shape.setCellStore(new CellStore(doc, refs));
                // Runs once for each restored shape; when oldRefs is null or empty the change
                // state is not touched.
                doc.getParent().getChangeState().setChanged(false);
            }
        }

        if (undoHandle != null) {
            doc.setEditHandle(undoHandle.copy());
        }
    }

    /**
     * Gives the type passed to adjustReferences on undo. 0 and 2 give 5, 1 and 3 give 7, 4 and 6
     * give 4, 5 and 7 give 6, and any other value gives 5.
     */
    private byte invertType(byte type) {
        byte invType;
        switch (type) {
            case 0:
            case 2:
                invType = 5;
                break;
            case 1:
            case 3:
                invType = 7;
                break;
            case 4:
            case 6:
                invType = 4;
                break;
            case 5:
            case 7:
                invType = 6;
                break;
            default:
                invType = 5;
        }
        return invType;
    }


    /**
     * Redo the operation
     */
    public void redo() throws CannotRedoException {
        // Beyond the document call, redo only shifts the inner range, applies newRefs and installs
        // the redo handle. It makes no adjustReferences, ReferenceTracker or sheet view call
        // itself and does not rerun editRange.
        super.redo();

        try {
            // Type 7 and any value outside 0 to 6 run deleteCellsUp.
            switch (type) {
                case 0:
                    doc.insertColumns(range.getStartColumn(), range
                            .getEndColumn());
                    break;
                case 1:
                    doc.insertRows(range.getStartRow(), range
                            .getEndRow());
                    break;
                case 2:
                    doc.insertCellsRight(range.getStartColumn(),
                            		range.getStartRow(), range.getEndColumn(), range.getEndRow());
                    break;
                case 3:
                    doc.insertCellsDown(range.getStartColumn(),
                    		range.getStartRow(), range.getEndColumn(), range.getEndRow());
                    break;
                case 4:
                    doc.deleteColumns(range.getStartColumn(),
                            	range.getEndColumn());
                    break;
                case 5:
                    doc
                            .deleteRows(range.getStartRow(), range.getEndRow());
                    break;
                case 6:
                    doc.deleteCellsLeft(range.getStartColumn(),
                    		range.getStartRow(), range.getEndColumn(), range.getEndRow());
                    break;
                default:
                    doc.deleteCellsUp(range.getStartColumn(),
                    		range.getStartRow(), range.getEndColumn(), range.getEndRow());
                    break;
            }
        } catch (Exception e) {
        	// Always printed, and it ends redo before the inner range shift and the later steps.
        	e.printStackTrace();
            throw new CannotRedoException();
        }

        // The mirror of undo's shift: with a 3-row range at rows 2-4, an inner range at rows 7-9
        // moves to rows 10-12, and for types 0 and 2 columns move right by the column count.
        if (innerEdit != null) {
            CellArea[] ranges = null;
            CellArea rng = null;
            boolean isSelectedPaste =
                (innerEdit instanceof PasteUndoBase);
            if (isSelectedPaste) {
                ranges = ((PasteUndoBase)innerEdit).getRanges();
            } else {
                ranges = ((BlockingSheetEdit)innerEdit).getBlockedRanges();
            }
            rng = ranges[0];
            if ((type != 0) && (type != 2)) {
                if (range.getColumnSpan().overlaps(rng.getColumnSpan())) {
                    // blocking range is under the range operation range
                    if (range.getStartRow() < rng.getStartRow()) {
                        // rows in blocking range should be shifted from
                        // the range operation range
                        rng.setRows(rng.getStartRow() + range.getRowCount(), rng.getEndRow() + range.getRowCount());
                    }
                }
            } else if (range.getRowSpan().overlaps(rng.getRowSpan())) {
                // blocking range is to the right of the range operation range
                if (range.getStartColumn() < rng.getStartColumn()) {
                    // columns in blocking range should be shifted from the
                    // range operation range
                    rng.setColumns(rng.getStartColumn() + range.getColumnCount(), rng.getEndColumn() + range.getColumnCount());
                }
            }
        }
        // apply the new references, if any
        if (newRefs != null) {
            // Unlike undo, redo leaves the parent's change state alone here.
            for (Iterator it = newRefs.keySet().iterator(); it.hasNext();) {
                CellValues refs;
                DrawingObject shape = (DrawingObject)it.next();
                refs = (CellValues) newRefs.get(shape);
                shape.setCellStore(new CellStore(doc, refs));
            }
        }

        if (redoHandle != null) {
            doc.setEditHandle(redoHandle.copy());
        }
    }

   

    /**
     * The edit must be a PasteUndoBase or a BlockingSheetEdit that returns at least one range, or
     * undo and redo fail on the cast or on ranges[0].
     */
    public void setInnerEdit(AbstractUndoableEdit edit) {
        innerEdit = edit;
    }
    
    /** Runs an edit which reapplies the saved contents of the range. */
    protected void reapplyEditRange() {
        // Only reached for types 4 to 7, when editRange exists. The context gets this clone and
        // the params a further one, so neither holds the command's own area object.
        CellArea rng = (CellArea) editRange.getRange().clone();
        
        // Setup params
        EditParams params = new EditParams(false);
        params.put("bookView", view.getBookView()); //$NON-NLS-1$
        params.put("sheet", doc); //$NON-NLS-1$

        // Setup context
        EditContext context = new EditContext(0,
                typeOf(rng));
        context.put("bookView", view.getBookView()); //$NON-NLS-1$
        context.put("book", doc.getBook()); //$NON-NLS-1$
        context.put("sheet", doc); //$NON-NLS-1$
        context.put("ranges", new CellArea[] { rng }); //$NON-NLS-1$

        // Setup edit info
        EditInfo info = new EditInfo(context);
        info.setCommand(editRange);

        // Create edit description
        MultiEditCommand edit = new MultiEditCommand(info);

        // Run the edit
        params.put("ranges", new CellArea[]{(CellArea) rng.clone()}); //$NON-NLS-1$
        edit.run(params);
    }
    
    /**
     * Same mapping as in RangeChangeEdit: row range 1, full range 5, column range 3, anything else
     * 8, tested in that order.
     */
    protected int typeOf(CellArea rng) {
        int type;
        if (rng.isRowRange()) {
            type = 1;
        } else if (rng.isFullRange()) {
            type = 5;
        } else if (rng.isColumnRange()) {
            type = 3;
        } else {
            type = 8;
        }
        return type;
    }

    public boolean accepts(com.tf.cvcalc.doc.Sheet s) {
        if (s == doc) {
            return true;
        }
        return false;
    }

    // helpers
    protected boolean isRangeType(byte type) {
        // True for types 4 to 7, the ones that run delete calls on redo and get an editRange.
        if ( (type == 4) || (type == 5) ||
                (type == 7) || (type == 6) ) {
            return true;
        } else {
            return false;
        }
    }
}
