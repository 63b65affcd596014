/*
 * Input contract for map components: one method per key and pointer event, each returning whether
 * it consumed the event.
 */
package com.nokia.maps.map;

/**
 * Receives the key and pointer events of a map component. Each method returns true when the
 * event is consumed, so it is offered to no further component.
 */
public interface EventListener {

    /**
     * gameAction is the Canvas game action for keyCode, such as Canvas.FIRE or Canvas.LEFT.
     */
    boolean keyPressed(int keyCode, int gameAction);

    boolean keyReleased(int keyCode, int gameAction);

    boolean keyRepeated(int keyCode, int gameAction, int repeatCount);

    /**
     * The pointer methods take pixel positions on the map view.
     */
    boolean pointerPressed(int x, int y);

    boolean pointerDragged(int x, int y);

    boolean pointerReleased(int x, int y);
}
