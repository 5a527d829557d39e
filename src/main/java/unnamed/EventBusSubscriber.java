/*
 * Adds this node to an event source's subscriber collection in onStart, after the base start, and
 * removes it in onStop, before the base stop. Removal uses whichever source the mutable field
 * holds at stop time.
 */
package unnamed;

public final class EventBusSubscriber extends Modifier.ModifierNodeBase implements SubscriberNode {
    public EventSource eventBus;

    public EventBusSubscriber(EventSource eventBus) {
        this.eventBus = eventBus;
    }

    public final EventSource getEventBus() {
        return eventBus;
    }

    public final void setEventBus(EventSource eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.getSubscribers().add(this);
    }

    @Override
    public void onStop() {
        eventBus.getSubscribers().remove(this);
        super.onStop();
    }
}
