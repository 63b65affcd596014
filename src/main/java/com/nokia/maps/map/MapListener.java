/*
 * Callbacks a MapDisplay makes through its mapListener field; the example canvas implements the
 * last two.
 */
package com.nokia.maps.map;

/**
 * Told by the map display when its content changes or fails to load.
 */
public interface MapListener {

    void onMapContentUpdated();

    void onMapContentComplete();

    void onMapUpdateError(String errorCode, Throwable error, boolean isFatal);
}
