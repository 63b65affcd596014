/*
 * Single-method callback; implementations are told nothing about which limit was crossed.
 */
package com.nokia.maps.component.feedback;

/**
 * Told by RestrictMapComponent when the map left its allowed area or zoom range, just before the
 * map is put back.
 */
public interface RestrictMapEventListener {

    void onInvalidMapState();
}
