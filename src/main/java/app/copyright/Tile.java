package app.copyright;

import com.nokia.maps.core.Log;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * lock guards the image and state fields below.
 */
public final class Tile {
    int loadLevel;

    // WrappingViewport makes each tile with its x here, its y in column and its zoom level in row.
    public final int zoomLevel;
    public final int column;
    public final int row;

    private final int scheme;

    public long lastAccess;
    /** Square of the distance from the view's centre, set by WrappingViewport. */
    long distance;
    int tileX;
    int tileY;
    Image image;
    Image previousImage;
    Vector pending;
    boolean downloading;
    boolean complete;
    boolean stale;

    final Object lock;

    /**
     * loadLevel -1 means nothing is loaded; lastAccess stays at Long.MAX_VALUE until it is set.
     */
    public Tile(int tileX, int tileY, int zoom, int column, int row, int scheme){
        lock = new Object();
        this.tileX = tileX;
        this.tileY = tileY;
        this.zoomLevel = zoom;
        this.column = column;
        this.row = row;
        this.loadLevel = -1;
        this.scheme = scheme;
        this.downloading = false;
        lastAccess = Long.MAX_VALUE;
    }

    public final void setImage(Image image, int loadLevel) {
        Log.log(8, "setImage level", loadLevel, zoomLevel, column);
        synchronized (lock) {
            this.image = image;
            setLoadLevel(loadLevel);
        }
    }
    
    /**
     * Holds lock, as setImage does, so the two cannot wait on each other.
     */
    public final void setLoadLevel(int loadLevel) {
        synchronized (lock) {
            this.loadLevel = loadLevel;
        }
    }
    
    /**
     * Zoom, column, row and scheme must all be equal.
     */
    public final boolean matches(Tile tile) {
        if (tile.zoomLevel != zoomLevel) {
            return false;
        }
    
        if (tile.column != column) {
            return false;
        }

        if (tile.row != row) {
            return false;
        }

        if (tile.scheme != scheme) {
            return false;
        }
        
        return true;
    }

    /**
     * Compares request.x to zoomLevel, request.y to column and request.zoom to row. Scheme is not
     * compared.
     */
    public final boolean matchesKey(TileSpec request) {
        if (request.x != zoomLevel) {
            return false;
        }

        if (request.y != column) {
            return false;
        }

        if (request.zoom != row) {
            return false;
        }
        
        return true;
    }

    /**
     * Returns false when already stale and not downloading. Otherwise the tile is reset to
     * unloaded and true is returned.
     */
    public final boolean reload() {
        Log.log(8, "reloadTile tile", loadLevel, zoomLevel, column);
        synchronized (lock) {
            if (stale && !downloading) {
                return false;
            }
          // we already have a tile, keep it while we load a new one.
            if (complete) {
                previousImage = image;
            }
            stale = true;
            image = null;
            complete = false;
            pending = null;
            loadLevel = -1;
            downloading = false;
            return true;
        }
    }

    /**
     * The check and setDownloading run under one lock, so only one of two concurrent callers can
     * start.
     */
    public final boolean startDownload() {
        Log.log(8, "restartDownload isDownloading", downloading);
        Log.log(8, "restartDownload isComplete", complete);
        Log.log(8, "restartDownload tile", loadLevel, zoomLevel, column);
        synchronized (lock) {
            boolean isAllowed = !downloading && !complete && loadLevel < 0;
            if (isAllowed) {
                setDownloading();
            }
            return isAllowed;
        }
    }

    /**
     * Called from startDownload with lock already held; Java monitors are reentrant.
     */
    final void setDownloading() {
        Log.log(8, "setDownloading tile", zoomLevel, column);
        synchronized (lock) {
            loadLevel = -1;
            pending = null;
            downloading = true;
            complete = false;
            stale = true;
        }
    }
}
