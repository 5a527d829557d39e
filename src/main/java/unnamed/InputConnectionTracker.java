/*
 * Creates input connections through a factory, wraps each one with a callback, and keeps weak
 * references to the wrappers in a vector guarded by lock. When a wrapper invokes its callback, the
 * connection is disposed, its entry is removed, and onEmpty runs if the vector is then empty.
 * close marks the tracker closed, disposes every connection still reachable and clears the vector.
 * After close, createInputConnection returns null.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import kotlin.jvm.functions.Function0;

/**
 * Tracks every {@link InputConnection} created through the factory. When the last tracked
 * connection is closed, the onEmpty callback is invoked.
 */
public final class InputConnectionTracker {

    public final InputConnectionFactory scope;
    public final Function0 onEmpty;

    public final Object lock = new Object();
    /**
     * Holds WeakHolder entries, starting with room for 16 and size 0. An entry's get() may return
     * null, and close skips such entries.
     */
    public ObjectVector pending = new ObjectVector(new WeakHolder[16], 0);
    /**
     * Set only by close and never reset, so a closed tracker stays closed.
     */
    public boolean closed;

    public InputConnectionTracker(InputConnectionFactory scope, Function0 onEmpty) {

        this.scope = scope;
        this.onEmpty = onEmpty;
    }

    public final InputConnection createInputConnection(EditorInfo outAttrs) {
        InputConnection ic = null;
        synchronized (lock) {
            // After close, the factory is not called and no entry is added.
            if (closed) {
                return null;
            }

            // Stops tracking a connection once it has been closed
            class Canceller extends LambdaBase implements UnaryFunction {

                Canceller() {
                    super(1);
                }

                /**
                 * Disposes the connection first, then under the lock removes the first entry whose
                 * referent equals it. Entries whose referent is gone compare unequal and stay.
                 */
                public final void handle(final TrackedInputConnection job) {
                    job.dispose();
                    synchronized (lock) {
                    Object[] references = pending.content;
                    int index = -1;

                    for (int i = 0, n = pending.size(); i < n; i++) {
                        if (EqualityUtil.areEqual(((WeakHolder) references[i]).get(), job)) {
                            index = i;
                            break;
                        }
                    }
                    if(index >= 0) {
                        pending.removeAt(index);
                    }
                    // This check runs even when no entry matched, so onEmpty fires whenever the
                    // vector is empty after the call. It runs while lock is held.
                    if (pending.size() == 0) {
                        onEmpty.invoke();
                    }
                    }
                }

                @Override
                public Object invoke(Object o) {
                    handle((TrackedInputConnection) o);
                    // Returns the unit value the function interface requires.
                    return VoidResult.INSTANCE;
                }
            }
            // The factory's connection is wrapped together with a new Canceller, and only the
            // wrapper is tracked and returned.
            TrackedInputConnection foreground = InputConnectionWrappers.wrap(scope.create(outAttrs), new Canceller());

            pending.add(new WeakHolder(foreground));
            ic = foreground;
        }

        return ic;
    }

    public final void close() {
        synchronized (lock) {
            // We need to note that we're closed and close any remaining registered pending connections
            // even if the list is currently empty
            closed = true;

            Object[] references = pending.content;
            for (int i = 0, n = pending.size(); i < n; i++) {
                WeakHolder ref = (WeakHolder) references[i];
                TrackedInputConnection connection = (TrackedInputConnection) ref.get();
                if (connection != null) {
                    // close does not call onEmpty itself, and entries are not removed one by one
                    // here; the whole vector is cleared afterwards.
                    connection.dispose();
                }
            }

            pending.clear();

        }
    }

    public final boolean isOpen() {
        return !closed;
    }
}
