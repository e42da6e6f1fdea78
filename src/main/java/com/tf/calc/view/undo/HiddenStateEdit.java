package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SizeInfo;
import com.tf.cvcalc.doc.SizeInfoSet;
import com.tf.cvcalc.view.MessageBox;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The state of column visibility was recorded. The state can be negative or positive, and recovered.
 */
public class HiddenStateEdit extends AbstractUndoableEdit implements SheetMatcher, StateRecorder {

    /** The editing instance. */
    protected CalcView view;

    /** The instance of the document. */
    protected CalcDocument document;

    /** The cell range which has been affected. */
    protected CellRangeSet affectedRange;
    
    /** The default size on document before the change. */
    private double oldDefaultSize;

    /** The default size on document after the change. */
    private double newDefaultSize;

    /** The visibility information on document before the column visibility changed. */
    private SizeInfoSet oldSnapshot;

    /** The visibility information on document after the column visibility changed. */
    private SizeInfoSet newSnapshot;

    /** The lastly selected cell range. */
    protected CellRangeSet newSelection;
    
    /** The index and collapsed flag pairs next to the affected areas before the change. */
    private ArrayList oldHiddenStates;

    /** The index and collapsed flag pairs next to the affected areas after the change. */
    private ArrayList newHiddenStates;
    
    
    /** The start index of affected column. */
    private int minIndex;
    
    
    /** The end index of affected column. */
    private int maxIndex;

    /** The flag for whether the size of a column is changed according to this operation or not. */
    private boolean sizeChanged;
    
    /**
     * Constructor.
     */
    public HiddenStateEdit(CalcView view, CalcDocument document, CellRangeSet affectedRange, int startIndex, int endIndex) {
    	super();
        this.view = view;
    	this.document = document;
    	
        // Cloned so later changes to the caller's range set do not alter what this edit restores
        // or refreshes.
        this.affectedRange = (CellRangeSet)affectedRange.clone();
        
        //	A range of whole rows affects every column.
        if(affectedRange.isEntireRows()) {
            // Whole rows touch every column, so the scan covers indexes 0..255.
            minIndex = 0;
            maxIndex = CellArea.MAX_COLUMN;
            
        } else {
			// Argument order does not matter: start 7 and end 3 give 3..7.
			minIndex = Math.min(startIndex, endIndex);
			maxIndex = Math.max(startIndex, endIndex);
        }//end if

        // A negative start is clamped to 0. If the end is still negative or below the start
        // afterwards, the constructor throws; e.g. -3..-1 becomes 0..-1 and is rejected.
        if (minIndex < 0) minIndex = 0;

        oldHiddenStates = new ArrayList(3);
        newHiddenStates = new ArrayList(3);
        if (maxIndex < minIndex || maxIndex < 0) {
        	throw new IllegalArgumentException();
        }//end if
    }
    

    public void captureBefore() {
        
        oldDefaultSize = document.getSizeInfos().getDefaultSize();
        // The whole set is cloned, so undo can reinstall it regardless of later edits.
        oldSnapshot = (SizeInfoSet)document.getSizeInfos().clone();
        
        // record last selected row or column range.
        CellArea lastRange = view.getActiveArea();
        // The selection is taken before the change; refreshView scrolls back to it on both undo
        // and redo.
        newSelection = new CellRangeSet(lastRange);
        
        recordOldHiddenStates();
    }//end captureBefore()
    
    private void recordOldHiddenStates() {
        SizeInfoSet hiddenStates = document.getSizeInfos();
        SizeInfo hiddenState;
        CellArea area;
        
        for (int i = 0; i < affectedRange.getAreaCount(); i++) {
            area = affectedRange.getArea(i);
            // The neighbour index depends on isSummaryAfter: area columns 3..5 look at 6,
            // otherwise at 2.
            if (document.getOutlineOptions().isSummaryAfter()) {
                hiddenState = hiddenStates.getInfo(area.getLastColumn()+1);
                if (hiddenState != null) {
                    // The list holds flat pairs, an Integer index followed by a Boolean collapsed
                    // flag. Only neighbours that have an entry are added.
                    oldHiddenStates.add(new Integer(area.getLastColumn()+1));
                    if(hiddenState.isCollapsed())
                        oldHiddenStates.add(Boolean.TRUE);
                    else
                        oldHiddenStates.add(Boolean.FALSE);
                }//end if
            } else {
                hiddenState = hiddenStates.getInfo(area.getFirstColumn()-1);
                if (hiddenState != null) {
                    oldHiddenStates.add(new Integer(area.getFirstColumn()-1));
                    if(hiddenState.isCollapsed())
                        oldHiddenStates.add(Boolean.TRUE);
                    else
                        oldHiddenStates.add(Boolean.FALSE);
                }
            }//end if
        }//end for
    }//end recordOldHiddenStates()
    
    public void captureAfter() {
        
        newDefaultSize = document.getSizeInfos().getDefaultSize();
        newSnapshot = (SizeInfoSet)document.getSizeInfos().clone();
        
        recordNewHiddenStates();
    }//end captureAfter()
    
    private void recordNewHiddenStates() {
        SizeInfoSet hiddenStates = document.getSizeInfos();
        SizeInfo hiddenState;
        CellArea area;

        for (int i = 0; i < affectedRange.getAreaCount(); i++) {
            area = affectedRange.getArea(i);
            if (document.getOutlineOptions().isSummaryAfter()) {
                hiddenState = hiddenStates.getInfo(area.getLastColumn()+1);
                if (hiddenState != null) {
                    newHiddenStates.add(new Integer(area.getLastColumn()+1));
                    if(hiddenState.isCollapsed())
                        newHiddenStates.add(Boolean.TRUE);
                    else
                        newHiddenStates.add(Boolean.FALSE);
                }//end if
            } else {
                hiddenState = hiddenStates.getInfo(area.getFirstColumn()-1);
                if (hiddenState != null) {
                    newHiddenStates.add(new Integer(area.getFirstColumn()-1));
                    if(hiddenState.isCollapsed())
                        newHiddenStates.add(Boolean.TRUE);
                    else
                        newHiddenStates.add(Boolean.FALSE);
                }//end if
            }//end if
        }//end for
    }//end recordNewHiddenStates()

    public void undo() {
        // super.undo throws CannotUndoException before anything in the document is touched.
        super.undo();
    	SizeInfoSet hiddenStatesOfDoc = document.getSizeInfos();
        int direction = 0;
        int beforeState = 0;
        int startIndex = -1;
        int size = 0;
        boolean needRefresh = false;
        
        // Consecutive columns whose visibility differs from the snapshot form one run, and each
        // run gets a single setHidden call. The hide flag comes from the run's first column only:
        // 2 hides the run, 1 shows it. Example: results 0,1,1,0,2 for columns 2..6 show 3..4 and
        // hide 6.
        for (int i = minIndex; i <= maxIndex; i++) {
            beforeState = compareVisibility(hiddenStatesOfDoc, oldSnapshot, i);
            
            if(beforeState > 0) {
                needRefresh = true;
                
                if(startIndex == -1) {
                    startIndex = i;
                    direction = beforeState;
                    size = 1;
                    
                } else {
                    size++;
                }
            } else {
                if(startIndex > -1) {
                    MessageBox.setHidden(this.document,
                    		new CellArea(0, startIndex, CellArea.MAX_ROW, startIndex+size-1), direction != 1);
                    startIndex = -1;
                    direction = 0;
                }
            }
            applyHiddenState(hiddenStatesOfDoc, beforeState, i, affectedRange.getAreas());
            
        }
        // Closes a run that reaches maxIndex, since the loop ends without a zero result to close
        // it.
        if(startIndex > -1) {
            MessageBox.setHidden(this.document,
            		new CellArea(0, startIndex, CellArea.MAX_ROW, startIndex+size-1), direction != 1);
            startIndex = -1;
            direction = 0;
        }

        
        document.getSizeInfos().setDefaultSize(oldDefaultSize);
        // A clone is installed so the stored snapshot stays intact for later redo and undo.
        document.setSizeInfos((SizeInfoSet)oldSnapshot.clone());
        
        // The hidden-attribute event is sent only when at least one column changed visibility.
        if(needRefresh) {
            view.getBook().propertyChange(
                    new ViewPropertyEvent(this, "hiddenAttributeChanged",
                            null, affectedRange));
        }
        refreshView();
    }//end undo()

    public void redo() {
        super.redo();
    	SizeInfoSet hiddenStatesOfDoc = document.getSizeInfos();
        int direction = 0;
        int oldState = 0;
        int startIndex = -1;
        int size = 0;
        boolean needRefresh = false;
        
        for (int i = minIndex; i <= maxIndex; i++) {
            // Same run logic as undo, compared against the after-change snapshot.
            oldState = compareVisibility(hiddenStatesOfDoc, newSnapshot, i);
            
            if(oldState > 0) {
                needRefresh = true;

                if(startIndex == -1) {
                    startIndex = i;
                    direction = oldState;
                    size = 1;
                } else {
                    size++;
                }
            } else {
                if(startIndex > -1) {
                    MessageBox.setHidden(this.document,
                    		new CellArea(0, startIndex, CellArea.MAX_ROW, startIndex+size-1), direction != 1);
                    startIndex = -1;
                    direction = 0;
                }
            }
            applyHiddenState(hiddenStatesOfDoc, oldState, i, affectedRange.getAreas());
        }
        if(startIndex > -1) {
            MessageBox.setHidden(this.document,
            		new CellArea(0, startIndex, CellArea.MAX_ROW, startIndex+size-1), direction != 1);
            startIndex = -1;
            direction = 0;
        }
        
        document.getSizeInfos().setDefaultSize(newDefaultSize);
        document.setSizeInfos((SizeInfoSet)newSnapshot.clone());
        
        if(needRefresh) { 
            view.getBook().propertyChange(
                    new ViewPropertyEvent(this, "hiddenAttributeChanged",
                            null, affectedRange));
        }
        refreshView();
    }//end redo()
    
    private void applyHiddenState(SizeInfoSet hiddenStatesOfDoc, int adjust, int index, CellArea[] ranges) {
        
			for(int i = 0; i < ranges.length; ++i) {
			}//end for
    }//end applyHiddenState()
    
    
    private void refreshView() {
        // Nothing is refreshed unless setSizeChanged(true) was called before undo or redo.
        if(!sizeChanged) return;

        
        view.getBook().propertyChange(
                new ViewPropertyEvent(this, "sizeChanged", null, null));
        
        document.fireRangeChanged((CellRangeSet)affectedRange.clone());
        
        // The same recorded selection is passed as both arguments.
        CalcViewHelper.ensureCellVisible(view, document, this.newSelection, this.newSelection);
        view.getGridComponent().repaint();
    }//end refreshView()
    

    public void setSizeChanged(boolean sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

	public boolean accepts(Sheet doc) {
		return (doc == document);
	}
	
	/**
	 * Returns 0 if not changed, returns 1 if hidden attribute was removed, 
	 * returns 2 if hidden attribute was added.
	 */
	private int compareVisibility(SizeInfoSet oldOne, SizeInfoSet newOne, int index) {
        // Rules: with no document entry, a hidden target entry gives 2. Otherwise a standard size
        // going from 0 to above 0 gives 1, and the reverse gives 2. With a document entry but no
        // target entry, a hidden document entry gives 1. When both exist, the isHidden flags are
        // compared.
        SizeInfo oldStat = oldOne.getInfo(index);	// state in the document
        SizeInfo newStat = newOne.getInfo(index);	// state to restore
        
        if(oldStat == null) {
            if(newStat != null && newStat.isHidden()) 
                return 2;
            else {
                // A standard size of 0 counts as hidden for an index without its own entry.
                if(oldOne.getStandardSize() == 0 && newOne.getStandardSize() > 0) {
                    return 1;
                    
                } else if(oldOne.getStandardSize() > 0 && newOne.getStandardSize() == 0) {
                    return 2;
                }
                return 0;
            }
            
        } else {

            if(newStat == null) {
                if(oldStat.isHidden()) {
                    // remove hidden
                    if(oldStat.isHidden())
                        return 1;
                    else
                        return 0;
                } else {
                    // did not change
                    return 0;
                }//end if
            }//end if

            if(oldStat.isHidden() && !newStat.isHidden()) 
                return 1;
            else if(!oldStat.isHidden() && newStat.isHidden())
                return 2;
        }
        
        return 0;
	}//end compareVisibility()

}// end HiddenStateEdit
