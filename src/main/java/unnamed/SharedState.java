/*
 * Holds a lock object and a volatile string that starts empty; because it is volatile, reads see
 * the latest write from any thread.
 */
package unnamed;

public abstract class SharedState {
  public static final Object lock = new Object();

  public static volatile String cachedValue = "";

  public static final String getCachedValue() {
    return cachedValue;
  }
}
