/*
 * Static flags for which bars the window shows, with a separate set for full screen mode. The
 * flags are read through static getters and start at their default values.
 */
package com.tf.calc.ctrl.filter;

/**
 * Which bars the window shows, in the normal and in the full screen mode.
 */
public class ViewOptions {

    /**
     * Normal mode flags for the standard and formatting toolbars, formula bar, status bar and
     * drawing bar; each starts shown.
     */
    private static boolean standardVisible = true;
    private static boolean formattingVisible = true;
    private static boolean formulaBarVisible = true;
    private static boolean statusBarVisible = true;
    private static boolean drawingVisible = true;
    /**
     * Whether the window is in full screen mode; starts off.
     */
    private static boolean fullScreen;
    /**
     * Full screen flags for the same five bars; each starts hidden.
     */
    private static boolean fullScreenStandard;
    private static boolean fullScreenFormatting;
    private static boolean fullScreenFormulaBar;
    private static boolean fullScreenStatusBar;
    private static boolean fullScreenDrawing;

    private ViewOptions() {
    }

    public static boolean isStandardVisible() {
        return standardVisible;
    }

    public static boolean isFormattingVisible() {
        return formattingVisible;
    }

    public static boolean isFormulaBarVisible() {
        return formulaBarVisible;
    }

    public static boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public static boolean isDrawingVisible() {
        return drawingVisible;
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The full screen flags are read through get methods, the normal mode ones through is methods.
     */
    public static boolean getFullScreenStandard() {
        return fullScreenStandard;
    }

    public static boolean getFullScreenFormatting() {
        return fullScreenFormatting;
    }

    public static boolean getFullScreenFormulaBar() {
        return fullScreenFormulaBar;
    }

    public static boolean getFullScreenStatusBar() {
        return fullScreenStatusBar;
    }

    public static boolean getFullScreenDrawing() {
        return fullScreenDrawing;
    }
}
