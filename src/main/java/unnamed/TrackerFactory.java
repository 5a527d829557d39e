package unnamed;

/**
 * Returns a new ActiveTracker when active is true, otherwise a new NoOpTracker.
 */
public abstract class TrackerFactory {
    public static final Tracker createTracker(boolean active) {
		if(active)
			return new ActiveTracker();
		else
			return new NoOpTracker();
    }
}
