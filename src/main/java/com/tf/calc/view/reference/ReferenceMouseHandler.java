/*
 * Turns mouse activity over the sheet into hovering, moving and resizing of reference ranges. Each
 * step goes to the ReferenceSession, and shared progress is kept in the BookView's
 * ReferenceDragState. mouseMoved and updateHitTest find which shape, and which part of it, is
 * under the pointer; mousePressed uses that result to begin a move or adjust an edge. Drags,
 * auto-scroll timer ticks and redraw property changes all funnel into moveReference, which maps
 * pixels to a cell and calls the matching drag method. attach must run before any event arrives,
 * since it supplies the controller, view, drag state and timer.
 */
package com.tf.calc.view.reference;

import com.tf.calc.doc.ICalcDocument;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.ReferenceCursors;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.base.ViewPropertyListener;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.RangeEditTarget;
import com.tf.cvcalc.view.CellPosition;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.ViewCursors;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Timer;

/**
 * <tt>ReferenceMouseHandler</tt> handles mouse events for range selection.
 */
public class ReferenceMouseHandler implements MouseListener, MouseMotionListener, RangeEditTarget, ActionListener, ViewPropertyListener {
    /**
     * Hit codes returned by ReferenceShape.hitTest and kept as the drag state's hover hit;
     * updateHitTest writes the literal -1 for HIT_NONE.
     */
    static final int HIT_NONE   	= -1;
    static final int HIT_BODY   	= 0;
    static final int HIT_TOP    	= 1;
    static final int HIT_BOTTOM 	= 2;
    static final int HIT_LEFT   	= 3;
    static final int HIT_RIGHT  	= 4;

    private ReferenceEditor 		controller;

    private BookView 				sheetView;
    
    private ReferenceDragState 		dragState;
    
    private ReferenceSession 		context;
    
    /**
     * Last pointer position seen on press or drag; timer ticks and redraw events replay
     * moveReference from it.
     */
    private Point 					lastPoint = new Point();
    
    /**
     * Read once when the class loads; computeScrollDelay uses it to measure the room between the
     * view and the screen edges.
     */
    private final static Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
    
    /**
     * Created in attach with delay 0 and this handler as its listener, so each tick calls
     * actionPerformed.
     */
    private Timer 					autoScrollTimer;

    public ReferenceMouseHandler(ReferenceSession ctx) {
        this.context = ctx;
    }

    public ReferenceSession getContext() {
        return context;
    }

    /**
     * Connects to controller
     *
     */
    public final void attach(ReferenceEditor ctrl) {
        this.controller = ctrl;
        this.sheetView = controller.getView().getBookView();
        this.dragState = sheetView.getDragState();
        this.autoScrollTimer = new Timer( 0, this );
    }

    /* =========================================================================
     *	MouseListener interface implementation
     * =========================================================================
     */
    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Leaving the view halts auto-scroll; a later drag can restart it through autoScroll.
     */
    public void mouseExited(MouseEvent e) {
        if( autoScrollTimer.isRunning() ){
            autoScrollTimer.stop();
        }
    }

    public void mousePressed(MouseEvent e) {
        // Nothing is done, not even a hit test, while the view has no reference list.
        if( sheetView.getReference() == null ) {
        	return;
        }
        
        ICalcDocument sheetModel = getSheetModel();
        CalcView sView = getView();
        
        // Refreshes the hover index and hit from the press point before they are read below.
        updateHitTest( e );
        
        int x = e.getX();
        int y = e.getY();

        CellArea area = sView.getActiveArea();
        int row1 = area.getFirstRow();
        int col1 = area.getFirstCol();
        
        // The cell row and column come from the shared CellPosition instance, not from the event's
        // coordinates.
        CellPosition cp = CellPosition.getInstance();
        
        int row = cp.getRow();
        int col = cp.getCol();
        
        lastPoint.x = x;
        lastPoint.y = y;
        
        int refIndex = dragState.getHoverIndex();
        
        int hit = dragState.getHoverHit();
        
        // A body press starts a move anchored at the pressed cell. The same cell is stored so that
        // moveReference acts only once the pointer reaches another cell.
        if( hit == HIT_BODY ) {
            context.beginMove(refIndex, row, col);
            dragState.setRow(row);
            dragState.setCol(col);
            dragState.setRefIndex( refIndex );
            dragState.setState( ReferenceDragState.MOVING );
        } else if( hit != HIT_NONE ) {
            dragState.setState( ReferenceDragState.RESIZING );
            
            // h1 and w1 are the pixel offsets from the pointer to the bottom and right edges of the
            // pressed cell, as in moveReference; e.g. with rh 20, an h1 of 12 exceeds 10 and moves
            // row up.
            int h1 = sheetModel.rowY(row1, row+1) - y;
            int w1 = sheetModel.colX(col1, col+1) - x;
            int rh = sheetModel.rowHeight(row);
            short cw = sheetModel.columnMetrics().widthAt(col, sheetModel.zoom());
            
            CellChange list = sheetView.getReference();
            // When this reference is one row high and row is that row, neither rounding branch
            // below changes row; a one-column reference behaves the same way for col.
            CellArea ref = list.getArea(refIndex);
            
            // move (row,col) by the pointer's position inside the cell
            if( row > ref.getFirstRow() ) {
                if( h1 > rh/2 ) {
                   row--;
                }
            } else if( row < ref.getLastRow() ) {
                if( h1 < rh/2 ) {
                    row++;
                }
            }
            
            if( col > ref.getFirstCol() ) {
                if( w1 > cw/2 ) {
                    col--;
                }
            } else if( col < ref.getLastCol() ) {
                if( w1 < cw/2 ) {
                    col++;
                }
            }
            
            dragState.setRefIndex(refIndex);
            dragState.setRow(row);
            dragState.setCol(col);
            
            if( hit == HIT_TOP ) {
                context.adjustTop(refIndex, row, col);
            } else if( hit == HIT_BOTTOM ) {
                context.adjustBottom(refIndex, row, col);
            } else if( hit == HIT_LEFT ) {
                context.adjustLeft(refIndex, row, col);
            } else if( hit == HIT_RIGHT ) {
                context.adjustRight(refIndex, row, col);
            }
        }
        
        // For any hit, the book view's reference is cleared and its range model is set from
        // whatever reference remains. Listeners are then told through a referenceChanged event
        // with no old or new value.
        if( hit != HIT_NONE ) {
            BookView bv = sView.getBookView();
            bv.setReference(null);
            CellChange one = sheetView.getReference();
            if( one != null ) {
                bv.getRangeModel().setRange(one.getRange());
            }
            ViewPropertyEvent ev = new ViewPropertyEvent(sheetView, "referenceChanged", null, null);
            sheetView.getChangeListener().propertyChange(ev);
        }
        dragState.setHit(hit);
    }

    /**
     * Stops auto-scroll, then reruns mouseMoved so hover state and cursor match the release point
     * before the drag state is cleared.
     */
    public void mouseReleased(MouseEvent e) {
        if( autoScrollTimer.isRunning() ) {
            autoScrollTimer.stop();
        }
        
        mouseMoved(e);
        dragState.clearDrag();
    }

    /* =========================================================================
     * MouseMotionListener Interface
     * =========================================================================
     */
    public void mouseDragged(MouseEvent e) {
        lastPoint.x = e.getX();
        lastPoint.y = e.getY();
        
        boolean enabled = PlatformUtil.isRightButtonDragEnabled();
        // a right-button drag moves the reference only where the platform allows it
        if( (e.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK || enabled ) {
            moveReference(lastPoint.x, lastPoint.y);
        }
        
        // Auto-scroll is checked on every drag, including right-button drags that did not move the
        // reference.
        autoScroll(e);
    }
    
    /**
     * Maps a pixel position to a cell relative to the active area's first row and column and
     * clamps it to the sheet bounds. When that cell differs from the one in the drag state, it
     * moves the body or drags an edge through the session.
     */
    private void moveReference(int x, int y) {
        if( sheetView.getReference() == null ) {
            return;
        }
        
        ICalcDocument sheetModel = getSheetModel();
        CalcView sView = getView();
        
        // A document with zero sheets ends the call before any metric is read.
        if( sheetModel.sheetCount() == 0 ) {
            return;
        }
        
        CellArea area = sView.getActiveArea();
        int row1 = area.getFirstRow();
        int col1 = area.getFirstCol();
        
        int col0 = sheetModel.columnDelta(col1, x );
        int col = col0 + col1;
        
        // Clamped to the range 0 through MAX_COLUMN; for example, col1 5 and a delta of -7 give
        // -2, which is stored as 0.
        if( col < 0 ) {
            col = 0;
        } else if( col > CellArea.MAX_COLUMN ) {
            col = CellArea.MAX_COLUMN;
        }
        
        int row0 = sheetModel.rowDelta(row1, y);
        int row = row0 + row1;
        
        if( row < 0 ) {
            row = 0;
        } else if( row > CellArea.MAX_ROW ) {
            row = CellArea.MAX_ROW;
        }
        
        int row2 = dragState.getRow();
        int col2 = dragState.getCol();
        
        int refIndex = dragState.getHoverIndex();
        int hit = dragState.getHoverHit();
        // Any cell change fires a referenceChanged event below, even when rounding or a refIndex
        // of -1 leaves the session untouched.
        if( row != row2 || col != col2 ) {
            if( hit == HIT_BODY ) {
                // refIndex is -1 only when there was no reference list at press time.
                if( refIndex != -1 && (row2 != row || col2 != col) ) {
                    dragState.setRow(row);
                    dragState.setCol(col);
                    context.moveBody(refIndex, row, col);
                }
            } else if( hit != HIT_NONE ) {
                // As in mousePressed, these offsets are measured to the cell's bottom and right
                // edges (row + 1, col + 1).
                int h1 = sheetModel.rowY(row1, row+1) - y;
                int w1 = sheetModel.colX(col1, col+1) - x;
                int rh = sheetModel.rowHeight(row);
                short cw = sheetModel.columnMetrics().widthAt(col, sheetModel.zoom());

                CellChange list = sheetView.getReference();
                CellArea ref = list.getArea(refIndex);
                
                // move (row,col) by the pointer's position inside the cell
                if( row > ref.getFirstRow() ) {
                    if( h1 > rh/2 ) {
                       row--;
                    }
                } else if( row < ref.getLastRow() ) {
                    if( h1 < rh/2 ) {
                        row++;
                    }
                }
                
                if( col > ref.getFirstCol() ) {
                    if( w1 > cw/2 ) {
                        col--;
                    }
                } else if( col < ref.getLastCol() ) {
                    if( w1 < cw/2 ) {
                        col++;
                    }
                }
                
                // Rounding can bring the cell back to the stored one, and then no drag call is
                // made.
                if( refIndex != -1 && (row2 != row || col2 != col) ) {
                    dragState.setRow(row);
                    dragState.setCol(col);
                    if( hit == HIT_TOP ) {
                        context.dragTop(refIndex, row, col);
                    } else if( hit == HIT_BOTTOM ) {
                        context.dragBottom(refIndex, row, col);
                    } else if( hit == HIT_LEFT ) {
                        context.dragLeft(refIndex, row, col);
                    } else if( hit == HIT_RIGHT ) {
                        context.dragRight(refIndex, row, col);
                    }
                }
            }
            
            ViewPropertyEvent ev = new ViewPropertyEvent(sheetView, "referenceChanged", null, null);
            sheetView.getChangeListener().propertyChange(ev);
        }
    }

    /**
     * Finds the first shape, in list order, that lies under the pointer. On a hit it reports the
     * part to the session, sets the reference cursor type and starts hovering. Otherwise it
     * restores the default cursor and ends any hover. A referenceChanged event follows every call
     * that finds a reference list.
     */
    public void mouseMoved(MouseEvent e) {
        ReferenceList refList = controller.getReferences();
        if( refList == null ) {
            return;
        }
        
        int len = refList.size();
        
        int x = e.getX();
        int y = e.getY();
        
        boolean found = false;
        int hit = HIT_NONE;
        
        int i=0;
        for(i=0; i<len; i++) {
            ReferenceShape hs = refList.get(i);
            hit = hs.hitTest(x,y);
            if( hit != HIT_NONE) {
                found = true;
                break;
            }
        }
        
        if( found && hit != HIT_NONE ) {
            dragState.setCursorType( ReferenceCursors.REFERENCE );
            switch (hit) {
                case HIT_BODY:
                    context.hoverBody( i );
                    break;
                case HIT_TOP:
                    context.hoverTop( i );
                    break;
                case HIT_BOTTOM:
                    context.hoverBottom( i );
                    break;
                case HIT_LEFT:
                    context.hoverLeft( i );
                    break;
                // The default branch takes HIT_RIGHT and any other code that is not HIT_NONE.
                default:
                    context.hoverRight( i );
                    break;
            }
            
            startHover(i);
        } else {
            dragState.setCursorType( (byte) 0 );
            CalcView view = sheetView.getCalcView();
            Cursor c = ViewCursors.DEFAULT_CURSOR;
            if( view.getCursor() != c ) {
                view.setCursor(c);
            }
            
            clearHover();
        }
        
        ViewPropertyEvent ev = new ViewPropertyEvent(sheetView, "referenceChanged", null, null);
        sheetView.getChangeListener().propertyChange(ev);
    }
    
    /**
     * Runs the same search as mouseMoved but only records the result. With no reference list, both
     * values become -1. With no hit, only the hit becomes -1, so the previous hover index stays.
     */
    private void updateHitTest(MouseEvent e) {
        ReferenceList refList = controller.getReferences();
        if( refList == null ) {
            dragState.setHoverIndex(-1);
            dragState.setHoverHit(-1);
        }
        int len = ( refList == null )? 0 : refList.size();
        
        int x = e.getX();
        int y = e.getY();
        
        boolean found = false;
        int hit = HIT_NONE;
        
        int i=0;
        for(i=0; i<len; i++) {
            ReferenceShape hs = refList.get(i);
            hit = hs.hitTest(x,y);
            if( hit != HIT_NONE) {
                found = true;
                break;
            }
        }
        
        if( found ) {
            dragState.setHoverIndex(i);
            dragState.setHoverHit(hit);
        } else {
            dragState.setHoverHit(-1);
        }
    }
    
    /**
     * Takes effect only when no index is active. Moving straight from shape 0 to shape 1 therefore
     * keeps 0 active until the pointer leaves all shapes.
     */
    private void startHover(int idx) {
        int active = controller.getActiveIndex();
        if( active == -1 ) {
            context.showHover(idx);
            controller.setActiveIndex(idx);
        }
    }
    
    private void clearHover() {
        int active = controller.getActiveIndex();
        if( active != -1 ) {
            context.unhover(active);
            controller.setActiveIndex(-1);
        }
    }

    /**
     * Does nothing while idle. A positive top, bottom, left or right means the pointer has gone
     * past that side of the view by that many pixels. The timer then runs with a delay that
     * shrinks the farther the pointer goes, and it stops once the pointer is back inside.
     */
    private void autoScroll(MouseEvent e) {
        if( dragState.getState() == ReferenceDragState.IDLE ) {
            return;
        }
        
        CalcView sView = getView();
        
        int bottom = e.getY() - sView.getHeight();
        int right = e.getX() - sView.getWidth();
        int top;
        int left;
        if( getSheetModel().isSplit() ) {
            // In a split view, the top and left limits are pushed out by the pixel span from the
            // anchor row and column to the scroll row and column; for example, with y0 40, a y of
            // -50 gives top 10.
            int x0 = getSheetModel().colX(getSheetModel().anchorCol(), getSheetModel().scrollCol());
            int y0 = getSheetModel().rowY(getSheetModel().anchorRow(), getSheetModel().scrollRow());
            top = -(e.getY() + y0);
            left = -(e.getX() + x0);
        } else {
            top = -e.getY();
            left = -e.getX();
        }
        
        if( top>0 || bottom>0 || left>0 || right>0 ) {
            int delay = computeScrollDelay(top, bottom, left, right);
            if( delay != autoScrollTimer.getDelay() ) {
                autoScrollTimer.setDelay(delay);
            }
            if( !autoScrollTimer.isRunning() ) {
                autoScrollTimer.start();
            }
        } else if( autoScrollTimer.isRunning() ) {
            autoScrollTimer.stop();
        }
    }
    
    /**
     * Turns the overshoot into a fraction of the free space between the view and that screen edge,
     * and takes the larger of the vertical and horizontal fractions. It maps that to 200 /
     * e^(percent/30) milliseconds, rounded down to a multiple of 10. For example, a fraction of
     * 0.3 gives 30 percent; 200 / e is about 73.6, so 73, then 70. Zero overshoot gives 200.
     */
    private int computeScrollDelay(int top, int bottom, int left, int right) {
        CalcView sView = getView();
        
        Point pt = sView.getLocationOnScreen();
        
        double vp = top > 0 ? (double)top / pt.y : (double)bottom / (SCREEN_SIZE.height - (pt.y + sView.getHeight()));
        // When top or left is not positive, the opposite side's value is used. If that value is
        // zero or negative, the fraction is not positive, so the other axis decides through max.
        double hp = left > 0 ? (double)left / pt.x : (double)right / (SCREEN_SIZE.width - (pt.x + sView.getWidth()));
        double pr = Math.max( hp, vp);
        
        int percentage = (int) (pr * 100);
        int v = 200;
        int intval  = (int) (v / Math.exp(percentage / 30.0));
        int d = Math.max(0, intval);
        
        final double MULTIPLIER = 0.1;
        d = (int) ( d * MULTIPLIER ) * 10;
        
        return d;
    }
    
    public void stopAutoScroll() {
        if( autoScrollTimer.isRunning() ) {
            autoScrollTimer.stop();
        }
    }
    
    private ICalcDocument getSheetModel() {
        return sheetView.getDocument();
    }
    
    private CalcView getView() {
        return controller.getView();
    }
    
    /**
     * Each timer tick reapplies the drag at the last recorded pointer position.
     */
    public void actionPerformed(ActionEvent e) {
        moveReference(lastPoint.x, lastPoint.y);
    }
 
    /* =========================================================================
     * ViewPropertyListener Interface
     * =========================================================================
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Replays the drag at the last pointer position on redraw properties. It does so only
        // while the view is visible, in reference mode, not idle, and showing the document's
        // active sheet.
        CalcView sView = getView();
        
        if( !sView.isVisible() ) {
            return;
        }
        
        String prop = e.getPropertyName();
        if( MessageBox.isRedrawProperty(prop) && sheetView.isReferenceMode() ) {
            if( dragState.getState() != ReferenceDragState.IDLE ) {
                int idx = sView.getActiveSheetIndex();
                int sheetIdx = sheetView.getDocument().getActiveSheetIndex();
                if( idx == sheetIdx ) {
                    moveReference(lastPoint.x, lastPoint.y);
                }
            }
        }
    }
}
