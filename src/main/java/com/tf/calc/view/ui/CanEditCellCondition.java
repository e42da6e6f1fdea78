package com.tf.calc.view.ui;

import com.tf.calc.view.CalcView;
import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.BookView;

/**
 * <code>Condition</code> for <i>CanEditCell</i>. It fails only while a cell is being edited and the formula
 * is not empty and does not start with <i>=</i>.
 */
public class CanEditCellCondition extends ControlBase {
    /** the singleton */
    public static final ControlBase INSTANCE = new CanEditCellCondition();

    
    /**
     * True with no document or no book view. While editing, "abc" gives false, while "=A1" or an
     * empty formula gives true. When not editing, it is always true.
     */
    protected boolean evaluate() {
        BookDocument bookDoc = com.tf.cvcalc.view.ActiveDocumentHolder.getActiveDocument();
        if (bookDoc == null) {
            return true;
        }
        
        BookView bookView = bookDoc.getBookView();
        if (bookView == null) {
            return true;
        }
        
        // The formula text must not be null.
        CalcView view = bookView.getView();
        String formula = view.getFormulaEditor().getText();

        if (bookView.isEditing() && (formula.length() != 0) && !formula.startsWith("=")) {
            return false;
        }
        
        return true;    
    }    
}
