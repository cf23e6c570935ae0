/*
 * Plain data holder whose fields are visible only within the package.
 */
package unnamed;

public final class Tile {
    int frame;
    int x;
    int y;
    boolean flipped;
    byte section;
    public Tile() {
    }
}
