package app.copyright;

import com.nokia.maps.map.MapUrlProvider;

import javax.microedition.lcdui.Image;

/**
 * TemplateTileProvider supports to draw map tiles by the tile template's method.
 *
 */
public final class TemplateTileProvider extends MapUrlProvider {

  private final String schemeId;

  /**
   * Constructor.
   *
   * @param schemeId The map scheme, the tile URL's path segment before the tile numbers.
   * @param resolution A resolution of tile.
   */
  public TemplateTileProvider(final String schemeId, final int resolution) {
    // 24 * 60 * 60 * 1000 = 86,400,000 ms.
    super(resolution, 24 * 60 * 60 * 1000);//cache map tiles for 1 day.
    this.schemeId = schemeId;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#isTileSupported(int, int, int)
   */
  public boolean isTileSupported(final int i, final int j, final int k) {
    return true;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#getName()
   */
  public String getName() {
    // The scheme id serves as the name, so providers with different schemes get different names.
    return schemeId;
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapUrlProvider#getTileUrl(int, int, int)
   */
  public String getTileUrl(int x, int y, int zoom) {
    MapTileRequestURL url = new MapTileRequestURL();
    url.addPath(schemeId);
    // The tile path also depends on this provider's resolution.
    url.addTilePath(x, y, zoom, getResolution());
    return url.toString();
  }

  /* (non-Javadoc)
   * @see com.nokia.maps.map.MapProvider#decode(byte[])
   */
  public Image decode(final byte[] bytes) {
    // The whole byte array is decoded as one image.
    return ImageDecoder.getInstance().createImage(bytes, bytes.length);
  }
}
