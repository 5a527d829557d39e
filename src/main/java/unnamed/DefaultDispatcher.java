/*
 * Shared dispatcher built on the default Job2 with a second argument of 0; getJob simply returns
 * the parent's job.
 */
package unnamed;

public class DefaultDispatcher extends Dispatcher {
   public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

   public DefaultDispatcher() {
      super(Job2.getDefault(), 0);
   }

   @Override
   public Job2 getJob() {
      return super.getJob();
   }
}
