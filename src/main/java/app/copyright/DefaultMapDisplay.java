package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.core.Log;
import com.nokia.maps.core.MapMath;
import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;
import com.nokia.maps.map.MapDisplayState;
import com.nokia.maps.map.MapListener;
import com.nokia.maps.map.MapObject;
import com.nokia.maps.map.MapProvider;
import com.nokia.maps.map.MapSchemeListener;
import com.nokia.maps.map.Point;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DefaultMapDisplay extends MapDisplay
    implements TileCallback, MapObjectListener, CopyrightListener {

    private final Object lock = new Object();
    /**
     * Shared by all instances. Only the most recently constructed display has a running updater.
     */
    private static MapUpdater repainter;

    private final MapObjectContainer mapObjects;
    private final TileSet tiles;
    private final TileFetcher tileQueue;

    private final WrappingViewport viewport;
    private final ComponentProvider components;

    private GeoCoordinate center;
    private int baseMapType;

    private MapProvider[] availableOverlays;
    private final Vector overlays;
    private MapSchemeListener schemeListener;
    private CopyrightManager schemeService;

    private ObjectTileProvider defaultOverlay;
    private MapSchemes baseMapSchemes;
    private Image cachedImage;
    private String watermarkText;
    private WatermarkRenderer watermark = new WatermarkRenderer();

    /**
     * Set by tile or scheme errors. While set, downloads and scheme requests are refused until
     * `reconnect()`.
     */
    private boolean downloadFailed;

    public DefaultMapDisplay(int resolution, int width, int height) {
        overlays = new Vector();
        int res;
        // -1 selects automatically. It picks 256-pixel tiles only on a large heap with a view of
        // at least 65536 pixels; otherwise it picks 128. For example, 240x320 = 76800 gets 256,
        // while 176x208 = 36608 gets 128.
        switch(resolution) {
            case MAP_RESOLUTION_AUTO: {
                boolean isLargeHeap = (ApplicationContext.Session.isSeries60() || (!ApplicationContext.getInstance().isDirectUtilsEnabled()
                                       && Runtime.getRuntime().totalMemory() > 3670016L/*3.5Mb*/));
                if (isLargeHeap && (width * height >= 1024*64)) {
                    res = 256;
                } else {
                    res = 128;
                }
                break;
            }
            case MAP_RESOLUTION_128_x_128: res = 128; break;
            case MAP_RESOLUTION_256_x_256: res = 256; break;
            default: throw new IllegalArgumentException("Resolution. Must be one of MapDisplay.MAP_RESOLUTION_AUTO, MAP_RESOLUTION_128_x_128 or MapDisplay.MAP_RESOLUTION_256_x_256");
        }
        viewport = new WrappingViewport(res);
        viewport.setViewSize(width, height);
        center = new GeoCoordinate(0, 0, Float.NaN);
        availableOverlays = new MapProvider[0];
        baseMapSchemes = new MapSchemes();

        // The updater is static, so there is only one across all displays. Creating a display
        // stops the previous display's updater.
        if (repainter != null) {
            repainter.shutdown();
        }
        repainter = new MapUpdater(this);
        mapObjects = new MapObjectContainer(this);
        schemeService = CopyrightManager.getInstance();
        components = new ComponentProvider();
        tiles = new TileSet();
        baseMapType = NORMAL;
        // The object overlay sits at the end of `overlays`, so map objects are composited over
        // every other layer.
        defaultOverlay = new ObjectTileProvider(mapObjects, MapViewport.tileSize, MapViewport.maxZoom);
        overlays.addElement(defaultOverlay);

        // add init overlays
        overlays.addElement(defaultOverlay);

        // create tile queue
        int xTiles = width/MapViewport.tileSize  + 1;
        // One extra tile is added beyond the full tiles, plus another when the remainder exceeds
        // 1. This covers partial tiles at both edges of an offset view. For example, width 240
        // with 128-pixel tiles gives 1+1+1 = 3.
        if (width%MapViewport.tileSize > 1) {
            xTiles += 1;
        }
        int yTiles = height/MapViewport.tileSize + 1;
        if (height%MapViewport.tileSize > 1) {
            yTiles += 1;
        }
        // This is the number of tiles the view can need at once. For example, 240x320 at 128 gives
        // 3 * 4 = 12.
        int maxTiles = xTiles * yTiles;
        String threadcount = ApplicationContext.Session.getProperty("com.nokia.maps.maxThreads");
        int threads = 0;
        if (threadcount != null) {
            // A non-numeric value throws `NumberFormatException` from the constructor. Zero or a
            // negative value falls back to the platform default below.
            threads = Integer.parseInt(threadcount.trim());
            Log.log(4, "Warning, user overrode download threads to", threads);
        }
        if (threads <= 0) {
            if (ApplicationContext.Session.isSeries60()) {
                threads = 6;
            } else {
                threads = 2;
            }
        }
        tileQueue = new TileFetcher(this, maxTiles, threads);
        downloadFailed = false;
        // Started last, once every field it may reach through this display is assigned.
        repainter.start();
    }

    /**
     * Draws the map to a graphics context. <p>This is the first of several
     * base map rendering methods. <code>renderMap</code>, <code>renderBackground</code>,
     * <code>renderObjects</code> and <code>renderWatermark</code> allow
     * the application to specify precisely the order in which the different
     * elements of a base map is drawn. In particular, this allows the
     * application to draw an existing map object between the background
     * and the other map objects:
     *
     * <pre>
     * // Set map center
     * myMap.setCenter(geo);
     *
     * // Create a canvas using this map object
     * Canvas canvas = new Canvas() {
     *     protected void paint(Graphics g) {
     *         myMap.renderBackground(g);
     *         myMarker.draw(g);
     *         myMap.renderObjects(g);
     *         myMap.renderWatermark(g);
     *     }
     * };
     * </pre>
     *
     * @param gr The Graphics context to draw on.
     *
     */
    public final void renderMap(Graphics gr) {
        int state = gr.getColor();
        // The zoom transition image goes first so that loaded tiles paint over it.
        drawCachedImage(gr);
        drawTiles(gr);
        // Areas of the view not covered by tiles are filled with color 0. The caller's color is
        // restored afterwards.
        gr.setColor(0);
        TileRect clip = viewport.getClipRect();
        int width = viewport.viewWidth;
        int height = viewport.viewHeight;

        if (clip.minY > 0) {
            gr.fillRect(0, 0, width, clip.minY);
        }
        if (clip.maxY < height) {
            gr.fillRect(0, clip.maxY, width, height - clip.maxY);
        }
        if (clip.minX > 0) {
            gr.fillRect(0, 0, clip.minX, height);
        }
        if (clip.maxX < width) {
            gr.fillRect(clip.maxX, 0, width - clip.maxX, height);
        }

        gr.setColor(state);
    }

    public final void renderWatermark(javax.microedition.lcdui.Graphics graphics) {
        watermark.draw(graphics, viewport.viewHeight, watermarkText);
    }

    private void drawCachedImage(Graphics gr) {
        if (cachedImage != null) {
            gr.drawImage(cachedImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawTiles(Graphics gr) {
        Tile[] tileArr = tiles.getTiles();
        for (int i = 0; i < tileArr.length; i++) {
            Tile tile = tileArr[i];
            if (tile != null) {
                // ugly hack to keep us out of OOM
                if (262144L > ApplicationContext.Session.getFreeMemory()) {
                    tile.previousImage = null;
                }
                Image timg = tile.previousImage != null ? tile.previousImage : tile.image;
                // The blank tile is used only when there is no transition image. Otherwise the
                // transition image shows through the missing tiles.
                if (timg == null && cachedImage == null) {
                    timg = ImageDecoder.getInstance().getBlankImage(getResolution());
                }
                if (timg != null) {
                    gr.drawImage(timg, tile.screenX, tile.screenY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    private void shiftViewport(Point p0, Point p1) {
        // The cached image is drawn at 0,0, so it no longer lines up once the view moves.
        cachedImage = null;
        int dx = p1.getX() - p0.getX();
        int dy = p1.getY() - p0.getY();
        if (dx != 0 || dy != 0) {
            viewport.pan(dx, dy);
        }
        Log.log(8, "Shifting by", dx, dy);
    }

    /**
     * Drags the map view.<p> Translates the map view such that the geographical
     * coordinate falling on <code>from</code> gets translated to a pixel
     * falling at <code>to</code>.<p>
     * The effect is similar to what is seen normally by panning a map by dragging it with your finger.
     *
     * @param from The reference point from the old view.
     * @param to The corresponding reference point of the new view.
     *
     */
    public final void drag(Point from, Point to) {
        synchronized(lock) {
            shiftViewport(from, to);
            refresh(false);
        }
    }

    /**
     * Pans the view so a new center point lines up with a point on the display.
     *
     * @param from The reference point from the old view.
     * @param to The corresponding reference point of the new view.
     */
    public final void pan(Point from, Point to) {
        synchronized(lock) {
            shiftViewport(from, to);
            int midx = viewport.viewWidth/2;
            int midy = viewport.viewHeight/2;
            // Unlike `drag`, `pan` re-reads the center from the view midpoint.
            this.center = viewport.pixelToGeo(midx, midy);
            refresh(false);
        }
    }

    /**
     * A snapshot is made only for a single-level step. Zooming in (+1) gets the interlaced form,
     * and zooming out (-1) gets the inset form. Any existing cached image is included in the
     * snapshot.
     */
    private void updateCachedImage(int zoomChange) {
        // cache the current view as an image for the zoom transition
        if (1 == zoomChange) {
            Image cached = Image.createImage(viewport.viewWidth, viewport.viewHeight);
            Graphics g = cached.getGraphics();
            drawCachedImage(g);
            drawTiles(g);
            cachedImage = ImageDecoder.getInstance().createInterlaced(cached);

        } else if (-1 == zoomChange) {
            Image cached = Image.createImage(viewport.viewWidth, viewport.viewHeight);
            Graphics g = cached.getGraphics();
            drawCachedImage(g);
            drawTiles(g);
            cachedImage = ImageDecoder.getInstance().createInset(cached);
        }
   }

    /**
     * Sets the map zoom to a specified level about a given pivot pixel.<p> The current map zoom level is given by
     * <code>getZoomLevel()</code>. The new zoom level takes effect immediately after invocation.<p>
     *
     * Note that the fractional part of the zoom level is rounded away.
     *
     * @param zoomLevel The desired absolute new zoom level, from 0 (fully zoomed out) up to the maximum zoom level.
     * @param pivotX The x-coordinate of the pivot point in pixel coordinates.
     * @param pivotY The y-coordinate of the pivot point in pixel coordinates.
     * @throws IllegalArgumentException If the zoom level is out of range.
     *
     */
    public final void setZoomLevel(double zoomLevel, int pivotX, int pivotY) throws IllegalArgumentException {
        int zoom = MapMath.round(zoomLevel);
        if (0 > zoom || zoom > MapViewport.maxZoom) {
            throw new IllegalArgumentException("Zoom is out of range");
        }
        synchronized(lock) {
            int zoomChange = zoom - this.viewport.zoom;
            clearQueue();
            cachedImage = null;
            // A pivot of (0,0) means no pivot. With a pivot, the center moves to that point and no
            // transition image is made.
            if (pivotX != 0 || pivotY != 0) {
                this.center = viewport.pixelToGeo(pivotX, pivotY);
            } else {
                // return value only account for one Image, RH creates more
                if (1 == Math.abs(zoomChange)) {
                    // The snapshot is skipped when the estimate exceeds free memory. Without it,
                    // the new zoom simply starts from blank tiles.
                    if (ImageDecoder.getInstance().estimateMemory(this.viewport.viewWidth, this.viewport.viewHeight) < ApplicationContext.Session.getFreeMemory()) {
                        updateCachedImage(zoomChange);
                    }
                }
            }
            // The new level is set before `refresh(true)`, which drops all tiles and rebuilds them
            // for this level.
            setZoomInternal(zoom);

            refresh(true);
        }
    }

    /**
     * Changes center and zoom level to fit the given geo bounding box inside the view. If fill is false, the view
     * is centered on the center of the bounding box.
     *
     * @param bbox The geographical area to fit in the view.
     * @param fill If true, the bounding box is shrunk to the size of the view, cutting off parts of the area.
     */
    public final void zoomTo(GeoBoundingBox bbox, boolean fill) {
        synchronized(lock) {
            int zoomdiff = 0;

            GeoCoordinate topLeft = bbox.getTopLeft();
            GeoCoordinate bottomRight = bbox.getBottomRight();

            if (!fill) {
                // Move center to center of bounding area
                GeoCoordinate cBBox = bbox.getCenter();
                setCenterInternal(cBBox);
            }

            // Setting zoom MapViewport.maxZoom ensures we get a bigger viewport range to work with geoToScreen
            setZoomInternal(MapViewport.maxZoom);

            Point tl,br;
            tl = viewport.geoToScreen(topLeft);
            br = viewport.geoToScreen(bottomRight);
            int diffWidth, diffHeight;
            // tl,br are relative centre so need double the values,... use MAX's for the
            // case where the centre of the map lies between br,tl and take double that
            if (fill) {
                // With `fill`, `tl` and `br` are measured from the view center. The larger
                // half-extent is doubled so the view covers the farther corner. For example,
                // `tl.x` = -300 and `br.x` = 200 give 2*300-1 = 599.
                diffWidth = 2 * Math.max(Math.abs(br.getX()), Math.abs(tl.getX())) - 1;
                diffHeight = 2 * Math.max(Math.abs(br.getY()), Math.abs(tl.getY())) - 1;
            } else {
                diffWidth = br.getX() - tl.getX() - 1;
                diffHeight = br.getY() - tl.getY() - 1;
            }
            // zoom out one level at a time until the area fits in the view
            if (diffWidth >= viewport.viewWidth || diffHeight >= viewport.viewHeight) {
                while (diffWidth > viewport.viewWidth|| diffHeight > viewport.viewHeight) {
                    // Each halving is one zoom level out, because the world size halves per level.
                    // For example, 599 against a 240-pixel view gives 599, then 299, then 149, so
                    // `zoomdiff` is -2.
                    diffWidth >>= 1;
                    diffHeight >>= 1;
                    zoomdiff--;
                }
            }

            boolean zoomChanged = (zoomdiff != 0);
            if (zoomChanged) {
                // The fit is measured at `maxZoom`, so the target is `maxZoom + zoomdiff`. A
                // result below 0 is ignored by `setZoomInternal`, which leaves the view at
                // `maxZoom`.
                setZoomInternal(viewport.zoom + zoomdiff);
            }

            cachedImage = null;
            refresh(zoomChanged);
        }
    }

    /**
     * Translates a geographical coordinate into a pixel coordinate on the map view.
     *
     * @param pos The geographical coordinate to get the pixel for.
     * @return The pixel that corresponds exactly to an input geographical coordinate.
     *
     */
    public final Point geoToPixel(GeoCoordinate pos) {
        synchronized(lock) {
            return viewport.geoToScreen(pos);
        }
    }

    /**
     * Returns the integer zoom level of the map view.
     *
     * @return The zoom level.
     *
     */
    public final int getZoomLevel() {
        return viewport.zoom;
    }

    /**
     * Translates a pixel to a geographical coordinate on the map view.
     *
     * @param pixel The pixel that represents the position on the screen to get the coordinates of.
     * @return The geographical coordinate corresponding to the given pixel.
     *
     */
    public final GeoCoordinate pixelToGeo(Point pixel) {
        synchronized(lock) {
            return viewport.pixelToGeo(pixel.getX(), pixel.getY());
        }
    }

    /**
     * Centers the view on the given geographical coordinate.
     *
     */
    public final void setCenter(GeoCoordinate center) {
        synchronized(lock) {
            setCenterInternal(center);
            cachedImage = null;
        }
        refresh(false);
    }

    /**
     * Add a MapObject.
     *
     * @param mo MapObject to be added.
     */
    public final void addMapObject(MapObject mo) throws IllegalArgumentException {
        synchronized(lock) {
            mapObjects.addMapObject(mo);
        }
    }

    /**
     * Returns an array of all MapObjects currently added to the MapDisplay.
     *
     * @return An array of all MapObjects.
     */
    public final MapObject[] getAllMapObjects() {
        synchronized(lock) {
            return mapObjects.getAllMapObjects();
        }
    }

    /**
     * Remove all MapObjects.
     */
    public final void removeAllMapObjects() {
        synchronized(lock) {
            mapObjects.removeAllMapObjects();
        }
    }

    /**
     * Remove all MapObjects.
     */
    public final void removeAllMapObjects(boolean unloadTiles) {
        synchronized(lock) {
            mapObjects.clear(unloadTiles);
        }
    }

    /**
     * Remove a single MapObject.
     *
     * @param mo MapObject to be removed.
     */
    public final void removeMapObject(MapObject mo) {
        synchronized(lock) {
            mapObjects.removeMapObject(mo);
        }
    }

    /**
     * Get the current state of the MapDisplay
     *
     * @return MapDisplayState object representing current state.
     */
    public final MapDisplayState getState() {
        synchronized(lock) {
            return new MapDisplayState(center, getZoomLevel());
        }
    }

    /**
     * Set the state of the MapDisplay. It also triggers a redraw.
     *
     * @param state Object representing state.
     */
    public final void setState(MapDisplayState state) {
        // Read before taking the lock. It is only used to decide whether tiles are dropped.
        int oldZoom = getZoomLevel();
        boolean zoomedChanged;
        synchronized(lock) {
            this.center = state.getCenter();
            // The cast truncates the fractional part, unlike `setZoomLevel`, which rounds. An
            // out-of-range level leaves the zoom unchanged.
            int newZoom = (int) state.getZoomLevel();
            setZoomInternal(newZoom);
            zoomedChanged = newZoom != oldZoom;
            cachedImage = null;
        }
        refresh(zoomedChanged);
    }

    /**
     * Overlay a map layer
     *
     * @param mapProvider MapProvider to be added.
     */
    public final void addMapOverlay(MapProvider mapProvider) {
        synchronized(lock) {
            // With the parameter typed `MapProvider`, the `instanceof` test only rejects null.
            if (mapProvider == null || !(mapProvider instanceof MapProvider)) {
                throw new IllegalArgumentException("Provider must implement the MapProvider interface");
            }
            if (this.overlays.contains(mapProvider)) {
                throw new IllegalArgumentException("Cannot add same provider twice");
            }
            // The object overlay is removed and appended again after the new provider, so it stays
            // last. Existing tiles are dropped because their composites lack the new layer.
            if (defaultOverlay != null) {
                overlays.removeElement(defaultOverlay);
            }
            clearTiles();
            this.overlays.addElement(mapProvider);
            if (defaultOverlay != null) {
                overlays.addElement(defaultOverlay);
            }

            cachedImage = null;
            refresh(false);
        }
    }

    /**
     * Get the list of current overlays
     *
     * @return An array of all available MapProviders.
     */
    public final MapProvider[] getAllMapOverlays() {
        synchronized(lock) {
            // the mapOverlays array contains the baseMap tile provider and
            // the map object overlay at the start and end of the array
            // we do not want these to be taken into account here
            int numProviders = overlays.size() - 1;
            if (defaultOverlay != null) {
                numProviders -= 1;
            }
            if (numProviders <= 0) {
                return new MapProvider[0];
            }
            MapProvider[] result = new MapProvider[numProviders];
            for (int i=1; i < overlays.size()-1; i++) {
                result[i-1] = (MapProvider)overlays.elementAt(i);
            }
            return result;
        }
    }

    /**
     * Requests the list of available base map providers. The result is delivered to the given listener.
     *
     * @param listener Listener receiving the available MapProviders or the error.
     */
    public final void getAvailableBaseMaps(MapSchemeListener listener) {
        boolean loadBaseMap = false;
        boolean failed;
        synchronized(lock) {
            // Only one pending request is allowed at a time. A second caller gets an exception
            // until `onComplete`, `onError` or cancel clears the listener.
            if (schemeListener != null) {
                throw new RuntimeException("MapSchemeListener registered. Cannot have multiple requests.");
            }
            failed = downloadFailed;
            if (!failed) {
                if (schemeService.isSchemesLoaded()) {
                    loadBaseMap = true;
                } else {
                    schemeListener = listener;
                }
            }
        }
        // Listeners are called outside the lock. When schemes are already loaded, the result is
        // delivered on the caller's thread.
        if (failed) {
            listener.onMapSchemesError(new RuntimeException("Previous download attempt failed, and reconnect not allowed"));
        } else if (loadBaseMap) {
            // deliver result in same thread, if ready
            loadBaseMaps();
            listener.onMapSchemesAvailable(baseMapSchemes.providers);
        } else {
            schemeService.addListener(this);
        }
    }

    /**
     * Cancel outstanding copyright data fetch.
     */
    public final void cancelGetAvailableBaseMaps() {
        synchronized(lock) {
            schemeListener = null;
        }
    }

    private void loadBaseMaps() {
        // Runs only once. Providers are built from the scheme ids, then the stored `baseMapType`
        // is applied now that it can be resolved.
        if (!baseMapSchemes.hasProviders()) {
            Vector schemeArr = schemeService.getSchemeIds();
            MapProvider[] providers = new MapProvider[schemeArr.size()];
            for (int i = 0; i < providers.length; i++) {
                String schemeId = (String)schemeArr.elementAt(i);
                providers[i] = new TemplateTileProvider(schemeId, MapViewport.tileSize);
            }
            baseMapSchemes.providers = providers;
            setBaseMapType(baseMapType);
        }
    }

    /**
     * Set the map base scheme and mode.
     *
     * @param baseMapScheme Base map is one of the types defined in MapDisplay.
     */
    public final void setBaseMapType(int baseMapScheme) {
        // Before providers exist, the type is only stored and not validated. An invalid value
        // throws later, from `loadBaseMaps`.
        if (!baseMapSchemes.hasProviders()) {
            baseMapType = baseMapScheme;
        } else {
            MapProvider req;
            switch (baseMapScheme) {
                case TERRAIN:
                    req = baseMapSchemes.findProvider("terrain.day");
                    break;

                case SATELLITE:
                    req = baseMapSchemes.findProvider("satellite.day");
                    break;

                case HYBRID:
                    req = baseMapSchemes.findProvider("hybrid.day");
                    break;

                case NORMAL:
                    req = baseMapSchemes.findProvider("normal.day");
                    break;

                case TRANSIT:
                    req = baseMapSchemes.findProvider("normal.day.transit");
                    break;
                default:
                    throw new IllegalArgumentException("baseMapScheme < MapSchemeTypes.NORMAL || baseMapScheme > MapSchemeTypes.TRANSIT");
            }
            setBaseMapType(req);
        }
    }

    /**
     * Sets a base map type. Can only be set to provider in the list returned by getAvailableBaseMaps.
     *
     * @param baseMapProvider The base map to be set.
     *
     */
    public final void setBaseMapType(MapProvider baseMapProvider) {
        if (baseMapProvider == null || !(baseMapProvider instanceof MapProvider)) {
            throw new IllegalArgumentException("Cannot set null base Provider.");
        }
        boolean found = false;
        MapProvider[] providers = baseMapSchemes.providers;
        for(int i = 0; i < providers.length; i++) {
            // Membership is checked by name. The passed object itself, not the listed one, becomes
            // the base map.
            if (providers[i].getName().equals(baseMapProvider.getName())) {
                found = true;
                break;
            }
        }

        if (!found) {
            throw new IllegalArgumentException("Provider not in base providers");
        }
        schemeService.selectCopyright(baseMapProvider.getName());
        // Index 0 always holds the base map. Replacing it requires a full refresh.
        this.overlays.removeElementAt(0);
        this.overlays.insertElementAt(baseMapProvider, 0);
        cachedImage = null;
        refresh(true);
    }

    /**
     * List available overlays.
     *
     * @return List of available overlay providers.
     *
     */
    public final MapProvider[] getAvailableMapOverlays() {
        return this.availableOverlays;
    }

    /**
     * Returns active base map
     *
     * @return Base map provider
     *
     */
    public final MapProvider getBaseMap() {
        return (MapProvider) (this.overlays.elementAt(0));
    }

    /**
     * Remove overlay
     *
     * @param mapOverlay Overlay to be removed.
     *
     */
    public final void removeMapOverlay(MapProvider mapOverlay) {
        if (this.overlays.removeElement(mapOverlay)) {
            clearTiles();
            synchronized(lock) {
                cachedImage = null;
                // The object overlay is re-appended so it stays last after the removal.
                if (defaultOverlay != null) {
                    overlays.removeElement(defaultOverlay);
                    overlays.addElement(defaultOverlay);
                }
            }
            refresh(false);
        } else {
            throw new IllegalArgumentException("Cannot remove non present overlay");
        }
    }

    /**
     * Add MapComponent to the root of the active component hierarchy.
     *
     * @param mapComp MapComponent to add to the display.
     *
     */
    public final void addMapComponent(MapComponent mapComp) {
        synchronized (components.lock) {
            // Inserted at the front of the list. `attach` runs outside the component lock.
            components.components.insertElementAt(mapComp, 0);
        }
        mapComp.attach(this);
    }

    /**
     * Remove MapComponent from all active hierarchies.
     *
     * @param mapComp MapComponent to be removed.
     *
     */
    public final void removeMapComponent(MapComponent mapComp) {
        synchronized (components.lock) {
            components.components.removeElement(mapComp);
        }
        mapComp.detach(this);
    }

    /**
     * Get all active components.
     *
     * @return All active components.
     *
     */
    public final MapComponent[] getAllMapComponents() {
        return components.getComponents();
    }

    /**
     * Get a MapComponent using its ID
     *
     * @param id The ID of the component
     * @return Component or null if no such component is found
     */
    public final MapComponent getMapComponent(String id) {
        MapComponent[] all = getAllMapComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getId().equals(id)) {
                return all[i];
            }
        }
        return null;
    }

    /**
     * Returns the MapObject that is on the pixel position. If an object is behind another object, only the top object is returned.
     *
     * @param pos The position where to check for an object.
     * @return The MapObject on top of the pixel position or null if no object is found.
     */
    public final MapObject getObjectAt(Point pos) {
        MapObject[] objects = getObjectsAt(pos);
        if (objects.length > 0) {
            // Hits come in drawing order, so the last one is on top.
            return objects[objects.length - 1];
        } else {
            return null;
        }
    }

    /**
     * Returns all MapObjects that are on the pixel position.
     *
     * @param pos The position where to check for objects.
     * @return An array of all MapObjects on the pixel position.
     */
    public final MapObject[] getObjectsAt(Point pos) {
        return getObjectsWithin(pos, pos);
    }

    /**
     * Returns all MapObjects that are within the rectangle. If the MapObject is only partly inside the rectangle, it
     * will still be included.
     *
     * @param topLeft  Top left corner of the rectangle.
     * @param bottomRight Bottom right corner of the rectangle.
     * @return An array of all MapObjects within the rectangle.
     */
    public final MapObject[] getObjectsWithin(Point topLeft, Point bottomRight) {
        Vector result = new Vector();
        synchronized(lock) {
            int zoom = this.viewport.zoom;
            // Screen corners are converted to world pixels. The world size is passed so the
            // rectangle can account for the world's extent at this zoom.
            TileRect tp = new TileRect(viewport.toWorldPoint(topLeft),
                                       viewport.toWorldPoint(bottomRight),
                                       viewport.worldSize);
            this.mapObjects.hitTest(tp, result, zoom);
        }
        MapObject[] convertedResult = new MapObject[result.size()];
        result.copyInto(convertedResult);
        return convertedResult;
    }

    /**
     * Enables the cache
     *
     * @param path Root directory on the file system to store cached data
     * @param maxAge Maximum age of cached data
     * @param maxSize Maximum cache size
     *
     */
    public final void setCache(String path, int maxAge, int maxSize) throws java.io.IOException {
        TwoLevelCache cache = tileQueue.cache;
        // This needs the file connection API property present and the disable property absent. An
        // already open disk cache is kept, and the new arguments are ignored.
        if (!(null != ApplicationContext.Session.getProperty("microedition.io.file.FileConnection.version")
            && null == ApplicationContext.Session.getProperty("com.nokia.maps.disableFileCache"))
            ) {
            throw new RuntimeException("Device does not support JR75 API");
        }
        if (cache.disk == null) {
            cache.disk = new FileCache(path, maxAge, maxSize);
        }
    }

    /**
     * Clears the cache
     *
     */
    public final void clearCache() {
        TwoLevelCache cache = tileQueue.cache;
        // This and the following cache methods require `setCache` to have opened a disk cache
        // first.
        if (cache.disk == null) {
            throw new RuntimeException("Cannot disableCache on unopened cache");
        }
        cache.memory.clear();
        cache.disk.reset();
    }

    /**
     * Gets the number of cached data objects
     *
     * @return Number of cached data objects.
     *
     */
    public final int getNumberOfCachedObjects() {
        TwoLevelCache cache = tileQueue.cache;
        if (cache.disk == null) {
            throw new RuntimeException("Cannot disableCache on unopened cache");
        }
        return cache.disk.getEntryCount();
    }

    /**
     * Gets the current free percent in the cache
     *
     * @return Percent free space in the cache.
     *
     */
    public final int getCurrentFreePercentage() {
        TwoLevelCache cache = tileQueue.cache;
        if (cache.disk == null) {
            throw new RuntimeException("Cannot disableCache on unopened cache");
        }
        return cache.disk.getFreePercent();
    }

    /**
     * Resets the cache
     *
     * @param maxAge Maximum age of cached data.
     * @param maxSize Maximum cache size.
     *
     */
    public final void resetCache(int maxAge, int maxSize) {
        Log.log(36, "resetCache");
        TwoLevelCache cache = tileQueue.cache;
        if (cache.disk == null) {
            throw new RuntimeException("Cannot disableCache on unopened cache");
        }
        cache.disk.setLimits(maxAge, maxSize);
    }

    /**
     * Disables the cache
     *
     */
    public final void disableCache() {
        Log.log(36, "disableCache");
        TwoLevelCache cache = tileQueue.cache;
        if (cache.disk == null) {
            throw new RuntimeException("Cannot disableCache on unopened cache");
        }
        cache.disk.shutdown();
        cache.disk = null;
    }

    private void notifyUpdateError(Throwable cause) {
        MapListener mc = mapListener;
        if (mc != null) {
            // With no `MapListener` registered, a tile error is not recorded in `downloadFailed`.
            downloadFailed = true;
            mc.onMapUpdateError("Provider error", cause, false);
        }
    }

    public final void onTileError(Throwable cause) {
        Log.log(9, "Provider error", cause);
        notifyUpdateError(cause);
    }

    public final void reconnect() {
        // Acts only after a failure. It restarts the fetcher and rebuilds all tiles.
        if (downloadFailed) {
            downloadFailed = false;
            tileQueue.start();
            refresh(true);
        }
    }

    /**
     * Callback from tileQueue on download completion.
     */
    public final void updateTiles(TileSpec request, byte[] data) throws InterruptedException {
        // Applies one downloaded layer to every tile with this key. A tile is built by compositing
        // the providers in `overlays` in order: the base map at index 0, then added overlays, then
        // the map object overlay last. `loadLevel` is the index of the last layer composited into
        // the tile. The data is decoded once and shared across all matching tiles.
        Image image = request.provider.decode(data);

        Log.log(8, "updateTileImage", request.zoom, request.x, request.y);
        Vector tileList = tiles.findTiles(request);
        Enumeration tileEnum = tileList.elements();
        while(tileEnum.hasMoreElements()) {
            Tile tile = (Tile) tileEnum.nextElement();
            // Data is only accepted if its provider is the very next layer for this tile. That
            // means `loadLevel + 1` must equal the provider's position in `overlays`. Late data
            // for a layer the tile has already passed, or one it has not reached yet, is marked
            // invalid.
            int overlayIndex = overlays.indexOf(request.provider);

            Image renderImage = null;
            boolean valid = true;
            if (tile.complete) {
                // new data for tile with already complete display
                // should not happen, usually caused by a race condition
            } else {
                renderImage = image;
                int newLoadLevel = tile.loadLevel + 1;
                Image baseImage = tile.image;

                if (newLoadLevel != overlayIndex) {
                    valid = false;
                } else {
                    if (newLoadLevel == 0) {
                        watermarkText = schemeService.getCopyrightText(viewport);
                        newLoadLevel = 1;
                        baseImage = renderImage;
                    } else if (baseImage != null) {
                        // A higher layer is drawn over the image composited so far. In both
                        // branches `newLoadLevel` ends at `overlayIndex + 1`, which is the next
                        // layer to fetch.
                        renderImage = ImageDecoder.getInstance().composite(baseImage, image);
                        newLoadLevel++;
                    } else {
                        handleInvalidatedTile(tile);
                    }
                    valid = baseImage != null && 1 + tile.loadLevel == overlayIndex;
                } // END: newLoadLevel != overlayIndex

                if (valid) {
                    tile.setImage(renderImage, overlayIndex);
                    MapProvider nextProvider = null;

                    // skip the following providers that do not support this tile
                    for(int p = newLoadLevel; overlays.size() > p; p++) {
                        nextProvider = (MapProvider) overlays.elementAt(p);
                        if (nextProvider.isTileSupported(tile.x, tile.y, tile.zoom)) {
                            break;
                        } else {
                            tile.setLoadLevel(p);
                        }
                    }

                    TileSpec spec = new TileSpec(nextProvider, tile.zoom, tile.x, tile.y);

                    // The map object layer is rendered locally rather than downloaded. It is
                    // always the last layer, so its result completes the tile.
                    if (defaultOverlay == nextProvider) {
                        Log.log(8, "updateMapObjects", tile.zoom, tile.x, tile.y);
                        Image overlayImages = tile.image;
                        int waitingLoadLevel = overlays.indexOf(defaultOverlay);
                        if (overlayImages != null && tile.loadLevel >= 0) {
                            overlayImages = defaultOverlay.renderTile(tile, overlayImages);
                        }
                        int finalLoadLevel = tile.loadLevel + 1;
                        if (overlayImages == null || finalLoadLevel != waitingLoadLevel) {
                            handleInvalidatedTile(tile);
                        } else {
                            Log.log(8, "setFinalImage tile", finalLoadLevel, tile.x, tile.y);
                            synchronized(tile.lock) {
                                tile.setImage(overlayImages, finalLoadLevel);
                                Log.log(8, "setComplete tile", tile.loadLevel, tile.x, tile.y);
                                synchronized(tile.lock) {
                                    // `previousImage` is what `drawTiles` prefers. Copying the
                                    // finished composite here makes it the picture shown until the
                                    // next complete rebuild.
                                    tile.previousImage = tile.image;
                                    tile.downloading = false;
                                    tile.stale = false;
                                    tile.complete = true;
                                }
                            }
                        }
                    } else {
                        // Any other next layer is fetched. Its data comes back through this same
                        // method and continues the chain.
                        tileQueue.addRequest(spec);
                        // need the downloading status to reflect queued status
                        tileQueue.notifyWorkers();
                    }

                }

                if (!valid) {
                    handleInvalidatedTile(tile);
                }
            } // else: !tile.complete
        } // END: for tiles.getTiles array


        // Sent after every download, whether or not the data was accepted.
        MapListener mc = this.mapListener;
        if (mc != null) mc.onMapContentUpdated();

        mc = this.mapListener;
        if (mc != null) {
            Tile[] tileArr = tiles.getTiles();
            boolean unfinished = false;

            if (0 == tileArr.length) {
                unfinished = true;
             } else {
                for(int i = 0; i < tileArr.length; i++) {
                    Tile tile = tileArr[i];
                    if (!tile.complete) {
                        unfinished = true;
                        break;
                    }
                }
            }
            if (!unfinished) mc.onMapContentComplete();
        }
    }

    /**
     * Only logs. The tile keeps its current image and load level, and nothing is queued for it
     * here.
     */
    private static void handleInvalidatedTile(Tile tile) {
        Log.log(1, "handleInvalidatedTile", tile.loadLevel);
    }

    /**
     * Download data for all tiles not downloaded yet. Currently, only tiles
     * that are immediately visible get downloaded.
     */
    public final void startOnlineDownload() {
        if (ensureReady()) {
            return;
        }

        Tile[] tileArr = tiles.getTiles();
        // Move more recently tested to top

        MapProvider provider = (MapProvider)overlays.elementAt(0);
        boolean sort = true;
        int lastIx = tileArr.length - 1;
        int i;

        // Bubble sort by `distance`, ascending, so the tiles nearest the view's centre are queued
        // first.
        while (sort && lastIx > 0) {
            sort = false;
            for (i = 0; i < lastIx; i++) {
                if (tileArr[i].distance > tileArr[i+1].distance) {
                    sort = true;
                    Tile tmp = tileArr[i];
                    tileArr[i] = tileArr[i+1];
                    tileArr[i+1] = tmp;
                }
            }
            lastIx--;
        }

        boolean resume = false;
        for (i = 0; i < tileArr.length; i++) {
            final Tile tile = tileArr[i];
            Log.log(8, "startOnlineDownload");
            // Only tiles for which `startDownload` returns true get a request. The workers are
            // woken once after the whole batch.
            if (tile.startDownload()) {
                // Every first request goes to the base provider at index 0, because compositing
                // starts from the base layer. Later layers are chained from `updateTiles`.
                TileSpec pd = new TileSpec(provider, tile.zoom, tile.x, tile.y);
                tileQueue.addRequest(pd);
                resume = true;
            }
        }
        if (resume) {
            // need the downloading status to reflect queued status
            tileQueue.notifyWorkers();
        }
    }

    /**
     * Out-of-range levels are ignored without an error, so callers that pass a computed level may
     * see no change.
     */
    private void setZoomInternal(int newzoom) {
        if (newzoom > MapViewport.maxZoom || newzoom < 0) {
            return;
        }

        int zoomDelta = newzoom - viewport.zoom;
        viewport.zoom = newzoom;
        // Each zoom level doubles the world. For example, with 128-pixel tiles, zoom 3 gives 128
        // << 3 = 1024 pixels.
        viewport.worldSize = MapViewport.tileSize << viewport.zoom;

        if (zoomDelta < 0) {
            // Offsets scale by 2 to the power of the change, so they keep pointing at roughly the
            // same spot. A right shift rounds negative values downward.
            viewport.offsetX >>= -zoomDelta;
            viewport.offsetY >>= -zoomDelta;
        } else if (zoomDelta > 0 ) {
            // This will probably overflow.
            viewport.offsetX = viewport.offsetX << zoomDelta;
            viewport.offsetY = viewport.offsetY << zoomDelta;
        }

        // Re-centring on the stored center sets the final position. The scaled offsets above are
        // only an intermediate value.
        setCenterInternal(center);
    }

    /**
     * Cancels all pending downloads
     *
     */
    private void clearQueue() {
        Log.log(4, "clearQueue TF");
        // Pending requests are dropped first, then live workers are interrupted. The worker array
        // is static on `TileFetcher`.
        tileQueue.pending.setSize(0);
        if (tileQueue.running) {
            for(int i = 0; i < TileFetcher.workers.length; i++) {
                TileWorker child = TileFetcher.workers[i];
                if (child == null || !child.isAlive()) {
                    continue;
                }
                child.interruptFetch();
            }
            Log.log(4, "cancelAll", tileQueue.pending.size());
        }
        TwoLevelCache cache = this.tileQueue.cache;
        // The memory cache is cleared. The disk cache is only trimmed, and only when it is open.
        cache.memory.clear();
        if (cache.disk != null) {
            FileCache.trimIfLowMemory();
        }
    }

    private void clearTiles() {
        synchronized(tiles.tiles) {
            tiles.tiles.removeAllElements();
        }
        clearQueue();
    }

    /**
     * Returns true when downloads must not start yet. That happens when an earlier download
     * failed, when the schemes are still loading (a listener is registered, and `onComplete`
     * follows), or when providers were only just built. Downloads begin on a later call.
     */
    private boolean ensureReady() {
        if (downloadFailed) return true;
        boolean ready = true;
        synchronized(lock) {
            if (!schemeService.isSchemesLoaded())  {
                ready = false;
            }
        }

        if (!ready) {
            schemeService.addListener(this);
            return true;
        }

        if (!baseMapSchemes.hasProviders()) {
            loadBaseMaps();
            return true;
        }

        if (!tileQueue.running) {
            // tiles need updating, start download
            tileQueue.start();
        }
        // `ready` is true here, so this returns false and the caller proceeds.
        return !ready;
    }

    /**
     * Remove tiles from download queue
     *
     * @param toStop List of tiles whose requests are removed.
     *
     */
    public final void removeMapTiles(Vector toStop) {
        Log.log(8, "removeMapTiles", tileQueue.pending.size(), toStop.size());

        synchronized (tileQueue.pending) {
            Enumeration stopping = toStop.elements();
            while(stopping.hasMoreElements()) {
                Tile tile = (Tile) stopping.nextElement();
                Enumeration requests = tileQueue.pending.elements();
                while(requests.hasMoreElements()) {
                    TileSpec each = (TileSpec) requests.nextElement();
                    if (tile.matchesKey(each)) {
                        tileQueue.pending.removeElement(each);
                    }
                }
            }
        }

        Log.log(8, "removeMapTiles remaining", tileQueue.pending.size());
    }

    private void refresh(boolean zoomChanged) {
        // A zoom change drops all tiles, since none can be reused at another level.
        if (zoomChanged) {
            clearTiles();
        }

        Vector tileList = new Vector();
        this.viewport.collectVisibleTiles(tileList);
        // Tiles are repainted only when the visible set changed. Components are told on every
        // refresh.
        if (this.tiles.updateTiles(tileList, this)) {
            repainter.requestTileUpdate();
        }
        repainter.requestComponentUpdate(zoomChanged);
    }

    private void setCenterInternal(GeoCoordinate center) {
        boolean inRange = true;
        // Beyond 85 degrees the argument is discarded. The view re-centres on the previous center,
        // which is then re-read from the view midpoint.
        if (85.0 < Math.abs(center.getLatitude())) {
            Log.log(4, "Warning: Map center probably not visible as |lat| > 85 deg");
            inRange = false;
        } else {
            this.center = center;
        }

        viewport.centerOn(this.center);
        // If we set a center that is out of range i.e. a location at +-90lat that
        // results viewport to be out of range, the center is "moved" one or more pixels to the corner
        // so we should recalculate center from this new input
        if (!inRange) {
            int midx = viewport.viewWidth/2;
            int midy = viewport.viewHeight/2;
            this.center = viewport.pixelToGeo(midx, midy);
        }
    }

    /**
     * @return The currently visible area, non null.
     */
    public final GeoBoundingBox getBoundingBox() {
        return viewport.getVisibleBounds();
    }

       public final ComponentProvider getComponents() {
        return components;
    }

    public final void resize(int width, int height) {
        viewport.setViewSize(width, height);
        setCenterInternal(center);

        // When we switch between portrait and landscape mode, widgets may
        // need to reposition themselves to accomodate distance to edges of screen.
        // set to null here so mapUpdate callbacks will recreate images if needed.
        MapComponent[] all = getAllMapComponents();
        for (int i = 0; i < all.length; i++) {
            MapComponent c = all[i];
            c.detach(this);
            c.attach(this);
        }

        cachedImage = null;
        refresh(true);
    }

    /**
     * Called once the schemes finish loading. Providers are built under the lock, and the listener
     * is notified outside it.
     */
    public final void onComplete() {
        MapSchemeListener toNotify;
        synchronized(lock) {
            toNotify = schemeListener;
            schemeListener = null;
            loadBaseMaps();
        }
        if (toNotify != null) {
            toNotify.onMapSchemesAvailable(baseMapSchemes.providers);
        }
    }

    public final void onError(Throwable ioe) {
        MapSchemeListener toNotify;
        synchronized(lock) {
            // Marked as failed even with no scheme listener waiting. The map listener is also
            // told.
            downloadFailed = true;
            toNotify = schemeListener;
            schemeListener = null;
        }
        if (toNotify != null) {
            toNotify.onMapSchemesError(ioe);
        }
        notifyUpdateError(ioe);
    }

    public final int getResolution() {
        return MapViewport.tileSize;
    }

    public final int getWidth() {
        return viewport.viewWidth;
    }

    public final int getHeight() {
        return viewport.viewHeight;
    }

    public final GeoCoordinate getCenter() {
        // A copy is returned, so callers cannot move the stored center.
        return new GeoCoordinate(center);
    }

    /**
     * Notification about map updated.
     * Callback from map objects; a null object reloads every tile.
     */
    public final void onObjectChanged(MapObject object) {
        Tile[] tileArr = tiles.getTiles();
        boolean redraw = false;
        for (int i = 0; i < tileArr.length; i++) {
            final Tile t = tileArr[i];
            final int tileX = t.x;
            final int tileY = t.y;
            final int tileZoom = t.zoom;
            boolean make_dirty = false;
            // A null object reloads every tile.
            if (object == null) {
                make_dirty = true;
            } else if (t.pending != null) {
                if (t.pending.contains(object)) {
                    make_dirty = true;
                }
            }
            if (!make_dirty) {
                if (containsObjectInTile(tileX, tileY, tileZoom, object)) {
                    make_dirty = true;
                }
            }
            if (make_dirty) {
                // Tile updates are requested only if at least one `reload` returned true.
                redraw |= t.reload();
            }
        }

        if (redraw) {
            repainter.requestTileUpdate();
        }

    }

    private boolean containsObjectInTile(final int tileX, final int tileY, final int tileZoom, MapObject caller) {
        // This is the tile's pixel square. For example, with 128-pixel tiles, `tileX` 2 and
        // `tileY` 3 span x 256..384 and y 384..512.
        int x0 = tileX * getResolution();
        int y0 = tileY * getResolution();

        TileRect tp = new TileRect(x0, y0, x0 + getResolution(), y0 + getResolution());
        Vector mos = new Vector();
        synchronized(lock) {
            mapObjects.hitTest(tp, mos, tileZoom);
        }

        if (mos.isEmpty()) return false;
        return mos.contains(caller);
    }

    /**
     * Notification about map updated
     */
    public final void updateComponents(boolean zoomLevelChanged) {
        Log.log(12, "updateComponents with zoomChanged", zoomLevelChanged);
        MapComponent[] all = components.getComponents();
        for (int i = 0; i < all.length; i++) {
            all[i].mapUpdated(zoomLevelChanged);
        }
    }

}
