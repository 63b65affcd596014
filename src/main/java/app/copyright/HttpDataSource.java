/*
 * Data source backed by a pooled HTTP connection. connect opens the connection and rejects any
 * status other than 200, openStream then returns the response body, and close shuts the stream and
 * hands the connection back to the pool. The calls must come in that order, because openStream and
 * close both use the connection that connect stores.
 */
package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.common.ServiceError;
import com.nokia.maps.core.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public final class HttpDataSource implements DataSource
{
  private HttpConnection hc;
  private InputStream inputStream;
  public void connect(String url) throws IOException, ServiceError
  {
    connect(url,null);
  }

  public void connect(String url, Hashtable properties) throws IOException, ServiceError
  {
    if(properties != null)
      hc = HttpConnectionPool.openConnection(url, null, properties);
    else
      hc = HttpConnectionPool.openConnection(url, null, null);
    int responseCode = hc.getResponseCode();
    if (responseCode != HttpConnection.HTTP_OK) {
      // A 400 response is reported as a ServiceError with code 0; any other status that is not 200
      // is reported with code 2.
      if (responseCode == HttpConnection.HTTP_BAD_REQUEST) {
        throw new ServiceError(
            "HTTP error: " + responseCode + " url:" + url,
            0);
      }
      else {
        throw new ServiceError(
            "HTTP error: " + responseCode + " url:" + url,
            2);
      }
    }
  }

  public void close()
  {
    ApplicationContext.Session.closeIgnoreErrors(inputStream);
    inputStream = null;
    HttpConnectionPool.recycle(hc);
    hc = null;
  }

  public InputStream openStream() throws IOException
  {
    inputStream = hc.openInputStream();
    return inputStream;
  }

}
