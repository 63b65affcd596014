/*
 * Single place that picks the DataSource implementation; every call hands out a new
 * HttpDataSource.
 */
package com.nokia.maps.core;

import app.copyright.HttpDataSource;

/**
 * Hands out the data source the services are read through.
 */
public final class DataSourceFactory {

    private DataSourceFactory() {
    }

    public static DataSource createSource() {
        return new HttpDataSource();
    }
}
