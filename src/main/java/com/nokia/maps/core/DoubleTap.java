/*
 * On/off switch for double-tap zooming, readable back through isDoubleTapEnabled.
 */
package com.nokia.maps.core;

/**
 * A touch handler that zooms in on a double tap, which can be turned off.
 */
public interface DoubleTap {

    void setDoubleTapEnabled(boolean enabled);

    boolean isDoubleTapEnabled();
}
