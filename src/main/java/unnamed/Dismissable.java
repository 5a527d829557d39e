/*
 * A single query that reports whether the object has been dismissed.
 */
package unnamed;

public abstract interface Dismissable {
  public abstract boolean isDismissed();
}
