/*
 * Refreshes the formula menu so that exactly one of the array-formula item and the plain formula
 * item is visible.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.action.ArrayFormulaMenuAction;
import com.tf.calc.view.action.FormulaMenuAction;
import com.tf.cvcalc.doc.BookModel;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

public class FormulaMenuUpdater extends MenuStateUpdater {

  protected void update() {
    BookDocument doc= ActiveDocumentHolder.getActiveDocument();
    if (doc == null)
      return;

    BookModel model= doc.getBook();
    if (model == null)
      return;

    Sheet sheet= model.getActiveSheet();
    CellRangeSet rangeSet= sheet.getSelection();

    // The selection's active cell decides: if the sheet's array formula table has an entry at that
    // row and column, the array item shows and the plain one hides.
    boolean hasArrayFormula= sheet.getArrayFormulaTable().find(rangeSet.getActiveRow(), rangeSet.getActiveColumn()) != null;
    setItemVisible(ArrayFormulaMenuAction.INSTANCE, hasArrayFormula);
    setItemVisible(FormulaMenuAction.INSTANCE, !hasArrayFormula);
  }
}
