package com.tf.calc.view.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * Assigns text orientation based on a given cell's format and manually entered content.
 */
public class TextOrientationManager {

    /**
     * Orientation flag for left-to-right text
     */
    public static final boolean LEFT_TO_RIGHT = true;

    /**
     * Orientation flag for right-to-left text
     */
    public static final boolean RIGHT_TO_LEFT = false;
    
    /**
     * Format of the cell currently displayed
     */
    private com.tf.cvcalc.base.format.CellFormat format;
    
    /**
     * Attribute set handed out through {@link #getDefaultAttributes(TextOrientationManager)}
     */
    private transient MutableAttributeSet defaultAttributes = 
        new SimpleAttributeSet();
    
    /**
     * True when the components managed by this class use RTL
     */
    private boolean rightToLeft = false;
    
    /**
     * Listener installed on the document, assigns text orientation dynamically
     */
    private DocumentListener documentListener = new BidiDocumentListener(this);
    
    /**
     * Components whose orientation is kept in sync
     */
    private ArrayList components = new ArrayList();
    
    /**
     * Document observed by the document listener
     */
    private StyledDocument document;
    
    /**
     * Registers a component to listen for RTL changes
     * 
     * @param  component  Enforces the given orientation
     */
    public void register(Component component) {
        // Removing first prevents duplicates and moves a re-registered component to the end.
        components.remove(component);
        components.add(component);
    }
        
    /**
     * Unregisters a component so it won't receive subsequent events
     * 
     * @param  component  The managed component
     */
    public void unregister(Component component) {
        components.remove(component);
    }
    
    /**
     * Applies the given orientation to all managed components, later on the event dispatch thread
     * 
     * @param  orientation  True for left-to-right, false for right-to-left
     */
    void applyOrientation(boolean orientation) {
        // The flag changes at once, but component orientations change later on the event dispatch
        // thread, so isRightToLeft can briefly lead the components.
        rightToLeft = !orientation;
        
        for (int i = 0, z = components.size(); i < z; i++) {
            ComponentOrientation o;
            if (orientation) {
                o = ComponentOrientation.LEFT_TO_RIGHT;
            } else {
                o = ComponentOrientation.RIGHT_TO_LEFT;
            }
            
            Component component = (Component) components.get(i);
            // Components already in the target orientation get no update queued.
            if (component.getComponentOrientation().equals(o)) {
                /* no-op */
            } else {
                SwingUtilities.invokeLater(new OrientationUpdater(this, component, o));
            }
        }
    }
    
    /**
     * Installs a DocumentListener on the given document, so orientation changes can be committed
     * 
     * @param  document  The document to observe
     */
    public void setDocument(StyledDocument document) {
        // Call once per document. Each call adds the listener again, and an earlier document keeps
        // its listener. The document must not be null.
        this.document = document;
        this.document.addDocumentListener(documentListener);
    }
    
    /**
     * Prepares the text editor with the given cell format
     * 
     * @param  format  Format of the cell to display
     */
    public void setFormat(com.tf.cvcalc.base.format.CellFormat format) {
        this.format = format;
        // Only reading order 8192 forces left-to-right here. Other values keep the current
        // orientation and leave it to the document listener. Must be called before any insert,
        // because the listener reads the format.
        switch (format.getReadingOrder()) {
        case 8192:
            applyOrientation(true);
            break;
        default:
            break;
        }
    }
    
    public boolean isRightToLeft() {
        return rightToLeft;
    }

    /**
     * Package-level accessors used by the listeners.
     */
    static com.tf.cvcalc.base.format.CellFormat getFormat(TextOrientationManager manager) {
        return manager.format;
    }

    static MutableAttributeSet getDefaultAttributes(TextOrientationManager manager) {
        return manager.defaultAttributes;
    }

    static boolean rightToLeftOf(TextOrientationManager manager) {
        return manager.rightToLeft;
    }

    static StyledDocument getDocument(TextOrientationManager manager) {
        return manager.document;
    }
}
