/*
 * Sizes a formula editor on the sheet so that text longer than its cell can spill into
 * neighbouring columns. computeBounds reads the first paragraph's horizontal alignment and asks
 * canFit whether the preferred width fits the room left, right or around the editor. When it fits,
 * the width grows over column widths outward in the matching direction: centered, leftward or
 * rightward. Wrapped or multi-line text instead keeps the width of its cell or merged area.
 * Results go into the reused cellBounds rectangle, and computeRect fills the reused scratchBounds,
 * so a returned rectangle changes on the next call; setFormat must be called first, since format
 * is read without a null check.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.CalcView;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ui.HeaderComponent;
import com.tf.cvcalc.view.ui.text.BoundsCalculator;
import com.tf.cvcalc.view.ui.text.TextAlignment;

import java.awt.Rectangle;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

public class EditorBounds implements BoundsCalculator {

	/**
	 * Filled lazily by getBookView when the editor had no view at construction time.
	 */
	private transient CalcView bookView = null;
	private transient FormulaEditor editor = null;
	private transient Rectangle cellBounds = new Rectangle();
	private transient Rectangle scratchBounds = new Rectangle();
	private transient CellFormat format = null;
	/**
	 * Room measured by the last canFit call; the centered case of computeBounds reads it
	 * afterwards, so canFit must run before it.
	 */
	private transient int maxRight = 0;
	
	public EditorBounds(FormulaEditor editor) {
		super();
		this.bookView = editor.getCalcView();
		this.editor = editor;
	}
	
	private CalcView getBookView() {
		if ( null == this.bookView ) {
			this.bookView = this.editor.getCalcView();
		}
		return this.bookView;
	}
	
	/**
	 * True when the editor document's root holds exactly one paragraph element.
	 */
	private boolean isSingleLine() {
		return (1 == editor.getEditorDocument().getDefaultRootElement().getElementCount());
	}
    
    /**
     * Checks whether the given width fits into the space available
     * for the given alignment.
     */
    private boolean canFit(int alignment, int w,  Rectangle parent) {
        // We are not fitable.
        if (format.isWrapText()) return false;
        
        // Limit by alignment: left text may reach the parent's right edge, right text may reach
        // back to x 0 from the editor's right edge, and centered text takes the smaller of both
        // sides.
        int maxRight;
        switch (alignment) {
        case StyleConstants.ALIGN_CENTER:
            maxRight = Math.min(parent.width - editor.getX(), editor.getX()
                    + editor.getWidth());
            break;
        case StyleConstants.ALIGN_RIGHT:
        	maxRight = editor.getX() + editor.getWidth();
            break;
        case StyleConstants.ALIGN_LEFT:
        default:
        	maxRight = parent.width - editor.getX();
            break;
        }
        this.maxRight = maxRight;		
         return (w <= maxRight);
    }
	
	/**
	 * Computes the bounds of the editor for the given preferred size.
	 * @return bounds
	 */
	public Rectangle computeBounds(int x, int y, int preferredWidth,
			int preferredHeight) {
		Rectangle parentBounds = computeRect();
		AttributeSet paraAttr = editor.getEditorDocument().getParagraphElement(0).getAttributes();
		int alignment = TextAlignment.getHorizontalAlignment(paraAttr);
		TextAlignment.getVerticalAlignment(
				editor.getEditorDocument());
		
		// Check if the editor can fit the given space.
		boolean fitable = canFit(alignment, preferredWidth, parentBounds);

		if (fitable) {
		    // Horizontal alignment processing
		    switch (alignment) {
		    case StyleConstants.ALIGN_CENTER: {
		        int px = 0;
		        int grow = 0;
		        Sheet sheet = getBookView().getSheet();
		        final int CELL_COLUMN = editor.getColumn();
		        final int CELL_ROW = editor.getRow();
		        int left;
		        int right;
		        boolean mergeMode = format.isMerged();
		        
		        if (mergeMode) {
		        	 CellArea mCell = sheet.getMergeTable().findMerge(CELL_ROW, CELL_COLUMN);
		        	 left = mCell.getFirstColumn();
		        	 right = mCell.getLastColumn() + 1;
		        } else {
		        	 left = CELL_COLUMN;
		        	 right = CELL_COLUMN + 1;
		        }
		        
		        // the step widens on every pass
		        while (px <= preferredWidth && left >= 0 && right <= CellArea.MAX_COLUMN ) {
		            // For a cell at column 10 the measured span is 10..11, then 9..12, then 7..14,
		            // stopping once the total exceeds the preferred width or a column bound is
		            // passed.
		            left -= grow;
		            right += grow;		            
		            px = sheet.getColumnsWidth(left, right);
		            grow++;
		        }
		        
		    	// Centered text may use maxRight on each side, less the editor itself; the width
		    	// is clamped between the editor width and that limit, and x shifts left by half
		    	// the extra, so an editor 60 wide at x 100 grown to 100 starts at 80.
		    	int maxWidth = (maxRight << 1) - editor.getWidth(); 
		    	cellBounds.width = Math.min(px, maxWidth);
		    	cellBounds.width = Math.max(cellBounds.width, editor.getWidth());
		    	cellBounds.x = editor.getX() - ((cellBounds.width - editor.getWidth()) >> 1);			            
		    }
		        break;
		    case StyleConstants.ALIGN_RIGHT: {
		    	// Counts columns leftward from the editor's column; the width cannot exceed the
		    	// editor's right edge or drop below the editor width, and the x shift keeps the
		    	// right edge in place.
		    	int needWidth = countCells(false, false, editor.getColumn(), preferredWidth);
		    	cellBounds.width = Math.min(editor.getX() + editor.getWidth(), needWidth);
		    	cellBounds.width = Math.max(cellBounds.width, editor.getWidth());
		    	
		    	// Adjust the bounds because the width can be expanded to left side.
				cellBounds.x = editor.getX() - (cellBounds.width - editor.getWidth());
		    }
		        break;
		    default: {		            
		    	// Left or unrecognised alignment grows rightward from the editor's x, capped at
		    	// the parent's right edge.
		    	int needWidth = countCells(false, true, editor.getColumn(), preferredWidth);
		    	cellBounds.x = editor.getX();
		    	cellBounds.width = Math.min(parentBounds.width - editor.getX(), needWidth);
		    	cellBounds.width = Math.max(cellBounds.width, editor.getWidth());
		    }
		        break;
		    }
		}// END if (fitable)
		
		// Vertical placement
		if (editor.getHeight() < preferredHeight)
			cellBounds.y = editor.getY();
		else
			cellBounds.y = y;

		// When this becomes true for single-line text, the final step takes the preferred height
		// without clipping it to the parent.
		boolean enlargeWidth = false;
    	// Wrapped or multi-line text keeps the width of its own cell or merged area instead of
    	// spilling.
    	if (format.isWrapText() || !isSingleLine()) {
            Sheet sheet = getBookView().getSheet();
            int left;
            int right;
			
            final int CELL_COLUMN = editor.getColumn();
            final int CELL_ROW = editor.getRow();
			
            boolean mergeMode = (format.isMerged());
			
            if (mergeMode) {
                CellArea mCell = sheet.getMergeTable().findMerge(CELL_ROW, CELL_COLUMN);
                left = mCell.getFirstColumn();
                right = mCell.getLastColumn() + 1;
            } else {
                left = CELL_COLUMN;
                right = CELL_COLUMN + 1;
            }
			
            cellBounds.width = sheet.getColumnsWidth(left, right);
			
            // If the text is too long, then enlarge the width of editor.
            if (cellBounds.width > preferredWidth) {
            	enlargeWidth = true;
            }
            
            cellBounds.x = editor.getX();
        }
        
        // && binds tighter than ||, so this runs for multi-line text, or when nothing fit and the
        // cell was not wider than the preferred width; the height is then clipped to what remains
        // of the visible rows below the editor.
        if (!fitable && !enlargeWidth || !isSingleLine()) {
        	cellBounds.x = editor.getX();
    		if (!format.isWrapText() && isSingleLine()) {
 				cellBounds.width = Math.min(preferredWidth, parentBounds.width - editor.getX());
    		}
        	cellBounds.height = Math.min(preferredHeight, 
    					parentBounds.height - editor.getY());
        } else {
			cellBounds.height = preferredHeight;
		}
		
		// The height never goes below the editor's minimum height.
		cellBounds.height = Math.max(cellBounds.height, editor.getMinimumSize().height);
		
		return cellBounds;
	}
	
	/**
	 * Sums column widths (row heights when isRow) from startPoint, stepping right or left, until
	 * the sum exceeds width, and returns that sum less one; reaching column 0 or the last column
	 * returns the full sum instead. With 64-pixel columns and width 100 the sum reaches 128 and
	 * 127 is returned.
	 */
	private int countCells(boolean isRow, boolean isRight, int startPoint, int width) {
		int index = startPoint;
		int wSum = 0;
		int lineHeight = 0;
        Sheet ss = getBookView().getSheet();
        
        while (width > wSum - 1) {
        	lineHeight += isRow ? ss.getRowsHeight(index, index + 1) : ss.getColumnsWidth(index, index + 1);
            
        	index = isRight ? index + 1 : index - 1;
        	if (isRow) {
        		if ((index < 0) || (index > CellArea.MAX_ROW)) {
        			return lineHeight;
        		}
        	} else {
        		if ((index < 0) || (index > CellArea.MAX_COLUMN)) {
            		return lineHeight;
            	}
        	}
        	wSum = lineHeight;
        } 		
		return Math.max(0, lineHeight - 1);
	}
	
	/**
	 * Width is the view's width less the first row header; height is the total height of the
	 * visible rows.
	 */
	private Rectangle computeRect() {
		CalcView bookView = this.getBookView();
		Sheet sheet = bookView.getSheet();
        CellArea cItem = bookView.getVisibleArea();
		
        int height = sheet.getRowsHeight(cItem.getFirstRow(), cItem.getLastRow());
		HeaderComponent[] headers = 
			bookView.getSheetPane().getRowHeaders();	
		int width = this.getBookView().getWidth() - headers[0].getWidth();
		
		scratchBounds.setBounds(0, 0, width, height);
		
		return scratchBounds;
	}

	void setFormat(CellFormat format) {
		this.format = format;
	}
}
