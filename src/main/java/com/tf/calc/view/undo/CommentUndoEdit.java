/*
 * Undoes and redoes adding a comment to, or removing one from, a sheet's comment list: undo does
 * the opposite of the recorded action and redo repeats it. accepts ties the edit to the list's own
 * sheet.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CommentList;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public class CommentUndoEdit extends AbstractUndoableEdit implements SheetMatcher {
	
	public final static boolean  ADD = true;
	public final static boolean  REMOVE = false;
	
	private CommentList comments = null;
	private CellComment comment = null;
	private boolean adding = false;
	
	public CommentUndoEdit(CommentList comments, CellComment comment, boolean adding) {
		this.comments = comments;
		this.comment = comment;
		this.adding = adding;
	}

	public final void undo() throws CannotUndoException {
		super.undo();
		// adding is compared with ADD, so true means undo removes the comment and redo adds it
		// back.
		if (adding == ADD) {
			comments.removeComment(comment);
		} else {
			comments.addComment(comment);
		}
	}
	
	public final void redo() throws CannotUndoException {
		super.redo();		
		if (this.adding == ADD) {
			comments.addComment(comment);
		} else {
			comments.removeComment(comment);
		}
	}

	public final boolean accepts(Sheet sheet) {
		// Identity comparison; an equal but distinct Sheet is not accepted.
		if (sheet == comments.getSheet()) {
			return true;
		}
		return false;
	}
	
	public final String getPresentationName() {
		// Yields "CommentAdd" or "Comment Remove".
		return new StringBuffer().append("Comment").append((adding)?"Add":" Remove").toString();
	}
}
