package com.tf.calc.doc.formula;

import com.tf.calc.doc.Workbook;

/**
 * The formula services of a book: the parser that compiles formula text, and the resolver that
 * finds the cells a compiled formula refers to.
 */
public class FormulaSupport {

    private final FormulaParser parser = new FormulaParser();
    private final ReferenceResolver resolver;

    public FormulaSupport(Workbook book) {
        resolver = new ReferenceResolver(book);
    }

    public FormulaParser getParser() {
        return parser;
    }

    public ReferenceResolver getReferenceResolver() {
        return resolver;
    }
}
