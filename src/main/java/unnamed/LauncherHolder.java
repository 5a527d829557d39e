package unnamed;

public final class LauncherHolder {
   public Launcher2 launcher;

   /**
    * setLauncher must run first; otherwise ErrorsKt.fail is called.
    */
   public final void dispatch(Object navState, Event event) {
      Launcher2 current = this.launcher;
      if (current != null) {
         current.launch(navState, event);
      } else {
         ErrorsKt.fail("Launcher has not been initialized");
      }
   }

   public final void setLauncher(Launcher2 launcher) {
      this.launcher = launcher;
   }

   /**
    * Releases the current launcher; without one it fails like dispatch.
    */
   public final void start() {
      Launcher2 current = this.launcher;
      if (current != null) {
         current.release();
      } else {
         ErrorsKt.fail("Launcher has not been initialized");
      }
   }
}
