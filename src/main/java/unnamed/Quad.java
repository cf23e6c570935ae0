/*
 * Holds a quadrilateral as five corners, the fifth repeating the first, plus a center taken where
 * the diagonals cross. Moves and scaling apply to the corners and the center alike, while
 * containsPoint walks the closed edge list.
 */
package unnamed;

public final class Quad
{
	public Vec2[] corners;
	public Vec2 center;

	public Quad()
	{
		this.corners = new Vec2[5];
		for (int i = 0; i < 5; ++i)
			this.corners[i] = new Vec2();
		this.center = new Vec2();
		this.reset();
	}

	public final void copyFrom(Quad other)
	{
		for (int i = 4; i >= 0; --i)
			this.corners[i].copyFrom(other.corners[i]);
		this.center.copyFrom(other.center);
	}

	// The fifth corner repeats the first so that edges can be walked as (i, i + 1).
	public final void setCorners(Vec2 c0, Vec2 c1, Vec2 c2, Vec2 c3)
	{
		this.reset();
		this.corners[0].copyFrom(c0);
		this.corners[1].copyFrom(c1);
		this.corners[2].copyFrom(c2);
		this.corners[3].copyFrom(c3);
		this.corners[4].copyFrom(c0);
		// The center becomes the Vec2 that Line.intersect returns for the diagonals 0 to 2 and 1
		// to 3.
		this.center = this.diagonalIntersection();
	}

	public final void reset()
	{
		for (int i = 4; i >= 0; --i)
			this.corners[i].reset();
		this.center.reset();
	}

	public final void translate(Vec2 offset)
	{
		for (int i = 4; i >= 0; --i)
			this.corners[i].translate(offset);
		this.center.translate(offset);
	}

	public final void offsetBy(Vec2 offset)
	{
		for (int i = 4; i >= 0; --i)
			this.corners[i].offsetBy(offset);
		this.center.offsetBy(offset);
	}

	/**
	 * Scales each axis about the origin rather than about the center.
	 */
	public final void scale(Vec2 scale)
	{
		for (int i = 4; i >= 0; --i)
		{
			Vec2 corner = this.corners[i];
			corner.x *= scale.x;
			corner.y *= scale.y;
		}
		this.center.x *= scale.x;
		this.center.y *= scale.y;
	}

	// Sign tells on which side of line a-b the point c lies.
	private static float crossProduct(Vec2 a, Vec2 b, Vec2 c)
	{
		return (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
	}

	// Winding-number test over the four edges.
	public final boolean containsPoint(Vec2 point)
	{
		// An upward edge with the point on its left adds one, and a downward edge with the point
		// on its right subtracts one; any nonzero total means inside, whichever order the corners
		// run.
		int crossings = 0;
		for (int i = 0; i < 4; ++i)
		{
			if (this.corners[i].y <= point.y)
			{
				if (this.corners[i + 1].y > point.y &&
					crossProduct(this.corners[i], this.corners[i + 1], point) > 0.0f)
				{
					++crossings;
				}
			}
			else if (this.corners[i + 1].y <= point.y &&
					 crossProduct(this.corners[i], this.corners[i + 1], point) < 0.0f)
			{
				--crossings;
			}
		}
		if (crossings == 0)
			return false;
		return true;
	}

	public final Vec2 diagonalIntersection()
	{
		Line l1 = new Line();
		Line l2 = new Line();
		l1.set(this.corners[0], this.corners[2]);
		l2.set(this.corners[1], this.corners[3]);
		return Line.intersect(l1, l2);
	}
}
