/*
 * Holds recently used cache entries in a fixed-size ring buffer. head marks the newest slot, and
 * the slot after it holds the oldest entry. find and put drop expired entries they pass, and a
 * found entry is moved to head as the newest; when all slots are full, insert overwrites the
 * oldest. trim frees memory by dropping entries that have a disk copy or were never read.
 */
package app.copyright;

import com.nokia.maps.common.ApplicationContext;

public final class MemoryCache {
   private final CacheEntry[] entries;
   private int head;
   private int scanOffset;

   public MemoryCache(int capacity, int scanOffset) {
      this.entries = new CacheEntry[capacity];
      // Starts one before slot 0, so the first insert lands in slot 0.
      this.head = this.entries.length - 1;
      this.scanOffset = scanOffset;
   }

   public final synchronized CacheEntry find(String name, int level, int column, int row) {
      long now = System.currentTimeMillis();

      for(int i = 0; i < this.entries.length; ++i) {
         CacheEntry entry;
         if((entry = this.entries[i]) != null) {
            if(!entry.isValidAt(now)) {
               this.removeAt(i);
            } else if(entry.matches(name, level, column, row)) {
               this.removeAt(i);
               this.put(entry);
               return entry;
            }
         }
      }

      return null;
   }

   public final synchronized void put(CacheEntry entry) {
      long now = System.currentTimeMillis();

      CacheEntry existing;
      for(int i = 0; i < this.entries.length; ++i) {
         if((existing = this.entries[i]) != null && (existing.matches(entry.name, entry.level, entry.column, entry.row) || !existing.isValidAt(now))) {
            this.removeAt(i);
         }
      }

      this.insert(entry);
   }

   private synchronized void insert(CacheEntry entry) {
      ++this.head;
      if(this.entries.length <= this.head) {
         this.head = 0;
      }

      this.entries[this.head] = entry;
   }

   // Removes a slot and closes the gap in the ring buffer.
   private synchronized void removeAt(int index) {
      this.entries[index] = null;
      int i;
      // Each entry older than the removed one moves one slot toward head, wrapping from slot 0 to
      // the last slot. The empty slot ends up just after head, and head itself stays in place.
      if(index <= this.head) {
         for(i = index; i > 0; --i) {
            this.entries[i] = this.entries[i - 1];
         }

         i = this.entries.length - 1;
         this.entries[0] = this.entries[i];
         index = i;
      }

      for(i = index; i > this.head + 1; --i) {
         this.entries[i] = this.entries[i - 1];
      }

      if(this.entries.length - 1 <= this.head) {
         this.entries[0] = null;
      } else {
         this.entries[this.head + 1] = null;
      }
   }

   public final synchronized void trim(boolean force) {
      for(int pass = 0; pass < 2 && (force || 1048576L > ApplicationContext.Session.getFreeMemory()); ++pass) {
         int start;
         // Example: head 3, scanOffset 5 and 10 slots give start 8, so slots 8 and 9 are scanned,
         // then 0 to 7.
         if((start = this.head - this.scanOffset) < 0) {
            start += this.entries.length;
         }

         int i;
         CacheEntry entry;
         for(i = start; i < this.entries.length; ++i) {
            // Pass 0 removes only entries with a disk copy. Pass 1 also removes entries with no
            // hits, because hits is never negative.
            if((entry = this.entries[i]) != null && (entry.persisted || entry.hits < pass)) {
               this.removeAt(i);
            }
         }

         for(i = 0; i < start; ++i) {
            if((entry = this.entries[i]) != null && (entry.persisted || entry.hits < pass)) {
               this.removeAt(i);
            }
         }
      }

      // Below 256 KiB of free heap, every entry is dropped whatever the passes did.
      if(262144L > ApplicationContext.Session.getFreeMemory()) {
         this.clear();
      }

   }

   public final synchronized void clear() {
      for(int i = 0; i < this.entries.length; ++i) {
         this.entries[i] = null;
      }

      // The next insert goes to slot 1.
      this.head = 0;
   }
}
