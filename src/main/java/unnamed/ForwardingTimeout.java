/*
 * Okio Timeout that forwards every deadline and timeout query or change to a replaceable delegate
 * Timeout and keeps none of its own state. setDelegate swaps the target and returns this. Later
 * calls act on the new delegate, while the old one keeps whatever settings were made through it.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okio.Timeout;

public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        delegate.getClass();
        this.delegate = delegate;
    }

    /**
     * Returns the delegate's result rather than this, so a chained call continues on the delegate
     * instead of the wrapper.
     */
    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long timeout) {
        return this.delegate.deadlineNanoTime(timeout);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        unit.getClass();
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    public final Timeout getDelegate() {
        return this.delegate;
    }

    public final ForwardingTimeout setDelegate(Timeout delegate) {
        delegate.getClass();
        this.delegate = delegate;
        return this;
    }
}
