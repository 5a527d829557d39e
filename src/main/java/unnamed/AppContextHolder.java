/*
 * Holds an application Context together with an untyped value that it returns through
 * ContextHolder.getValue.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder implements ContextHolder {
   public Object value;
   public final Context appContext;

   public AppContextHolder(Context appContext) {
      super();
      // Stores the application context instead of the context that was passed in, so this holder
      // does not keep the caller's own context alive.
      this.appContext = appContext.getApplicationContext();
   }

   @Override
   public Object getValue() {
      return value;
   }
}
