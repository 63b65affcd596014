/*
 * Combines a fixed-size memory cache with an optional disk cache. Lookups try memory first, then
 * disk, and copy disk hits into memory. Stores go into memory at once and reach disk through the
 * background writer. disk stays null until other code sets it, and until then only memory is used.
 */
package app.copyright;

import com.nokia.maps.core.Log;

public final class TwoLevelCache {
   public final MemoryCache memory;
   public FileCache disk;

   public static String keyOf(TileSpec tile) {
      StringBuffer key;
      (key = new StringBuffer(tile.provider.getName().toLowerCase())).append(".");
      key.append(tile.provider.getResolution());
      return key.toString();
   }

   public final byte[] getTile(TileSpec tile) throws InterruptedException {
      return this.get(keyOf(tile), tile.zoom, tile.x, tile.y);
   }

   /**
    * Data stored under a key alone, such as an icon's url.
    */
   public final byte[] get(String key) throws InterruptedException {
      return this.get(key, 0, 0, 0);
   }

   private byte[] get(String key, int zoom, int x, int y) throws InterruptedException {
      CacheEntry entry = null;
      entry = this.memory.find(key, zoom, x, y);
      // trim runs on every lookup, hit or miss, but removes entries only when forced or when free
      // memory is low.
      this.memory.trim(false);
      if(entry == null && this.disk != null && (entry = this.disk.getEntry(key, zoom, x, y)) != null) {
         this.memory.put(entry);
      }

      if(entry != null) {
         // Raising hits lets the entry survive the second pass of trim.
         entry.touch();
         return entry.data;
      } else {
         return null;
      }
   }

   /**
    * Stores data the way a downloaded tile is stored: queued for the disk when there is one, and
    * kept in memory.
    */
   public final void put(String key, long expiry, int level, int column, int row, byte[] data) {
      CacheEntry entry = new CacheEntry(expiry, key, level, column, row, data);
      entry.prepare();
      if(this.disk != null) {
         FileCache.enqueue(entry);
      }
      this.memory.trim(false);
      this.memory.put(entry);
   }

   public TwoLevelCache(int capacity, int scanOffset) {
      Log.log(36, "CacheParent", capacity, scanOffset);
      this.memory = new MemoryCache(capacity, scanOffset);
      this.disk = null;
   }
}
