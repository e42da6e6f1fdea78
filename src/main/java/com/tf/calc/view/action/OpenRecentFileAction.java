package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

/**
 * An item of File &gt; Recent Files: opens the file whose path is the item's action command.
 */
public class OpenRecentFileAction extends CalcAction {

    public static final OpenRecentFileAction INSTANCE = new OpenRecentFileAction();

    private OpenRecentFileAction() {
        super("Open Recent File");
    }

    public void actionPerformed(ActionEvent e) {
        OpenAction.open(e.getActionCommand());
    }
}
