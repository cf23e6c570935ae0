/*
 * Mutable int holder for edges, size, padding and gap, all starting at zero.
 */
package unnamed;

final class Layout
{
	int left;
	int top;
	int right;
	int bottom;
	int width;
	int height;
	int padX;
	int padY;
	int gap;
	
	Layout() {}
}
