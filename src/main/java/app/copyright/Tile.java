package app.copyright;

import com.nokia.maps.core.Log;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * lock guards the image and state fields below.
 */
public final class Tile {
    int loadLevel;

    public final int x;
    public final int y;
    public final int zoom;

    /** Numbers the copies of one tile that a wrapping view shows more than once. */
    private final int copyIndex;

    public long lastAccess;
    /** Square of the distance from the view's centre, set by WrappingViewport. */
    long distance;
    int screenX;
    int screenY;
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
    public Tile(int screenX, int screenY, int x, int y, int zoom, int copyIndex){
        lock = new Object();
        this.screenX = screenX;
        this.screenY = screenY;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
        this.loadLevel = -1;
        this.copyIndex = copyIndex;
        this.downloading = false;
        lastAccess = Long.MAX_VALUE;
    }

    public final void setImage(Image image, int loadLevel) {
        Log.log(8, "setImage level", loadLevel, x, y);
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
     * x, y, zoom and copy index must all be equal.
     */
    public final boolean matches(Tile tile) {
        if (tile.x != x) {
            return false;
        }
    
        if (tile.y != y) {
            return false;
        }

        if (tile.zoom != zoom) {
            return false;
        }

        if (tile.copyIndex != copyIndex) {
            return false;
        }
        
        return true;
    }

    /**
     * The copy index is not compared.
     */
    public final boolean matchesKey(TileSpec request) {
        if (request.x != x) {
            return false;
        }

        if (request.y != y) {
            return false;
        }

        if (request.zoom != zoom) {
            return false;
        }
        
        return true;
    }

    /**
     * Returns false when already stale and not downloading. Otherwise the tile is reset to
     * unloaded and true is returned.
     */
    public final boolean reload() {
        Log.log(8, "reloadTile tile", loadLevel, x, y);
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
        Log.log(8, "restartDownload tile", loadLevel, x, y);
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
        Log.log(8, "setDownloading tile", x, y);
        synchronized (lock) {
            loadLevel = -1;
            pending = null;
            downloading = true;
            complete = false;
            stale = true;
        }
    }
}
