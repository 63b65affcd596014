package com.nokia.maps.component.ui;

import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Graphics;

/**
 * The rendering strategy class for the MapDisplay UI.
 */
public abstract class Renderer {
    
    /**
     * The margins around the pop-up.
     */
    protected static final int POP_UP_MARGINS = 20;
    
    /**
     * The current UI model data.
     */
    private UIData ui;
    
    /**
     * The current background.
     */
    private BackgroundBox background;

    /**
     * The horizontal anchor position.
     */
    private int anchorX;

    /**
     * The vertical anchor position.
     */
    private int anchorY;

    /**
     * Whether the UI element is highlighted.
     */
    private boolean highlighted;

    /**
     * Default Renderer constructor.  The provided background may be null.
     * 
     * @param background The BackgroundBox to use (may be null).
     */
    public Renderer(BackgroundBox background) {
        setBackground(background);
        // With no UI set, paint draws nothing, not even the background.
        setUI(null);
    }
    
    /**
     * Renders the current UI model.
     */
    public void paint(Graphics g) {
        
        // Each field is read once into a local, so the object checked for null is the one painted,
        // even if setUI or setBackground runs meanwhile.
        UIData ui = this.ui;
        BackgroundBox background = this.background;
        
        if (ui != null) {
            if (background != null) {
                background.paint(g);
            }
            
            // Every UI element is painted with the fixed 20-pixel POP_UP_MARGINS.
            ui.paint(g, anchorX, anchorY, POP_UP_MARGINS);
        }
    }
    
    /**
     * Gets a reference to the currently rendered UI element.
     */
    public final UIData getUI() {
        return this.ui;
    }
    
    /**
     * Sets the rendered UI element.
     * 
     * @param ui The UIData element to use. 
     */
    public final void setUI(UIData ui) {
        this.ui = ui;
    }
    
    /**
     * Sets the anchor point, which is the specific location of the computed UI element.
     * 
     * @param xPos The new horizontal position in pixels.
     * @param yPos The new vertical position in pixels. 
     */
    public final void setAnchor(int xPos, int yPos) {
        this.anchorX = xPos;
        this.anchorY = yPos;

        if (background != null) {
            // When a background is set, ui must already be non-null here. Height is passed before
            // width.
            background.setAnchor(xPos, yPos, ui.getHeight(), ui.getWidth());
        }
    }
    
    /**
     * Gets the anchor point of the UI element.
     */
    public final Point getAnchor() {
        // A new Point is returned each time; changing it does not move the anchor.
        return new Point(anchorX, anchorY);
    }
    
    /**
     * Returns whether the element is currently highlighted.
     */
    public boolean isHighlight() {
        return highlighted;
    }

    /**
     * Toggles whether the element is highlighted.
     * 
     * @param highlight True if highlighted.
     */
    public void setHighlight(boolean highlight) {
        highlighted = highlight;

        if (background != null) {
            // A box installed later by setBackground does not receive the current highlight state.
            background.setHighlight(highlight);
        }
    }

    /**
     * Sets the box (if any) used to render the background.
     * 
     * @param background The BackgroundBox to use.
     */
    public final void setBackground(BackgroundBox background) {
        this.background = background;
    }

    /**
     * Return the box (if any) used to render the background.
     */
    public final BackgroundBox getBackground() {
        return this.background;
    }
}
