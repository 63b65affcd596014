/*
 * Holds one static substring test built on indexOf.
 */
package com.talleno.olaround.helpers;

/**
 * String checks that CLDC's String lacks.
 */
public class StringUtils {

    /**
     * True when text holds part anywhere.
     */
    public static boolean isContains(String text, String part) {
        // An empty part is found in any text.
        return text.indexOf(part) != -1;
    }
}
