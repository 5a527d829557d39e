/*
 * Wraps a transition, three optional animations, enter and exit values, an isEnabled check and a
 * graphicsLayerBlock as one comparable value. h creates a new s73 from all eight values, and i
 * writes each of them onto an existing s73 through its own setter. equals and hashCode cover the
 * same eight values.
 */
package unnamed

private class EnterExitModifierElement(
    private val transition: kt9,
    private var sizeAnimation: kt9.a?,
    private var offsetAnimation: kt9.a?,
    private var slideAnimation: kt9.a?,
    private var enter: t73,
    private var exit: mb3,
    private var isEnabled: () -> Boolean,
    private var graphicsLayerBlock: z74,
) : n36<s73>() {
    override fun h(): s73 {
        return s73(
            transition,
            sizeAnimation,
            offsetAnimation,
            slideAnimation,
            enter,
            exit,
            isEnabled,
            graphicsLayerBlock,
        )
    }

    override fun i(node: s73) {
        node.S2(transition)
        node.Q2(sizeAnimation)
        node.P2(offsetAnimation)
        node.R2(slideAnimation)
        node.L2(enter)
        node.M2(exit)
        node.K2(isEnabled)
        node.N2(graphicsLayerBlock)
    }

    override fun equals(other: Any?): Boolean =
        other is EnterExitModifierElement &&
            other.transition == transition &&
            other.sizeAnimation == sizeAnimation &&
            other.offsetAnimation == offsetAnimation &&
            other.slideAnimation == slideAnimation &&
            other.enter == enter &&
            other.exit == exit &&
            other.isEnabled === isEnabled &&
            other.graphicsLayerBlock == graphicsLayerBlock

    override fun hashCode(): Int {
        var result = transition.hashCode()
        // The three animation values are nullable, and a null one contributes 0 to the hash.
        result = 31 * result + sizeAnimation.hashCode()
        result = 31 * result + offsetAnimation.hashCode()
        result = 31 * result + slideAnimation.hashCode()
        result = 31 * result + enter.hashCode()
        result = 31 * result + exit.hashCode()
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + graphicsLayerBlock.hashCode()
        return result
    }
}
