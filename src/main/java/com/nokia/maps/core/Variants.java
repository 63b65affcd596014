/*
 * Chooses between two sets of service endpoints, which subclasses supply through the abstract
 * getters below, by whether the application runs as the China variant. getVariant trusts the
 * context flag first and, only when it is off, checks the network codes read from device
 * properties; any single match switches to the China set.
 */
package com.nokia.maps.core;

import com.nokia.maps.common.ApplicationContext;

import app.copyright.ChinaServiceUrls;
import app.copyright.GlobalServiceUrls;

public abstract class Variants {

    private static final String[] mncPropertyKeys = new String[] {
            "com.nokia.mid.mnc", "com.nokia.multisim.mnc.sim1", "com.nokia.multisim.mnc.sim2" };

    // Network codes for which the China variant is used.
    private static final String[] shiftedMncCodes = new String[] {
            "454", "455", "460", "461" };

    public abstract String getOviMapProvider();

    public abstract String getCopyright();

    public abstract String getMapData();

    public abstract String getGeocoderRequest();

    public abstract String getNetRouteController();

    public abstract String getDeprecatedPlaceRequest();

    public static final String getSharingManagerImpl() {
        return "http://m.sharing.example/";
    }

    /**
     * The comparison ignores case, and a null code, such as an unset property, never matches.
     */
    public static boolean matchShifedMnc(String targetMnc) {
        for (int i = 0; i < shiftedMncCodes.length; i++) {
            if (targetMnc != null && targetMnc.equalsIgnoreCase(shiftedMncCodes[i])) {
                return true;
            }
        }
        return false;
    }

    public static Variants getVariant() {
        boolean china = ApplicationContext.getInstance().isChina();

        if (china == false) {
            // The loop does not stop at a match: every key is read, and one matching code is
            // enough to set the flag.
            for (int i = 0; i < mncPropertyKeys.length; i++) {
                if (matchShifedMnc(ApplicationContext.Session.getProperty(mncPropertyKeys[i]))) {
                    china = true;
                }
            }
        }

        return china ? ChinaServiceUrls.getInstance() : GlobalServiceUrls.getInstance();
    }

    public abstract String getPlaceRequest();
}
