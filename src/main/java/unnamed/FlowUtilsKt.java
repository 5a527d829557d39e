/*
 * Builds a ModifierChain from a base chain and a ProgressFlow. combineFlows first maps the base
 * through runInTransaction, which draws the scope's content under the transaction state's lock
 * with a clip applied. It then combines that with applyProgress, which sets translation from the
 * progress and, when asked, alpha and scale from the eased progress ratio.
 */
package unnamed;

public abstract class FlowUtilsKt {
	public static UnitValue runInTransaction(DatabaseScope scope) {
		int transactionId = ClipMode.Companion.getIntersect();

		WorkerState state = scope.getTransactionState();
		long stateId = state.getId();

		state.getLock().lock();

		try {
			// The clip spans from the most negative float to the largest float horizontally, and
			// from 0 to the largest float vertically.
			state.getDispatcher().clipRect(-3.4028235E38F, 0.0F, Float.MAX_VALUE, Float.MAX_VALUE, transactionId);

			scope.drawContent();
		} finally {
			state.getLock().unlock();

			state.release(stateId);
		}

		return UnitValue.INSTANCE;
	}

	public static UnitValue applyProgress(ProgressFlow flow, boolean indeterminateAware, LayerScope scope) {
		// the lower 32 bits of the packed size hold a float
		scope.setTranslationX(flow.getProgress() - Float.intBitsToFloat((int) (scope.getSize() & 4294967295L)));

		if (indeterminateAware && !flow.isIndeterminate()) {
			float progress = Easings.getDefault().transform(flow.getProgress() / flow.getMax());

			// Clamping keeps alpha and scale within 0..1; an eased value of 1.2 becomes 1 and -0.1
			// becomes 0.
			if (progress < 0.0F)
				progress = 0.0F;
			else if (progress > 1.0F)
				progress = 1.0F;

			scope.setAlpha(progress);
			scope.setScaleX(progress);
		}

		return UnitValue.INSTANCE;
	}

	public static final ModifierChain combineFlows(
		ModifierChain base,
		ProgressFlow flow,
		boolean indeterminateAware
	) {
		ModifierChain mappedBase = FlowOps.map(
			base,
			scope -> runInTransaction((DatabaseScope) scope)
		);

		return FlowCombiner.combine(mappedBase, scope -> applyProgress(flow, indeterminateAware, (LayerScope) scope));
	}
}
