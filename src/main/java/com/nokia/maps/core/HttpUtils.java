package com.nokia.maps.core;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.ConnectionMonitor;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.HttpConnection;

import app.copyright.HttpConnectionPool;

/**
 * Helper for downloading data over HTTP.
 */
public final class HttpUtils {

    /**
     * The connection is held in a field so the finally block can recycle it. That shared field is
     * why downloadUrlData is synchronized.
     */
    private HttpConnection connection = null;

    /**
     * Download the data from the URL provided. 
     */
    public final synchronized byte[] downloadUrlData(String connUrl, String method) throws IOException {
        DataInputStream dis = null;
        int code = 0;
        
        Log.log(4, "downloadUrlData start");

        try {
            connection = HttpConnectionPool.openConnection(connUrl, method, null);

            code = connection.getResponseCode();

            // Any status other than 200 throws, other 2xx codes included. The finally block still
            // recycles the connection.
            if (code != HttpConnection.HTTP_OK) {
                Log.log(17, "downloadUrlData HTTP error code:", code);
                throw new IOException("Http conenction error: " + code + " url:" + connUrl);
            }
            
            // getLength gives -1 when the length is unknown; doReadTillEmpty treats any
            // non-positive size as unknown.
            int size = (int) connection.getLength();
            dis = connection.openDataInputStream();

            byte[] data = doReadTillEmpty(dis, size);

            Log.log(4, "downloadUrlData completed, with", data.length);
            return data;
            
        } finally {
            // The stream is closed before the connection goes back to the pool, and the field is
            // cleared so no stale connection remains.
            ApplicationContext.Session.closeIgnoreErrors(dis);
            HttpConnectionPool.recycle(connection);
            connection = null;
        }
    }
    
    /**
     * Reads the HTTP data till the end of the stream.
     * @param dis The stream to read from.
     * @param expectedSize The expected data length, or a non-positive value if unknown.
     * @return The data read, trimmed to its actual length.
     * @throws IOException On read errors.
     */
    public static byte[] doReadTillEmpty(DataInputStream dis, int expectedSize) throws IOException {
        int actualSize = 0;
        // Example: size unknown and 40,000 bytes arrive. The buffer starts at 32,768, grows once
        // to 65,536 and is trimmed to 40,000.
        byte[] data = new byte[(expectedSize > 0) ? expectedSize : 32 * 1024];
        byte[] buff = new byte[1500];
        // read returns -1 only at end of stream; a zero-length read keeps the loop going.
        int buffLen = dis.read(buff);
        Log.log(4, "doReadTillEmpty First read is", buffLen);
        while (buffLen >= 0) {
            ConnectionMonitor.getInstance().notifyReceived(buffLen);
            if (actualSize + buffLen > data.length) {
                // Each read is at most 1500 bytes, so growing by 32 KB once per read is always
                // enough.
                byte[] tempData = new byte[data.length + 32 * 1024];
                System.arraycopy(data, 0, tempData, 0, data.length);
                data = tempData;
            }
            System.arraycopy(buff, 0, data, actualSize, buffLen);
            actualSize += buffLen;
            buffLen = dis.read(buff);
            Log.log(4, "doReadTillEmpty Read is", buffLen);
        }
        // When the expected size matched exactly, the array is returned without a copy.
        if (data.length > actualSize) {
            byte[] tmp = new byte[actualSize];
            System.arraycopy(data, 0, tmp, 0, actualSize);
            data = tmp;
        }
        return data;
    }

}
