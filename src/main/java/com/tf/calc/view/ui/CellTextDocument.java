package com.tf.calc.view.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A <code>Document</code> implementation which accepts a max of 31 characters.
 * A single invalid character is rejected; invalid characters in longer text are replaced by '_'.
 */

class CellTextDocument extends PlainDocument {

	// the owning sheet name field
	private final SheetNameField filter;
	
	/**
	 *	Constructor.
	 *  @param	inputNameField  the parent component
	 */
	 
	CellTextDocument(SheetNameField inputNameField)
	{
		super();
		filter = inputNameField;
	}
	
	/**
	 *	Inserts a String into the text field.
	 *  @param	offset  the offset at which to insert the text
	 *  @param	str  the text to insert
	 *  @param	attrSet  the text attributes to use
	 */
	 
	public void insertString( int offset, String str, AttributeSet attrSet )
		throws	BadLocationException
	{
		// The limit counts the final length. If current length plus inserted text exceeds 31, the
		// whole insertion is dropped, not truncated; for example, 30 characters plus a 2-character
		// paste inserts nothing.
		if ((this.getLength() + str.length()) <= 31) {	
			// Single-character input, as from typing, is simply ignored when invalid.
			if (str.length() == 1) {				
				if (SheetNameField.isInvalidChar(str.charAt(0)) == false)
					super.insertString(offset, str, attrSet);
			} else {
				// Longer input, such as a paste, is kept with each invalid character replaced by
				// '_'. The length does not change, so the check above still holds.
				StringBuffer s = new StringBuffer(str);
				
				for (int i = 0; i < s.length(); i++)
					if (SheetNameField.isInvalidChar(s.charAt(i)))
						s.setCharAt(i, '_');
						
				super.insertString( offset, s.toString(), attrSet );
			}
		}
	}
}
