/*
 * Contract for overlay components. The display attaches and detaches them, has them paint, tells
 * them of map updates and routes input to them through getEventListener.
 */
package com.nokia.maps.map;

import javax.microedition.lcdui.Graphics;

/**
 * A component drawn over the map that may handle input through its event listener.
 */
public interface MapComponent {

    void attach(MapDisplay map);

    void detach(MapDisplay map);

    String getId();

    String getVersion();

    void paint(Graphics g);

    void mapUpdated(boolean zoomChanged);

    EventListener getEventListener();
}
