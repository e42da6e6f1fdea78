package com.tf.cvcalc.view.ui;

import com.tf.common.control.EditorControl;

/**
 * The control of the editors of a host.
 */
public class EditorControlImpl implements EditorControl {

    private final EditorHost host;

    public EditorControlImpl(EditorHost host) {
        this.host = host;
    }

    public EditorHost getHost() {
        return host;
    }
}
