package app.copyright;

import com.nokia.maps.core.Variants;

public final class ChinaServiceUrls extends Variants {
   private static ChinaServiceUrls instance = null;

   private ChinaServiceUrls() {
   }

   /**
    * Creates the instance on the first call and returns that same object on every later call.
    */
   public static ChinaServiceUrls getInstance() {
      if(instance == null) {
         instance = new ChinaServiceUrls();
      }

      return instance;
   }

   public final String getOviMapProvider() {
      return "http://maptile.maps.svc.nokia.com.cn/maptiler/v2/maptile";
   }

   public final String getCopyright() {
      return "http://maptile.maps.svc.nokia.com.cn/maptiler/v2/copyright/newest";
   }

   public final String getMapData() {
      return "http://maptile.maps.svc.nokia.com.cn/maptiler/v2/info";
   }

   public final String getGeocoderRequest() {
      return "http://geo.nlp.nokia.com.cn/search/6.2";
   }

   public final String getNetRouteController() {
      return "http://route.nlp.nokia.com.cn/routing/7.2/calculateroute.json";
   }

   public final String getDeprecatedPlaceRequest() {
      return "http://nose.svc.maps.nokia.com.cn/NOSe/json";
   }

   public final String getPlaceRequest() {
      return "http://places.nlp.nokia.com/places/v1";
   }
}
