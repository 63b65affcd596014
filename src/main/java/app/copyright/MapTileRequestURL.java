package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.RequestURL;
import com.nokia.maps.core.Variants;

/**
 * The MapTileRequestUrl class represents a HTTP request for map tile data.
 * <p>The MapTileRequest retrieves the resource identified by the universal
 * resource identifier (URI) provided by the current variant's getOviMapProvider().
 */
public final class MapTileRequestURL
    extends RequestURL {

    /**
     * Constructor for the map tile data request.
     */
    public MapTileRequestURL() {
        super(Variants.getVariant().getOviMapProvider());
        // The path is built in a fixed order: the variant's base, then "newest", then the default
        // language through appendMapLanguage.
        appendPath("newest");
        String mls = ApplicationContext.getInstance().getDefaultLanguage();
        appendMapLanguage(mls);
    }

    /**
     * Appends a path segment to the URL.
     *
     * @param d The path segment
     */
    public final void addPath(String d) {
        appendPath(d);
    }
    
    /**
     * Appends the four numeric path segments of a tile and the image format to the URL.
     */
    public final void addTilePath(int x, int y, int z, int ppi) {
        // Segments go in the order z, x, y, ppi, then the format. Each call appends again, so a
        // URL takes only one tile path.
        appendPath(z);
        appendPath(x); 
        appendPath(y); 
        appendPath(ppi);
        appendPath("png8");
    }

}
