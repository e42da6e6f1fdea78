package com.tf.calc.doc;

import com.tf.cvcalc.doc.Sheet;

/**
 * A sheet with the operations that edit it as a whole.
 */
public class CalcDocument extends Sheet {

    public CalcDocument(Workbook book, String name) {
        super(book, name);
    }
}
