package com.tf.calc.view.action;

import com.tf.calc.view.ui.NotProtectedCondition;

import java.awt.event.ActionEvent;

/**
 * Format &gt; Line Style &gt; Outline Cell Range: draws the outside borders around each
 * selected area, as the borders button's "Outside Borders" does. Its siblings name whole rows,
 * whole columns or the whole sheet; the menu shows the one that fits the selection.
 */
public class CellRangeAction extends CalcAction {

    public static final CellRangeAction INSTANCE = new CellRangeAction("Outline Cell Range");

    /** The index of "Outside Borders" among the borders button's choices. */
    private static final String OUTSIDE_BORDERS = "9";

    protected CellRangeAction(String name) {
        super(name);
        NotProtectedCondition.INSTANCE.bind(this);
    }

    public void actionPerformed(ActionEvent e) {
        BorderActions.BORDERS.actionPerformed(new ActionEvent(e.getSource(), e.getID(), OUTSIDE_BORDERS));
    }
}
