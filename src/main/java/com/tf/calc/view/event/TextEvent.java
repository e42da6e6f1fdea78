/*
 * Carries a piece of text and a set of key-modifier bits from a source. Bit value 1 reports shift
 * and bit value 2 reports control, so a modifiers value of 3 reports both. Binding a
 * StyledDocument replaces the text with the document's full contents, and setText can store new
 * text with optional newline normalization.
 */
package com.tf.calc.view.event;

import java.util.EventObject;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class TextEvent extends EventObject {
    private String  text;
    private int     modifiers;
    private StyledDocument document;

    public TextEvent(Object source, String text) {
        super(source);
        this.text = text;
    }
    
    /**
     * Reads the whole document, from offset 0 to its length. If getText throws, the document is
     * still stored but the previous text is kept.
     */
    public void setDocument(StyledDocument doc) {
		document=doc;
		try {
			this.text=document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		
	}
	public StyledDocument getDocument(){
		return this.document;
		
		
	}
	 
	/**
	 * Turns each CRLF pair into a single LF, so "a\r\nb" yields "a\nb". The buffer is sized to the
	 * input length, which the result never exceeds.
	 */
	private static String normalizeNewlines(String s) {
        int len = s.length();
        char[] charArray = s.toCharArray();
        StringBuffer newString = new StringBuffer(len);

        for (int i = 0; i < len; i++) {
            char c = charArray[i];

            if (c == '\r') {
                // \r\n becomes a single \n, a lone \r is dropped
                if ((i + 1) < len && charArray[i + 1] == '\n') {
                    ++i;
                    newString.append('\n');
                }
            } else {
                newString.append(c);
            }
        }

        return newString.toString();
    }

    public final void setText(String txt) {
        setText(txt, false);
    }

    /**
     * The text is normalized only when normalize is true, so txt must then be non-null; otherwise
     * it is stored as given.
     */
    public final void setText(String txt, boolean normalize) {
        if (normalize) {
            txt = normalizeNewlines(txt);
        }
        text = txt;
    }

    public final void setModifiers(int modifier) {
    	    	
        this.modifiers = modifier;
    }

    public final String getText() {
        return text;
    }

    public final boolean isShiftKeyDown() {
        return ((this.modifiers & 1) == 1);
    }

    /**
     * Masks bit 1 and shifts it down, so a modifiers value of 2 or 3 gives true.
     */
    public final boolean isControlKeyDown() {
        return ((this.modifiers & 0x02) >> 1 == 1);
    }

    public String toString() {
        return new StringBuffer("text=").append(this.text).append(", isShiftKeyDown=").append(isShiftKeyDown()).append(", isControlKeyDown=").append(isControlKeyDown()).toString();
    }
}
