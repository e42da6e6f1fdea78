package com.tf.calc.view.edit;

/**
 * An edit that runs on the target its parameters name.
 */
public interface EditAction {

    void run(EditParams params);
}
