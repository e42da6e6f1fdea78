/*
 * Base for painters that draw onto a Graphics2D using the ReferenceEditor given to setOwner.
 */
package com.tf.calc.view.reference;

import java.awt.Graphics2D;

public abstract class RangePainter  {
    protected ReferenceEditor owner;

    public void setOwner(ReferenceEditor ctrl) {
        this.owner = ctrl;
    }

    public abstract void paint(Graphics2D g);
}
