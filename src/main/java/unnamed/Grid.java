/*
 * Holds a package-private two-dimensional int array named times, with no methods.
 */
package unnamed;

public final class Grid
{
	int  [][] times;
}
