package app.copyright;

import com.nokia.maps.core.Log;

/**
 * Memory ring in front of an optional FileCache. disk starts null, and while it stays null lookups
 * use memory only.
 */
public final class TwoLevelCache {
   public final MemoryCache memory;
   public FileCache disk;

   /**
    * Provider "Terrain" at resolution 256 gives the key "terrain.256".
    */
   public static String keyOf(TileSpec tile) {
      StringBuffer key;
      (key = new StringBuffer(tile.provider.getName().toLowerCase())).append(".");
      key.append(tile.provider.getResolution());
      return key.toString();
   }

   public final byte[] getTile(TileSpec tile) throws InterruptedException {
      CacheEntry entry = null;
      String key = keyOf(tile);
      int zoom = tile.zoom;
      int x = tile.x;
      int y = tile.y;
      entry = this.memory.find(key, zoom, x, y);
      this.memory.trim(false);
      if(entry == null && this.disk != null && (entry = this.disk.getEntry(key, zoom, x, y)) != null) {
         // A disk hit is copied into memory already marked persisted, so trim can free it first.
         this.memory.put(entry);
      }

      if(entry != null) {
         // Every returned tile counts one more hit.
         entry.touch();
         return entry.data;
      } else {
         return null;
      }
   }

   public TwoLevelCache(int capacity, int scanOffset) {
      Log.log(36, "CacheParent", capacity, scanOffset);
      this.memory = new MemoryCache(capacity, scanOffset);
      this.disk = null;
   }
}
