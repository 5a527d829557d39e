/*
 * Layout modifier node that adds fixed offsets around its child. It measures the child with
 * constraints reduced by the four offsets, then reports a size enlarged by the same offsets and
 * passed through mu1 with the original constraints. The child is placed at the left and top
 * offsets, and overlayMode selects which of two placement calls is used. Offsets are floats
 * converted with scope.G1 inside d(), so values set through the setters are used on the next
 * measure.
 */
package unnamed;

public final class OffsetNode extends f36.c implements f85 {
    public float bottomOffset;
    public float leftOffset;
    public boolean overlayMode;
    public float rightOffset;
    public float topOffset;

    public static g0a placeContent(OffsetNode node, qw6 placeable, qw6.a scope) {
        if (node.overlayMode) {
            // Both branches place the child at the same position; only the placement call differs.
            qw6.a.N(scope, placeable, scope.G1(node.leftOffset), scope.G1(node.topOffset), 0.0f, 4, null);
        } else {
            qw6.a.z(scope, placeable, scope.G1(node.leftOffset), scope.G1(node.topOffset), 0.0f, 4, null);
        }
        return g0a.a;
    }

    @Override
    public fu5 d(gu5 scope, bu5 measurable, long constraints) {
        final int horizontal = scope.G1(this.leftOffset) + scope.G1(this.rightOffset);
        final int vertical = scope.G1(this.topOffset) + scope.G1(this.bottomOffset);
        // Negative deltas shrink the child's constraints; left 4 and right 6 leave the child 10
        // pixels less width.
        final qw6 placeable = measurable.U(mu1.i(constraints, -horizontal, -vertical));
        // Reported width is the child's width plus both horizontal offsets, so a child 80 wide
        // with offsets 4 and 6 gives 90 before mu1.g applies the constraints.
        return gu5.I1(scope, mu1.g(constraints, placeable.H0() + horizontal), mu1.f(constraints, placeable.x0() + vertical), null,
                placementScope -> placeContent(this, placeable, (qw6.a) placementScope), 4, null);
    }

    public final void setBottomOffset(float f) {
        this.bottomOffset = f;
    }

    public final void setLeftOffset(float f) {
        this.leftOffset = f;
    }

    public final void setOverlayMode(boolean z) {
        this.overlayMode = z;
    }

    public final void setRightOffset(float f) {
        this.rightOffset = f;
    }

    public final void setTopOffset(float f) {
        this.topOffset = f;
    }

    public OffsetNode(float f, float f2, float f3, float f4, boolean z) {
        this.leftOffset = f;
        this.topOffset = f2;
        this.rightOffset = f3;
        this.bottomOffset = f4;
        this.overlayMode = z;
    }

    /**
     * The extra marker argument is ignored.
     */
    public OffsetNode(float f, float f2, float f3, float f4, boolean z, ag2 marker) {
        this(f, f2, f3, f4, z);
    }
}
