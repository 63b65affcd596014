/*
 * Shows a text balloon for the map object at the screen center when that object has text
 * registered. Texts are kept per object in a table. add, remove and clear change the table and,
 * when the changed object is the one at the center, refresh or hide the balloon and ask the
 * listener for a redraw. mapUpdated looks up the center object on each update and asks for a
 * redraw only when that object differs from the last one seen.
 */
package com.nokia.maps.component.feedback;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.MapListener;
import com.nokia.maps.map.MapObject;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import map.ui.BaseBalloon;
import map.ui.Fonts;
import map.ui.MapObjectHelper;

public class TooltipComponent extends AbstractMapComponent {
    public static final String      ID       = "Tooltip";

    private final BaseBalloon       renderer;
    private final Hashtable         tooltips = new Hashtable();
    private final MapListener       listener;
    /**
     * Center object found by the previous mapUpdated, used to spot a change of selection.
     */
    private MapObject               lastObject;

    public TooltipComponent(MapListener eventsListener, int textColor, Font textFont, BackgroundBox background) {
        super(ID, "1.0");
        this.renderer = new BaseBalloon(textColor, textFont, background);
        this.listener = eventsListener;
    }

    public TooltipComponent(MapListener eventsListener) {
        this(eventsListener, 0xFFFFFF, Fonts.smallFont, new BackgroundBox(0x808080, 0x808080, 0xA0A0A0, 0xA0A0A0));
    }

    public void add(MapObject mapObject, String text) {
        // A null object or null text is ignored and nothing is stored.
        if (null != mapObject && null != text) {
            this.tooltips.put(mapObject, text);

            if (MapObjectHelper.get().isCenterObject(map, mapObject)) {
                this.mapUpdated(false);
                this.listener.onMapContentUpdated();
            }
        }
    }

    /**
     * Nothing happens before the component is attached; afterwards the text goes to whatever
     * object is at the center, and the balloon is refreshed even if there is none.
     */
    public void add(String text) {
        if (null != this.map) {
            this.add(MapObjectHelper.get().getCenterObject(this.map), text);
            this.mapUpdated(false);
            this.listener.onMapContentUpdated();
        }
    }

    public void remove(MapObject mapObject) {
        this.tooltips.remove(mapObject);

        if (MapObjectHelper.get().isCenterObject(this.map, mapObject)) {
            renderer.hide();
            this.listener.onMapContentUpdated();
        }
    }

    public void clear() {
        // Checked before the table is emptied, since afterwards the center object can no longer be
        // found in it.
        boolean needRepaint = (MapObjectHelper.get().getCenterObject(this.map) != null) &&
                    this.tooltips.containsKey(MapObjectHelper.get().getCenterObject(this.map));

        this.tooltips.clear();

        if (needRepaint) {
            renderer.hide();
            this.listener.onMapContentUpdated();
        }
    }

    public void attach(MapDisplay map) {
        super.attach(map);
        // The balloon is laid out within the display size taken at attach time.
        this.renderer.setSize(map.getWidth(), map.getHeight());
    }

    public void mapUpdated(boolean isZoomAnimationEnd) {
        MapObject selected;
        
        selected = MapObjectHelper.get().getCenterObject(this.map);
        
        if (selected != null && this.tooltips.containsKey(selected)) {
            renderer.show(MapObjectHelper.get().getObjectPixel(this.map, selected), (String) tooltips.get(selected));
        } else {
            renderer.hide();
        }

        // A redraw is asked for when the selection goes from an object to none or changes to
        // another object, but not when it stays the same.
        if ((selected == null  && this.lastObject != null) ||
            (selected != null && !selected.equals(this.lastObject))) {

            this.listener.onMapContentUpdated();
        }
        this.lastObject = selected;
    }

    public void paint(Graphics g) {
        this.renderer.paint(g);
    }

}
