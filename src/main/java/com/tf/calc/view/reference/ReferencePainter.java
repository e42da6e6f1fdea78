/*
 * Paints every distinct shape in the owner's reference list, giving each one the next palette
 * color and wrapping to the first color after the last. The shape at the owner's active index gets
 * its 2-pixel inner edges; the others get their 1-pixel outer edges. All shapes get four corner
 * dots. setOwner must have been called first, since paint reads the references and the active
 * index from the owner.
 */
package com.tf.calc.view.reference;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class ReferencePainter extends RangePainter implements ColorPalette {
    
    public void paint(Graphics2D g) {
        g.setPaintMode();
        ReferenceList references = owner.getReferences();
        int len = references.size();
        
        List added = new ArrayList(len);
        
        int colorIdx = 0;
        for( int idx=0; idx<len; idx++ ) {
            ReferenceShape hs = references.get(idx);
            // shapes that were already painted are skipped
            if( !added.contains(hs) ){
                added.add(hs);
                
                g.setColor(colorOf(colorIdx));
                
                // idx is the list position, so it is compared with the active index even after
                // duplicates were skipped.
                paintLeftEdge(g, idx, hs);
                paintRightEdge(g, idx, hs);
                paintTopEdge(g, idx, hs);
                paintBottomEdge(g, idx, hs);
                paintCornerTl(g, idx, hs);
                paintCornerTr(g, idx, hs);
                paintCornerBl(g, idx, hs);
                paintCornerBr(g, idx, hs);

                // Only painted shapes advance the color, so a skipped duplicate does not use up a
                // palette entry.
                colorIdx = nextColorIndex(colorIdx);
            }
        }
    }
    
    /**
     * Wraps past the end of colors; for example, with four colors, index 3 becomes 0.
     */
    private int nextColorIndex(int idx) {
        int result = ++idx;
        if( result >= colors.length ){
            result = 0;
        }
        return result;
    }
    
    private Color colorOf(int idx) {
        return colors[idx];
    }
    
    private void paintLeftEdge(Graphics2D g, int refIndex, ReferenceShape shape) {
        if( refIndex == owner.getActiveIndex() ) {
            g.fill( shape.getLeftInner() );
        } else {
            g.fill( shape.getLeftOuter() );
        }
    }
    
    private void paintRightEdge(Graphics2D g, int refIndex, ReferenceShape shape) {
        if( refIndex == owner.getActiveIndex() ) {
            g.fill( shape.getRightInner() );
        } else {
            g.fill( shape.getRightOuter() );
        }
    }
    
    private void paintTopEdge(Graphics2D g, int refIndex, ReferenceShape shape) {
        if( refIndex == owner.getActiveIndex() ) {
            g.fill( shape.getTopInner() );
        } else {
            g.fill( shape.getTopOuter() );
        }
    }
    
    private void paintBottomEdge(Graphics2D g, int refIndex, ReferenceShape shape) {
        if( refIndex == owner.getActiveIndex() ) {
            g.fill( shape.getBottomInner() );
        } else {
            g.fill( shape.getBottomOuter() );
        }
    }

    /**
     * Corner dots ignore refIndex and are drawn the same for active and inactive shapes.
     */
    private void paintCornerTl(Graphics2D g, int refIndex, ReferenceShape shape) {
        g.fill( shape.getCornerTl() );
    }
    
    private void paintCornerTr(Graphics2D g, int refIndex, ReferenceShape shape) {
        g.fill( shape.getCornerTr() );
    }
    
    private void paintCornerBl(Graphics2D g, int refIndex, ReferenceShape shape) {
        g.fill( shape.getCornerBl() );
    }
    
    private void paintCornerBr(Graphics2D g, int refIndex, ReferenceShape shape) {
        g.fill( shape.getCornerBr() );
    }
}
