/*
 * Listener callbacks for a session event and for the session ending.
 */
package unnamed;

public interface SessionListener extends Listener {
    void onSessionEvent(Session session, SessionEvent event);

    void onSessionEnded();
}
