package com.tf.calc.doc;

import com.tf.cvcalc.doc.SizeInfo;

/**
 * A size entry with its flags given as one value: 1 hidden, 2 collapsed.
 */
public class SizeEntry extends SizeInfo {

    public SizeEntry(int from, int to, int size, short flags) {
        super(from, to, size);
        setHidden((flags & 1) != 0);
        setCollapsed((flags & 2) != 0);
    }
}
