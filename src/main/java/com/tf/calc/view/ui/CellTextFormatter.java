/*
 * Moves rich text between one sheet cell and a styled document. loadCell must run first: it
 * resolves the cell, sending a merged cell to the first cell of its merge area, and caches that
 * cell's format, style and the book's tables. setEditor supplies the document. applyToView writes
 * the cell text and its text runs into the document as styled segments. syncCellFormat reads the
 * document's leaf elements back into a cell style index and text runs, and applyText replaces the
 * whole document with text in the cell's base style. applyStyle and toCellStyle convert between
 * attribute sets and cell styles through MessageBox.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.MessageBox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Provides functionality for converting cell contents to formatted text.
 */
public final class CellTextFormatter {

    private com.tf.cvcalc.base.format.CellFormat cellFormat;
    private com.tf.cvcalc.base.format.FormatTable styleFormat;
    private com.tf.cvcalc.base.format.CellStyle cellStyle;
    private com.tf.cvcalc.base.format.StyleTable styleTable;

    private com.tf.cvcalc.view.ui.text.CellStyledDocument editor;

    private CalcBookView host;
	
    /**
     * These hold the cell actually formatted, which after loadCell can be a merge's first cell
     * instead of the requested one.
     */
    private int row = 0, column = 0;

    /**
     * This is a scratch list reused by syncCellFormat, which clears it on each call.
     */
    private ArrayList elements = new ArrayList();
	
	public CellTextFormatter(CalcBookView bv) {
		host = bv;
	}

	
	/**
	 * Loads the given cell; a merged cell is replaced by the first cell of its area
	 */
	public void loadCell(int r, int c) {
		com.tf.cvcalc.doc.SheetModel bm = host.getBookModel();
		Sheet sheet = bm.getActiveSheet();
		styleFormat = bm.getFormatTable();
		styleTable = bm.getStyleTable();
        
		row =r;
		column=c;
        
		cellFormat = sheet.getCellFormat(r, c);

		// Format and text runs live on the merge's first cell: loading any cell of a merge over
		// rows 2–4 and columns 1–3 sets row 2, column 1.
		if (cellFormat.isMerged()) {
			com.tf.cvcalc.doc.CellArea area = sheet.getMergeTable().findMerge(r, c);
			row = area.getFirstRow();
			column = area.getFirstColumn();
			cellFormat = sheet.getCellFormat(row, column);
        }
    
        // The style is taken from the resolved format, so a merged cell shows its first cell's
        // font.
        cellStyle = sheet.getFont(cellFormat);
	}
    
    /**
     * Returns the cell format of the cell being formatted
     * 
     * @return Cell format
     */
    public com.tf.cvcalc.base.format.CellFormat getCellFormat() {
        return cellFormat;
    }
    
    /**
     * Returns the actual style of the cell
     * 
     * @return Cell style; don't change anything
     */
    public com.tf.cvcalc.base.format.CellStyle getCellStyle() {
        return cellStyle;
    }
    
    /**
     * Sets the editor (StyledDocument) to format
     * 
     * @param editor
     */
    public void setEditor(com.tf.cvcalc.view.ui.text.CellStyledDocument editor) {
        this.editor = editor;
    }
    
    public com.tf.cvcalc.view.ui.text.CellStyledDocument getEditor() {
        return editor;
    }
    
    /**
     * Formats the editor (StyledDocument) to reflect the attributes of the cell
     */
    public void applyToView(CalcView calcView) {
        if(editor == null) {
            return;
        }
        
        Sheet sheet = calcView.getSheet();
        CellRangeSet selection = sheet.getSelection();
        boolean emptySelection = false;
		// On a protected sheet whose active cell hides its formula, the document is emptied
		// instead of filled; the check uses the selection's active cell, not row and column.
		if (com.tf.cvcalc.ctrl.protection.ProtectionMode.isProtected()) {
			com.tf.cvcalc.base.format.CellFormat activeFormat = sheet.getCellFormat(selection.getActiveRow(), selection.getActiveColumn());
			if (activeFormat.isFormulaHidden()) {
				emptySelection = true;
			}
		}
		
    	if (emptySelection == true) {
    		try {
    			editor.remove(0, editor.getLength());
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
    	} else {
	        String cellContents = sheet.getCellText(this.row, this.column);
	        SimpleAttributeSet set = new SimpleAttributeSet();
	        applyStyle(set, cellStyle);
	        com.tf.cvcalc.base.text.TextRun[] formats = sheet.getTextRuns(this.row, this.column);
	        
	        try {
	        	editor.remove(0, editor.getLength());
	        	
	            // With no runs the whole text takes the base style; for empty text only the pane's
	            // character attributes are set, so typed text gets the cell's font.
	            if (formats == null) {	            
	                if (cellContents != null && cellContents.length() > 0) {
	                    editor.insertString(0, cellContents, set);	                    
	                } else {
	                    calcView.getCellEditor().getTextPane().setCharacterAttributes(set, true);
	                }
	            } else {
	            	// A leading apostrophe is part of cellContents but not of the run offsets, so
	            	// each offset is moved up by one: for "'abcd" with one run at 2, the first
	            	// segment is "'ab".
	            	boolean apostrophe = cellContents.startsWith("'");
	            	int rightBound = (apostrophe) ? formats[0].getOffset()+1 : (int) formats[0].getOffset();
	            	
	            	String firstString = cellContents.substring(0, rightBound);
	                
	                
	                //for first string
	                editor.insertString(0, firstString, set);

	                for (int i=0; i < formats.length; i++) {
	                    com.tf.cvcalc.base.format.CellStyle runStyle = styleTable.getStyle(formats[i].getStyleIndex());
	                    set = new SimpleAttributeSet();
	                    applyStyle(set, runStyle);

	                    int endIndex;
						if (i < formats.length-1) {
	                    	endIndex = (apostrophe) ? formats[i+1].getOffset()+1 : (int) formats[i+1].getOffset();
	                    } else {
	                    	// last string
	                    	endIndex = cellContents.length();
	                    }
	                    
	                    // Each segment starts at the document's current length, right after what
	                    // was already inserted; in the "'abcd" example the last run inserts "cd"
	                    // at 3.
	                    String s = cellContents.substring(editor.getLength(), endIndex);
	                    
	                    //add string
	                    editor.insertString((apostrophe) ? formats[i].getOffset()+1 : (int) formats[i].getOffset(), s, set);
	                }
	            }
	        } catch (BadLocationException ble) {
				ble.printStackTrace();
	        }
    	}
    }
    
    /**
     * A null s leaves the text as it is and only resets the pane's input attributes to the cell
     * style; otherwise the whole document is replaced with s in that style.
     */
    public void applyText(String s, JTextPane textPane) {
        SimpleAttributeSet set = new SimpleAttributeSet();

        try {
            applyStyle(set, cellStyle);
            
            if (s == null) {
                textPane.setCharacterAttributes(set, true);
            } else {
                editor.replace(0, editor.getLength(), s, set);
                textPane.setCharacterAttributes(set, true);
            }
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }        
    }
    
    /**
     * This reverses applyToView and needs loadCell and setEditor to have been called first.
     */
    public void syncCellFormat() {
        Sheet sheet = host.getActiveSheet();
        
        cellFormat = sheet.getCellFormat(row, column);

        //set string
        elements.clear();
        boolean starIssue = false;
        try {
			// On an empty document getText throws, so starIssue stays false.
			starIssue = editor.getText(0, 1).startsWith("'");
		} catch (BadLocationException e) {}
        // Leaves are gathered in document order: the first leaf's style becomes the cell's base
        // style and every later leaf becomes a text run.
        collectLeaves(elements, editor, editor.getDefaultRootElement());
        int l = elements.size();
        if(l <= 0){
            return;
        }
        
        // It should check the first leaf length, if the length is 0, don't count the first.
        Element elem0 = (Element)elements.get(0);
        boolean fl = false;
        // With an apostrophe, a zero-length first leaf is skipped so that it is not taken as the
        // base style.
        if(starIssue == true && elem0.getStartOffset() == 0 && elem0.getEndOffset() == 0){
            fl = true;
            l = l - 1;
        }
        // There is one run fewer than counted leaves, because leaf 0 becomes the cell format.
        com.tf.cvcalc.base.text.TextRun[] formats = new com.tf.cvcalc.base.text.TextRun[l-1];
        for (int i = 0; i < l; i++) {
        	Element e = (Element) elements.get(fl ? i + 1 : i);
        	int so = e.getStartOffset();
        	// This reverses the +1 of applyToView: in "'abcd" a leaf starting at 3 is stored as a
        	// run at 2.
        	if (starIssue == true && so != 0) {
        		so--;
        	}

        	com.tf.cvcalc.base.format.CellStyle style = toCellStyle(e.getAttributes());
            short s = (short) styleTable.getIndex(style);
            if (i == 0) {
                // The current format is cloned so its object stays unchanged; the clone with the
                // new style is looked up in the format table and its index is written to the cell.
                com.tf.cvcalc.base.format.CellFormat newFormat = (com.tf.cvcalc.base.format.CellFormat) cellFormat.clone();
                newFormat.setStyleIndex(s);
                
                s = (short) styleFormat.getIndex(newFormat);
                sheet.setFormatIndex(row, column, s);
            } else {
                formats[i-1] = new com.tf.cvcalc.base.text.TextRun((short) so, s);
            }
		}
        
        // With a single leaf there are no runs, so setTextRuns is not called.
        if(formats.length != 0){
            sheet.setTextRuns(row, column, formats);
        }
    }
	
    /**
     * Collects the leaf elements that start inside the document.
     * @param elements
     * @param doc
     * @param elem
     */
	public static void collectLeaves(List elements, Document doc, Element elem) {
		if (elem.isLeaf()) {
			// Leaves that start at or beyond the document length, such as the element holding the
			// document's implicit final newline, are dropped.
			if(elem.getStartOffset() < doc.getLength())
				elements.add(elem);
		} else {
			int m = elem.getElementCount();
			
			for (int i = 0; i < m; i++) {
				Element child = elem.getElement(i);
				collectLeaves(elements, doc, child);
			}
		}
	}
    
    public void applyStyle(MutableAttributeSet set, com.tf.cvcalc.base.format.CellStyle style) {        
    	com.tf.cvcalc.doc.SheetModel bm = host.getBookModel();
        
        MessageBox.applyFont(set, style, bm.getPalette());
    }
    
    private com.tf.cvcalc.base.format.CellStyle toCellStyle(AttributeSet set) {
        com.tf.cvcalc.doc.SheetModel bm = host.getBookModel();
        return MessageBox.toCellStyle(set, bm);
    }
    
    /**
     * General alignment follows the reading direction, right for right-to-left and left otherwise,
     * and unknown values fall back to left; two more numeric codes map to left and center.
     */
    public static int mapAlignment(com.tf.cvcalc.base.format.CellFormat format, boolean rightToLeft) {
        int result = 0;
        
            switch (format.getHorizontalAlignment()) {
                case CellFormat.ALIGN_GENERAL:
                	if (rightToLeft)
                		result = StyleConstants.ALIGN_RIGHT;
                	else
                		result = StyleConstants.ALIGN_LEFT;
                	break;
                case CellFormat.ALIGN_LEFT:
                case 33554432:
                    result = StyleConstants.ALIGN_LEFT;
                    break;
                case CellFormat.ALIGN_CENTER:
                case 58720256:
                    result = StyleConstants.ALIGN_CENTER;
                    break;
                case CellFormat.ALIGN_RIGHT:
                    result = StyleConstants.ALIGN_RIGHT;
                    break;
                default:
                    result = StyleConstants.ALIGN_LEFT;
                	break;
            }
            
        return result;
    }
}
