/*
 * Runnable that, when run, sends an "editBlocked" = false property change to the view of the
 * SheetViewRefreshTask it was built with.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.base.ViewPropertyEvent;

class SheetUnblockTask 
    implements Runnable
{
    private final SheetViewRefreshTask owner;

    SheetUnblockTask(final SheetViewRefreshTask owner) {
        this.owner = owner;
    }

    public void run() {
        SheetViewRefreshTask.getView(this.owner).propertyChange(new ViewPropertyEvent(this, "editBlocked", null, new Boolean(false)));
    }
}
