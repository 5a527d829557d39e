/*
 * Linked node with volatile thread and next fields that records a thread; SENTINEL is a shared
 * node that records none.
 */
package unnamed;

public final class ThreadOwner {
   public static final ThreadOwner SENTINEL = new ThreadOwner(false);
   public volatile Thread thread;
   public volatile ThreadOwner next;

   public ThreadOwner() {
      // Stores the constructing thread through FutureSupport.helper.
      FutureSupport.helper.setThread(this, Thread.currentThread());
   }

   // Creates an instance that records no thread.
   public ThreadOwner(boolean unused) {
   }
}
