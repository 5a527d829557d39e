/*
 * Static helpers that wrap a Modifier along a LayoutAxis through FlowBuilder and chain a
 * FlowCollector2 built from the remaining arguments. transform and transformNoRecord differ only
 * in the boolean they pass to FlowCollector2 (false versus true) and in whether an OverlayEffect
 * is supplied. The WithDefaults variants fill in defaults from a bit mask and then delegate.
 */
package unnamed;

public abstract class FlowExtensions {
   public static final Modifier transform(
      Modifier modifier, ControlState state, LayoutAxis axis, OverlayEffect effect, boolean replaceMode, boolean syncStartWithProducer, OverflowHandler onBufferOverflow, TransformSpec transform, Interceptor interceptor
   ) {
      // Passes false and the given effect as the last two collector arguments.
      return FlowBuilder.wrap(modifier, axis)
         .chain(new FlowCollector2(state, axis, replaceMode, syncStartWithProducer, onBufferOverflow, transform, interceptor, false, effect));
   }

   public static final Modifier transformNoRecord(
      Modifier modifier, ControlState state, LayoutAxis axis, boolean replaceMode, boolean syncStartWithProducer, OverflowHandler onBufferOverflow, TransformSpec transform, Interceptor interceptor
   ) {
      // Passes true and a null effect, so no overlay effect reaches the collector.
      return FlowBuilder.wrap(modifier, axis).chain(new FlowCollector2(state, axis, replaceMode, syncStartWithProducer, onBufferOverflow, transform, interceptor, true, null));
   }

   // Uses the default value for every parameter whose bit is set in mask.
   public static Modifier transformWithDefaults(
      Modifier modifier, ControlState state, LayoutAxis axis, OverlayEffect effect, boolean replaceMode, boolean syncStartWithProducer, OverflowHandler onBufferOverflow, TransformSpec transform, Interceptor interceptor, int mask, Object marker
   ) {
      // Bit 8 forces replaceMode to true and 0x10 forces syncStartWithProducer to false. Bits
      // 0x20, 0x40 and 0x80 null out onBufferOverflow, transform and interceptor. modifier, state,
      // axis and effect always pass through; for example mask 0x28 yields replaceMode true and a
      // null onBufferOverflow.
      return transform(modifier, state, axis, effect, (mask & 8) != 0 ? true : replaceMode, (mask & 0x10) != 0 ? false : syncStartWithProducer,
         (mask & 0x20) != 0 ? null : onBufferOverflow, (mask & 0x40) != 0 ? null : transform, (mask & 0x80) != 0 ? null : interceptor);
   }

   // Uses the default value for every parameter whose bit is set in mask.
   public static Modifier transformNoRecordWithDefaults(
      Modifier modifier, ControlState state, LayoutAxis axis, boolean replaceMode, boolean syncStartWithProducer, OverflowHandler onBufferOverflow, TransformSpec transform, Interceptor interceptor, int mask, Object marker
   ) {
      // Bits sit one position lower than in transformWithDefaults because there is no effect
      // parameter. Bit 4 sets replaceMode to true, 8 sets syncStartWithProducer to false, and
      // 0x10, 0x20 and 0x40 null out the last three arguments.
      return transformNoRecord(modifier, state, axis, (mask & 4) != 0 ? true : replaceMode, (mask & 8) != 0 ? false : syncStartWithProducer,
         (mask & 0x10) != 0 ? null : onBufferOverflow, (mask & 0x20) != 0 ? null : transform, (mask & 0x40) != 0 ? null : interceptor);
   }
}
