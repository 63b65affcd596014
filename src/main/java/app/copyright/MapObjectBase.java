/*
 * Abstract base for drawable map objects. It holds the parent container, bounding box, listener,
 * visibility, selectability and z-order, and leaves drawing and hit testing to subclasses.
 * Subclasses call collectHit at the start of draw, so a pass given a hit list gathers selectable
 * objects instead of painting. Changing the z-index while attached removes the object and re-adds
 * it, so the container sees the new order.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.map.MapContainer;
import com.nokia.maps.map.MapObject;

import java.util.Vector;

public abstract class MapObjectBase implements MapObject {
    public abstract void draw(DrawingCanvas canvas2D, Vector hits);

    /**
     * Returns false after appending this object when a hit list is given and the object is
     * selectable, which tells draw to skip painting. It returns true when the list is null or the
     * object is not selectable.
     */
    protected final boolean collectHit(Vector hits) {
        if (hits != null && selectable) {
            hits.addElement(this);
            return false;
        }
        return true;
    }

    public abstract void hitTest(TileRect tileRect, Vector hits, int zoom);

    public MapObjectListener context;
    public MapContainer parent;
    public GeoBoundingBox boundingBox;
    boolean selectable;
    private boolean visible;
    private int zIndex;

    public MapObjectBase(MapObjectListener mapObjectListener) {
        this.visible = true;
        this.boundingBox = null;
        this.context = mapObjectListener;
    }

    public MapContainer getParent() {
        return this.parent;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public GeoBoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    public int getzIndex() {
        return this.zIndex;
    }

    /**
     * The container is held in a local so the same container gets the object back after removal.
     * The z-index is set between remove and add so the object is reinserted under its new order.
     */
    public void setzIndex(int zIndex) {
        if (this.parent != null) {
            final MapContainer mapContainer = this.parent;
            this.parent.removeMapObject(this);
            this.zIndex = zIndex;
            mapContainer.addMapObject(this);
        } else {
            this.zIndex = zIndex;
        }
    }
}
