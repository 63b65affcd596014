package app.copyright;

import com.nokia.maps.core.RequestURL;
import com.nokia.maps.core.Variants;

/**
 * The CopyrightRequestUrl class represents an HTTP request for copyright
 * data.
 * <p>The copyright request retrieves the resource identified by the universal
 * resource identifier (URI) provided by the current variant's getCopyright().
 */
public final class CopyrightRequestURL
    extends RequestURL {

    /**
     * Constructor for the copyright request.
     */
    public CopyrightRequestURL() {
        // The address is read from the variant current at construction. Later variant changes do
        // not affect this instance.
        super(Variants.getVariant().getCopyright());
    }

}
