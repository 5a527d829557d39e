/*
 * Decides, per sample, whether to trigger, and latches to true after the first trigger. A sample
 * with more than one event triggers at once. Otherwise the sample's delta is added to lastTime,
 * and the gate triggers only when the running total exceeds threshold seconds.
 */
package unnamed;

public final class ThrottleGate {
    public final float threshold;
    public boolean triggered;

    public long lastTime;

    public ThrottleGate(float threshold) {
        this.threshold = threshold;
        this.lastTime = TimeSource.MONOTONIC.zero();
    }

    public final boolean shouldTrigger(Sample sample) {
        sample.getClass();
        boolean result = true;

        if(triggered) {
            return true;
        } else {
            if(sample.events().size() > 1) {
                triggered = true;
                return true;
            } else {
                lastTime = TimeSource.plus(lastTime, DurationUtils.delta(sample));

                double secs;
                secs = TimeSource.toSeconds(lastTime);

                // The comparison is strictly greater. With threshold 2.0, totals of 1.5 and 2.0
                // return false, while 2.5 returns true and latches.
                if( secs > (double) threshold) {
                    triggered = (result);
                } else {
                    result = false;
                    triggered = (result);
                }
                return result;
            }
        }
    }
}
