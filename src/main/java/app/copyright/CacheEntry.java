package app.copyright;

/**
 * A tile keyed by name, level, column and row. hits starts at 1 and grows with touch. persisted
 * marks data that already has a disk copy.
 */
public final class CacheEntry {
   final String name;
   final int level;
   final int column;
   final int row;
   final long expiry;
   public final byte[] data;
   int hits;
   boolean persisted;

   public CacheEntry(long expiry, String name, int level, int column, int row, byte[] data) {
      this.expiry = expiry;
      this.name = name;
      this.level = level;
      this.row = row;
      this.column = column;
      this.data = data;
      this.hits = 1;
      this.persisted = false;
   }

   /**
    * A fresh download has not been read from the cache yet: it starts with no hits and no disk
    * copy, so the second trim pass may drop it until a lookup touches it.
    */
   public final void prepare() {
      this.hits = 0;
      this.persisted = false;
   }

   public final void touch() {
      ++this.hits;
   }

   public final boolean isValidAt(long time) {
      boolean valid = true;
      // An expiry equal to time still counts as valid.
      if(this.expiry < time) {
         valid = false;
      }

      return valid;
   }

   public final boolean matches(String name, int level, int column, int row) {
      boolean result = true;
      if(this.level != level) {
         result = false;
      } else if(this.row != row) {
         result = false;
      } else if(this.column != column) {
         result = false;
      } else if(!this.name.equalsIgnoreCase(name)) {
         result = false;
      }

      return result;
   }
}
