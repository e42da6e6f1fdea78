/*
 * A compound edit, shown as "Comments Remove", that collects child edits through CompoundEdit and
 * matches a sheet only when it is the very document object given to its constructor.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.doc.Sheet;

public class CommentRemoveEdit extends CompoundEditBase implements SheetMatcher {
    private CalcDocument doc;
    
    public CommentRemoveEdit(CalcDocument doc) {
        super();
        this.doc = doc;
        this.init();
    }

    private void init() {
    }

    public final String getPresentationName() {
        return "Comments Remove";
    }

    public boolean accepts(Sheet s) {
        return doc == s;
    }
}
