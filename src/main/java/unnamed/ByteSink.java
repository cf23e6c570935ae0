/*
 * Carries a byte array together with an integer index into it; no behaviour is defined here.
 */
package unnamed;

final class ByteSink {

    byte[] data;
    int position;

    ByteSink() {
    }
}
