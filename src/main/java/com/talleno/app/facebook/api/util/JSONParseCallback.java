package com.talleno.app.facebook.api.util;

/**
 * Used as a callback for the Simple JSON Data Parsing API
 *
 */
public interface JSONParseCallback {
    public void startBlock(String name);
    public void endBlock(String name);
    public void startArray(String name);
    public void endArray(String name);
    public void stringToken(String value);
    /**
     * All numbers arrive as double, including whole-number values such as ids.
     */
    public void numericToken(double value);
    public void keyValue(String key, String value);
    public boolean isAlive();
}
