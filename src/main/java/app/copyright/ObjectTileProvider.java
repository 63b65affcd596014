package app.copyright;

import com.nokia.maps.core.Log;
import com.nokia.maps.map.MapObject;
import com.nokia.maps.map.MapProvider;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Local rendering of map objects, such as MapMarker, MapText, etc., into
 * tile images.
 */
public final class ObjectTileProvider extends MapProvider {

  private final MapObjectContainer objectLayer;
  private final int scale;
  private long lastYieldTime;

  /**
   * Creates a tile provider for the given MapObjectContainer and the specified
   * zoom base scale.
   *
   * @param container
   * @param tileSize
   * @param scale
   */
  public ObjectTileProvider(final MapObjectContainer container, final int tileSize, final int scale) {
    super(tileSize, -1);
    this.objectLayer = container;
    this.scale = scale;
  }
  
  // do not call yield too often
  private void throttle() {
    final long now = System.currentTimeMillis();
    // Yields only when more than 4 ms have passed since the last yield, so frequent calls while
    // drawing one tile cost little.
    if ((lastYieldTime + 4) < now) {
      lastYieldTime = now;
      Thread.yield();
    }
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#isTileSupported(int, int, int)
   */
  public boolean isTileSupported(int i, int j, int k) {
    // Every tile position is accepted; whether anything is drawn depends on the hit test in
    // renderTile.
    return true;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#getName()
   */
  public String getName() {
    return "MapObjectProvider";
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#get(int, int, int)
   */
  public byte[] get(int x, int y, int zoom) throws IOException, InterruptedException {
    // Tiles are produced by renderTile, so no encoded bytes are ever returned here.
    return null;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#decode(byte[])
   */
  public Image decode(byte[] bytes) {
    throw new RuntimeException("No longer used.");
  }

  /**
   * Draws the map objects hitting the given tile onto the image.
   */
  public Image renderTile(Tile tile, Image result) {
    DrawingCanvas r = ImageDecoder.getInstance().createRenderer();
    r.setSize(getResolution(), getResolution());
    r.tileSize = getResolution();
    r.depth = scale;
    
    // correlate the tile number to the tile coordinates on the map.
    final int zoomlevel = tile.zoom;
    final int size = getResolution();
    final int minX = tile.x * size;
    final int minY = tile.y * size;
    r.zoom = zoomlevel;
    r.setPosition(minX, minY, zoomlevel);
    
    final TileRect hitRect = new TileRect(minX, minY, minX + size, minY + size);
    final Vector objects = new Vector();
    // Setting the last yield 5 ms ahead holds off yields until more than 9 ms from now, e.g. start
    // at 1000 ms, first yield after 1009 ms.
    lastYieldTime = System.currentTimeMillis() + 4 + 1;
    throttle();
    // The hit test holds the container's monitor, so it cannot overlap other code synchronized on
    // the same container.
    synchronized (objectLayer) {
      objectLayer.hitTest(hitRect, objects, zoomlevel);
    }
    // The hit list is stored on the tile even when it is empty.
    tile.pending = objects;
    throttle();
    Log.log(8, "OB", minX / size, minY / size, objects.size());
    if (!objects.isEmpty()) {
      // first round drawing.
      final Vector noninstant = new Vector(); // the objects need to do more than 1 round.
      for(final Enumeration objectEnum = objects.elements(); objectEnum.hasMoreElements();) {
        final MapObjectBase object = (MapObjectBase)objectEnum.nextElement();
        throttle();
        // An object may put itself into noninstant to be drawn again after every object has had
        // its first pass.
        object.draw(r, noninstant);
      }
      if (!noninstant.isEmpty()) {
        // second round drawing.
        for(final Enumeration objectEnum = noninstant.elements(); objectEnum.hasMoreElements();) {
          final MapObjectBase object = (MapObjectBase)objectEnum.nextElement();
          throttle();
          // Passing null leaves no list to defer into, so there are at most two rounds.
          object.draw(r, null);
        }
      }
      // draw the image to tile.
      result = r.copyImage(result);
    }
    // With no hits the caller's image comes back as passed in; otherwise it holds what copyImage
    // produced.
    return result;
  }
}
