/*
 * Groups map objects by z-index so they are visited lowest first. children keeps the distinct
 * z-indices as ascending Integers, and childrenByZIndex maps each one to a Vector of its objects
 * in insertion order; getAllMapObjects, updateBounds and hitTest all walk this order. Adding or
 * removing a child sets its parent, recomputes the container's bounding box from its children and
 * reports the change to the context listener.
 */
package app.copyright;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.map.MapContainer;
import com.nokia.maps.map.MapObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class MapObjectContainer extends MapObjectBase implements MapContainer {
    private final Vector children = new Vector();
    private final Hashtable childrenByZIndex = new Hashtable();

    public MapObjectContainer(MapObjectListener context) {
        super(context);
    }

    public final void addMapObject(MapObject mapObject) throws IllegalArgumentException {
        if (!(mapObject instanceof MapObjectBase)) {
            throw new IllegalArgumentException("Map object was not created with correct map factory !");
        }
      
        MapObjectBase mobj = (MapObjectBase) mapObject;
        int    zIndex = mapObject.getzIndex();
        Integer iZIndex = new Integer(mapObject.getzIndex());

        // indexOf compares Integer values, so this branch checks whether the z-index is new. A new
        // one is inserted before the first larger key: with keys [1, 5], z-index 3 gives [1, 3,
        // 5].
        if (children.indexOf(iZIndex) == -1) {
            int i;
            for (i = 0; i < children.size(); i++) {
                if (((Integer) children.elementAt(i)).intValue() > zIndex) {
                    break;
                }
            }
            Vector zIndexVector = new Vector();
            zIndexVector.addElement(mapObject);
            mobj.parent = this;

            children.insertElementAt(iZIndex, i);
            childrenByZIndex.put(iZIndex, zIndexVector);
        } else {
            Vector   zIndexVector = (Vector)childrenByZIndex.get(iZIndex);
            // The same object added twice under one z-index is rejected.
            if (zIndexVector.contains(mapObject)) {
                throw new IllegalArgumentException("Object already exists.");
            }
            mobj.parent = this;
            zIndexVector.addElement(mapObject);
        }

        updateBounds();

        // Only the direct parent is refreshed, since updateBounds does not pass further up; the
        // cast requires that parent to be a MapObjectContainer.
        if(null != getParent()){
            ((MapObjectContainer)getParent()).updateBounds();
        }
        
        super.context.onObjectChanged(mapObject);
    }

    public final void removeMapObject(MapObject mapObject) {
        if (!(mapObject instanceof MapObjectBase)) {
            throw new IllegalArgumentException("Map object was not created with correct map factory !");
        }
      
        MapObjectBase mobj = (MapObjectBase) mapObject;
        Integer  iZIndex   = new Integer(mapObject.getzIndex());
      
        // The object is looked up under its current z-index. If it is not there, it stays put, yet
        // bounds are still recomputed and the change is still reported. An emptied z-index keeps
        // its key.
        Vector zIndexVector = (Vector)childrenByZIndex.get(iZIndex);
        if ((zIndexVector != null) && (zIndexVector.contains(mapObject))) {
            zIndexVector.removeElement(mapObject);
            mobj.parent = null;
        }

        updateBounds();
        super.context.onObjectChanged(mapObject);
    }

    public final void removeAllMapObjects() {
        clear(true);
    }
    
    /**
     * Detaches every child before dropping both structures and the bounding box; notify reports a
     * null object as a change to the whole container.
     */
    public final void clear(boolean notify) {
        MapObject[] o = getAllMapObjects();
        for (int i=0; i<o.length; i++) {
            ((MapObjectBase)o[i]).parent = null;
      }
      
        this.boundingBox = null;
        childrenByZIndex.clear();
        children.removeAllElements();
        
        if (notify) {
            super.context.onObjectChanged(null);
        }
    }

    /**
     * Returns a new array in ascending z-index order, with insertion order within one z-index.
     */
    public final MapObject[] getAllMapObjects() {
        Vector objects = new Vector();
        for(Enumeration i = children.elements(); i.hasMoreElements(); ){
            Vector zIndexVector = (Vector)childrenByZIndex.get(i.nextElement());
            if(zIndexVector != null){
                for (Enumeration j = zIndexVector.elements(); j.hasMoreElements(); ) {
                    objects.addElement(j.nextElement());
                }
            }
        }
        
        MapObject[] ret = new MapObject[objects.size()];
        objects.copyInto(ret);
      
        return ret;
    }

    /**
     * Listeners hear only of an actual change in visibility.
     */
    public final void setVisible(boolean visible) {
        if (isVisible() != visible) {
            super.setVisible(visible);
            super.context.onObjectChanged(null);
        }
    }

    /**
     * Merges every non-null child box; a null first box is skipped because the next box found
     * replaces it. With no boxes at all, the container's box becomes null.
     */
    private void   updateBounds() {
        GeoBoundingBox bbox = null;
      
        for(Enumeration i = children.elements(); i.hasMoreElements(); ){
            Vector zIndexVector = (Vector)childrenByZIndex.get(i.nextElement());
            if(zIndexVector != null){
                for (Enumeration j = zIndexVector.elements(); j.hasMoreElements(); ) {
                    MapObjectBase obj = (MapObjectBase)j.nextElement();
                    if(bbox == null){
                        bbox = obj.getBoundingBox();
                
                    }else{
                        if(null != obj.getBoundingBox()){
                            bbox = bbox.merge(obj.getBoundingBox());
                        }
                    }
                }
            }
        }
      
        this.boundingBox = bbox;
    }
    

    public final void hitTest(TileRect rect, Vector testPoints, int zm) {
        // A hidden container tests no children; visible children get the same rect, testPoints and
        // zoom in z-index order.
        if (!isVisible()) {
            return;
        }
      
        for(Enumeration i = children.elements(); i.hasMoreElements(); ){
            Vector zIndexVector = (Vector)childrenByZIndex.get(i.nextElement());
            if(zIndexVector != null){
                for (Enumeration j = zIndexVector.elements(); j.hasMoreElements(); ) {
                    MapObjectBase obj = (MapObjectBase)j.nextElement();
                    if (obj.isVisible()) {
                        obj.hitTest(rect, testPoints, zm);
                    }
                }
            }
        }
    }

    public final void draw(DrawingCanvas g, Vector points) {
        throw new RuntimeException("Containers are not rendered");
    }
}
