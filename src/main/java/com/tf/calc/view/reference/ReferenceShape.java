package com.tf.calc.view.reference;

import java.awt.Rectangle;
import java.util.Arrays;

/**
 * The box of one reference in view pixels: a bar along each edge, where a press resizes the
 * reference, strips that paint the edges (thin, or thick for the highlighted reference) and a
 * dot at each corner. A press inside the box and off the bars moves the reference.
 */
public class ReferenceShape {

    private final Rectangle[] parts = new Rectangle[16];

    public ReferenceShape() {
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new Rectangle();
        }
    }

    public Rectangle getTopBar() {
        return parts[0];
    }

    public Rectangle getBottomBar() {
        return parts[1];
    }

    public Rectangle getLeftBar() {
        return parts[2];
    }

    public Rectangle getRightBar() {
        return parts[3];
    }

    public Rectangle getCornerTl() {
        return parts[4];
    }

    public Rectangle getCornerTr() {
        return parts[5];
    }

    public Rectangle getCornerBl() {
        return parts[6];
    }

    public Rectangle getCornerBr() {
        return parts[7];
    }

    public Rectangle getTopOuter() {
        return parts[8];
    }

    public Rectangle getLeftOuter() {
        return parts[9];
    }

    public Rectangle getBottomOuter() {
        return parts[10];
    }

    public Rectangle getRightOuter() {
        return parts[11];
    }

    public Rectangle getTopInner() {
        return parts[12];
    }

    public Rectangle getLeftInner() {
        return parts[13];
    }

    public Rectangle getBottomInner() {
        return parts[14];
    }

    public Rectangle getRightInner() {
        return parts[15];
    }

    /**
     * Returns the part at the point: ReferenceMouseHandler's HIT_TOP, HIT_BOTTOM, HIT_LEFT or
     * HIT_RIGHT on a bar, HIT_BODY elsewhere inside the box, HIT_NONE outside it.
     */
    public int hitTest(int x, int y) {
        for (int i = 0; i < 4; i++) {
            if (parts[i].contains(x, y)) {
                return i + 1;
            }
        }
        Rectangle box = getCornerTl().union(getCornerBr());
        return box.contains(x, y) ? ReferenceMouseHandler.HIT_BODY : ReferenceMouseHandler.HIT_NONE;
    }

    /**
     * Shapes are equal when they lie at the same place.
     */
    public boolean equals(Object obj) {
        return obj instanceof ReferenceShape && Arrays.equals(parts, ((ReferenceShape) obj).parts);
    }

    public int hashCode() {
        return Arrays.hashCode(parts);
    }
}
