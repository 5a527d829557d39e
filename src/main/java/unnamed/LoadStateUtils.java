/*
 * True only for LoadState.Loaded instances; null and every other state give false.
 */
package unnamed;

public abstract class LoadStateUtils {
  public static final boolean isLoadedState(LoadState state) {
    return state instanceof LoadState.Loaded;
  }
}
