/*
 * Holds a single int array field, which starts out null.
 */
package unnamed;

public final class IntTable {

    int[] values = null;
}
