/*
 * A plain holder of an enabled flag, a looping flag and a long interval.
 */
package unnamed;

public final class Task {
    public boolean enabled;
    public boolean looping;
    public long interval;
}
