package com.nokia.maps.core;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class StringWidthCalculator {

    private final Hashtable widthCache = new Hashtable();
    private static StringWidthCalculator instance;

    public static StringWidthCalculator getInstance() {
        if (instance == null) {
            instance = new StringWidthCalculator();
        }
        return instance;
    }

    private StringWidthCalculator() {
    }

    /**
     * Widths are cached per font, keyed by string. Entries sit in a weak cache, so they may vanish
     * and be measured again. Font keys are never removed.
     */
    public int getStringWidth(Font f, String s) {
        if (!widthCache.containsKey(f)) {
            widthCache.put(f, WeakReferenceCache.createInstance());
        }
        WeakReferenceCache cache = (WeakReferenceCache) widthCache.get(f);
        Integer w = (Integer) cache.get(s);
        if (w == null) {
            w = new Integer(f.stringWidth(s));
            cache.put(s, w);
        }
        return w.intValue();
    }

    /**
     * Breaks <code>text</code> string to multiple string tokens after <code>separator</code> so that each token is separated from others by
     * <code>separator</code>
     *
     * @param text
     *            text to split
     * @param separator
     *            separator to split at
     *
     * @return the tokens
     */
    public static String[] splitText(String text, String separator) {
        Vector texts = new Vector();
        // Each match cuts text just past the separator. Example: "a,b," with "," gives
        // {"a", "b", ""}. Text without the separator gives a single element.
        for (int index = text.indexOf(separator); index >= 0; index = (text = text.substring(index + separator.length())).indexOf(separator)) {
            texts.addElement(text.substring(0, index));
        }
        texts.addElement(text);
        String[] results = new String[texts.size()];
        texts.copyInto(results);
        return results;
    }
}
