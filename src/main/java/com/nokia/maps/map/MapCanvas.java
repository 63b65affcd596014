package com.nokia.maps.map;

import com.nokia.maps.core.Log;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import app.copyright.ButtonBar;
import app.copyright.CenterCursor;
import app.copyright.ComponentProvider;
import app.copyright.DataUsageIndicator;
import app.copyright.DefaultMapDisplay;
import app.copyright.KeyRepeater;
import app.copyright.ImageDecoder;
import app.copyright.TaskScheduler;
import app.copyright.TouchBehavior;
import app.copyright.TouchEventProcessor;
import app.copyright.ZoomControl;

/**
 * A canvas that provides functionality to display map.
 */
public abstract class MapCanvas extends Canvas implements MapListener
{
    protected Display display;
    protected MapDisplay map;
    private ComponentProvider components;
    private KeyRepeater keyHandler;
    private TouchEventProcessor pointerHandler;
    private TaskScheduler scheduler;
    private int paintCount = 0;
    protected MapFactory mapFactory;

    /**
     * Creates this object.
     *
     * @param display The display this canvas is bound to.
     * @param mapProviderID The map provider id
     */
    public MapCanvas(Display display, int mapProviderID)
    {
        if (this.display == null)
        {
            this.display = display;

            // The factory is sized to the canvas as it is now; later size changes reach the map
            // through sizeChanged, not through the factory.
            mapFactory = MapFactory.createMapFactory(mapProviderID, this.getWidth(), this.getHeight());
            // The display must be a DefaultMapDisplay, because its components and resize are
            // reached through casts to that class.
            map = mapFactory.createMapDisplay();

            // Let's keep local references to a few structures for easy access.
            components = ((DefaultMapDisplay)map).getComponents();

            final boolean hasPointerEvents = this.hasPointerEvents();

            // Key and pointer handlers share this one scheduler and the same component list, so
            // both kinds of input act on the same state.
            scheduler = new TaskScheduler();
            keyHandler = new KeyRepeater(this, scheduler, components);
            pointerHandler = new TouchEventProcessor(this, scheduler, components);

            // Let's set up the map with standard controls
            map.addMapComponent(new ZoomControl());
            map.addMapComponent(new CenterCursor());
            map.addMapComponent(new DataUsageIndicator());
            // Touch handling and the button bar are added only when the device reports pointer
            // support.
            if (hasPointerEvents)
            {
                map.addMapComponent(new TouchBehavior(this));
                map.addMapComponent(new ButtonBar());
            }

            // Set this as a map listener, so that map can report to us about changes (if any).
            map.setMapListener(this);
        }
    }

    /**
     * Creates this object.
     *
     * @param display The display this canvas is bound to.
     */
    public MapCanvas(Display display)
    {
        // Passes -1 as the provider id to MapFactory.createMapFactory.
        this(display, -1);
    }

    /**
     * Delegates all drawing to ImageDecoder. paintCount only tags the log lines: both lines of one
     * paint carry the same count, which goes up only after it ends.
     */
    protected void paint(Graphics graphics)
    {
        Log.log(12, "MapCanvas paint start:", paintCount);
        ImageDecoder.getInstance().paint(map, components.getComponents(), graphics);
        Log.log(12, "MapCanvas paint end:", paintCount);

        paintCount++;
    }

    protected void keyPressed(int keyCode)
    {
        Log.log(12, "keyPressed", keyCode);
        // Passes the raw key code together with its game action, so the handler can use either.
        keyHandler.dispatchKeyPressed(keyCode, getGameAction(keyCode));
    }

    protected void keyReleased(int keyCode)
    {
        Log.log(12, "keyReleased", keyCode);
        keyHandler.dispatchKeyReleased(keyCode, getGameAction(keyCode));
    }

    protected void keyRepeated(int keyCode)
    {
        Log.log(12, "keyRepeated", keyCode);
        // Repeat events go to startRepeat, not to the press dispatch, so holding a key is told
        // apart from pressing it again.
        keyHandler.startRepeat(keyCode, getGameAction(keyCode));
    }

    protected void pointerDragged(int x, int y)
    {
        Log.log(12, "pointerDragged", x, y);
        pointerHandler.onDrag(x, y);
    }

    protected void pointerPressed(int x, int y)
    {
        Log.log(12, "pointerPressed", x, y);
        pointerHandler.onPress(x, y);
    }

    protected void pointerReleased(int x, int y)
    {
        Log.log(12, "pointerReleased", x, y);
        pointerHandler.onRelease(x, y);
    }

    public void onMapContentUpdated()
    {
        Log.log(12, "mapContentUpdated - Canvas.repaint().");
        // Only asks for a repaint; paint runs later, and several requests may be merged into one
        // paint.
        this.repaint();
    }

    public abstract void onMapContentComplete();

    /**
     * Called to notify application about map content retrieval error.
     *
     * @param errorCode     Programmatic error code.
     * @param error         The error that occurred.
     * @param isFatal   Tells if the error was fatal or not.
     */
    public abstract void onMapUpdateError(String errorCode, Throwable error, boolean isFatal);

    /**
     * Getter for map display that is visible on the canvas.
     *
     * @return Reference to Map object.
     */
    public MapDisplay getMapDisplay()
    {
        return map;
    }

    /**
     * Gives access to the MapFactory used by this canvas.
     *
     * @return mapFactory
     */
    public MapFactory getMapFactory()
    {
        return mapFactory;
    }

    /**
     * Is automatically called when the canvas size changes.
     */
    protected void sizeChanged(int w, int h)
    {
        Log.log(12, "sizeChanged", w, h);

        // Only act if the size actually differs from the map's
        if (map.getWidth() != w || map.getHeight() != h)
        {
            // Resize the map according to canvas state
            ((DefaultMapDisplay)map).resize(w, h);

            // Redraw the canvas
            repaint();
        }
    }
}
