/*
 * Reports whether the calling thread is the main thread by comparing its Looper with the main
 * Looper; a thread without a Looper gives false.
 */
package unnamed;

import android.os.Looper;

public abstract class ThreadUtils {
  public static final boolean isOnMainThread() {
    return isMainLooper();
  }

  public static final boolean isMainLooper() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
