/*
 * Abstract queue of Request objects: add, remove, update, lookup by key, start and release, and
 * handleEvent for an event code with its Event.
 */
package unnamed;

public abstract class RequestQueue {
  public abstract void add(final Request request);

  public abstract boolean contains(final RequestKey key);

  public abstract void clear();

  public abstract boolean handleEvent(final int what, final Event event);

  public abstract boolean isEmpty();

  public abstract void release();

  public abstract void remove(final Request request);

  public abstract void start();

  public abstract void update(final Request request, final RequestUpdate update);
}
