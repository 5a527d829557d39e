/*
 * Runnable that, when run, asks the owner to prepare the target and then dispatches it with the
 * stored timestamp and force flag, always passing false as the third argument.
 */
package unnamed;

import java.util.Objects;

public final class DeferredCall implements Runnable {
    public final DeferredTarget target;
    public final long timestamp;
    public final boolean force;
    public final DeferredOwner owner;

    public DeferredCall(DeferredOwner owner_, DeferredTarget target_, long timestamp_, boolean force_) {
        target = target_;
        timestamp = timestamp_;
        force = force_;

        // A null owner fails here at construction instead of later inside run.
        owner = Objects.requireNonNull(owner_);
    }

    @Override
    public final void run() {
        owner.prepare(target);
        owner.dispatch(target, timestamp, false, force);
    }

}
