package com.nokia.maps.core;

import javax.microedition.lcdui.Image;

/**
 * Abstract class for implementing PMDK icons.
 *
 * Icons are loaded from a download URI and behave as images; the
 * associated image is loaded before being returned.
 */

public abstract class Icon {
    // Milliseconds in one day
    protected static final long MAX_ICON_VALIDITY = 86400L * 1000L;
    protected static final String DEFAULT_MIME_TYPE = "image/png";
    /**
     * Download URI.
     */
    private String uri;


    /**
     * Create a new empty Icon.
     */
    public Icon() {
    }

    /**
     * Create a new Icon based on an existing one.
     *
     * Only the download URI is copied.
     *
     * @param icon Source Icon.
     */
    public Icon(Icon icon) {
        // The cache is keyed by Icon instance, so the copy gets no share of the source's cached
        // image and downloads its own.
        uri = icon.uri;
    }

    /**
     * Get the Image instance backing this icon.
     *
     * Returns the cached image, or performs a blocking download
     * when no image is cached for this icon.
     *
     * @param mimeType MIME type used to download the referred image.
     *
     * @return Image instance backing this icon, or null if no URI is set.
     */
    protected final synchronized Image getIcon(String mimeType) {
        Image icon;

        if (uri == null) {
            // icon without URI cannot be handled
            return null;
        }
        Log.log(132, "getIcon: " + uri);

        // The lookup is by this instance, not by URI, so two icons with the same URI each download
        // the image. The method is synchronized, so concurrent calls on one icon download only
        // once.
        if ((icon = (Image) WeakReferenceCache.getImageInstance().get(this)) == null) {
            // not cached: download the image
            IconLoader loader = IconLoader.getInstance();

            // MAX_ICON_VALIDITY is 86400 × 1000 = 86,400,000 ms.
            icon = loader.downloadImage(uri, mimeType, MAX_ICON_VALIDITY);
            // reference the image as long as this icon instance is reachable
            WeakReferenceCache.getImageInstance().put(this, icon);

        }

        return icon;
    }

    /**
     * Set the icon download URI.
     *
     * @param uri Icon data URI.
     */
    public final void setIconUri(String uri) {
        // The image cached under this instance is dropped, so getIcon fetches the one at the new
        // URI.
        this.uri = uri;
        WeakReferenceCache.getImageInstance().remove(this);
    }

    /**
     * Get the icon download URI.
     *
     * @return String instance containing the URI, possibly empty or null.
     */
    public final String getIconUri() {
        return uri;
    }
}
