package com.tf.calc.view.reference;

/**
 * Receives what the user does with the mouse to the boxes of a formula's references. The index
 * is the reference's position in the formula (among the references on the sheet shown); row
 * and column give the cell under the pointer.
 */
public interface ReferenceSession {

    /** The body of the reference was pressed at the cell: a move starts. */
    void beginMove(int index, int row, int col);

    /** The body was dragged to the cell: the reference moves with the pointer. */
    void moveBody(int index, int row, int col);

    /** The top edge was pressed: a resize starts. */
    void adjustTop(int index, int row, int col);

    void adjustBottom(int index, int row, int col);

    void adjustLeft(int index, int row, int col);

    void adjustRight(int index, int row, int col);

    /** The top edge was dragged to the cell. */
    void dragTop(int index, int row, int col);

    void dragBottom(int index, int row, int col);

    void dragLeft(int index, int row, int col);

    void dragRight(int index, int row, int col);

    /** The pointer rests on the body of the reference. */
    void hoverBody(int index);

    void hoverTop(int index);

    void hoverBottom(int index);

    void hoverLeft(int index);

    void hoverRight(int index);

    /** The reference becomes the highlighted one. */
    void showHover(int index);

    /** The reference stops being the highlighted one. */
    void unhover(int index);
}
