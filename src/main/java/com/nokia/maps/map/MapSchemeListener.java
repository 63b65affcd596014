/*
 * Result callback with one method for the providers found and one for the failure.
 */
package com.nokia.maps.map;

/**
 * Receives the result of MapDisplay.getAvailableBaseMaps.
 */
public interface MapSchemeListener {

    void onMapSchemesAvailable(MapProvider[] providers);

    void onMapSchemesError(Throwable error);
}
