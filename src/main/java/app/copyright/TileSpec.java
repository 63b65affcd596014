package app.copyright;

import com.nokia.maps.map.MapProvider;

/**
 * Specification of tile sources.
 *
 */
public final class TileSpec {

  public MapProvider provider;
  public int zoom;
  public int x;
  public int y;

  /**
   * Constructor.
   *
   * @param provider    A MapProvider.
   * @param zoomLevel   A zoom level of the tile.
   * @param tileX       A tile number in the x-axis on the zoom level's tiling system.
   * @param tileY       A tile number in the y-axis on the zoom level's tiling system.
   */
  public TileSpec(final MapProvider provider, final int zoomLevel, final int tileX, final int tileY) {
    // Values are stored as given, with no range or null checks; the fields stay public and may be
    // changed later.
    this.provider = provider;
    this.zoom = zoomLevel;
    this.x = tileX;
    this.y = tileY;
  }
}
