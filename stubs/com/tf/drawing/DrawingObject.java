/*
 * Stand-in for the maker's drawing library (com.tf.drawing): a rectangular shape, optionally
 * showing an image, with a fill, line, font and shadow colour. The colours are kept by the names
 * of the drawing toolbar's colour actions: "FILLCOLOR", "LINECOLOR", "FONTCOLOR", "SHADOWCOLOR".
 * A shape such as a chart may take its data from cells.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.EditItem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class DrawingObject implements IShape, EditItem {

    private final Rectangle bounds;
    private final Image image;
    private final Map<String, Color> colors = new HashMap<>();
    private CellStore cellStore;

    /**
     * Creates a shape with the bounds in sheet pixels, showing the image or, when it is null,
     * an empty box; the line and font are black.
     */
    public DrawingObject(Rectangle bounds, Image image) {
        this.bounds = new Rectangle(bounds);
        this.image = image;
        colors.put("LINECOLOR", Color.BLACK);
        colors.put("FONTCOLOR", Color.BLACK);
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    public void setBounds(Rectangle bounds) {
        this.bounds.setBounds(bounds);
    }

    public Image getImage() {
        return image;
    }

    /**
     * Returns the cells the object takes its data from, or null.
     */
    public CellStore getCellStore() {
        return cellStore;
    }

    public void setCellStore(CellStore cellStore) {
        this.cellStore = cellStore;
    }

    /**
     * Returns the colour of the kind, or null for none.
     */
    public Color getColor(String kind) {
        return colors.get(kind);
    }

    public void setColor(String kind, Color color) {
        colors.put(kind, color);
    }

    /**
     * Returns the component that shows the shape's text; these shapes hold no text, so null.
     */
    public Object getView() {
        return null;
    }

    /**
     * Paints the shape with its top-left corner at (x, y): shadow, fill, image, then outline.
     */
    public void paint(Graphics2D g, int x, int y) {
        int w = bounds.width;
        int h = bounds.height;
        if (colors.get("SHADOWCOLOR") != null) {
            g.setColor(colors.get("SHADOWCOLOR"));
            g.fillRect(x + 4, y + 4, w, h);
        }
        if (colors.get("FILLCOLOR") != null) {
            g.setColor(colors.get("FILLCOLOR"));
            g.fillRect(x, y, w, h);
        }
        if (image != null) {
            g.drawImage(image, x, y, w, h, null);
        }
        if (colors.get("LINECOLOR") != null) {
            g.setColor(colors.get("LINECOLOR"));
            g.drawRect(x, y, w - 1, h - 1);
        }
    }
}
