/*
 * Contract for a service connection: connect takes the request URL, openStream reads the answer
 * and close releases it.
 */
package com.nokia.maps.core;

import com.nokia.maps.common.ServiceError;

import java.io.IOException;
import java.io.InputStream;

/**
 * A connection to a map service that answers a request URL with a stream.
 */
public interface DataSource {

    /**
     * ServiceError lets an implementation report a refused or failed request apart from plain I/O
     * failure.
     */
    void connect(String url) throws IOException, ServiceError;

    InputStream openStream() throws IOException;

    void close();
}
