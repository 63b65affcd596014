/*
 * Touch variant of the center tooltip: shows a bubble with text for the center map object, hides
 * that object while the bubble covers it, and runs the object's command on touchAt or a fire
 * press. Texts and commands are stored per object in two tables updated together. mapUpdated picks
 * the center object, swaps which object is hidden, shows the bubble and records its command.
 * Touch, drag and clear events position, scroll or close the bubble before passing to the base
 * handler, and hideBubble restores the hidden object.
 */
package com.nokia.maps.component.touch;

import com.nokia.maps.component.ui.BackgroundBox;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.MapListener;
import com.nokia.maps.map.MapObject;
import com.nokia.maps.map.Point;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import map.ui.Fonts;
import map.ui.MapObjectHelper;
import map.ui.TipBalloon;

public class InfoBubbleComponent extends VisibleTouchComponent {

    public static final String    ID = "Infobubble";
    private final Hashtable       texts = new Hashtable();
    private final Hashtable       commands = new Hashtable();
    private final MapListener      listener;
    private final CommandListener  commandListener;
    /**
     * selectedObject is the object hidden under the visible bubble; lastObject is the center
     * object from the previous update, used only to detect a change.
     */
    private MapObject               selectedObject;
    private MapObject               lastObject;

    /**
     * Command of the object last shown in the bubble; hideBubble does not reset it.
     */
    private Command command;

    public InfoBubbleComponent(MapListener eventsListener, CommandListener commandListener) {
        this(eventsListener, commandListener, 0xFFFFFF, Fonts.smallFont, new BackgroundBox(0x404040, 0x404040, 0x000000, 0x404040));
    }

    public InfoBubbleComponent(MapListener eventsListener, CommandListener commandListener, int textColor, Font textFont, BackgroundBox background) {
        super(ID, new TipBalloon(textColor, textFont, background));
        this.commandListener = commandListener;
        this.listener = eventsListener;
    }

    public void clear() {
        // Worked out before the tables are emptied, since the lookup needs the old entries.
        boolean needRepaint = (MapObjectHelper.get().getCenterObject(this.map) != null) &&
                                this.texts.containsKey(MapObjectHelper.get().getCenterObject(this.map));

        this.commands.clear();
        this.texts.clear();

        if (needRepaint) {
            hideBubble();
            this.listener.onMapContentUpdated();
        }
    }

    /**
     * A null object is ignored; otherwise both tables get an entry under the same key.
     */
    public void addData(MapObject mapObject, String text, Command command) {
        if(mapObject != null) {
            this.texts.put(mapObject, text);
            this.commands.put(mapObject, command);

            if (MapObjectHelper.get().isCenterObject(this.map, mapObject)) {
                this.mapUpdated(false);
                this.listener.onMapContentUpdated();
            }
        }
    }

    /**
     * Applies only once attached, and targets whatever object is at the center now.
     */
    public void addData(String text, Command command) {
        if(this.map != null) {
            this.addData(MapObjectHelper.get().getCenterObject(this.map), text, command);
            this.mapUpdated(false);
            this.listener.onMapContentUpdated();
        }
    }

    public void removeData(MapObject mapObject) {
        this.texts.remove(mapObject);
        this.commands.remove(mapObject);

        if (MapObjectHelper.get().isCenterObject(this.map, mapObject)) {
            hideBubble();
            this.listener.onMapContentUpdated();
        }
    }

    public void attach(MapDisplay map) {
        // The bubble is laid out within the display size taken at attach time.
        super.attach(map);
        ((TipBalloon) this.getRenderer()).setSize(map.getWidth(), map.getHeight());
    }

    /**
     * A redraw is requested first, then the command runs with the listener as its displayable when
     * the listener is one, or null otherwise; the base handling comes last.
     */
    protected void touchAt(Point p) {
        this.listener.onMapContentUpdated();

        if (null != command) {
            this.commandListener.commandAction(command, (this.listener instanceof Displayable) ? (Displayable) this.listener : null);
        }
        super.touchAt(p);
    }

    /**
     * The touch-down position is passed to the balloon before the base handler sees the event.
     */
    protected boolean onTouchEventStart(int x, int y) {
        ((TipBalloon) getRenderer()).setOffset(x,y);
        return super.onTouchEventStart(x, y);
    }

    protected boolean onDragEvent(int x, int y) {
        // Dragging scrolls the bubble only while it is visible, and the event still reaches the
        // base handler.
        if (isVisible()) {
            ((TipBalloon) this.getRenderer()).scrollTo(x, y);
        }
        return super.onDragEvent(x, y);
    }

    public boolean onFlickEvent(int startX, int startY, float velocity, int lastX, int lastY, int timeDiff) {
        // While the bubble is visible, a flick scrolls its content by the flick's vertical distance
        // and is reported as handled, so the base handler never sees it.
        if (isVisible()) {
            ((TipBalloon) this.getRenderer()).scrollBy(lastY - startY);
            return true;
        } else {
            return super.onFlickEvent(startX, startY, velocity, lastX, lastY, timeDiff);
        }
    }

    /**
     * Clearing the touch closes the bubble and shows the covered object again.
     */
    protected boolean onTouchEventClear(int x, int y) {
        hideBubble();
        return super.onTouchEventClear(x, y);
    }

    /**
     * Fire is consumed only when a command is set and the bubble is visible; otherwise false is
     * returned.
     */
    public boolean onFireEvent() {
        if (null != command && isVisible()) {
            this.commandListener.commandAction(command, (this.listener instanceof Displayable) ? (Displayable) this.listener : null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the covered object again and forgets it, so a later update does not unhide it twice.
     */
    private void hideBubble() {
        ((TipBalloon) this.getRenderer()).hide();
        if (null != this.selectedObject) {
            this.selectedObject.setVisible(true);
            this.selectedObject = null;
        }
    }

    public void mapUpdated(boolean isZoomAnimationEnd) {
        MapObject selected;
        
        if (null != this.selectedObject) {
            // The bubble hides its object, and hidden objects are not found at the center: it is
            // made visible for the lookup.
            this.selectedObject.setVisible(true);
        }
        selected = MapObjectHelper.get().getCenterObject(this.map);
        
        if (selected != null && this.texts.containsKey(selected)) {
            // When the center moves from one object with text to another, the old one is shown
            // before the new one is hidden.
            if (this.selectedObject != selected && null != this.selectedObject) {
                this.selectedObject.setVisible(true);
            }
            this.selectedObject = selected;
            this.selectedObject.setVisible(false);

            ((TipBalloon) this.getRenderer()).show(MapObjectHelper.get().getObjectPixel(this.map, selected), (String) texts.get(selected));
            this.command = (Command) commands.get(selected);
        } else {
            hideBubble();
        }

        // A redraw is requested only when the center object differs from the one seen last time,
        // including a change to or from none.
        if ((selected == null  && this.lastObject != null) ||
            (selected != null && !selected.equals(this.lastObject))) {

            this.listener.onMapContentUpdated();
        }

        this.lastObject = selected;
    }
}
