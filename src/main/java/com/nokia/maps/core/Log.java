/*
 * Provides a static logging interface whose every method has an empty body, so each call returns
 * at once and writes nothing, whatever level, mask or destination was set. Callers still evaluate
 * their argument expressions, such as string concatenations, before the call. The private
 * constructor keeps other classes from creating instances, so the instance methods doFlush and
 * doTerminate can only be reached from inside this class.
 */
package com.nokia.maps.core;

/**
 * A logging class for debug purposes. Only to be used inside platform code.
 */
public final class Log {
    /**
     * Only static methods are used; not instantiated.
     */
    private Log() {}

    /**
     * The condition is accepted but has no effect; nothing is logged whether it is true or false.
     */
    public static void logIf(boolean condition, int level, String id) {
    }
    
    public static void log(int level, String id) {
    }
    
    public static void log(int level, String id, int i) {
    }

    public static void log(int level, String id, String name, int i) {
    }
    
    public static void log(int level, String id, int i, int j) {
    }
    
    public static void log(int level, String id, String name, int i, int j) {
    }
    
    public static void log(int level, String id, String name, int i, int j, int k) {
    }
    
    public static void log(int level, String id, String name, String id2, int i, int j) {
    }
    
    public static void log(int level, String id, String name, String id2, int i, int j, int k) {
    }
    
    public static void log(int level, String id, int i, int j, int k) {
    }
    
    public static void log(int level, String id, String name, String id2, int i) {
    }

    public static void log(int level, String id, long l) {
    }

    public static void log(int level, String id, String name, Throwable e) {
    }
    
    public static void log(int level, String id, String name, String id2, Throwable e) {
    }
    
    public static void log(int level, String id, Throwable e) {
    }
    
    public static void log(int level, String id, boolean l) {
    }
    
    public static void log(int level, String id, String name) {
    }
    
    public static void log(int level, String id, String name, String id2) {
    }
    
    public static void log(int level, String id, String name, String id2, String name2) {
    }
    
     public static void log(int level, String id, String name, String id2, String name2, String name3) {
    }
     
     public static void log(int level, String id, String name, String id2, String name2, String name3, String name4) {
     }

     /** Log a Hex array. */
    public static void logHex(int level, String id, int l, byte[] data) {
    }

    /**
     * The mask is not stored, so later log calls behave the same.
     */
    public static void setMask(int mask) {
    }

    public static void setDest(int i) {
    }
    
    /**
     * Flush and terminate do no work, so they can be called in any order and any number of times.
     */
    static public void flush() {
    }
    
    static public void terminate() {
    }
    
    public final void doFlush() {
        
    }
    
    public final void doTerminate() {
        
    }
}
