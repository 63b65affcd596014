/*
 * Callback that map objects invoke after their color, visibility, position or shape changes.
 */
package app.copyright;

import com.nokia.maps.map.MapObject;

public interface MapObjectListener {
	void onObjectChanged(MapObject obj);
}
