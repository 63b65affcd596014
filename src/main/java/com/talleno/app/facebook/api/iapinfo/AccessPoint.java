package com.talleno.app.facebook.api.iapinfo;

/**
 * Represents access points.
 */
public class AccessPoint
{
    /**
     * @return Returns the name of the access point
     */
    public String getName()
    {
    	// Every instance reports the same empty name and id -1; the class holds no state.
    	return "";
    }
    
    /**
     * @return Returns the id of the access point
     */
    public int getID()
    {
    	return -1;
    }
}
