/*
 * Keeps the map view inside a geographic box and a zoom range, and shades the screen outside the
 * box. attach zooms to the box if the center starts outside it, and raises the minimum zoom to the
 * current zoom. Each mapUpdated recomputes the box's widened pixel corners for paint. When the
 * center leaves the box, or a finished zoom leaves the range, it clamps them, tells the restrict
 * listener, sets the new display state and asks the map listener for a redraw. Limits and box
 * changed through the setters take effect at the next update.
 */
package com.nokia.maps.component.feedback;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.MapDisplayState;
import com.nokia.maps.map.MapListener;
import com.nokia.maps.map.Point;

import javax.microedition.lcdui.Graphics;

public class RestrictMapComponent extends AbstractMapComponent {
    public static final String      ID                    = "Restrict";
    /**
     * A zoom limit equal to this value is skipped by the checks in mapUpdated.
     */
    public static final int         UNRESTRICTED          = -1;

    /**
     * Screen corners of the box after the 50-pixel widening; a null topLeftPixel means paint draws
     * nothing.
     */
    private Point                   topLeftPixel;
    private Point                   bottomRightPixel;
    private double                  maxZoomLevel          = UNRESTRICTED;
    private double                  minZoomLevel          = UNRESTRICTED;

    private GeoBoundingBox          boundingBox;
    
    private final MapListener       listener;
    private final RestrictMapEventListener  restrictListener;

    public RestrictMapComponent(MapListener eventsListener, RestrictMapEventListener restrictListener, GeoBoundingBox boundingBox) {
        super(ID, "1.0");

        this.listener = eventsListener;
        this.restrictListener = restrictListener;
        this.boundingBox = boundingBox;
    }

    public RestrictMapComponent(MapListener eventsListener, RestrictMapEventListener restrictListener) {
        // The default box spans latitudes 85 to -85 and every longitude.
        this(eventsListener, restrictListener, new GeoBoundingBox(new GeoCoordinate(85.0, -180.0, 0.0F), new GeoCoordinate(-85.0, 180.0, 0.0F)));
    }

    public void paint(Graphics g) {
        if (topLeftPixel != null) {
            g.setColor(0xA0A0A0);

            // Only the left and bottom strips set this flag, so the watermark is drawn again only
            // after shading on those sides.
            boolean showWatermark = false;

            // left
            if (topLeftPixel.getX() > 0) {
                g.fillRect(0, 0, topLeftPixel.getX(), this.map.getHeight());
                showWatermark = true;
            }

            // top
            if (topLeftPixel.getY() > 0) {
                g.fillRect(0, 0, this.map.getWidth(), topLeftPixel.getY());
            }

            // right
            if (bottomRightPixel.getX() < this.map.getWidth()) {
                // With a 240-pixel width and the right corner at x=200, this fills a strip from
                // x=200 that is 40 pixels wide.
                g.fillRect(bottomRightPixel.getX(), 0, this.map.getWidth() - bottomRightPixel.getX(), this.map.getHeight());
            }

            // bottom
            if (bottomRightPixel.getY() < this.map.getHeight()) {
                g.fillRect(0, bottomRightPixel.getY(), this.map.getWidth(), this.map.getHeight() - bottomRightPixel.getY());
                showWatermark = true;
            }

            if (showWatermark) {
                this.map.renderWatermark(g);
            }
        }
    }

    public void mapUpdated(boolean isZoomAnimationEnd) {
        // Box corners are recomputed on every update and pushed 50 pixels outward, leaving a
        // margin before shading starts. A left edge at x=30 becomes x=-20, so no left strip is
        // drawn.
        // Without a box nothing is shaded.
        if (boundingBox == null) {
            this.topLeftPixel = null;
        } else {
            this.bottomRightPixel = this.map.geoToPixel(boundingBox.getBottomRight());
            this.topLeftPixel = this.map.geoToPixel(boundingBox.getTopLeft());
            this.bottomRightPixel.translate(50, 50);
            this.topLeftPixel.translate(-50, -50);
        }

        // Starts from the current view; the zoom and axes are adjusted below and applied only if
        // something was out of range.
        GeoCoordinate restrictedCenter = new GeoCoordinate(map.getCenter());
        double restrictedZoomLevel = map.getZoomLevel();

        boolean isRestricted = false;
        // Zoom limits are enforced only when a zoom animation ends, so levels passed during the
        // animation are left alone; a level above the maximum wins over the minimum check.
        if (isZoomAnimationEnd) {

            if (this.getMaxZoomLevel() != UNRESTRICTED && map.getZoomLevel() > this.maxZoomLevel) {
                restrictedZoomLevel = this.maxZoomLevel;
                isRestricted = true;
            } else if (this.getMinZoomLevel() != UNRESTRICTED && map.getZoomLevel() < this.minZoomLevel) {
                restrictedZoomLevel = this.minZoomLevel;
                isRestricted = true;
            }

        }

        // Each axis is clamped on its own; the top-left corner holds the higher latitude and the
        // lower longitude. With latitudes -10 to 10 and longitudes -20 to 20, a center at (15, 25)
        // becomes (10, 20).
        if (this.boundingBox != null && this.boundingBox.isValid()
                && !this.boundingBox.contains(map.getCenter())) {

            if (restrictedCenter.getLatitude() < this.boundingBox.getBottomRight().getLatitude()) {
                restrictedCenter.setLatitude(this.boundingBox.getBottomRight().getLatitude());
            }

            if (restrictedCenter.getLatitude() > this.boundingBox.getTopLeft().getLatitude()) {
                restrictedCenter.setLatitude(this.boundingBox.getTopLeft().getLatitude());
            }

            if (restrictedCenter.getLongitude() < this.boundingBox.getTopLeft().getLongitude()) {
                restrictedCenter.setLongitude(this.boundingBox.getTopLeft().getLongitude());
            }

            if (restrictedCenter.getLongitude() > this.boundingBox.getBottomRight().getLongitude()) {
                restrictedCenter.setLongitude(this.boundingBox.getBottomRight().getLongitude());
            }

            isRestricted = true;
        }

        // The restrict listener hears of the invalid state before the corrected state is set, and
        // the redraw request comes last.
        if (isRestricted) {
            this.restrictListener.onInvalidMapState();
            map.setState(new MapDisplayState(restrictedCenter, restrictedZoomLevel));
            this.listener.onMapContentUpdated();
        }
    }

    public void attach(MapDisplay map) {
        super.attach(map);
        if (this.boundingBox != null) {
            // Zooming to the box happens only when the box is valid and the center lies outside
            // it.
            if(this.boundingBox.isValid() && !this.boundingBox.contains(map.getCenter())) {
                map.zoomTo(this.boundingBox, false);
            }

            // Takes the larger of the set minimum and the current zoom, so an unrestricted minimum
            // of -1 becomes the zoom level at attach; this runs only when a box is set.
            this.minZoomLevel = this.minZoomLevel < map.getZoomLevel() ? map.getZoomLevel() : this.minZoomLevel;
        }
    }

    public double getMaxZoomLevel() {
        return this.maxZoomLevel;
    }

    /**
     * Read in mapUpdated, so the new limit applies on the next update that ends a zoom animation.
     */
    public void setMaxZoomLevel(double maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public double getMinZoomLevel() {
        return this.minZoomLevel;
    }

    public void setMinZoomLevel(double minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }
    
    public GeoBoundingBox getBoundingBox() {
    	return this.boundingBox;
    }

    public void setBoundingBox(GeoBoundingBox boundingBox) {
    	// A null box turns off both shading and center clamping from the next update on.
    	this.boundingBox = boundingBox;
    }
}
