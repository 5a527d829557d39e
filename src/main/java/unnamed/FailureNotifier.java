/*
 * Runnable that, while holding the lock returned by g3c.c(owner), reports the failure taken from
 * result through z47.j to the listener from g3c.a(owner), if one is set.
 */
package unnamed;

public final class FailureNotifier implements Runnable {
   @Override
   public final void run() {
      synchronized(g3c.c(this.owner)) {
         g3c owner = this.owner;
         // The listener is read inside the lock; when it is null nothing is reported.
         if (g3c.a(owner) != null) {
            g3c.a(owner).onFailure((Exception)z47.j(result.j()));
         }
      }
   }

   public FailureNotifier(g3c owner, y99 result) {
      this.owner = owner;
      this.result = result;
   }

   public final g3c owner;
   public final y99 result;
}
