/*
 * Reads a CompositionLocal value for a Modifier node from the composition local map of its layout
 * node, but first checks that the node is attached.
 */
package unnamed;

public abstract class ModifierLocalReader {
   public static final Object readCompositionLocal(CompositionLocalConsumer node, CompositionLocalKey local) {
       if (!node.getNode().isAttached()) {
            StateChecks.reportIllegalState("Cannot read CompositionLocal because the Modifier node is not currently attached.");
       }

      return NodeUtils.requireLayoutNode(node).getCompositionLocalMap().get(local);
   }
}
