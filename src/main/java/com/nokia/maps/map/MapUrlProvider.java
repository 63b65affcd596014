package com.nokia.maps.map;

import com.nokia.maps.core.HttpUtils;
import com.nokia.maps.core.Log;

import java.io.IOException;

public abstract class MapUrlProvider extends MapProvider
{
    /**
     * Static, so all instances share this one value; subclasses can give a different type by
     * overriding getMimeType.
     */
    private static String mimeType = "image/png";

    public MapUrlProvider(final int resolution, final long validityPeriod)
    {
        super(resolution, validityPeriod);
    }

    /**
     * Final: subclasses shape requests only through getTileUrl and getMimeType. Download errors
     * and interrupts reach the caller unchanged.
     */
    public final byte[] get(final int tileX, final int tileY, final int zoom) throws IOException, InterruptedException
    {
        byte[] data;
        // Each tile request uses its own HttpUtils.
        final HttpUtils tileDownloader = new HttpUtils();
        final String url = getTileUrl(tileX, tileY, zoom);

        data = tileDownloader.downloadUrlData(url, getMimeType());
        Log.log(20, "Fetched OK (url len):", url, data.length);

        return data;
    }

    /**
     * Get the URL string for a tile in this tile layer.
     *
     * @param tileX Tile x coordinate
     * @param tileY Tile y coordinate
     * @param zoom  Zoom level
     * @return URL string which can be passed to HttpUtils
     */
    public abstract String getTileUrl(int tileX, int tileY, int zoom);

    public String getMimeType()
    {
        return mimeType;
    }
}
