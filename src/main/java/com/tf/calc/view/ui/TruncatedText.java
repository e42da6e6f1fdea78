/*
 * Holds an object's string and shows it cut to at most maxLength characters, ending in "...".
 */
package com.tf.calc.view.ui;

class TruncatedText {
	private String text;
	private int maxLength;
	
	public TruncatedText(Object obj, int maxLength) {
		text = obj.toString();
		this.maxLength = maxLength;
	}
	
	public String toString() {
		if (text == null) {
			return "";
		} else if (text.length() <= maxLength) {
			return text;
		} else {
			// With maxLength 10, "abcdefghijkl" becomes "abcdefg..." (10 characters).
			StringBuffer sb = new StringBuffer(text.substring(0, maxLength-3));
			sb.append("...");
			return sb.toString();
		}
	}

	public String getText() {
		return text;
	}
}
