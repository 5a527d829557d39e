/*
 * Provides a static generic helper that returns its argument unchanged, null included.
 */
package unnamed;

public abstract class IdentityUtil {
  public static <T> T identity(T obj) {
    return obj;
  }
}
