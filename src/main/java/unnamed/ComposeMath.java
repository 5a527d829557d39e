/*
 * Binds the modifier to the scope, wraps it with the composable, and hands that, the flag and the
 * placement to ModifierFactory.
 */
package unnamed;

public abstract class ComposeMath {
    public static final ElementModifier compose(ElementModifier modifier, boolean z, Scope scope, Placement placement, Lambda1 composable) {
        return ModifierFactory.create(Conformer.wrap(Binding.bind(modifier, scope), composable), z, placement);
    }
}
