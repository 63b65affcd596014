/*
 * Package-private class with only an empty constructor and no state.
 */
package com.talleno.app.facebook.api.io.impl;

class NokiaAPImplementation {
    
    public NokiaAPImplementation() {
    }

}
