package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.HttpUtils;
import com.nokia.maps.core.IconLoader;
import com.nokia.maps.core.Log;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * CachedIconLoader keeps recently downloaded icons in a cache.
 *
 * <p>
 * Icons not found in the cache are downloaded with HttpUtils; the downloaded
 * image data is then cached and the image is returned.
 */
public final class CachedIconLoader
        extends IconLoader {
    
    /*
     * Two-level cache of downloaded icon data.
     */
    private static final TwoLevelCache imageCache = 
        new TwoLevelCache(16, 8);
        
    /*
     * Synchronization lock
     */
    private final static Object lock = new Object();
    
    
    /**
     * Checks whether the given url is available in the cache and if not
     * downloads the icon.
     */
    public final Image downloadImage(String url, String requestProperties, long expireTimeMillis) {
        byte[] data;
        Image image = null;
        boolean directMode;      
                   
        // One lock serialises lookups and downloads. Concurrent requests for the same url download
        // it only once, provided the first download returns data.
        synchronized (lock) {
            try {
                data = imageCache.get(url);
                if (data == null) {
                    data = new HttpUtils().downloadUrlData(url, requestProperties);
                    Log.log(4, "Fetched OK (url len):", url, data.length);
                }
                // Empty data is neither decoded nor cached. Cache hits are stored again with a new
                // expiry time.
                if (data.length > 0) {
                    directMode = ApplicationContext.getInstance().isDirectUtilsEnabled();
                    if (directMode) {
                        Image aImage = ImageDecoder.getInstance().createImage(data, data.length);
                        Image targetImg = ImageDecoder.getInstance().createRgbImage(aImage.getWidth(), aImage.getHeight());
                        image = ImageDecoder.getInstance().composite(targetImg, aImage);
                    } else {
                        image = ImageDecoder.getInstance().createImage(data, data.length);
                    }
                    imageCache.put(url, System.currentTimeMillis() + expireTimeMillis, 0, 0, 0, data);
                }
            } catch (IOException e) {
                // Do nothing
            } catch (InterruptedException e) {
                // Do nothing
            } catch (IllegalArgumentException e) {
                Log.log(1, "Error " + url);
            }
        }
        // The result is null when the data was empty or one of the caught exceptions occurred.
        return image;
    }

    
    /**
     * Scales image with nearest neighbour algorithm. 
     * @param input the image to be scaled
     * @param scale the scale factor
     * @return new scaled image
     */
    public final Image scaleImage(Image input, double scale) {
        // Nearest neighbour stepping uses integer error terms, as in line drawing. Example: width
        // 10 to 4 gives x_diff 2 and x_rem 2, so columns 0, 2, 5, 7 are taken, and each row
        // advances exactly w1. Enlarging works too, because y_diff then turns negative and rewinds
        // the row.
        int w1 = input.getWidth();
        int h1 = input.getHeight();
        // The scaled size is truncated toward zero: 15 pixels at scale 0.5 gives 7. It must be at
        // least 1 each way, or h1 / h2 throws ArithmeticException.
        int w2 = (int) (input.getWidth() * scale);
        int h2 = (int) (input.getHeight() * scale);
        
        int[] a1 = new int[w1 * h1];
        input.getRGB(a1, 0, w1, 0, 0, w1, h1);
        int[] a2 = new int[w2 * h2];
        
        int y_diff = (h1 / h2 - 1) * w1;
        int y_rem = h1 % h2;
        int x_diff = w1 / w2;
        int x_rem =  w1 % w2;
        
        for (int i = 0, j = 0, y = h2, err_y = 0; y > 0; y--) {
            for (int x = w2, err_x = 0; x > 0; x--) {
                a2[j++] = a1[i];
                i += x_diff;
                if ((err_x += x_rem) >= w2) {
                    err_x -= w2;
                    i++;
                }
            }
            // y_diff skips the remaining whole rows. That is one fewer than h1 / h2, because the x
            // loop has already moved a full row.
            i += y_diff;
            if ((err_y += y_rem) >= h2) {
                err_y -= h2;
                i += w1;
            }
        }
        
        // The true flag keeps the alpha channel of the source pixels.
        return Image.createRGBImage(a2, w2, h2, true);
    }

}
