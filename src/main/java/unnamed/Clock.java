/*
 * Two shared static values: a frame delay in milliseconds and a throttling switch.
 */
package unnamed;

public final class Clock {
    public static long frameDelay;
    public static boolean throttled;
}
