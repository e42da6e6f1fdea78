/*
 * Runnable that, when run, sends an "editBlocked" = false property change to the view it gets from
 * its EditController.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.base.ViewPropertyEvent;

class EditUnblockTask 
    implements Runnable
{
    private final EditController owner;

    EditUnblockTask(final EditController owner) {
        this.owner = owner;
    }

    public void run() {
        EditController.getView(this.owner).propertyChange(new ViewPropertyEvent(this, "editBlocked", null, new Boolean(false)));
    }
}
