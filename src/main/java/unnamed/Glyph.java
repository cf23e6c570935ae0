/*
 * A plain holder of one character code with its x, y and width.
 */
package unnamed;

final class Glyph {
    byte charCode;
    short x;
    short y;
    short width;
}
