/*
 * Stand-in for the maker's import filter library (com.tf.common.filter): the text buffer that an
 * import's filters write their output into.
 */
package com.tf.common.filter;

import java.io.StringWriter;

public class FilterWriter extends StringWriter {

    /**
     * Returns what was written since the last call, and empties the buffer.
     */
    public String take() {
        String text = toString();
        getBuffer().setLength(0);
        return text;
    }
}
