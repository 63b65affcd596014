package app.copyright;

import com.nokia.maps.core.Log;

public abstract class ColoredMapObject extends MapObjectBase
{
    /**
     * Opaque black by default; alpha is the top byte.
     */
    private int color = 0xFF000000;

    /**
     * @param context the MapObjectListener of the MapView
     */
    ColoredMapObject(final MapObjectListener context)
    {
        super(context);
    }

    public void setVisible(boolean visible)
    {
        // Notifies the listener only on an actual change.
        if (isVisible() != visible) {
            super.setVisible(visible);
            context.onObjectChanged(this);
        }
    }

    public final int getColor()
    {
        return color;
    }

    /**
     * Sets the MapObject's ARGB color. Logs a warning if the alpha channel is zero.
     * @param newColor
     */
    public void setColor(int newColor)
    {
        // Transparent colors are still stored; the log is only a warning.
        Log.logIf(0 == (newColor & 0xFF000000), 6,
                "***WARNING*** You have requested a transparent color. Is this what "+
                "you want? For a solid color set the A value to 0xFF, by ORing "+
                "(|) with 0xFF000000");
        color = newColor;
        context.onObjectChanged(this);
    }
}
