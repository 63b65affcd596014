/*
 * Static helper that returns a Class by name, or null, so callers can test for optional APIs
 * without catching the exception.
 */
package com.nokia.maps.core;

/**
 * Probes for optional platform classes.
 */
public final class ClassCheck {

    private ClassCheck() {
    }

    /**
     * @return The class, or null when the platform does not have it.
     */
    public static Class ClassForName(String name) {
        try {
            // Loading the class may also run its static initialiser.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
