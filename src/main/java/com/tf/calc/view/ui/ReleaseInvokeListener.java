/*
 * Mouse listener that, on release, creates the host's select-all task once and reuses it
 * afterwards. If a select-all is pending, it queues that task with invokeLater so it runs after
 * the current event is processed.
 */
package com.tf.calc.view.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ReleaseInvokeListener extends MouseAdapter {
    private final NameBox host;

    ReleaseInvokeListener(NameBox host) {
        this.host = host;
    }

    public void mouseReleased(MouseEvent e) {
        if (NameBox.getSelectAllTask(host) == null) {
            NameBox.setSelectAllTask(host, new SelectAllTask(this));
        }
        
        if (NameBox.isSelectAllPending(host)) {
            SwingUtilities.invokeLater(NameBox.getSelectAllTask(host));
        }
    }

    /**
     * Visible for <code>SelectAllTask</code>.
     */
    static NameBox getHost(ReleaseInvokeListener listener) {
        // Exposes the host so the task built from this listener can reach it.
        return listener.host;
    }
}
