/*
 * Ties a named tracing section to coroutine thread switches. Whenever a coroutine carrying this
 * element runs on a thread, updateThreadContext begins a section with name, and
 * restoreThreadContext ends it, so the two calls must come in pairs and in that order. All context
 * operations delegate to ExecutionContext.Element.Defaults.
 */
package unnamed;

import kotlinx.coroutines.ThreadContextElement;

public abstract class ContextElement implements ExecutionContext.Element, ThreadContextElement {
    /**
     * This key is static and shared, so every instance and subclass reports the same key.
     */
    public static final Key KEY = new Key(null);
    public final String name;

    public static final class Key implements ExecutionContext.Key {
        public Key() {
        }

        public Key(ConstructorMarker marker) {
            this();
        }
    }
    public ContextElement(String name) {
      this.name = name;
   }

   @Override
   public ExecutionContext.Key getKey() {
      return KEY;
   }

   public void enterContext(ExecutionContext context) {
      Tracing.INSTANCE.beginSection(name);
   }

   public void exitContext(ExecutionContext context, UnitValue oldState) {
      // oldState is ignored here; updateThreadContext always hands back UnitValue.INSTANCE.
      Tracing.INSTANCE.endSection(UnitValue.INSTANCE);
   }

   @Override
   public Object updateThreadContext(ExecutionContext context) {
      this.enterContext(context);
      // The returned state carries nothing; restoreThreadContext casts it back to UnitValue.
      return UnitValue.INSTANCE;
   }

   @Override
   public void restoreThreadContext(ExecutionContext context, Object oldState) {
      this.exitContext(context, (UnitValue) oldState);
   }

   @Override
   public Object fold(Object initial, FoldOperation operation) {
      return ExecutionContext.Element.Defaults.fold(this, initial, operation);
   }

   @Override
   public ExecutionContext.Element get(ExecutionContext.Key key) {
      return ExecutionContext.Element.Defaults.get(this, key);
   }

   @Override
   public ExecutionContext minusKey(ExecutionContext.Key key) {
      return ExecutionContext.Element.Defaults.minusKey(this, key);
   }

   @Override
   public ExecutionContext plus(ExecutionContext context) {
      return ExecutionContext.Element.Defaults.plus(this, context);
   }
}
