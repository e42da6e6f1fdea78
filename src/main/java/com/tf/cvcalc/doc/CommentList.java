package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of the cells of one sheet.
 */
public class CommentList {

    private final Sheet sheet;
    private final List comments = new ArrayList();

    public CommentList(Sheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Returns the sheet whose cells the comments belong to.
     */
    public Sheet getSheet() {
        return sheet;
    }

    public void addComment(CellComment comment) {
        comments.add(comment);
    }

    public void removeComment(CellComment comment) {
        comments.remove(comment);
    }

    /**
     * Returns the comment of the cell, or null.
     */
    public CellComment getComment(int row, int col) {
        for (int i = 0; i < comments.size(); i++) {
            CellComment comment = (CellComment) comments.get(i);
            if (comment.getRow() == row && comment.getColumn() == col) {
                return comment;
            }
        }
        return null;
    }
}
