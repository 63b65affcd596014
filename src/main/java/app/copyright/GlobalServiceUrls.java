package app.copyright;

import com.nokia.maps.core.Variants;

public final class GlobalServiceUrls extends Variants {
   private static GlobalServiceUrls instance = null;

   private GlobalServiceUrls() {
   }

   /**
    * Later calls return the object made by the first call.
    */
   public static GlobalServiceUrls getInstance() {
      if(instance == null) {
         instance = new GlobalServiceUrls();
      }

      return instance;
   }

   public final String getOviMapProvider() {
      return "http://maps.nlp.nokia.com/maptile/2.1/maptile";
   }

   public final String getCopyright() {
      return "http://maps.nlp.nokia.com/maptile/2.1/copyright/newest";
   }

   public final String getMapData() {
      return "http://maps.nlp.nokia.com/maptile/2.1/info";
   }

   public final String getGeocoderRequest() {
      return "http://geo.nlp.nokia.com/search/6.2";
   }

   public final String getNetRouteController() {
      return "http://route.nlp.nokia.com/routing/7.2/calculateroute.json";
   }

   public final String getDeprecatedPlaceRequest() {
      return "http://where.desktop.mos.svc.ovi.com/json";
   }

   public final String getPlaceRequest() {
      return "http://places.nlp.nokia.com/places/v1";
   }
}
