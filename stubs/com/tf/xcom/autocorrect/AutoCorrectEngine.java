/*
 * Stand-in for the maker's AutoCorrect engine (com.tf.xcom.autocorrect): replaces listed words.
 */
package com.tf.xcom.autocorrect;

import java.util.HashMap;
import java.util.Map;

public class AutoCorrectEngine {

    private static final AutoCorrectEngine instance = new AutoCorrectEngine();
    private final Map replacements = new HashMap();

    public static AutoCorrectEngine getInstance() {
        return instance;
    }

    /**
     * Whether corrections are made: when any word is listed.
     */
    public boolean isEnabled() {
        return !replacements.isEmpty();
    }

    /**
     * Returns the text with its last word, before a closing separator, replaced when that word is
     * listed.
     */
    public String correct(String text, boolean enter) {
        int end = text.length();
        if (end > 0 && !Character.isLetterOrDigit(text.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        String replacement = (String) replacements.get(text.substring(start, end));
        return replacement == null ? text : text.substring(0, start) + replacement + text.substring(end);
    }
}
