package com.talleno.app.facebook.api.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The objects implementing this interface will be able to externalize itself for persistent storage.
 */
public interface Externalizable
{
    /**
     * @return Returns the version of the class
     */
    int getVersion();

    /**
     * @return Returns the id of the object
     */
    String getObjectId();

    /**
     * Externalizes the object on the stream.
     *
     * @param out Stream to write object data
     */
    void externalize(DataOutputStream out) throws IOException;

    /**
     * Internalizes the object from the stream.
     * 
     * @param version Schema version of the stored object
     * @param in Stream to read object data
     */
    void internalize(int version, DataInputStream in) throws IOException;
}
