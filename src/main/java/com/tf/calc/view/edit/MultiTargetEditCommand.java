package com.tf.calc.view.edit;

import com.tf.cvcalc.doc.CellArea;

/**
 * Pastes the content that the edit info's command holds at the top-left cell of each target
 * range.
 */
public class MultiTargetEditCommand extends MultiEditCommand {

    public MultiTargetEditCommand(EditInfo info) {
        super(info);
    }

    public void execute(EditParams params) {
        CellArea[] ranges = (CellArea[]) params.get("ranges");
        for (int i = 0; i < ranges.length; i++) {
            EditParams one = (EditParams) params.clone();
            one.put("ranges", new CellArea[] { ranges[i] });
            super.execute(one);
        }
    }
}
