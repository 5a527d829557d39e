/*
 * Implementation that reports itself unavailable; its process method throws SecurityException
 * whatever the arguments.
 */
package unnamed;

public final class UnsupportedImpl extends AbstractBase {
   public UnsupportedImpl(Context2 context) {
      super(context);
   }

   @Override
   public final boolean isAvailable() {
      return false;
   }

   public static final String process(String key, String value) {
      throw new SecurityException("This implementation should not be used.");
   }
}
