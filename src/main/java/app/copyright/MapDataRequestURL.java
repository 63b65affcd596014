package app.copyright;

import com.nokia.maps.core.RequestURL;
import com.nokia.maps.core.Variants;

/**
 * The MapDataRequestUrl represents the URL for a map data request.
 * <p>The data request retrieves the resource identified by the universal
 * resource identifier (URI) provided by the current variant's getMapData().
 */
public final class MapDataRequestURL
    extends RequestURL {

    /**
     * Constructor for the map data request.
     */
    public MapDataRequestURL() {
        super(Variants.getVariant().getMapData());
        // The base address is read from the current variant at construction. Every request carries
        // output=json as a query parameter.
        appendQuery("output", "json");
    }

}
