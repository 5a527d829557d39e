/*
 * Extends Clock with a single conversion from a long value to a TimeValue.
 */
package unnamed;

public interface DurationProvider extends Clock {
    TimeValue toTimeValue(long j);
}
