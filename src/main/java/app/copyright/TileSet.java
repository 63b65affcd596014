/*
 * Keeps the current tiles in one Vector and locks on that Vector for every read and for the merge
 * pass. getTiles returns an array snapshot, and findTiles returns the tiles whose key matches a
 * request. updateTiles merges a fresh tile list: matching old tiles take the new screen position
 * and distance, unmatched old tiles are collected, and unmatched new tiles are appended. The
 * collected tiles are then removed, reset under their own locks and handed to the display.
 */
package app.copyright;

import com.nokia.maps.core.Log;

import java.util.Enumeration;
import java.util.Vector;

public final class TileSet {
    final Vector tiles = new Vector();

    public final Tile[] getTiles() {
    	  Tile copy[];
          synchronized(tiles) {
              // The copy lets callers use the array without holding the lock.
              copy = new Tile[tiles.size()];
              tiles.copyInto(copy);
          }
        return copy;
    }

    public final Vector findTiles(TileSpec request) {
        Vector vector = new Vector();
        synchronized(tiles) {

            for (Enumeration enumeration = tiles.elements(); enumeration.hasMoreElements();) {
            	  Tile tile;
                if ((tile = (Tile) enumeration.nextElement()).matchesKey(request)) {
                    vector.addElement(tile);
                }
            }
        }
        return vector;
    }

    /**
     * Example: old {A, B} and new {B', C}. B keeps its object and download state but takes B's
     * position and distance, A is stopped and removed, and C is appended. The result is true.
     * It is false only when nothing is added or removed.
     */
    public final boolean updateTiles(Vector newTiles, DefaultMapDisplay display) {
        boolean keysChanged = false;
        Vector removedTiles = new Vector();
        synchronized(tiles) {
            Enumeration oldTiles = tiles.elements();
            while(oldTiles.hasMoreElements()){
                	boolean found = false;
                    Tile oldTile = (Tile) oldTiles.nextElement();
                    Enumeration candidates = newTiles.elements();
                    
                    // Every matching candidate is applied, so if several match, the last one's
                    // position and distance remain.
                    for ( ;candidates.hasMoreElements();) {
                        Tile newTile = (Tile) candidates.nextElement();
                        if (!oldTile.matches(newTile)){                        	
                        	continue;
                        }
                        
                        Log.log(8, "copyNewXandY", oldTile.loadLevel, oldTile.x, oldTile.y);
                        Log.log(8, "copyNewXandY", oldTile.downloading);
                        Log.log(8, "copyNewXandY", oldTile.complete);
                        // The tile's own lock guards these fields, as it does the download fields
                        // reset below.
                        synchronized (oldTile.lock) {                            
                            oldTile.screenX = newTile.screenX;                            
                            oldTile.screenY = newTile.screenY;
                            oldTile.distance = newTile.distance;
                            found = true;
                        }

                    }

                    // Removal waits until after the pass, so the enumeration over tiles is not
                    // changed while it runs.
                    if (!found) {
                        keysChanged = true;
                        removedTiles.addElement(oldTile);
                    }

            }            	

                    for ( Enumeration wanted = newTiles.elements(); wanted.hasMoreElements();) {                        
                        Tile newTile = (Tile) wanted.nextElement();
                        // Tiles appended earlier in this loop are also checked, so matching
                        // duplicates in newTiles are appended only once.
                        boolean exist = false;
                        for( Enumeration existing = tiles.elements(); existing.hasMoreElements(); )
                        {
                          Tile oldTile = (Tile)existing.nextElement();
                          if (oldTile.matches(newTile))
                          {
                            exist = true;
                          }
                        }

                        if (!exist) {
                            keysChanged = true;
                            tiles.addElement(newTile);
                        }
                    }                
        }
        Log.log(8, "New -> Old", newTiles.size(), tiles.size());
        for(Enumeration toStop = removedTiles.elements(); toStop.hasMoreElements();)
        {
          Tile stopTile = (Tile)toStop.nextElement();
          tiles.removeElement(stopTile);
          Log.log(8, "stopDownloading tile", stopTile.loadLevel, stopTile.x, stopTile.y);
          synchronized (stopTile.lock) {
            // Clears the download flags and sets loadLevel to -1, so the dropped tile holds no
            // download state.
            stopTile.downloading = false;
        	stopTile.complete = false;
        	stopTile.stale = false;
        	stopTile.loadLevel = -1;
          }              
        }
        
        // Called even when the list is empty.
        display.removeMapTiles(removedTiles);
        Log.log(8, "Maptiles now contains", tiles.size());                        
        return keysChanged;
    }

}
