/*
 * Holds a lazily created shared instance that picks a DrawingCanvas for the platform once and
 * routes image decoding, compositing and painting to it. Alongside, static helpers work on ARGB
 * int arrays: they blend an overlay into pixels, shrink an image into a gray frame or enlarge its
 * centre, build cached gray placeholders and tint marker masks. GraphicsRenderer reaches
 * blendPixel and blendPixelArrays through getInstance while it draws.
 */
package app.copyright;

import com.nokia.maps.common.ApplicationContext;
import com.nokia.maps.core.ClassCheck;
import com.nokia.maps.core.Log;
import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageDecoder {
    private static ImageDecoder instance;

    private static Image placeholder = null;

    private final DrawingCanvas renderer;

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }

        return instance;
    }

    /**
     * DirectImageCanvas is used only when isDirectUtilsSupported holds, and GraphicsRenderer
     * otherwise.
     */
    private ImageDecoder() {
        if (isDirectUtilsSupported()) {
            renderer = new DirectImageCanvas();
        } else {
            renderer = new GraphicsRenderer();
        }
    }
    
    /**
     * 16 bytes per pixel: a 256 by 256 image is estimated at 1,048,576.
     */
    public static long estimateMemory(int width, int height) {
        return 16L * height * width;
    }
    
    /**
     * Shrinks parent to half size into the centre of a gray 0xB0B0B0 image of the same size,
     * taking every second pixel from its top-left corner. For a 256 by 256 parent, centre rows and
     * columns 64 to 190 are filled from source rows and columns 0, 2, ... 252, and the rest stays
     * gray. A null parent gives null.
     */
    public static Image createInset(Image parent) {
      if (parent == null) {
          return null;
      }
      
      int h = parent.getHeight();
      int w = parent.getWidth ();

      int[] pixels = new int[h*w];
      int[] cb = new int[h*w];
      Image selection = Image.createImage(w, h);
      Graphics g = selection.getGraphics();
      g.setColor(0xB0B0B0);
      g.fillRect(0,0,w,h);
  
      selection.getRGB(cb,0,w,0,0,w,h);
      parent.getRGB(pixels,0,w,0,0,w,h);

      int top = (h/4);
      int bot = h - ((h/4)) - 1;
      int left = (w/4);
      int right = w - ((w/4)) - 1;
        
      for (int y = 0, iy=top; iy < bot; y+=2, iy++) {
          for (int x = 0, ix = left; ix < right; x+=2, ix++) {
              cb[ix+w*iy] = pixels[x+w*y];
          }
      }
      
      parent = Image.createRGBImage(cb, w, h, false);
  
      return parent;    
    }
    
    /**
     * Stretches the centre half of inset to full size, each source pixel covering two by two
     * output pixels. For a 256-wide image, output columns 0 and 1 both read column 64, and column
     * 255 reads column 191. A null inset gives null.
     */
    public static Image createInterlaced(Image inset) {
        if (inset == null) {
            return null;
        }

        int h = inset.getHeight();
        int w = inset.getWidth (); 

        int[] pixels = new int[h*w];
        int[] cb = new int[h*w];

        inset.getRGB(pixels,0,w,0,0,w,h);

        for (int iy = 0; iy < h; iy++) {
            int y = (h/4) + iy/2;
            for (int ix = 0; ix < w; ix++) {
                int x = (w/4) + ix/2;
                cb[ix+w*iy] = pixels[x+w*y];
            }
        }

        return Image.createRGBImage(cb, w, h, false);
    }

    /**
     * Blends source over the destination's pixels with blendPixels and returns a new image without
     * alpha.
     */
    public static Image createBlended(Image destination, int[] source) {
        int h = destination.getHeight();
        int w = h;

        int[] pixels = new int[h*w];

        destination.getRGB(pixels,0,w,0,0,w,h);

        blendPixels(pixels, source);

        destination = Image.createRGBImage(pixels, w, h, false);
        return destination;
    }
    
    /**
     * Both images are read as dim by dim squares, dim being the parent's height, and inset is
     * blended over parent.
     */
    public static Image createComposited(Image parent, Image inset) {
        int dim = parent.getHeight();

        int[] overlay = new int[dim*dim];
        int[] pixels = new int[dim*dim];

        inset.getRGB(overlay,0,dim,0,0,dim,dim);
        parent.getRGB(pixels,0,dim,0,0,dim,dim);

        blendPixels(pixels, overlay);

        return Image.createRGBImage(pixels, dim, dim, false);
    }
    
    // blends the overlay into the pixels in place; the resulting pixels carry no alpha
    private static void blendPixels(int[] pixels, int[] overlay) {
        for (int idx = 0; idx < pixels.length; idx++) {
            int overlayAlpha = (overlay[idx] >>> 24);
            if (overlayAlpha == 0) {
                continue;
            }

            if (overlayAlpha == 0xFF) {
                pixels[idx] = overlay[idx];
            } else {
                int overlayRed   = (overlay[idx] >> 16) & 0xFF;
                int overlayGreen = (overlay[idx] >> 8) & 0xFF;
                int overlayBlue  = (overlay[idx]) & 0xFF;
                int origRed   = (pixels[idx] >> 16) & 0xFF;
                int origGreen = (pixels[idx] >> 8) & 0xFF;
                int origBlue  = (pixels[idx]) & 0xFF;

                // Each channel moves from the original toward the overlay by overlayAlpha/256:
                // alpha 0x80 with overlay blue 0xFF over blue 0x00 gives 127, or 0x7F.
                pixels[idx] = ((overlayAlpha * (overlayBlue - origBlue) >> 8) + origBlue) & 0xFF
                        | (overlayAlpha * (overlayGreen - origGreen) + (origGreen << 8)) & 0xFF00
                        | ((overlayAlpha * (overlayRed - origRed) << 8) + (origRed << 16)) & 0xFF0000;
            }
        }
    }
    
    /**
     * overlay must hold at least as many entries as pixels; pixels is changed in place.
     */
    public static void blendPixelArrays(int[] pixels, int[] overlay) {
        for (int idx = 0; idx < pixels.length; idx++) {
            pixels[idx] = blendPixel(pixels[idx], overlay[idx]);
        }
    }

    /**
     * Alpha is blended like the colour channels. Overlay 0x80FF0000 over transparent 0x00000000
     * gives red 127 and alpha 128*128>>8 = 64, so 0x407F0000. An overlay alpha of 0 returns
     * original untouched, and 0xFF returns overlay as it is.
     */
    public static int blendPixel(int original, int overlay){
        int overlayAlpha = (overlay >>> 24);
        if (overlayAlpha == 0) return original;
        
        if (overlayAlpha == 0xFF) {    // fast path: overlay is solid
            return overlay;
        } else {
            int overlayRed   = (overlay >> 16) & 0xFF;
            int overlayGreen = (overlay >> 8) & 0xFF;
            int overlayBlue  = (overlay) & 0xFF;
            int origAlpha = (original >>> 24);
            int origRed   = (original >> 16) & 0xFF;
            int origGreen = (original >> 8) & 0xFF;
            int origBlue  = (original) & 0xFF;

            int r = (origRed   + ( (overlayAlpha) * (overlayRed   - origRed  )>> 8))    & 0xff;
            int g = (origGreen + ( (overlayAlpha) * (overlayGreen - origGreen)>> 8))    & 0xff;
            int b = (origBlue  + ( (overlayAlpha) * (overlayBlue  - origBlue )>> 8))    & 0xff;
            int a = (origAlpha + ( (overlayAlpha) * (overlayAlpha - origAlpha)>> 8))    & 0xff;
    
            r = r << 16;
            g = g << 8;
            b = b << 0;
            a = a << 24;
            
            return (a | r | g | b);
        }
    }
    
    /**
     * One gray square is cached and handed back to every caller while the requested size matches;
     * a request for another size replaces it.
     */
    public static Image getBlankImage (int size) {
        if (placeholder == null || placeholder.getHeight() != size || placeholder.getWidth() != size) {
            Image selection;
            Graphics g;

            selection = Image.createImage(size, size);
            g = selection.getGraphics();
            g.setColor(0xB0B0B0);
            g.fillRect(0,0,size,size);

            placeholder = selection;
        }
        return placeholder;
    }

    /**
     * Loads two resource images. Every mask pixel with non-zero alpha takes markerForground and
     * the rest become transparent; overlay is then read at the mask's size and blended on top. A
     * failed load is logged and rethrown as a RuntimeException.
     */
    public static Image createMarkerImage(String maskName, String overlayName, int markerForground) {
        try {
          
            Image mask = Image.createImage(maskName);
            Image overlay = Image.createImage(overlayName);

            int w = mask.getWidth();
            int h = mask.getHeight();

            int[] maskPixels = new int[h*w];
            int[] overlayPixels = new int[h*w];

            mask.getRGB(maskPixels, 0, w, 0, 0, w, h);
            overlay.getRGB(overlayPixels, 0, w, 0, 0, w, h);

            for (int i = 0; i < maskPixels.length; i++) {
                if ((0xFF000000 & maskPixels[i]) != 0){
                    maskPixels[i] = markerForground;
                }else{
                    maskPixels[i] = 0x00000000;
                }
            }
    
            blendPixelArrays(maskPixels, overlayPixels);
    
            return Image.createRGBImage(maskPixels, w, h, true);

        } catch (IOException e) {
            Log.log(1, "Failed to create balloon", e);
            throw new RuntimeException("Failed to create marker " + e.getMessage());
        }
    }

    /**
     * True only when the platform is neither the WTK emulator nor a Series 60 session, the
     * DirectUtils class can be loaded, and the application context enables it.
     */
    private static boolean isDirectUtilsSupported() {
        if("SunMicrosystems_wtk".equals(System.getProperty("microedition.platform"))|| ApplicationContext.Session.isSeries60()){//no displayUtils in emulator
            return false;
        }
        
        if (null == ClassCheck.ClassForName("com.nokia.mid.ui.DirectUtils")) {
            return false;
        }
        if (ApplicationContext.getInstance().isDirectUtilsEnabled()) {
            return true;
        }
        
        return false;
    }

    /**
     * The instance methods just forward to the renderer chosen at construction.
     */
    public final Image composite(Image parent, Image inset) {
        return renderer.composeImage(parent, inset);
    }

    public final void paint(MapDisplay display, MapComponent[] components, Graphics g) {
        renderer.paintComponents(display, components, g);
    }

    public final Image createImage(byte[] data, int length) {
        return renderer.decodeImage(data, length);
    }

    public final Image createRgbImage(int width, int height) {
        return renderer.createImage(width, height);
    }
    
    /**
     * Makes a new canvas on each call, chosen by the same test the constructor uses.
     */
    public static DrawingCanvas createRenderer() {
        if (isDirectUtilsSupported()) {
            return new DirectImageCanvas();
        } else {
            return new GraphicsRenderer();
        }
    }
}
