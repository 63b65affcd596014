/*
 * Maps language codes given as strings to three-letter MARC codes and decides whether a language's
 * script runs left to right. Both lookups scan a static table in order and match by substring with
 * indexOf. So an input such as a locale string with a region suffix still matches its two-letter
 * code, and the first table entry found inside the input wins. No state is kept between calls.
 */
package com.nokia.maps.core;

public final class LanguageCode {
    // ISO alpha code - MARC translation table
    private static String[] isoMarc = {
        "aa", "aar", "ab", "abk", "af", "afr", "ak", "aka", "sq", "alb", 
        "am", "amh", "ar", "ara", "an", "arg", "hy", "arm", "as", "asm", 
        "av", "ava", "ae", "ave", "ay", "aym", "az", "aze", "ba", "bak", 
        "bm", "bam", "eu", "baq", "be", "bel", "bn", "ben", "bh", "bih", 
        "bi", "bis", "bs", "bos", "br", "bre", "bg", "bul", "my", "bur", 
        "ca", "cat", "ch", "cha", "ce", "che", "zh", "chi", "cu", "chu", 
        "cv", "chv", "kw", "cor", "co", "cos", "cr", "cre", "cs", "cze", 
        "da", "dan", "dv", "div", "nl", "dut", "dz", "dzo", "en", "eng", 
        "eo", "epo", "et", "est", "ee", "ewe", "fo", "fao", "fj", "fij", 
        "fi", "fin", "fr", "fre", "fy", "fry", "ff", "ful", "ka", "geo", 
        "de", "ger", "gd", "gla", "ga", "gle", "gl", "glg", "gv", "glv", 
        "el", "gre", "gn", "grn", "gu", "guj", "ht", "hat", "ha", "hau", 
        "he", "heb", "hz", "her", "hi", "hin", "ho", "hmo", "hr", "hrv", 
        "hu", "hun", "ig", "ibo", "is", "ice", "io", "ido", "ii", "iii", 
        "iu", "iku", "ie", "ile", "ia", "ina", "id", "ind", "ik", "ipk", 
        "it", "ita", "jv", "jav", "ja", "jpn", "kl", "kal", "kn", "kan", 
        "ks", "kas", "kr", "kau", "kk", "kaz", "km", "khm", "ki", "kik", 
        "rw", "kin", "ky", "kir", "kv", "kom", "kg", "kon", "ko", "kor", 
        "kj", "kua", "ku", "kur", "lo", "lao", "la", "lat", "lv", "lav", 
        "li", "lim", "ln", "lin", "lt", "lit", "lb", "ltz", "lu", "lub", 
        "lg", "lug", "mk", "mac", "mh", "mah", "ml", "mal", "mi", "mao", 
        "mr", "mar", "ms", "may", "mg", "mlg", "mt", "mlt", "mn", "mon", 
        "na", "nau", "nv", "nav", "nr", "nbl", "nd", "nde", "ng", "ndo", 
        "ne", "nep", "nn", "nno", "nb", "nob", "no", "nor", "ny", "nya", 
        "oc", "oci", "oj", "oji", "or", "ori", "om", "orm", "os", "oss", 
        "pa", "pan", "fa", "per", "pi", "pli", "pl", "pol", "pt", "por", 
        "ps", "pus", "qu", "que", "rm", "roh", "ro", "rum", "rn", "run", 
        "ru", "rus", "sg", "sag", "sa", "san", "si", "sin", "sk", "slo", 
        "sl", "slv", "se", "sme", "sm", "smo", "sn", "sna", "sd", "snd", 
        "so", "som", "st", "sot", "es", "spa", "sc", "srd", "sr", "srp", 
        "ss", "ssw", "su", "sun", "sw", "swa", "sv", "swe", "ty", "tah", 
        "ta", "tam", "tt", "tat", "te", "tel", "tg", "tgk", "tl", "tgl", 
        "th", "tha", "bo", "tib", "ti", "tir", "to", "ton", "tn", "tsn", 
        "ts", "tso", "tk", "tuk", "tr", "tur", "tw", "twi", "ug", "uig", 
        "uk", "ukr", "ur", "urd", "uz", "uzb", "ve", "ven", "vi", "vie", 
        "vo", "vol", "cy", "wel", "wa", "wln", "wo", "wol", "xh", "xho", 
        "yi", "yid", "yo", "yor", "za", "zha", "zu", "zul"};
    // Script right=>left, default (for the unlisted languages) is left=>right
    private static String[] isoRightToLeft = {
        "ar", "az", "he", "jv", "ks", "ml", "ms", "pa", "fa", "ps", "sd",
        "so", "tk", "ug", "ur", "yi"};

    public static String isoToMARC(String isoName) {
        String marc = null;

        // The table stores ISO and MARC codes as adjacent pairs, so the index steps by two and i +
        // 1 is the MARC code of the pair. The table must keep an even length or i + 1 would run
        // past the end.
        for (int i = 0; i < isoMarc.length; i += 2) {
            // This is a substring test, not equality. For example, 'en-GB' contains no earlier
            // code, reaches the 'en' pair and returns 'eng'. A string containing several codes
            // gets the earliest pair's MARC code, and a null isoName throws NullPointerException.
            if (isoName.indexOf(isoMarc[i]) != -1) {
                marc = isoMarc[i + 1];
                break;
            }
        }

        // Null when no code in the table occurs within isoName.
        return(marc);
    }

    public static boolean isoScriptLeftRight(String isoName) {
        // Starts as true, so any name that matches no listed code counts as left to right.
        boolean isLR = true;
        
        for (int i = 0; i < isoRightToLeft.length; i++) {
            // Substring match again, so 'ur-PK' is found through 'ur' and gives false.
            if (isoName.indexOf(isoRightToLeft[i]) != -1) {
                isLR = false;
                break;
            }
        }

        return isLR;
    }
}
