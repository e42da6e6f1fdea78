/*
 * Toolbar-style button whose border shows its state: an empty border normally, a rollover border
 * under the mouse, and a selected border while its own selected flag is set. The border is chosen
 * anew on every paint. All instances share one UI delegate and one mouse listener. The
 * SheetComponent constructor also stores the view and adds a toggle listener, which reads the view
 * back through the static getView accessor. The button never takes focus and always reports
 * 2-pixel insets.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.SheetComponent;
import com.tf.common.control.StyledToolTip;
import com.tf.common.control.border.ButtonBorderFactory;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.border.Border;

public class RolloverButton extends JButton {

    /**
     * Drives only the border; setSelected below does not call the superclass, so the button
     * model's selection is left untouched.
     */
    protected boolean selected = false;
    private SheetComponent view;

    protected static final Border emptyBorder =
             BorderFactory.createEmptyBorder(2,2,2,2);
    
    protected static final Border rolloverBorder = 
            ButtonBorderFactory.createBorder(0);
    
    protected static final Border selectedBorder =
        ButtonBorderFactory.createBorder(1);
    
    /**
     * Single instances shared by every button created here.
     */
    private static final ButtonPaintUI buttonUI = new ButtonPaintUI();
    private static final RolloverClearListener mouseHandler = new RolloverClearListener();


    public RolloverButton() {
        this(null, null);
    }

    public RolloverButton(Action a) {
        this();
        setAction(a);
    }

    public RolloverButton(Icon icon) {
        this(null, icon);
    }

    public RolloverButton(String text) {
        this(text, null);
    }

    public RolloverButton(String text, Icon icon) {
        super(text, icon);
        setRolloverEnabled( true );
        setRequestFocusEnabled( false );
        setUI(buttonUI);
        addMouseListener(mouseHandler);
    }
    
    
    
    public RolloverButton(final SheetComponent view) {
        this();
        
        this.view = view;
        
        addMouseListener(new ToggleOnClickListener(this));
    }
    
    
    /**
     * The border is replaced just before it is painted, so it follows rollover and selected state
     * without separate listeners.
     */
    protected void paintBorder(Graphics g) {
        // looks like rollover highlight
        if (getModel().isRollover()) {
            // selected and rollover
            if (selected) {
                setBorder(selectedBorder);
            } else {
                // regular rollover
                setBorder(rolloverBorder);
            }
        } else if (selected) {
            // selected but no rollover
            setBorder(selectedBorder);
        } else {
            // back to regular
            setBorder(emptyBorder);
        }
        super.paintBorder(g);
    }

    public void setSelected(boolean flag) {
        selected = flag;
        repaint();
    }

    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * A disabled button paints no border at all, even when selected.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            setBorderPainted(false);
        } else {
            setBorderPainted(true);
        }
        super.setEnabled(enabled);
    }

    public JToolTip createToolTip() {
        JToolTip tip = new StyledToolTip();
        tip.setComponent(this);
        return tip;
    }

    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }
    
    static SheetComponent getView(RolloverButton btn) {
        return btn.view;
    }
}
