/*
 * Stores cache entries as files under a root directory, one file per name, level, column and row,
 * plus an info file that holds the entry count and a cutoff time. Every file starts with a fixed
 * marker, and entry files then hold the data length, the write time, the expiry and the data.
 * Reads, writes and deletions synchronize on lock. The constructor starts cleaner and writer
 * threads, kept in static fields so that the static enqueue and trimIfLowMemory can reach them.
 * store refuses new entries past maxEntries or below minFreePercent free space and signals the
 * cleaner instead.
 */
package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class FileCache {
   /**
    * Guards entryCount and all file access. openForWrite and deleteFile take it again when called
    * from code that already holds it, which Java monitors allow.
    */
   private final Object lock = new Object();
   private String cacheDir;
   private static CacheWriter writer = null;
   private static CacheCleaner cleaner = null;
   /**
    * Total size of the file system that holds the cache, used by getFreePercent.
    */
   private long capacity;
   /**
    * getEntry does not return entry files written at or before this time.
    */
   private long cutoffTime;
   private int minFreePercent;
   private int maxEntries;
   private int entryCount;
   private String rootPath = null;

   public FileCache(String path, int maxEntries, int minFreePercent) throws IOException {
      // cacheDir serves as the root only when it is a file URL. Otherwise it is appended to a root
      // found by searching.
      this.cacheDir = ApplicationContext.Session.getProperty("fileconn.dir.private");
      if(this.cacheDir == null) {
         this.cacheDir = "cache";
      } else {
         this.cacheDir = this.cacheDir + "cache";
      }

      Log.log(36, "FileCache", path, maxEntries, minFreePercent);
      this.setLimits(maxEntries, minFreePercent);
      StringBuffer root = new StringBuffer();
      this.rootPath = null;
      FileConnection infoFile = null;
      StringBuffer infoPath = new StringBuffer();
      boolean rootSearched = false;

      boolean exists;
      try {
         // A file URL path is taken as the whole root. Otherwise a writable device root is
         // searched for, and path, or cacheDir when path is null, is appended to it.
         if(path != null && path.startsWith("file:///")) {
            root.append(path);
         } else if(path == null && this.cacheDir.startsWith("file:///")) {
            root.append(this.cacheDir);
         } else {
            rootSearched = true;
            root.append(findRoot());
            // An empty search result or the no-file-cache property makes construction fail.
            if(root.length() == 0 || null != ApplicationContext.Session.getProperty("com.nokia.maps.nofilecache")) {
               throw new IOException("Unable to find a cache location.");
            }

            if(path == null) {
               root.append(this.cacheDir);
            } else {
               root.append(path);
            }
         }

         infoPath.append(root);
         infoPath.append("/");
         infoPath.append("info");
         // This connection is used only to test whether the info file exists and to read the total
         // size.
         infoFile = (FileConnection)Connector.open(infoPath.toString(), Connector.READ);
         exists = infoFile.exists();
         this.capacity = infoFile.totalSize();
      } finally {
         ApplicationContext.Session.closeIgnoreErrors(infoFile);
      }

      this.rootPath = root.toString();
      if(exists) {
         try {
            FileConnection connection = null;
            InputStream in = null;

            try {
               StringBuffer buffer = new StringBuffer();
               buffer.append(this.rootPath);
               buffer.append("/");
               buffer.append("info");
               connection = (FileConnection)Connector.open(buffer.toString(), Connector.READ_WRITE);
               in = openInput(connection);
               this.entryCount = readInt(in);
               this.cutoffTime = readLong(in);
            } catch (IOException e) {
               if(connection != null) {
                  // A corrupt or short info file is deleted, and the outer catch then treats the
                  // cache as fresh.
                  connection.delete();
               }

               throw e;
            } finally {
               ApplicationContext.Session.closeIgnoreErrors(in);
               ApplicationContext.Session.closeIgnoreErrors(connection);
            }
         } catch (Throwable e) {
            // Any failure falls through to building a fresh info file below.
            exists = false;
         }
      }

      if(!exists) {
         this.entryCount = 0;
         // A cutoff of now makes every entry file already on disk count as stale: getEntry ignores
         // it and cleanDirectory deletes it.
         this.cutoffTime = System.currentTimeMillis();
         // When the root came from a search, its directories may not exist yet, so nested tells
         // openForWrite to create every directory after the device root.
         this.writeInfo(rootSearched);
      }

      Log.log(32, "Cache root is", root.toString());
      cleaner = new CacheCleaner(this);
      cleaner.start();
      // The yields give the new threads a chance to run and set their running flag, because the
      // writer drops entries offered before that.
      Thread.yield();
      writer = new CacheWriter(this);
      writer.start();
      Thread.yield();
      Thread.yield();
   }

   // Returns the last file system root in which a test file could be written.
   private static String findRoot() {
      FileConnection connection = null;
      Enumeration roots = FileSystemRegistry.listRoots();
      String found = "";
      StringBuffer root = new StringBuffer();

      // root is emptied in the finally block, so each pass takes the next root and each root is
      // tried once.
      while(root.length() > 0 || roots.hasMoreElements()) {
         if(root.length() == 0) {
            root.append("file:///");
            root.append((String)roots.nextElement());
         }

         try {
            StringBuffer testPath = new StringBuffer();
            testPath.append(root.toString());
            // A timestamped test file is created, checked for write access, then deleted.
            testPath.append("t");
            testPath.append(System.currentTimeMillis());
            connection = (FileConnection)Connector.open(testPath.toString(), Connector.READ_WRITE);
            if(!connection.exists()) {
               connection.create();
            }

            if(connection.canWrite()) {
               // A later writable root replaces an earlier one. An empty string is returned when
               // no root is writable.
               found = root.toString();
            }

            connection.delete();
         } catch (Throwable e) {
            Log.log(36, "root inaccessible", e);
         } finally {
            ApplicationContext.Session.closeIgnoreErrors(connection);
            root = new StringBuffer();
         }
      }

      return found;
   }

   private String entryPath(String name, int level, int column, int row) {
      StringBuffer buffer = new StringBuffer(this.rootPath);
      buffer.append("/");
      buffer.append(name.toLowerCase());
      buffer.append("/");
      buffer.append(level);
      buffer.append("/");
      buffer.append(column);
      buffer.append("/");
      buffer.append(row);
      return buffer.toString();
   }

   private void deleteFile(String path) {
      FileConnection connection = null;

      try {
         synchronized(this.lock) {
            connection = (FileConnection)Connector.open(path, Connector.READ_WRITE);
            // Only a file that exists lowers entryCount, and the new count is saved at once.
            // Failures are logged and swallowed.
            if(connection.exists()) {
               connection.delete();
               --this.entryCount;
               this.writeInfo(false);
            }
         }
      } catch (Throwable e) {
         Log.log(33, "deleteFile", e);
      } finally {
         ApplicationContext.Session.closeIgnoreErrors(connection);
      }

   }

   public final CacheEntry getEntry(String name, int level, int column, int row) throws InterruptedException {
      CacheEntry entry = null;
      synchronized(this.lock) {
         String path = this.entryPath(name, level, column, row);
         InputStream in = null;
         FileConnection connection = null;

         try {
            connection = (FileConnection)Connector.open(path, Connector.READ_WRITE);
            if(connection != null && connection.exists()) {
               in = openInput(connection);
               // The header after the marker holds the data length, the write time and the expiry.
               int length = readInt(in);
               long written = readLong(in);
               long expiry = readLong(in);
               // The entry is returned only if it has not expired and was written after the last
               // reset. Otherwise the result is null and the file is left for the cleaner.
               if(System.currentTimeMillis() < expiry && written > this.cutoffTime) {
                  byte[] data = new byte[length];

                  int read;
                  // read may return fewer bytes than asked, so the loop runs until the full length
                  // is read. Reaching end of stream first throws.
                  for(int offset = 0; offset < length; offset += read) {
                     read = in.read(data, offset, length - offset);
                     if(read < 0) {
                        throw new IOException("File too short");
                     }
                  }

                  entry = new CacheEntry(expiry, name, level, column, row, data);
                  // Marked persisted because a disk copy exists, so memory trim may drop it and a
                  // later lookup reloads it.
                  entry.persisted = true;
               }
            }
         } catch (IOException e) {
            // Corrupt or short files give a miss rather than an error.
            Log.log(33, "get failed.", e);
            entry = null;
         } finally {
            ApplicationContext.Session.closeIgnoreErrors(in);
            ApplicationContext.Session.closeIgnoreErrors(connection);
         }

         return entry;
      }
   }

   public final void store(CacheEntry entry) throws IOException {
      boolean written = false;
      String path = this.entryPath(entry.name, entry.level, entry.column, entry.row);
      FileConnection connection = null;
      OutputStream out = null;
      synchronized(this.lock) {
         boolean hasRoom;
         // There is room when the count is below maxEntries and at least minFreePercent of the
         // space is free. Otherwise the entry is skipped, stays unpersisted, and the cleaner is
         // signalled to make room.
         if(this.entryCount < this.maxEntries && this.getFreePercent() >= this.minFreePercent) {
            hasRoom = true;
         } else {
            cleaner.signal(false);
            hasRoom = false;
         }

         if(hasRoom) {
            try {
               // A new file raises entryCount inside openForWrite.
               connection = openForWrite(path, false, false);
               out = openOutput(connection);
               writeInt(out, entry.data.length);
               // getEntry and cleanDirectory compare this write time against cutoffTime.
               writeLong(out, System.currentTimeMillis());
               writeLong(out, entry.expiry);
               out.write(entry.data);
               out.flush();
               Log.log(32, "Wrote", path);
            } finally {
               ApplicationContext.Session.closeIgnoreErrors(out);
               ApplicationContext.Session.closeIgnoreErrors(connection);
            }

            // This line runs only when the file was written without an exception. An exception
            // skips it and propagates to CacheWriter, which then stops.
            written = true;
         }
      }

      if(written) {
         entry.persisted = true;
      }

   }

   /**
    * Uses the static writer from the most recent constructor. That writer drops the entry if it is
    * not running.
    */
   public static void enqueue(CacheEntry entry) {
      writer.enqueue(entry);
   }

   /**
    * Stops both threads and clears rootPath. The static enqueue and trimIfLowMemory need a new
    * FileCache after this.
    */
   public final void shutdown() {
      writer.shutdown();
      writer = null;
      cleaner.shutdown();
      cleaner = null;
      this.rootPath = null;
   }

   public final void reset() {
      try {
         writer.clearQueue();
         // Moving cutoffTime to now invalidates every file written before it, without deleting
         // anything here.
         this.cutoffTime = System.currentTimeMillis();
         this.writeInfo(false);
         // Reached only if writeInfo succeeded, because its IOException skips the signal.
         cleaner.signal(true);
      } catch (IOException e) {
      }

   }

   public static void trimIfLowMemory() {
      // Below 256 KiB of free heap, queued entries not yet written are discarded.
      if(262144L > ApplicationContext.Session.getFreeMemory()) {
         writer.clearQueue();
      }

   }

   public final String getRootPath() {
      return this.rootPath;
   }

   private FileConnection openForWrite(String path, boolean info, boolean nested) throws IOException {
      FileConnection result = null;

      int start = 0;
      FileConnection file = (FileConnection)Connector.open(path, Connector.READ_WRITE);
      // An existing file is truncated and reused, so overwriting it does not change entryCount.
      if(file.exists()) {
         file.truncate(0L);
         result = file;
      } else {
         file.close();

         // Missing parent directories are created after the device root or after the cache root.
         if(info) {
            start = path.lastIndexOf(58, 9);
            if(8 > start) {
               start = 8;
            }
         } else {
            start = this.rootPath.length();
         }

         int pos = 0;
         // Only a nested info path creates directories from the device root on. Otherwise creation
         // starts at the slash after rootPath, so only rootPath itself and the directories below
         // it are made.
         if(info && nested) {
            pos = path.indexOf(47, start + 1);
         } else {
            pos = this.rootPath.length();
         }

         // Each prefix ending in '/' (47) is checked and created in turn. Example: with rootPath
         // R, entry path R/sat/5/10/12 visits R/, R/sat/, R/sat/5/ and R/sat/5/10/. The loop ends
         // when indexOf returns -1.
         while(pos > 0 && pos < path.length()) {
            String dirPath = path.substring(0, pos + 1);
            FileConnection dir = (FileConnection)Connector.open(dirPath, Connector.READ);
            if(dir.exists()) {
               if(!dir.isDirectory()) {
                  dir.close();
                  // A prefix that exists as a plain file cannot become a directory, so the write
                  // fails.
                  throw new IOException(new StringBuffer("directory cannot be created").append(dirPath).toString());
               }
            } else {
               dir.close();
               dir = (FileConnection)Connector.open(dirPath, Connector.READ_WRITE);
               dir.mkdir();
            }

            dir.close();
            pos = path.indexOf(47, pos + 1);
         }

         // Only new entry files are counted. The info file is not an entry.
         if(!info) {
            synchronized(this.lock) {
               ++this.entryCount;
            }
         }

         file = (FileConnection)Connector.open(path, Connector.READ_WRITE);
         file.create();
         result = file;
      }

      return result;
   }

   public final int getFreePercent() {
      FileConnection connection = null;
      long available = 0L;

      try {
         connection = (FileConnection)Connector.open(this.rootPath, Connector.READ_WRITE);
         available = connection.availableSize();
         // A fresh root did not exist when the constructor asked, which can give a size of 0.
         if(this.capacity <= 0L) {
            this.capacity = connection.totalSize();
         }
      } catch (Throwable e) {
         // On failure available stays 0, so the result is 0 percent and store refuses to write.
         Log.log(33, "getCurrentFreePercentage", e);
      } finally {
         ApplicationContext.Session.closeIgnoreErrors(connection);
      }

      // Both sizes are divided by 128 first, so that 100 times a size stays within a long.
      // Example: 64 MiB free of 256 MiB gives 100 * 524288 / 2097152 = 25.
      return (int)(100L * (available >>> 7) / (this.capacity >>> 7));
   }

   public final int getEntryCount() {
      return this.entryCount;
   }

   public final void setLimits(int maxEntries, int minFreePercent) {
      // The percent must be between 10 and 90 inclusive and is checked first. A maxEntries below
      // 255 is rejected. Invalid values throw and leave the old limits in place.
      if(10 <= minFreePercent && 90 >= minFreePercent) {
         if(255 > maxEntries) {
            throw new IllegalArgumentException("number of cache objects >= 256");
         } else {
            this.minFreePercent = minFreePercent;
            this.maxEntries = maxEntries;
         }
      } else {
         throw new IllegalArgumentException("10 <= percent <= 90");
      }
   }

   /**
    * Writes the marker, entryCount and cutoffTime over any earlier info file. nested is passed to
    * openForWrite to decide where directory creation starts.
    */
   public final void writeInfo(boolean nested) throws IOException {
      FileConnection connection = null;
      OutputStream out = null;
      StringBuffer path = new StringBuffer();
      path.append(this.rootPath);
      path.append("/");
      path.append("info");
      synchronized(this.lock) {
         try {
            connection = openForWrite(path.toString(), true, nested);
            out = openOutput(connection);
            writeInt(out, this.entryCount);
            writeLong(out, this.cutoffTime);
            out.flush();
         } finally {
            ApplicationContext.Session.closeIgnoreErrors(out);
            ApplicationContext.Session.closeIgnoreErrors(connection);
         }

      }
   }

   /**
    * Writes big-endian, most significant byte first. OutputStream.write keeps only the low 8 bits,
    * so the first write needs no cast.
    */
   private static void writeInt(OutputStream out, int value) throws IOException {
      out.write(value >> 24);
      out.write((byte)(value >> 16));
      out.write((byte)(value >> 8));
      out.write((byte)value);
   }

   /**
    * Turns end of stream into an IOException, so a truncated header fails instead of reading -1 as
    * data.
    */
   private static int readByte(InputStream in) throws IOException {
      int value = in.read();
      if(value < 0) {
         throw new IOException("unexpected end of stream");
      } else {
         return value;
      }
   }

   private static int readInt(InputStream in) throws IOException {
      int value = 0;
      value |= (readByte(in) & 255) << 24;
      value |= (readByte(in) & 255) << 16;
      value |= (readByte(in) & 255) << 8;
      value |= readByte(in) & 255;
      return value;
   }

   /**
    * Writes the high 32 bits first and then the low 32 bits, matching readLong.
    */
   private static void writeLong(OutputStream out, long value) throws IOException {
      writeInt(out, (int)(value >> 32));
      writeInt(out, (int)value);
   }

   // Every cache file starts with the 0xDEADBEEF marker.
   private static InputStream openInput(FileConnection connection) throws IOException {
      InputStream in = connection.openInputStream();
      if(-559038737 != readInt(in)) {
         throw new IOException("Corrupt header");
      } else {
         return in;
      }
   }

   /**
    * Every file written through here starts with the marker that openInput checks.
    */
   private static OutputStream openOutput(FileConnection connection) throws IOException {
      OutputStream out = connection.openOutputStream();
      writeInt(out, -559038737);
      return out;
   }

   private static long readLong(InputStream in) throws IOException {
      long value = 0L;
      // The low word is masked so that its sign bit does not spread over the high word. Example: a
      // low word of -1 must add 0xFFFFFFFF, not set all 64 bits.
      value |= (long)readInt(in) << 32 & -4294967296L;
      value |= (long)readInt(in) & 4294967295L;
      return value;
   }

   public final void cleanDirectory(String path, boolean deleteExpired) throws IOException, InterruptedException {
      FileConnection connection = null;

      try {
         connection = (FileConnection)Connector.open(path, Connector.READ_WRITE);
         // The listing is taken and the connection closed before recursing, so no connection stays
         // open during the walk.
         Enumeration names = connection.list();
         ApplicationContext.Session.closeIgnoreErrors(connection);
         connection = null;

         while(names.hasMoreElements()) {
            String name = (String)names.nextElement();
            // Subdirectories are always cleaned with deleteExpired true, then deleted if they are
            // left empty.
            if(name.endsWith("/")) {
               StringBuffer dirBuffer = new StringBuffer(path);
               dirBuffer.append(name);
               this.cleanDirectory(dirBuffer.toString(), true);
               String dirPath = dirBuffer.toString();
               FileConnection dir = null;

               try {
                  dir = (FileConnection)Connector.open(dirPath, Connector.READ_WRITE);
                  Enumeration children = dir.list();
                  if(!children.hasMoreElements()) {
                     Log.log(36, "Deleting empty directory:", dirPath);
                     dir.delete();
                  }
               } finally {
                  ApplicationContext.Session.closeIgnoreErrors(dir);
               }
            } else if(deleteExpired) {
               StringBuffer fileBuffer = new StringBuffer(path);
               fileBuffer.append(name);
               String filePath = fileBuffer.toString();
               InputStream in = null;
               FileConnection file = null;
               synchronized(this.lock) {
                  try {
                     file = (FileConnection)Connector.open(filePath, Connector.READ_WRITE);
                     if(file.exists()) {
                        in = openInput(file);
                        ApplicationContext.Session.closeIgnoreErrors(file);
                        readInt(in);
                        long written = readLong(in);
                        long expiry = readLong(in);
                        long now = System.currentTimeMillis();
                        ApplicationContext.Session.closeIgnoreErrors(in);
                        in = null;
                        // Entries that expired or predate the last reset are removed.
                        if(expiry < now || written < this.cutoffTime) {
                           this.deleteFile(filePath);
                        }
                     }
                  } catch (IOException e) {
                     // A file whose header cannot be read is deleted.
                     Log.log(1, "deleteIfExpired, trying to delete again", e);
                     this.deleteFile(filePath);
                  } finally {
                     ApplicationContext.Session.closeIgnoreErrors(in);
                     ApplicationContext.Session.closeIgnoreErrors(file);
                  }
               }

               // The pause between files lets other threads run. An interrupt here ends the walk
               // with InterruptedException.
               Thread.sleep(20L);
            }
         }
      } finally {
         ApplicationContext.Session.closeIgnoreErrors(connection);
      }

   }
}
