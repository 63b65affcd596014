package com.nokia.maps.component.touch.button;

import com.nokia.maps.component.touch.VisibleTouchComponent;
import com.nokia.maps.component.ui.Renderer;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Graphics;

/**
 * An abstract implementation of a fixed position button component.
 */
public abstract class AbstractButtonComponent extends VisibleTouchComponent {

	/**
	 * The button's alignment.
	 */
    private final int alignment;
    
	/**
	 * The horizontal offset from the alignment boundary.
	 */
	private int offsetX;
	
	/**
	 * The vertical offset from the alignment boundary.
	 */
	private int offsetY;

	/**
	 * Create an AbstractButtonComponent instance.
	 * 
	 * @param name The name of the button.
	 * @param alignment The alignment of the button relative to the map canvas.
	 * @param renderingStrategy The drawing renderer to use at this button location.
	 */
    public AbstractButtonComponent(String name, int alignment, Renderer renderingStrategy) {
        // The offsets start at 10 pixels from each aligned edge until setOffset changes them.
        super(name, renderingStrategy);
        offsetX = 10;
        offsetY = 10;
        this.alignment = alignment;
    }

    public void attach(MapDisplay view) { 
        super.attach(view);
        // positionUIOnScreen reads map and the UI size, so it runs after super.attach(view).
        positionUIOnScreen();
     }

	/**
	 * Positions this UI element on the screen, relative to its alignment and offset values.
	 */
	protected final void positionUIOnScreen() {
        int anchorX = offsetX;
        int anchorY = offsetY;

		// bottom alignment flag
		if ((alignment & Graphics.BOTTOM) != 0) {
            // Example: map height 320, UI height 40 and offsetY 10 give anchorY 270. With neither
            // flag set, the button sits offsetX, offsetY from the top left.
            anchorY = map.getHeight() - getUIData().getHeight() - offsetY;
        }

		// right alignment flag
        if ((alignment & Graphics.RIGHT) != 0) {
            anchorX = map.getWidth() - getUIData().getWidth() - offsetX;
        }

        getRenderer().setAnchor(anchorX, anchorY);
	}
	
	/**
	 * Specifies the offset value from the alignment edge of the canvas.
	 * 
	 * @param x The horizontal offset from the alignment boundary.
	 * @param y The vertical offset from the alignment boundary.
	 */
	public final void setOffset(int x, int y) {
		// The new offsets take effect at the next positionUIOnScreen call, such as the next
		// attach; the button does not move now.
		offsetX = x;
		offsetY = y;
    }
	
	/**
 	 * Invoked when the button is touched.
 	 */
	public abstract void toggleButton();
	
	protected void touchAt(Point point) {
		// The subclass action runs before the superclass handles the touch.
		toggleButton();
		super.touchAt(point);
	}
}
