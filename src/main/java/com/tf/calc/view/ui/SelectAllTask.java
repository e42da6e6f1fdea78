package com.tf.calc.view.ui;

import javax.swing.JTextField;

/**
 * Selects all text in the name box, left-aligns it for editing, and clears the pending
 * select-all.
 */
class SelectAllTask implements Runnable {
    
    private final ReleaseInvokeListener listener;
    
    SelectAllTask(ReleaseInvokeListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        NameBox.getTextField(ReleaseInvokeListener.getHost(listener)).selectAll();
        NameBox.getTextField(ReleaseInvokeListener.getHost(listener)).setHorizontalAlignment(JTextField.LEFT);
        NameBox.setSelectAllPending(ReleaseInvokeListener.getHost(listener), false);
    }
    
}
