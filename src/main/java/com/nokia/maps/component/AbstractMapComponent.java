/*
 * Base for map components: keeps a fixed id and version and, in a public field, the display it is
 * attached to, and supplies empty paint and update hooks and no event listener, so subclasses
 * override only what they need.
 */
package com.nokia.maps.component;

import com.nokia.maps.map.EventListener;
import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;

import javax.microedition.lcdui.Graphics;

public abstract class AbstractMapComponent implements MapComponent {

    public MapDisplay map;
    
    private final String id;
    private final String version;

    public AbstractMapComponent(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public void attach(MapDisplay map) {
        this.map = map;
    }

    public void detach(MapDisplay map) {
        // The field is cleared whatever display is passed, so any use of map after detach meets
        // null.
        this.map = null;
    }

    public final String getId() {
        return id;
    }

    public final String getVersion() {
        return version;
    }

    public void paint(Graphics g) {
    }

    public void mapUpdated(boolean isZoomTransitionEnd) {
    }

    public EventListener getEventListener() {
        return null;
    }

}
