package app.copyright;

import com.nokia.maps.core.Log;

import java.util.Enumeration;
import java.util.Vector;

public final class TileSet {
    final Vector tiles = new Vector();

    /**
     * The copy is made under the lock, so callers can iterate it without holding the lock.
     */
    public final Tile[] getTiles() {
    	  Tile atile[];
          synchronized(tiles) {
              atile = new Tile[tiles.size()];
              tiles.copyInto(atile);
          }
        return atile;
    }

    /**
     * Returns a new Vector; an empty one when no tile matches.
     */
    public final Vector findTiles(TileSpec pin) {
        Vector vector = new Vector();
        synchronized(tiles) {

            for (Enumeration enumeration = tiles.elements(); enumeration.hasMoreElements();) {
            	  Tile tile;
                if ((tile = (Tile) enumeration.nextElement()).matchesKey(pin)) {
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
    public final boolean updateTiles(Vector anewTiles, DefaultMapDisplay display) {
        boolean keysChanged = false;
        Vector vector = new Vector();
        synchronized(tiles) {
            Enumeration enum1 = tiles.elements();
            while(enum1.hasMoreElements()){
                	boolean found = false;
                    Tile oldTile = (Tile) enum1.nextElement();
                    Enumeration enum2 = anewTiles.elements();
                    
                    for ( ;enum2.hasMoreElements();) {
                        Tile newTile = (Tile) enum2.nextElement();
                        // When several new tiles match one old tile, the last match's values are
                        // kept.
                        if (!oldTile.matches(newTile)){                        	
                        	continue;
                        }
                        
                        Tile tile = oldTile;
                        Log.log(8, "copyNewXandY", tile.loadLevel, tile.x, tile.y);
                        Log.log(8, "copyNewXandY", tile.downloading);
                        Log.log(8, "copyNewXandY", tile.complete);
                        synchronized (tile.lock) {                            
                            tile.screenX = newTile.screenX;                            
                            tile.screenY = newTile.screenY;
                            tile.distance = newTile.distance;
                            found = true;
                        }

                    }

                    if (!found) {
                        keysChanged = true;
                        vector.addElement(oldTile);
                    }

            }            	

                    for ( Enumeration enum3 = anewTiles.elements(); enum3.hasMoreElements();) {                        
                        Tile newTile = (Tile) enum3.nextElement();
                        boolean exist = false;
                        for( Enumeration enum4 = tiles.elements(); enum4.hasMoreElements(); )
                        {
                          Tile oldTile = (Tile)enum4.nextElement();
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
        Log.log(8, "New -> Old", anewTiles.size(), tiles.size());
        // Runs after the tiles lock is released. Each removed tile is reset under its own lock
        // before the display is told to drop them.
        for(Enumeration enum5 = vector.elements(); enum5.hasMoreElements();)
        {
          Tile stopTile = (Tile)enum5.nextElement();
          tiles.removeElement(stopTile);
          Tile tile = stopTile;
          Log.log(8, "stopDownloading tile", tile.loadLevel, tile.x, tile.y);
          synchronized (tile.lock) {
            tile.downloading = false;
        	tile.complete = false;
        	tile.stale = false;
        	// -1 marks the tile as having nothing loaded.
        	tile.loadLevel = -1;
          }              
        }
        
        display.removeMapTiles(vector);
        Log.log(8, "Maptiles now contains", tiles.size());                        
        return keysChanged;
    }

}
