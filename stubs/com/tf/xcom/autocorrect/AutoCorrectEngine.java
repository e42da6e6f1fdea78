/*
 * Stand-in for the maker's AutoCorrect engine (com.tf.xcom.autocorrect): replaces the words listed
 * in autocorrect.properties (misspelling=replacement), shipped in src/main/resources.
 */
package com.tf.xcom.autocorrect;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AutoCorrectEngine {

    private static final AutoCorrectEngine instance = new AutoCorrectEngine();
    private final Properties replacements = new Properties();

    private AutoCorrectEngine() {
        try (InputStream in = AutoCorrectEngine.class.getResourceAsStream("autocorrect.properties")) {
            replacements.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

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
     * Returns the text with its last word, before the separator just typed, replaced when that
     * word is listed; on Enter, the word that ends the text, when one does.
     */
    public String correct(String text, boolean enter) {
        int end = text.length();
        if (!enter && end > 0 && !Character.isLetterOrDigit(text.charAt(end - 1))) {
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
