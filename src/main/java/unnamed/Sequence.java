/*
 * A plain holder of a cell count, a width, a height and an array of Innings.
 */
package unnamed;

final class Sequence {
    int cellCount;
    int width;
    int height;
    Innings[] cells;
}
