/*
 * Builds one ReferenceShape of pixel rectangles for each area of a CellChange, but only when the
 * change targets the sheet the view shows. Each area's cell bounds become pixel edges measured
 * from the view's active area at the sheet zoom. From those edges it lays out four bars, four
 * corner dots, and thin and thick edge lines.
 */
package com.tf.calc.view.reference;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.MergedAreaIndex;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.CalcView;

import java.awt.Rectangle;

public class RangeReferenceBuilder extends ReferenceBuilder {
    
    public ReferenceList createReference(CalcView sView, CellChange range) {
        ReferenceList result = new ReferenceList();
        
        Sheet sheet = sView.getSheet();
        // A change on another sheet yields an empty list, not null.
        if( sheet.getIndex() == range.getSheetIndex() ) {
            MergedAreaIndex idx = sheet.getMergedAreas();
            int len = range.getAreaCount();
            for( int i=0; i<len; i++ ) {
                CellArea area = range.getArea(i);
                
                // A merged area is widened to the merged block stored at its top-left cell; if the
                // index has none, the area stays as given.
                if( area.isMerged() ) {
                    CellArea part = idx.getMergedArea(area.getFirstRow(), area.getFirstCol());
                    if( part != null ) {
                        area = part;
                    }
                }
                ReferenceShape hs = buildHandles(sView, area);
                result.add(hs);
            }
        }
        
        return result;
    }
    
    private ReferenceShape buildHandles(CalcView sv, CellArea area) {
        int firstRow = area.getFirstRow();
        int lastRow = area.getLastRow();
        int firstCol = area.getFirstCol();
        int lastCol = area.getLastCol();
        
        CellArea active = sv.getActiveArea();
        
        Sheet sheet = sv.getSheet();
        float zoom = sheet.getZoom();
        
        int x1 = CellMetrics.columnToX(active.getFirstCol(), firstCol, 0, sheet, zoom);
        int y1 = CellMetrics.rowToY(active.getFirstRow(), firstRow, 0, sheet, zoom);
        
        // Using lastCol + 1 and lastRow + 1 puts x2 and y2 on the far edge of the last cell, so a
        // one-cell area spans a full cell width and height.
        int x2 = CellMetrics.columnToX(active.getFirstCol(), lastCol + 1, 0, sheet, zoom);
        int y2 = CellMetrics.rowToY(active.getFirstRow(), lastRow + 1, 0, sheet, zoom);
        
        ReferenceShape result = new ReferenceShape();
        setHorizontalBounds(result.getTopBar(), y1, x1, x2, 4);
        setVerticalBounds(result.getLeftBar(), x1, y1, y2, 4);
        // Far-side pieces sit inside the edge: a bar of thickness 4 starting at y2-3 ends at y2.
        setHorizontalBounds(result.getBottomBar(), y2-3, x1, x2, 4);
        setVerticalBounds(result.getRightBar(), x2-3, y1, y2, 4);
        
        setDotBounds(result.getCornerTl(), x1, y1);
        setDotBounds(result.getCornerTr(), x2-2, y1);
        setDotBounds(result.getCornerBl(), x1, y2-2);
        setDotBounds(result.getCornerBr(), x2-2, y2-2);
        
        setHorizontalBounds(result.getTopOuter(), y1, x1, x2, 1);
        setVerticalBounds(result.getLeftOuter(), x1, y1, y2, 1);
        setHorizontalBounds(result.getBottomOuter(), y2-2, x1, x2, 1);
        setVerticalBounds(result.getRightOuter(), x2-2, y1, y2, 1);
        
        setHorizontalBounds(result.getTopInner(), y1, x1, x2, 2);
        setVerticalBounds(result.getLeftInner(), x1, y1, y2, 2);
        setHorizontalBounds(result.getBottomInner(), y2-3, x1, x2, 2);
        setVerticalBounds(result.getRightInner(), x2-3, y1, y2, 2);
        
        return result;
    }
    
    /**
     * Centers a 5 by 5 square on (x, y), covering x-2 through x+2.
     */
    private void setDotBounds(Rectangle r, int x, int y) {
        r.setBounds(x-2,y-2,5,5);
    }
    
    /**
     * Trims 3 pixels from the top and 4 from the bottom; for example, top 10 and bottom 50 give y
     * 13 and height 33.
     */
    private void setVerticalBounds(Rectangle r, int x, int top, int bottom, int thick) {
        top += 3;
        bottom -= 4;
        r.setBounds( x, top, thick, bottom-top );
    }
    
    private void setHorizontalBounds(Rectangle r, int y, int left, int right, int thick) {
        left += 3;
        right -= 4;
        r.setBounds( left, y, right-left, thick );
    }
}
