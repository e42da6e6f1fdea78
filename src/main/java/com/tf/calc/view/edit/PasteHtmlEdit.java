/*
 * Pastes HTML text from the clipboard into the sheet's selected range. paste() makes sure text
 * exists, then validate() parses the HTML into an HtmlTable and checks the target area against
 * array formulas and merged cells. After that it may build an undo edit, adds a selection over the
 * target, imports the table at the selection's top-left cell, and finally moves and scrolls to the
 * pasted selection. validate() fills the fields that every later step reads, so it must run before
 * createUndoEdit, addPasteSelection, the import and applyPaste.
 */
package com.tf.calc.view.edit;

import com.tf.calc.ctrl.exception.CtrlException;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.MergeInfo;
import com.tf.calc.view.BookView;
import com.tf.calc.view.exception.EditException;
import com.tf.calc.view.filter.html.read.HtmlImporter;
import com.tf.calc.view.undo.PasteHtmlUndoEdit;
import com.tf.calc.view.undo.PasteUndoBase;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.common.debug.DebugConfig;
import com.tf.common.filter.FilterWriter;
import com.tf.common.i18n.I18nSupport;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.RangeEditTarget;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.edit.ClipboardData;
import com.tf.cvcalc.view.edit.HtmlTransferData;
import com.tf.cvcalc.view.filter.html.read.HtmlCellFilter;
import com.tf.cvcalc.view.filter.html.read.HtmlParser;
import com.tf.cvcalc.view.filter.html.read.HtmlReader;
import com.tf.cvcalc.view.filter.html.read.HtmlSheetSink;
import com.tf.cvcalc.view.filter.html.read.HtmlStyleFilter;
import com.tf.cvcalc.view.filter.html.read.HtmlTable;

import java.awt.datatransfer.Transferable;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Paste command for HTML content; keeps the parsed table, target area and undo edit between
 * validation and import.
 */
public class PasteHtmlEdit extends EditCommand
    implements RangeEditTarget{

    private BookView bookView;
    private CalcDocument sheet;
    private CellArea range;

    private String text;
    private CellArea targetRange;
    private CellRangeSet pasteSelection;
    private PasteUndoBase undoEdit;
    private HtmlTable htmlTable;
    private HtmlReader htmlReader;
  
    /**
     * With text given here, ensureText() never reads clipboardData.
     */
    public PasteHtmlEdit(String text){
        this.text = text;        
    }
    /** constructor. */
    public PasteHtmlEdit(Transferable contents) throws CtrlException {
        super(contents);
        // The cast assumes the superclass left an HtmlTransferData in clipboardData; null or
        // zero-length text ends construction with CtrlException.
        text = (String)((HtmlTransferData)clipboardData).getData();
        if(null == text || 0 == text.length()){
            throw new CtrlException();
        }
    }

    /**
     * Stores the HTML string only when the HTML flavor is offered; any failure is swallowed,
     * logged only in debug mode, and leaves clipboardData as it was.
     */
    protected void readTransferable(Transferable contents){
        try {
            if(contents.isDataFlavorSupported(ClipboardData.HTML_FLAVOR))
                clipboardData = new HtmlTransferData((String)contents.getTransferData(ClipboardData.HTML_FLAVOR));
        } catch(Exception e) {
            if (DebugConfig.ENABLED)
                DebugConfig.printException(e);
        }
    }

    /**
     * Reads the clipboard only when no text is set yet; unlike the Transferable constructor, it
     * also rejects text that is only whitespace.
     */
    protected void ensureText(){
        if(null == text){
            text = (String)clipboardData.getData();
            if(null == text || 0 == text.trim().length()){
                throw new EditException();
            }
        }
    }
   
    
    /**
     * Uses targetRange from validate(), so it must follow a successful validate().
     */
    protected void addPasteSelection(){
        pasteSelection = new CellRangeSet(targetRange);
        sheet.addSelection(pasteSelection, true);
    }

    /**
     * validate.
     * @return <code>true</code> if valid.
     */
    protected boolean validate(EditEvent aEvent){
        bookView = (BookView)aEvent.get("bookView");
        sheet = (CalcDocument)aEvent.get("sheet");
        CellArea[] ranges = (CellArea[])aEvent.get("ranges");

        // No selection or a multi-range selection shows a warning and stops the paste.
        if(null == ranges || 1 != ranges.length) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_SELECTION_CUT_FAILED", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        SheetModel sheetModel = sheet.getSheetModel();
        
        range = ranges[0];
        
        //parse the HTML text
        try {
            
            // Both filters share one FilterWriter; the parser feeds the sink, which drives the
            // reader, and finish() completes the table before it is read.
            FilterWriter aFilterWriter = new FilterWriter();
            HtmlStyleFilter styleFilter = new HtmlStyleFilter(aFilterWriter);
            HtmlCellFilter cellFilter = new HtmlCellFilter(aFilterWriter);
            htmlReader = new HtmlReader(sheetModel,styleFilter,cellFilter);
            htmlReader.setSheet(sheet);
            htmlReader.setEncoding(I18nSupport.getDefaultEncoding());
            htmlReader.setFileType(1);
            HtmlParser parser = new HtmlParser();
            HtmlSheetSink sheetSink = new HtmlSheetSink(htmlReader); 
            parser.parse(new StringReader(text), sheetSink);
            sheetSink.finish();
            System.gc();
            
            htmlTable = htmlReader.getTable(); 
            
        } catch (Exception e){
            if (DebugConfig.ENABLED){
                e.printStackTrace();
            }
            // Any parse error aborts quietly, with a stack trace only in debug mode.
            return false;
        }  
        
       // Target area is the parsed table's extent anchored at the selection's top-left cell.
       targetRange = htmlTable.getArea(range.getStartRow(), range.getStartCol());

        // ask before pasting when the selected range is larger than
        // the pasted data
        if(!range.isSingleCell() && ((range.getRowCount() > targetRange.getRowCount()) || (range.getColCount() > targetRange.getColCount()))
                && CalcViewHelper.getMessageValue("ID_MSG_DO_YOU_WANT_TO_PASTE_DATA", 0) == JOptionPane.NO_OPTION) {
            return false;
        }

        //checks conflict with array. 
        
        MergeInfo mergeInfo = sheet.getArrayManager().getInfo(targetRange);
        // Differing keys mean the target covers only part of an array, which is refused.
        if ((mergeInfo.getKey() != mergeInfo.getInfo(targetRange).getKey())) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (sheet.getMergeCells().intersectsPartially(targetRange)) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        
        return true;
    }
    
    protected void createUndoEdit(){
        // Created before HtmlImporter runs, so the undo edit can capture the cells before they
        // change.
        undoEdit = new PasteHtmlUndoEdit(bookView, sheet, targetRange,text);
    }
 
    public void paste(EditEvent aEvent) throws EditException {
        ensureText();    
        if(!validate(aEvent)){
            return;
        }
        if(aEvent.isUndoable())
            createUndoEdit();
        addPasteSelection();

        // import
        try {
            // Imports the table parsed in validate() at the selection's start cell, the same
            // anchor used for targetRange.
            new HtmlImporter(
                sheet, false).importTable(htmlReader.getTable(), 
                bookView.getDocument().getBook(), range.getStartRow(), range.getStartCol());
        } catch (Exception ex) {
            // Any import failure is rethrown wrapped in EditException.
            throw new EditException(ex);
        }
        
            applyPaste();
        
    }
    
    protected void applyPaste(){
        // Must run before setSelection, since alignSelection reads the sheet's current selection
        // to place the active cell.
        alignSelection(sheet, pasteSelection);
        sheet.setSelection(pasteSelection);
        bookView.getView().scrollToSelection(pasteSelection);
    }
    
    
    /**
     * Keeps the active cell's offset within the old selection, clamped to the paste area's end.
     * Example: active (4,3) in a selection starting at (2,1) gives offsets 2 and 2; pasting into
     * rows 10–11, cols 0–5 yields row min(11,12)=11 and col min(5,2)=2.
     */
    private void alignSelection(CalcDocument sheet1, CellRangeSet cellRangeSet)
    {
        // The current selection of the sheet.
        CellRangeSet selectionRanges = sheet1.getSelection();
        // The active cell row column.
        int activeRow = selectionRanges.getActiveRow();
        int activeColumn = selectionRanges.getActiveCol();

        // The area..
        CellArea area = selectionRanges.getArea();

        // The offset row /column of the selection area from the active cell..
        int offsetR = activeRow - area.getStartRow();
        int offsetC = activeColumn - area.getStartCol();

            CellArea pasteArea = cellRangeSet.getArea();
            // The selection moved as result of filling the Range.
            // We should keep the selection up tothe limits of the Range.
            int r1 = Math.min(pasteArea.getEndRow(),pasteArea.getStartRow() + offsetR);
            int c1 = Math.min(pasteArea.getEndCol(),pasteArea.getStartCol() + offsetC);
            cellRangeSet.setActiveRow(r1);
            cellRangeSet.setActiveCol(c1);
    }

    
    //#################################################
    //# implement EditCommand
    //#################################################
    public String[] getFlavors(){
        return null;
    }
    
    public int getCommandId(){
        return 21;
    }
    
    public AbstractUndoableEdit getUndoableEdit(){
        // Null when the event was not undoable or the paste stopped before createUndoEdit().
        return undoEdit;
    }
}
