/*
 * Supplies default pager values and helpers for scrolling: a fallback configuration, a unit
 * density, snap and page offset calculations, and suspending scroll helpers. Each suspending
 * helper returns the coroutine-suspended marker while the work is pending and Unit otherwise.
 * scrollToPage first lets the caller prepare the target, may jump instantly to a page near the
 * target, then animates the remaining distance. dispatchScroll feeds each animation frame into the
 * scroll scope and records the consumed distance in a FloatRef that the whole animation shares.
 * rememberPagerState creates or restores a PagerStateImpl through the composer and saveable state,
 * then pushes the latest page-count provider into it on every call.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;

public abstract class PagerDefaults {

	public static final float DefaultPagerSpacing = DpUnits.of(56F);

	/**
	 * Density and font scale are both 1, so conversions through this converter keep values one to
	 * one. DefaultConfig uses it because that config has no real screen behind it.
	 */
	public static final DensityConverter UnitDensity = new DensityConverter() {
        // The current density
        public final float density=1f;
        public final float fontScale=1f;

        @Override
        public float getDensity() {
            return density;
        }

        @Override
        public float getFontScale() {
            return fontScale;
        }
    };

	/**
	 * A configuration with no pages, zero sizes, horizontal orientation and zero constraints. Its
	 * measure result is 0 by 0 with no alignment lines and places nothing, and its coroutine scope
	 * runs on an empty context.
	 */
	public static final PagerConfig DefaultConfig = new PagerConfig(
        EmptyListKt.emptyList(), 0, 0, 0, 
        Orientation.Horizontal, 0, 0, 
        false, 0, null, null, 0.0F, 
        0, false, 
        SnapAnchor.Start.INSTANCE, new MeasureResult() {

            public int width;
            public int height;
            public final Map<Object,Integer> alignmentLines=EmptyValues.emptyMap();

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public Map getAlignmentLines() {
                return alignmentLines;
            }

            @Override
            public void placeChildren() {

            }

        }, false, null, null, 
        CoroutineScopeKt.CoroutineScope(EmptyContext.INSTANCE), 
        UnitDensity, ConstraintsFactory.create(0, 0, 0, 0, 15, null), 393216, null);

    /**
     * The animation reports a cumulative value, so only the part not yet consumed is requested.
     * The total then grows by what scrollBy actually consumed. For example, with 30 consumed and
     * value 50, it asks for 20; if only 15 is consumed at an edge, the total becomes 45 and the
     * next frame asks for the rest.
     */
    public static Unit dispatchScroll(
        FloatRef need,
        PagerScrollScope scope,
        float value,
        float velocity) {
        float scrolled=scope.scrollBy(value-need.element);
        float r=need.element+scrolled;
        need.element=r;
        return Unit.INSTANCE;
    }

    public static final Object scrollToPage(
        PagerScrollScope pagerState,
        int page,
        float pageOffsetFraction,
        Converter animationSpec,
        ScrollTargetUpdater prepareForScroll,
        Continuation<? super Unit> continuation) {
        // The caller's preparation runs before any position is read, so every later computation
        // sees the prepared state.
        prepareForScroll.invoke(pagerState,page);
        boolean isForward = page > pagerState.getCurrentPage();
        // For example, with 10 pages and the current page 8, this gives 10 - 8 + 1 = 3.
        int maxPagesPerItem = pagerState.getPageCount() - pagerState.getCurrentPage() + 1;
        boolean hasPagesToSkip = isForward && page > pagerState.getPageCount()
            || !isForward && page < pagerState.getCurrentPage();
        // A pre-jump happens only when the target is at least three pages away.
        boolean skipMaxOnePage = hasPagesToSkip
            && Math.abs(page - pagerState.getCurrentPage()) >= 3;
        if (skipMaxOnePage) {
            // Backward example: 10 pages, current page 8, target page 2. The distance is 6, so
            // preJumpPosition is min(2 + 3, 8) = 5. The pager jumps to page 5 at once, and only
            // the last stretch is animated.
            int preJumpPosition = isForward
                ? MathUtils.coerceAtLeast(page - maxPagesPerItem, pagerState.getCurrentPage())
                : MathUtils.coerceAtMost(page + maxPagesPerItem, pagerState.getCurrentPage());
            pagerState.scrollToItem(preJumpPosition, 0);
        }
        // The animation runs from 0 to this pixel distance: the requested fraction plus the offset
        // reported for the target page after any pre-jump.
        float initOffset = pageOffsetFraction
            + PagerScrollScope.getPageOffset(pagerState, page, 0, 2, null);
        // A fresh FloatRef starts at 0, so each scroll begins with nothing consumed.
        FloatRef need=new FloatRef();
        Object animationResult = FloatAnimations.animate(
            0.0F, initOffset, 0.0F, animationSpec,
            (value, velocity)->dispatchScroll(need,pagerState,(Float) value,(Float) velocity),
            continuation, 4, null);
        // Passing the suspended marker back tells the caller to suspend until the animation
        // resumes it; any other result means the animation finished and Unit is returned.
        return animationResult == CoroutineSupport.getCoroutineSuspended() ? animationResult : Unit.INSTANCE;
    }

	public static final Object animateToPage(
		PagerScrollScope pagerState,
		int page,
		float pageOffsetFraction,
		Converter animationSpec,
        ScrollTargetUpdater prepareForScroll,
		Continuation<? super Unit> continuation) {
		// Shares scrollToPage's behavior completely, including the pre-jump.
		return scrollToPage(pagerState, page, pageOffsetFraction, animationSpec, prepareForScroll, continuation);
	}

    public static final long pageOffset(
        PagerConfig pagerConfig,
        int page) {
        return calculatePageOffset(pagerConfig, page);
    }

    public static final DensityConverter getUnitDensity() {
        return UnitDensity;
    }

    public static final Object scrollToNextPage(
        PagerState pagerState,
        Continuation<? super Unit> continuation) {
        // On the last page nothing scrolls: with 5 pages and the current page 4, 4 + 1 < 5 is
        // false and Unit is returned at once.
        if (pagerState.getCurrentPage() + 1 < pagerState.getPageCount()) {
            var result= PagerState.animateScrollToPage(pagerState, pagerState.getCurrentPage() + 1, 0F, null, continuation, 6, null);
            return result==CoroutineSupport.getCoroutineSuspended()?result:Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public static final Object scrollToPreviousPage(
        PagerState pagerState,
        Continuation<? super Unit> continuation) {
        // On page 0 the test is -1 >= 0, which is false, so no scroll starts.
        if (pagerState.getCurrentPage() - 1 >= 0) {
            var result= PagerState.animateScrollToPage(pagerState, pagerState.getCurrentPage() - 1, (float) 0.0f, null, continuation, 6, null);
            return result==CoroutineSupport.getCoroutineSuspended()?result:Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Example with page 2, page size 100, spacing 10, no padding and a viewport of 300. pageStart
     * is 2 * 110 = 220. A snap position of 0 gives 220 - 100 - 300 = -180, which is raised to 0. A
     * snap position of 300 gives 220 - 100 - 0 = 120.
     */
    public static final long calculateSnapOffset(
        PagerLayoutParams pagerLayoutParams,
        int page) {
        // page is widened to long before the multiplication, so large page indexes do not overflow
        // int.
        final long pageStart = ((long) page * (pagerLayoutParams.getPageSize() + pagerLayoutParams.getSpacing()))
            + pagerLayoutParams.getBeforeContentPadding()
            + pagerLayoutParams.getAfterContentPadding();
        final int pageSize = pagerLayoutParams.getPageSize();
        // The viewport size packs the width in the high 32 bits and the height in the low 32 bits
        final int viewportSize = pagerLayoutParams.getOrientation() == Orientation.Horizontal
            ? (int)(pagerLayoutParams.getViewportSize() >> 32)
            : (int)(pagerLayoutParams.getViewportSize() & 4294967295L);
        final SnapPositionStrategy snapPositionStrategy = pagerLayoutParams.getSnapPositionStrategy();
        final int spacing = pagerLayoutParams.getSpacing();
        final int beforeContentPadding = pagerLayoutParams.getBeforeContentPadding();
        final int afterContentPadding = pagerLayoutParams.getAfterContentPadding();
        // Clamping to [0, viewportSize] keeps the later viewportSize - offset term between 0 and
        // the viewport size.
        final int offset = MathUtils.coerceIn(snapPositionStrategy.calculateSnapPosition(
            viewportSize, spacing, beforeContentPadding, afterContentPadding, page - (int) 1, page), 0, viewportSize);
        final long snappedStart = pageStart - pageSize - (viewportSize - offset);
        return MathUtils.coerceAtLeast(snappedStart, 0L);
    }

    /**
     * Returns the strategy's snap position for the page on the main axis, clamped to [0,
     * viewportSize]. Uses the same width/height unpacking of the viewport as calculateSnapOffset.
     */
    public static final long calculatePageOffset(
        PagerConfig pagerLayoutParams,
        int page) {
        int viewportSize = pagerLayoutParams.getOrientation() == Orientation.Horizontal
            ? (int)(pagerLayoutParams.getViewportSize() >> 32)
            : (int)(pagerLayoutParams.getViewportSize() & 4294967295L);
    return MathUtils.coerceIn(pagerLayoutParams.getSnapPositionStrategy()
        .calculateSnapPosition(
            viewportSize,
            pagerLayoutParams.getSpacing(),
            pagerLayoutParams.getBeforeContentPadding(),
            pagerLayoutParams.getAfterContentPadding(),
            0,
            page)
        ,
            0, viewportSize);
    }

	public static final PagerConfig getDefaultConfig() {
		return DefaultConfig;
	}

    public static final float getDefaultPagerSpacing() {
        return DefaultPagerSpacing;
    }

    public static final PagerState rememberPagerState(
        int initialPage,
        float initialPageOffsetFraction,
        Function0<Integer> pageCount,
        Composer composer,
        int changedMask,
        int defaultsMask) {
            // Bit 1 of defaultsMask resets initialPage to 0 and bit 2 resets
            // initialPageOffsetFraction to 0.0, overriding whatever the caller passed.
            if ((defaultsMask & 1)!=0) {
                initialPage=0;
            }
            if ((defaultsMask & 2)!=0) {
                initialPageOffsetFraction=0F;
            }
        // The trace event opened here is closed at the end of the method under the same check, so
        // start and end always pair up.
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(
                -1210768637, changedMask, -1, 
                "androidx.compose.foundation.pager.rememberPagerState (PagerState.kt:93)");
        }
        Object[] inputs=new Object[0];
        PagerStateImpl.Companion companion=PagerStateImpl.Companion;
        Saver<PagerStateImpl,Object> saver=companion.getSaver();
        // Each input is compared only when the caller did not already report it as unchanged
        boolean changed = (((changedMask & 14) ^ 6) > 4 && (composer).changed(initialPage))
            || (changedMask & 6) == 4;
        boolean changed2 = (((changedMask & 112) ^ 48) > 32 && (composer).changed(initialPageOffsetFraction))
            || (changedMask & 48) == 32;
        // Combines all three checks, so the factory lambda is rebuilt when any of the three inputs
        // changes or the remembered slot is still empty.
        boolean changed3 = ((((changedMask & 896) ^ 384) > 256 && (composer).changed(pageCount))
            || (changedMask & 384) == 256) | changed | changed2;
        Object rememberedValue = (composer).rememberedValue();
        if (changed3
            || rememberedValue==Composer.Companion.getEmpty()) {
                // initialPage and initialPageOffsetFraction are reassigned above, so the lambda
                // cannot capture them; these locals are effectively final copies.
                int page=initialPage;
                float pageOffset=initialPageOffsetFraction;
                rememberedValue = (Function0<PagerStateImpl>)()->createPagerState(
                    page,pageOffset,pageCount
                );
                composer.updateRememberedValue(rememberedValue);
        }
        // rememberSaveable receives no key inputs, so only the lambda and the saver decide how the
        // state is built or restored.
        PagerStateImpl rememberSaveable = RememberSaveableKt.rememberSaveable(
            inputs, saver,(Function0<PagerStateImpl>)rememberedValue, (composer), 0);
        // Runs on every call, so a restored or reused state always uses the latest page-count
        // provider rather than the one it was created with.
        rememberSaveable.getPageCountState().setValue(pageCount);
        if (ComposerTracing.isTraceInProgress())  {
            ComposerTracing.traceEventEnd();
        }
        return rememberSaveable;
    }

    public static final PagerStateImpl createPagerState(
            int currentPage,
            float currentPageOffset,
            Function0<Integer> pageCount) {
        PagerStateImpl pagerState = new PagerStateImpl(
                currentPage,
                currentPageOffset,
                pageCount
        );
        return pagerState;
    }


}
