/*
 * Lets a TileRect's four edges serve as a hash key: hashCode mixes the edges with different
 * weights, and equals compares each edge in turn, so two keys match only when all four edges are
 * equal.
 */
package app.copyright;

public final class BoundsKey
{
  private TileRect bounds;

  public BoundsKey(TileRect rect)
  {
    this.bounds = new TileRect(rect);
  }

  public int hashCode()
  {
    return 0x12345678 + bounds.maxX + bounds.minX * 11 + bounds.minY * 23 + bounds.maxY * 101;
  }

  public boolean equals(Object other)
  {
    BoundsKey rk;
    if(other == null)
    {
      return false;
    }
    rk = (BoundsKey)other;

    if(bounds.maxX != rk.bounds.maxX)
    {
      return false;
    }
    if(bounds.minX != rk.bounds.minX)
    {
      return false;
    }
    if(bounds.maxY != rk.bounds.maxY)
    {
      return false;
    }
    if(bounds.minY != rk.bounds.minY)
    {
      return false;
    }

    return true;
  }
}
