package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.common.ServiceError;
import com.nokia.maps.core.PullParser;

import java.io.IOException;
import java.util.Vector;

public final class CopyrightEntry {	        
    /**
     * When the level keys are absent, these defaults keep the entry valid at every zoom.
     */
    int minLevel = Integer.MIN_VALUE;
	int maxLevel = Integer.MAX_VALUE;
	String label;
	Vector boxes;
	
	CopyrightEntry()
	{
		
	}
	
    /**
     * @param jsonParser
     * @exception IOException
     * @exception ServiceError
     */
    public final void parse(PullParser jsonParser)
        throws IOException, ServiceError
    {  	
       while( jsonParser.next() != PullParser.END_ELEM ) 			
       {	        	    	
          String name = jsonParser.getName();  	
	  	  if("minLevel".equals(name))
	  	  {
	  	  	this.minLevel = jsonParser.getIntValue();
	  	  	continue;
	  	  }
	  	  if("maxLevel".equals(name))
	  	  {
	  	  	this.maxLevel =  jsonParser.getIntValue();
	  	  	continue;
	  	  }
	  	  if("label".equals(name))
	  	  {
	  	  	this.label = jsonParser.getValue();
	  	  	continue;
	  	  }
	  	  if( "boxes".equals( name ) )
	  	  {
	  	  	double lat1 = 0.0D;
	  	  	double lon1 = 0.0D;
	  	  	double lat2 = 0.0D;
	  	  	double lon2 = 0.0D;
	  	  	// A repeated "boxes" key replaces the earlier list.
	  	  	this.boxes = new Vector();
	  		 while(jsonParser.next() != PullParser.END_ELEM)
	  		 {
	  		    // Each box is an array of exactly four values, read as latitude, longitude,
	  		    // latitude, longitude.
	  		    jsonParser.assertNext( PullParser.VALUE );
	  		 	lat1 = jsonParser.getDoubleValue();
	  		 	jsonParser.assertNext( PullParser.VALUE );
	  		 	lon1 = jsonParser.getDoubleValue();
	  		 	jsonParser.assertNext( PullParser.VALUE );
	  		 	lat2 = jsonParser.getDoubleValue();
	  		 	jsonParser.assertNext( PullParser.VALUE );
	  		 	lon2 = jsonParser.getDoubleValue();
				GeoCoordinate tl = new GeoCoordinate(lat1, lon1, Float.NaN);
				// Example: lat1 10 and lat2 20 give height 10, so the top takes 20 and height
				// becomes -10; the bottom-right is then latitude 10 and longitude lon2.
				double height = lat2 - lat1; 
				// The top left corner takes the larger latitude.
				if (height > 0.0) {
					tl.setLatitude(lat2);
					height = -height;
				}
				GeoCoordinate br = new GeoCoordinate(tl.getLatitude() + height, tl.getLongitude() + (lon2 - lon1), Float.NaN);
					 	
	  		 	this.boxes.addElement(new GeoBoundingBox(tl,br));
	  		 	
	  		 	// Each four-number box must close right after its last value.
	  		 	jsonParser.assertNext( PullParser.END_ELEM );
	  		 }
	  	 }	 		
      }  	
    }
    
}
