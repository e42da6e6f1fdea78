package com.tf.cvcalc.view.action;

import com.tf.calc.view.action.SplitAction;

/**
 * Window &gt; Freeze Panes: the rows above and the columns left of the active cell stay in
 * place while the rest scrolls. On frozen panes the command is Unfreeze Panes; on a split
 * sheet it freezes the split.
 */
public class FreezePanesAction extends SplitAction {

    public static final FreezePanesAction INSTANCE = new FreezePanesAction();

    private FreezePanesAction() {
        super("Freeze Panes", true);
    }
}
