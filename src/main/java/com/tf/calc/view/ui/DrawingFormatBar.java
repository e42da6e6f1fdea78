/*
 * Drawing toolbar for the calc view that builds its own fill, font, line and shadow color choosers
 * and keeps the fill, font and line palettes in step with the active book. createColorChooser
 * builds one chooser per type name, wires the matching drawing-controller action and a popup
 * listener, and names the choosers. As a property listener, the toolbar reacts while visible to
 * window, palette and book changes. It copies the active book's palette into the choosers it finds
 * by those names.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.MainBean;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.ui.CalcToolBar;
import com.tf.drawing.ui.ColorPopupMenuListener;
import com.tf.drawing.ui.DrawingToolBar;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;

/**
 * Extends {@link DrawingToolBar} to create the calc color choosers and keep their palette up to date.
 */
public class DrawingFormatBar extends DrawingToolBar implements com.tf.cvcalc.ctrl.DisposableControl, com.tf.cvcalc.base.CalcPropertyListener {
    /** the calc view */
    private MainBean calcView;

    /**
     * Constructor
     * 
     * @param mainView
     *            mainView
     * @param vertical
     *            is vertical
     * @param name
     *            toolbar name
     */
    public DrawingFormatBar(MainBean mainView, boolean vertical, String name) {
        // calcView is assigned only after the superclass constructor returns, so nothing that
        // constructor triggers can use calcView.
        super(mainView, vertical);
        calcView = mainView;
        setName(name);
    }
    
    
    protected TFColorChooser createColorChooser(String type) {
        TFColorChooser res = null;
        
        // color chooser popup type
        int popType = 8;
        
        // The action is looked up by the same type string, so each type must be a key of the
        // controller's action map.
        Action action = getDrawingController().getActions().get(type);
        TFColorChooser chooser = null;
        
        // Each branch sets the chooser's name and command type. The names are the keys
        // updateColorChoosers searches for, so the two places must stay in sync.
        if (type == "FILLCOLOR") {
            chooser = new TFXColorChooser(1, 1, 2, false);
            chooser.setName("FillColorChooserInDrawing");
            chooser.setCommandType(26);
            chooser.setShowNoColor(true);
            chooser.setShowMoreColors(true);
        } else if (type == "FONTCOLOR") {
            chooser = new TFColorChooser(2, 1, 2, false);
            chooser.setName("FontColorChooserInDrawing");
            chooser.setCommandType(16);
            chooser.setSelectedColor(Color.BLACK);
            chooser.setShowNoColor(false);
            chooser.setShowMoreColors(false);
        } else if (type == "LINECOLOR") {
            // The line and shadow choosers replace the popup type 8 used by fill and font. The
            // same value goes to both the chooser and its popup listener.
            popType = 2;
            chooser = new TFXColorChooser(43, popType, 10, false);
            chooser.setName("LineColorChooserInDrawing");
            chooser.setCommandType(13);
            chooser.setShowNoColor(true);
            chooser.setShowMoreColors(true);
            
        } else if (type == "SHADOWCOLOR") {
            popType = 4;
            chooser = new TFXColorChooser(24, popType, 10, false);
            chooser.setCommandType(15);
            chooser.setShowNoColor(true);
            chooser.setShowMoreColors(true);
        } else {
            // A type outside the four names fails here, before any chooser is configured.
            throw new IllegalArgumentException("Unknown action type for Color Chooser");
        }
        
        // Every chooser is given its action and a popup listener bound to the drawing controller
        // and the chosen popup type.
        chooser.setColorAction(action);
        ColorPopupMenuListener popupMenuListener = new ColorPopupMenuListener(getDrawingController(), popType);
        chooser.getPopupMenu().addPopupMenuListener(popupMenuListener);
        res = chooser;
        
        return res;
    }


    /**
     * Disposes this tool bar.
     */
    public void dispose() {
        // Cleanup is delegated to the shared CalcToolBar helper.
        CalcToolBar.disposeToolBar(this);
    }
    
    
    /** 
     * Invoked when a property changes.
     * @param evt A PropertyChangeEvent object describing the event source and the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // A hidden toolbar ignores events, so its choosers keep the old palette until a matching
        // event arrives while it is visible.
        if (!isVisible()) {
            return;
        }

        String propName = evt.getPropertyName();
        if (propName == "activeWindow"
                || propName == "bookPalette"
                || propName == "activeBook") {
            // Each of these three events reloads the palette from the calc view's active book.
            updateColorChoosers(calcView.getActiveBook());
        }
    }
    
    private void updateColorChoosers(com.tf.cvcalc.doc.SheetModel book) {
        int[] standardColors = new int[40];
        // Only the first 40 palette entries are copied. A palette with fewer than 40 colors makes
        // arraycopy throw IndexOutOfBoundsException, and entries past 40 are ignored.
        System.arraycopy(book.getPalette().getColors(), 0, standardColors, 0, 40);

        TFColorChooser chooser = null;

        // FILL color
        chooser = (TFColorChooser) MessageBox.findComponentByName(this, "FillColorChooserInDrawing");
        // The same array is handed to each chooser. Each lookup uses a name given in
        // createColorChooser.
        chooser.setPaletteColors(standardColors);

        // FONT color
        chooser = (TFColorChooser) MessageBox.findComponentByName(this, "FontColorChooserInDrawing");
        chooser.setPaletteColors(standardColors);
        
        // LINE color
        chooser = (TFColorChooser) MessageBox.findComponentByName(this, "LineColorChooserInDrawing");
        chooser.setPaletteColors(standardColors);
    }
    
    
}
