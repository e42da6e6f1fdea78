package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

/**
 * 쿼리 대상 셀 선택 상태에 따라 열림 조건이 달라지는 액션을 처리합니다.
 */
public class CellSelectionQueryCondition extends ControlBase {

  public static final ControlBase INSTANCE= new CellSelectionQueryCondition();

  /**
   * Private constructor
   */
  private CellSelectionQueryCondition() {
    // empty
  }
  /**
   * Blocked only when the selection is a CellRangeSet whose state blocks query selection. No
   * document or any other selection type allows the action.
   */
  public boolean isAllowed() {
    BookDocument document= ActiveDocumentHolder.getActiveDocument();

    if (document == null) {
      // 더이상 시트 자체가 없는 상태면 항상 열림 상태로 판단한다.
      return true;
    }

    Object selection= document.getSelection();

    if (!(selection instanceof CellRangeSet)) {
      return true;
    }

    CellRangeSet rangeSet= (CellRangeSet) selection;

    if (rangeSet.getSelectionState().isQuerySelectionBlocked()) {
      return false;
    }
    return true;
  }
}
