/*
 * Holds an ActivityResultLauncher that is set from outside and forwards calls to it. Both dispatch
 * and start require setLauncher to have been called with a non-null launcher.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;

public final class LauncherHolder {
   public ActivityResultLauncher launcher;

   /**
    * setLauncher must run first; otherwise an IllegalStateException is thrown.
    */
   public final void dispatch(Object navState, ActivityOptionsCompat event) {
      ActivityResultLauncher current = this.launcher;
      if (current != null) {
         // navState is passed as the launch input and event as the activity options.
         current.launch(navState, event);
      } else {
         throw new IllegalStateException("Launcher has not been initialized");
      }
   }

   public final void setLauncher(ActivityResultLauncher launcher) {
      this.launcher = launcher;
   }

   /**
    * Unregisters the current launcher and leaves the field set. It throws IllegalStateException if
    * none was set.
    */
   public final void start() {
      ActivityResultLauncher current = this.launcher;
      if (current != null) {
         current.unregister();
      } else {
         throw new IllegalStateException("Launcher has not been initialized");
      }
   }
}
