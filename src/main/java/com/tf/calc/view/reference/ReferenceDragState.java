package com.tf.calc.view.reference;

/**
 * What the mouse is doing to a reference box of a book view: the reference and the part of it
 * under the pointer, the cell last reached, and whether a move or a resize is under way.
 */
public class ReferenceDragState {

    public static final int IDLE = 0;
    public static final int MOVING = 1;
    public static final int RESIZING = 2;

    private int state = IDLE;
    private int refIndex = -1;
    private int hit = -1;
    private int row;
    private int col;
    private int hoverIndex = -1;
    private int hoverHit = -1;
    private byte cursorType;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the index of the reference being dragged.
     */
    public int getRefIndex() {
        return refIndex;
    }

    public void setRefIndex(int refIndex) {
        this.refIndex = refIndex;
    }

    /**
     * Returns the part of the reference being dragged: a ReferenceMouseHandler hit code.
     */
    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    /**
     * Returns the index of the reference found under the pointer when it was last pressed.
     */
    public int getHoverIndex() {
        return hoverIndex;
    }

    public void setHoverIndex(int hoverIndex) {
        this.hoverIndex = hoverIndex;
    }

    public int getHoverHit() {
        return hoverHit;
    }

    public void setHoverHit(int hoverHit) {
        this.hoverHit = hoverHit;
    }

    /**
     * Returns the kind of cursor the view shows: ReferenceCursors.REFERENCE over a reference,
     * 0 elsewhere.
     */
    public byte getCursorType() {
        return cursorType;
    }

    public void setCursorType(byte cursorType) {
        this.cursorType = cursorType;
    }

    /**
     * Ends a drag.
     */
    public void clearDrag() {
        state = IDLE;
        hit = -1;
    }
}
