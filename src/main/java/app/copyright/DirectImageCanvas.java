/*
 * Draws into an off-screen image with DirectUtils images and direct graphics. Triangles, ellipses
 * and strings go to a back buffer in white. finish() recolours every pixel there that has any
 * alpha to the fill colour and draws the result onto the main image, so those shapes come out in
 * one flat colour. Rectangles and polygons are filled straight onto the main image. Calls must run
 * in the order setSize, setColor, back-buffer drawing, finish.
 */
package app.copyright;

import com.nokia.maps.core.Log;
import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectImageCanvas extends DrawingCanvas {
    /**
     * The image drawn on
     */
    private Image image = null;
    private int fillColor;
    /**
     * Back buffer for shapes that are stencilled with the fill color in finish()
     */
	private Image backBuffer = null;
    /**
     * Set when something was drawn to the back buffer
     */
	private boolean dirty = false;

    /**
     * Must run before setColor, which sizes the back buffer from this image.
     */
    public void setSize(int width, int height){				
    	// The last argument is the ARGB fill, so the image starts fully transparent.
    	image = com.nokia.mid.ui.DirectUtils.createImage(width, height, 0);
    	fillColor = 0;
    }
    public void setColor(int color){
    	fillColor = color;    
    	dirty = false;    	
    	// Each call starts an empty buffer the size of the main image and discards any unfinished
    	// shapes.
    	backBuffer = com.nokia.mid.ui.DirectUtils.createImage(image.getWidth(), image.getHeight(), 0);
    }
    public void finish(){
    	// If nothing was drawn since setColor, the pixel pass is skipped.
    	if (dirty) {            
        	Image src = backBuffer;
	       	// One int per pixel, for example 65536 for a 256 by 256 buffer.
	       	int data[] = new int[src.getWidth() * src.getHeight()];
	        src.getRGB(data, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
	        // Partly transparent edge pixels also count as drawn, so they get the full fill
	        // colour; pixels with zero alpha stay fully transparent.
	        for(int i = 0; i < data.length; i++){
	        	/* Every pixel with alpha gets the fill color */
	        	if ((data[i] & 0xFF000000) != 0) 
	        		data[i] = fillColor;
	        	else
	        		data[i] = 0;
	        }       
	        // Alpha processing is on, so the main image stays unchanged wherever nothing was
	        // drawn.
	        Image fill = javax.microedition.lcdui.Image.createRGBImage(data, 
	        		src.getWidth(), 
	        		src.getHeight(), true);
            drawImage(fill, 0, 0);        
        }            
    	dirty = false;
        // Drops the buffer so shapes for the next color need a new setColor.
        backBuffer = null;
    }
    public void drawImage(Image img, int x, int y){    	
    	image.getGraphics().drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }
    /**
     * This fills the rectangle on the image with fillColor as a four-corner polygon.
     */
    public void fillRect(int x, int y, int w, int h){    	
    	// Corners run clockwise from the top-left: x 2, y 3, w 4, h 5 gives (2,3), (6,3), (6,8),
    	// (2,8).
    	int x1 = x;
    	int y1 = y;
    	int x2 = x1 + w;
    	int y2 = y1;
    	int x3 = x1 + w;
    	int y3 = y1 + h;
    	int x4 = x1;
    	int y4 = y1 + h;

    	int[] xs = new int[]{x1, x2, x3, x4};
    	int[] ys = new int[]{y1, y2, y3, y4};
    	// Uses fillColor directly on the main image, bypassing the back buffer and finish().
    	com.nokia.mid.ui.DirectUtils.getDirectGraphics(image.getGraphics()).fillPolygon(xs, 0, ys, 0, xs.length, fillColor);

    }
    public void fillClippedTriangle(TileRect tileRect, int n1, int n2, int n3, int n4, int n5, int n6){    	

		TilePoint a = new TilePoint(n1, n2);
		TilePoint b = new TilePoint(n3, n4);	
		TilePoint c = new TilePoint(n5, n6);	    
	    int i = 0;
	    dirty = true;
	    backBuffer.getGraphics().setColor(0xffffff);
	    PolygonShape triangle = new PolygonShape();
	    triangle.addPoint(a);
	    triangle.addPoint(b);
	    triangle.addPoint(c);
	    /* clip the triangle to the tile rectangle */
	    PolygonShape clippedPolygon = triangle.clip(tileRect);
	    
	    // One extra slot repeats the first vertex to close the outline: a clipped triangle with
	    // three points fills four slots, a clipped quadrilateral five.
	    int[] xs = new int[clippedPolygon.points.size() + 1];
	    int[] ys = new int[clippedPolygon.points.size() + 1];
	    
	    for (i = 0; i < clippedPolygon.points.size(); i++) {
	        xs[i] = clippedPolygon.pointAt(i).getX();
	        ys[i] = clippedPolygon.pointAt(i).getY();
	    }
	    xs[(xs.length - 1)] = xs[0];
	    ys[(ys.length - 1)] = ys[0];
	    
    	// Opaque white, so finish() sees nonzero alpha for every filled pixel.
    	com.nokia.mid.ui.DirectUtils.getDirectGraphics(backBuffer.getGraphics()).fillPolygon(xs, 0, ys, 0, xs.length, 0xffffffff);
    	    	    	    	    	
    }
    public void fillTriangle(int n1, int n2, int n3, int n4, int n5, int n6){
		int x1 = n1;
		int y1 = n2;
		int x2 = n3;
		int y2 = n4;
		int x3 = n5;
		int y3 = n6;      
	    dirty = true;
	    backBuffer.getGraphics().setColor(0xffffff);
	    backBuffer.getGraphics().fillTriangle(x1, y1, x2, y2, x3, y3);    	
    }
    
    
	
	/**
	 * The given point is the horizontal centre of the text, on its baseline.
	 */
	public void drawString(String str, int x, int y){    	
		dirty = true;		
	    backBuffer.getGraphics().setColor(0xffffff);
	    backBuffer.getGraphics().drawString(str, x, y, Graphics.HCENTER | Graphics.BASELINE);	
	}
	/**
	 * Draws the source image onto the destination image.
	 * 
	 * @param dstImage
	 * @param srcImage
	 * @return the destination image
	 */
	public Image composeImage(Image dstImage, Image srcImage){		
		dstImage.getGraphics().drawImage(srcImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        return dstImage;
    }    	      
   
     public Image decodeImage(byte[] data, int length) {
    		return com.nokia.mid.ui.DirectUtils.createImage( data, 0, length);    	
    }
    
    
    
     public Image createImage(int x, int y){     	
    	return com.nokia.mid.ui.DirectUtils.createImage(x, y, 0); 

    }
     
    /**
     * Draws this canvas image onto the given image.
     *
     * @param img The destination image
     * @return The given image
     */
    public Image copyImage(Image img){    			
		img.getGraphics().drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        return (img);
    }
    /**
     * A 360 degree arc fills the whole ellipse inside the w by h box.
     */
    public void fillEllipse(int x, int y, int w, int h){    	
    	Log.log(12, "DirectUtils:fillArc");
        dirty = true;
        backBuffer.getGraphics().setColor(0xffffff);
        backBuffer.getGraphics().fillArc(x, y, w, h, 0,360);    	
    }
    public void fillPolygon(PolygonShape polygon, int x, int originX, int originY, int zoom)
    {
    	
        Log.log(12, "DirectUtils:fillPolygon");
        int[] oxs = new int[polygon.points.size()];
        int[] oys = new int[polygon.points.size()];
        for (int i = 0; i < polygon.points.size(); i++)
        {
          // Example: xAtZoom 1000, originX 900 and x 10 give 110; yAtZoom 500 and originY 400 give
          // 100.
          oxs[i] = (polygon.pointAt(i).xAtZoom(zoom) - originX + x);
          oys[i] = (polygon.pointAt(i).yAtZoom(zoom) - originY);
        }
    	com.nokia.mid.ui.DirectUtils.getDirectGraphics(image.getGraphics()).fillPolygon(oxs, 0, oys, 0, oxs.length, fillColor);
    }
    
    public void paintComponents(MapDisplay display, MapComponent[] components, Graphics g){    	
    	ImageDecoder renderHelper = ImageDecoder.getInstance();
    	// The display is painted first and the components after it in array order, so later
    	// components cover earlier ones.
    	Image rgbImage = renderHelper.createRgbImage( display.getWidth(), display.getHeight() );    	
    	display.paint(rgbImage.getGraphics());    	
    	for( int oxs = 0; oxs < components.length; oxs++ )
        {
          components[oxs].paint(rgbImage.getGraphics());        
        }    
    	g.drawImage(rgbImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }    
    
}
