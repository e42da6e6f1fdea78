package com.tf.calc.view.ui;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Icon;

import com.tf.calc.view.MainBean;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.ImageLoader;
import com.tf.cvcalc.view.ViewResources;
import com.tf.cvcalc.view.ui.UiBase;

/**
 * The CalcResources is a data store class for common resources of the
 * Calc application, such as icons, images and cursors.
 */

public class CalcResources extends UiBase {

    /* images */
    private static Image xlsIcon;

    /**
     * Each image and cursor is created on the first getter call and then cached. The null checks
     * are not synchronized, so concurrent first calls may each create one, and the last one stored
     * is kept.
     */
    private static Image calcIcon;

    private static Image dndCopyImage;

    private static Image dndMoveImage;

    private static Image dndInvalidImage;

    /* cursor */
    private static Cursor unhideRowCursor = null;

    private static Cursor resizeColCursor = null;

    private static Cursor resizeRowCursor = null;

    private static Cursor deleteRowCursor = null;

    private static Cursor deleteColCursor = null;

    /* toolbar button icons */
    public static Icon[] borderTypeIcons = new Icon[12];

    public static Icon[] formulaCancelIcons;

    public static Icon[] formulaEnterIcons;

    public static Icon[] functionWizardIcons;

    static {
        // Runs once when the class loads, so these arrays exist before any getter is called.
        formulaCancelIcons = IconLoader.loadIcons("com/tf/calc/view/images/calc_FormulaCancelbtn_16.gif", 16,
                                                            MainBean.class);
        formulaEnterIcons = IconLoader.loadIcons("com/tf/calc/view/images/calc_FormulaEnterbtn_16.gif", 16,
                                                          MainBean.class);
        functionWizardIcons = IconLoader.loadIcons("com/tf/calc/view/images/calc_FunctionWizard_16.gif", 16,
                                                            MainBean.class);
        loadBorderTypeIcons(MainBean.class);
	}
	
	/**
	 * 	loads border line icons.
	 */
	private static void loadBorderTypeIcons(Class nearClass) {
		// Skips loading when slot 0 is already filled, so a repeat call does not reload. This
		// assumes slot 0 is set whenever the others are.
		if(borderTypeIcons != null && borderTypeIcons[0] == null) {
			String rsrcName = "com/tf/calc/view/images/calc_BorderType";
			StringBuffer buffer = new StringBuffer();
			
			for(int i=0; i<borderTypeIcons.length; i++) {
				// One buffer is reused for every name. For example, i=0 gives
				// "com/tf/calc/view/images/calc_BorderType1.png" and i=11 gives
				// "…calc_BorderType12.png".
				buffer.replace(0, buffer.length(), rsrcName);
				buffer.append(i+1);
				buffer.append(".png");
				
				borderTypeIcons[i] = IconLoader.loadIcon(buffer.toString(), nearClass);
			}
		}
	}// end loadBorderTypeIcons

	/**
	 * Do NOT allow construct an instance of this class. 
	 */

	private CalcResources() {
		// nothing
	}

	/**
	 * Gets the cursor which is to appear when the view is brought to the
	 * normal state.
	 * 
	 * @return an <code>Cursor</code> value.
	 */

	public static Cursor getDefaultCursor() {
		return getNormalCursor();

	}

	/* load the cursor object when it is used at first time. */
	public static Cursor getDeleteColCursor() {
		if (deleteColCursor == null) {
			Image image = ImageLoader.loadImage(CalcResources.class,
					"com/tf/calc/view/images/calc_delete_c.gif");
			// The Point is the hotspot within the cursor image. Column cursors use (10, 7) and row
			// cursors use (7, 10), with x and y swapped.
			deleteColCursor = Toolkit.getDefaultToolkit().createCustomCursor(
					image, new Point(10, 7), "DeleteColCursor");
		}// end if

		return deleteColCursor;
	}// end getDeleteColCursor

	/* load the cursor object when it is used at first time. */
	public static Cursor getDeleteRowCursor() {
		if (deleteRowCursor == null) {
			Image image = ImageLoader.loadImage(CalcResources.class,
					"com/tf/calc/view/images/calc_delete_r.gif");
			deleteRowCursor = Toolkit.getDefaultToolkit().createCustomCursor(
					image, new Point(7, 10), "DeleteRowCursor");
		}

		return deleteRowCursor;
	}

	/**
	 * Created on the first call and cached.
	 */
	public static Cursor getResizeColCursor() {
		if (resizeColCursor == null) {
			Image image = ImageLoader.loadImage(CalcResources.class,
					"com/tf/calc/view/images/calc_resize_c.gif");

			resizeColCursor = Toolkit.getDefaultToolkit().createCustomCursor(
					image, new Point(10, 7), "ResizeColCursor");
		}

		return resizeColCursor;
	}

	/* load the cursor object when it is used at first time. */
	public static Cursor getUnhideRowCursor() {
		if (unhideRowCursor == null) {
			Image image = ImageLoader.loadImage(CalcResources.class,
					"com/tf/calc/view/images/calc_unhide_r.gif");
			unhideRowCursor = Toolkit.getDefaultToolkit().createCustomCursor(
					image, new Point(7, 10), "UnhideRowCursor");
		}

		return unhideRowCursor;
	}

	/* load the cursor object when it is used at first time. */
	public static Cursor getResizeRowCursor() {
		if (resizeRowCursor == null) {
			Image image = ImageLoader.loadImage(CalcResources.class,
					"com/tf/calc/view/images/calc_resize_r.gif");

			resizeRowCursor = Toolkit.getDefaultToolkit().createCustomCursor(
					image, new Point(7, 10), "ResizeRowCursor");
		}// end if

		return resizeRowCursor;
	}

	public static Image getCalcIcon() {
		if (calcIcon == null) {
			// Image resource names here are resolved with ViewResources as the anchor class.
			// Cursors use CalcResources instead.
			calcIcon = createImage("com/tf/calc/view/images/calc_CalcIcon.gif", ViewResources.class);
		}

		return calcIcon;
	}

	public static Image getXlsIcon() {
		if (xlsIcon == null) {
			xlsIcon = createImage("com/tf/calc/view/images/calc_xls_icon.png", 
			                ViewResources.class);
		}

		return xlsIcon;
	}

	public static Image getDndCopyImage() {
		if (dndCopyImage == null) {
			dndCopyImage = createImage("com/tf/calc/view/images/calc_SheetDnDCopyCursor.gif",
			                   ViewResources.class);
		}

		return dndCopyImage;
	}

	public static Image getDndMoveImage() {
		if (dndMoveImage == null) {
			dndMoveImage = createImage("com/tf/calc/view/images/calc_SheetDnDMoveCursor.gif",
			                   ViewResources.class);
		}

		return dndMoveImage;
	}

	public static Image getDndInvalidImage() {
		if (dndInvalidImage == null) {
			dndInvalidImage = createImage("com/tf/calc/view/images/calc_SheetDnDInvalidCursor.gif",
			                   ViewResources.class);
		}
		return dndInvalidImage;
	}

}
