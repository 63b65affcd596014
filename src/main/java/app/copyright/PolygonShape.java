package app.copyright;

import com.nokia.maps.core.MapMath;
import com.nokia.maps.map.Point;

import java.util.Vector;

/**
 * Ordered points forming a polygon, with wrap handling across the world's horizontal edge and
 * rectangle clipping.
 */
public final class PolygonShape
{
  public final Vector points;
  private boolean closed;
  /**
   * Stays set across unwrap calls once a crossing of the world edge has been seen.
   */
  boolean clipFlag = false;

  public PolygonShape()
  {
    this(false);
  }

  public PolygonShape(boolean closed)
  {
    this.points = new Vector();
    this.closed = closed;
  }

  /**
   * From the first jump longer than half the world width onwards, points move one world width left
   * so the shape stays continuous. With width 1000, x 900 followed by x 50 gives dx -850, and 50
   * becomes -950.
   */
  public final void unwrap(int worldWidth)
  {
    TilePoint prev;
    boolean unwrap = false;
    boolean first = true;
    int i;
    int cur;
    int dx;

    if(this.closed)
    {
      prev = this.pointAt(0);
      first = false;
    }
    else
    {
      prev = this.pointAt(this.points.size() - 1);
    }
    for(i = first?0: 1; i < this.points.size(); i++)
    {
      TilePoint tp;
      tp = this.pointAt(i);

      cur = prev.getX();
      // A predecessor that was already shifted left is brought back into range before comparing.
      if(cur < 0)
      {
        cur += worldWidth;
      }

      dx = tp.getX() - cur;
      if(dx >= worldWidth / 2 || dx < -worldWidth / 2)
      {
        if(this.clipFlag == false)
        {
          this.clipFlag = true;
        }
        else
          if(unwrap == false)
          {
            // A crossing in a later call, before this call has started unwrapping, throws.
            throw new RuntimeException("Sorry I cannot deal with this shape.");
          }
        unwrap = true;
      }

      if(unwrap)
      {
        tp.translate( - worldWidth, 0);
      }

      prev = tp;
    }
  }

  public final void collectPoints(Vector points, int zoomLevel)
  {
    for(int i = 0; i < this.points.size(); i++)
    {
      points.addElement(this.pointAt(i).toZoom(zoomLevel));
    }
  }

  public final void addPoint(TilePoint tp)
  {
    this.points.addElement(tp);
  }

  public final TilePoint pointAt(int index)
  {
    return (TilePoint)this.points.elementAt(index);
  }

  public final void addPoint(Point pt)
  {
    this.points.addElement(pt);
  }

  private PolygonShape copy()
  {
    PolygonShape hiPolygon = new PolygonShape();
    for(int i = 0; i < this.points.size(); i++)
    {
      hiPolygon.addPoint(this.pointAt(i));
    }
    return hiPolygon;
  }

  private void clearPoints()
  {
    this.points.setSize(0);
  }

  /**
   * Clips against the rectangle one edge per pass. The result is empty for fewer than 2 input
   * points or fewer than 3 output points. It is the whole rectangle when nothing is left but every
   * rectangle corner lies inside this polygon.
   */
  public final PolygonShape clip(TileRect clip)
  {
    PolygonShape clippedPoly = new PolygonShape();
    PolygonShape poly2 = null;
    TilePoint p1 = null;
    TilePoint p2 = null;

    if(this.points.size() < 2)
    {
      return clippedPoly;
    }

    // Make a copy of the polygon
    poly2 = this.copy();

    // Stops early once a pass leaves fewer than 3 points.
    for(int i = 0; i < 4 && poly2.points.size() >= 3; i++)
    {
      // Clear and refill the clipped polygon from the previous pass
      clippedPoly.clearPoints();

      // Starting from the last point closes the ring with the edge from last to first.
      p1 = poly2.pointAt(poly2.points.size() - 1);
      for(int j = 0; j < poly2.points.size(); j++)
      {
        p2 = poly2.pointAt(j);
        if(isInside(clip, p1, i))
        {
          if(isInside(clip, p2, i))
          { //both are inside
            clippedPoly.addPoint(p2);
          }
          else
          { //only p1 is inside
            clippedPoly.addPoint(intersect(clip, p1, p2, i));
          }
        }
        else
        {
          if(isInside(clip, p2, i))
          { //only p2 is inside
            clippedPoly.addPoint(intersect(clip, p1, p2, i));
            clippedPoly.addPoint(p2);
          } //else noop
        }
        p1 = p2;
      }

      // The next pass clips the result of this one
      poly2 = clippedPoly.copy();
    }

    if(clippedPoly.points.size() < 3)
    {
      if(clippedPoly.points.size() == 0)
      {
        { /* If clipped all of the polygon clip completely 
             * Check if poly is within the clip rectangle 
             * by using pointInPolygon
             */
          PolygonShape clipRectPoly = new PolygonShape();
          clipRectPoly.addPoint(new TilePoint(clip.minX, clip.minY));
          clipRectPoly.addPoint(new TilePoint(clip.minX, clip.maxY));
          clipRectPoly.addPoint(new TilePoint(clip.maxX, clip.maxY));
          clipRectPoly.addPoint(new TilePoint(clip.maxX, clip.minY));

          // Each rectangle corner is tested by ray crossing; one corner outside means an empty
          // result.
          for(int i = 0; i < clipRectPoly.points.size(); i++)
          {//inlined pointInPolygon
            int x = clipRectPoly.pointAt(i).getX();
            int y = clipRectPoly.pointAt(i).getY();

            int j = 0;
            int collideCount = 0;
            for(j = 0; j < this.points.size(); j++)
            {
              int x1 = this.pointAt(j).getX();
              int y1 = this.pointAt(j).getY();
              int x2 = this.pointAt((j + this.points.size() - 1) % this.points.size()).getX();
              int y2 = this.pointAt((j + this.points.size() - 1) % this.points.size()).getY();
              // The half-open y test skips horizontal edges, so y2 - y1 is never zero in the
              // division.
              if(((y1 <= y && y < y2) || (y2 <= y && y < y1)) && x < (x2 - x1) * (y - y1) / (y2 - y1) + x1)
              {
                // Toggles between 0 and 1, so it holds the parity of crossings to the right of the
                // point.
                collideCount += (collideCount == 0? 1: -1);
              }
            }

            if(collideCount == 0)
            { //point not inside, rect not inside this poly
              return new PolygonShape();
            }
          }
          // return the clip rectangle, if we didnt return an empty poly so far.
          return clipRectPoly;
        }
      }
      // it is not a polygon
      clippedPoly.clearPoints();

    }
    return clippedPoly;
  }

  /**
   * Compute intersection point between a rectangle edge and a line. The edge
   * is selected by type: 0 is maxX, 1 is maxY, 2 is minX and 3 is minY. The
   * line is specified by two distinct points.
   * @param rect the clip rectangle
   * @param pt1 point specifying the start of the line
   * @param pt2 point specifying the end of the line
   * @param type index of the edge on rect
   * @return intersection point between the rectangle boundary and the specified line
   */
  private static TilePoint intersect(TileRect rect, Point pt1, Point pt2, int type)
  {
    // Only the coordinate that the edge type leaves open keeps -1 and is computed below.
    int x = -1;
    int y = -1;

    switch(type)
    {
      case 0:
        x = rect.maxX;
        break;
      case 1:
        y = rect.maxY;
        break;
      case 2:
        x = rect.minX;
        break;
      case 3:
        y = rect.minY;
        break;
    }

    /*
     * If it is a vertical line, compute intersection on {0 | 2} segments,
     * and if it is an horizontal line compute itersection on {1 | 3} segments
     */
    if(pt1.getX() == pt2.getX())
    {
      x = pt2.getX();
    }
    else if(pt1.getY() == pt2.getY())
    {
      y = pt2.getY();
    }
    else
    {
      // Line y = m*x + b: (0,0) to (10,20) gives m 2 and b 0, so edge x = 5 is met at y = 10.
      float m = (pt1.getY() - pt2.getY()) / (float)(pt1.getX() - pt2.getX());
      float b = pt1.getY() - m * pt1.getX();

      switch(type)
      {
        case 0:
        case 2:
          y = MapMath.round((m * x + b));
          break;
        case 3:
        case 1:
          x = MapMath.round(((y - b) / m));
          break;
      }
    }
    return new TilePoint(x, y);

  }

  /**
   * Half-plane test for one edge, with points on the edge counting as inside; the type order
   * matches intersect.
   */
  private static boolean isInside(TileRect boundingBox, TilePoint in_point, int type)
  {
    boolean result = false;
    switch(type)
    {
      case 0:
        result = in_point.getX() <= boundingBox.maxX;
        break;
      case 1:
        result = in_point.getY() <= boundingBox.maxY;
        break;
      case 2:
        result = in_point.getX() >= boundingBox.minX;
        break;
      case 3:
        result = in_point.getY() >= boundingBox.minY;
        break;
      default:
        throw new RuntimeException("Hmmm");
    }
    return result;
  }

}
