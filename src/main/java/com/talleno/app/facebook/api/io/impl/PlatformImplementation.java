/*
 * Constructing this class only creates a NokiaAPImplementation and drops it.
 */
package com.talleno.app.facebook.api.io.impl;

class PlatformImplementation {
    
    public PlatformImplementation() {
        new NokiaAPImplementation();
    }

}
