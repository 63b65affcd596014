/*
 * A callback that reports an integer progress value for a given stream source.
 */
package com.talleno.app.facebook.api.util;

public interface IOProgressListener {
    public void ioStreamUpdate(Object source, int progress);
}
