package com.tf.calc.view.ui;

import com.tf.calc.view.CalcActions;
import com.tf.calc.view.ShortcutTarget;

import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ShortcutPanel extends JPanel {
    
	/** the owner. */
	private CellEditorPane owner;
	
    /** panel that corresponds to the shortcut. */
    private ShortcutTarget shortcutOwner;
    
	public ShortcutPanel(CellEditorPane owner, ShortcutTarget shortcutOwner) {
		this.owner = owner;
        this.shortcutOwner = shortcutOwner;
	}
	
    /**
     * Overrides this method to extract shortcut key definitions
     * and apply them as the accelerator keys of associated actions. 
     */
    public void updateUI() {
        // Runs again on every look-and-feel update, so the accelerators are reapplied each time.
        // Every registry value must name an action in CalcActions.actionMap.
        super.updateUI();        
        Map map = ShortcutKeyMaps.getKeyBindings();
        
        // applies key stroke info to the associated actions 
        for (KeyStroke k : (Set<KeyStroke>) map.keySet()) {
            String keyString = map.get(k).toString();
            CalcActions.actionMap.get(keyString).putValue("AcceleratorKey", k);
        }
    }

    /**
     * Returning false tells Swing the children may overlap, so they are painted in order.
     */
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
    
}
