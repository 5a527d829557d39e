/*
 * Invalidates the layout node that owns the given modifier node.
 */
package unnamed;

public abstract class NodeInvalidator {
   public static final void invalidate(InvalidatableNode node) {
       NodeUtils.requireLayoutNode(node).invalidateNode();
   }
}
