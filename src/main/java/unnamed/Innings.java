/*
 * Plain record of an offset, a size, a time and its Tile parts.
 */
package unnamed;

public final class Innings {
    int offsetX;
    int offsetY;
    int width;
    int height;
    int partCount;
    int time;
    Tile[] parts;
}
