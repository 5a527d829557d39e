/*
 * Draws and drives a horizontal slider that turns a pointer's x position into a 0..1 fraction for
 * a color picker state. Slider runs at composition: it resolves default arguments, builds the
 * border and gradient paints, remembers an "initialized" flag, and chains modifiers. On each
 * non-empty size change the chain rebuilds a track bitmap (updateSize, then drawTrack). Drags and
 * taps go through onDrag and updateSelection to onValueChanged. The Canvas lambda drawSlider
 * paints the bitmap, a gradient rounded rect and the thumb, and reports initialColor once. The
 * bitmap holder is shared by the size, draw and gesture callbacks, and its width is what
 * normalizes touch x.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

public abstract class ColorSliderKt {
    public static Unit drawSlider(ObjectHolder bitmapHolder, Color initialColor, Function3 onValueChanged,
            SliderState state, Function1 gradientColors, Paint gradientPaint, Function1 sliderValue,
            float cornerRadius, Function1 valueOf, ImageBitmap thumbImage, float thumbRadius, long thumbColor,
            float thumbAlpha, Paint thumbPaint, InterfaceArticleState initialized, ContentDrawScope drawScope) {
        // getClass serves only as a null check: a null draw scope throws NullPointerException here
        // before anything is drawn.
        drawScope.getClass();
        DrawScope canvas = drawScope.getDrawContext().getCanvas();
        // The holder stays empty until updateSize has seen a non-empty size, so early frames draw
        // nothing but can still report the initial color below.
        ImageBitmap bitmap = (ImageBitmap) bitmapHolder.value;
        if (bitmap != null) {
            long size = ImageBitmapKt.getSize(bitmap);
            // The packed size holds the width in the high 32 bits and the height in the low 32, so
            // a 300x40 bitmap unpacks to width 300 and height 40.
            int width = (int) (size >> 32);
            int height = (int) (size & 0xffffffffL);
            DrawScopeKt.drawImage$default(canvas, bitmap, 0L, 2, null);
            float centerY = height * 0.5F;
            List colors = (List) gradientColors.invoke(state);
            // The gradient runs horizontally along the vertical middle, from (0, centerY) to
            // (width, centerY), so a 300x40 bitmap spans (0,20) to (300,20) and the colors spread
            // across the full width. Each Offset packs the x float bits high and the y float bits
            // low.
            gradientPaint.setShader(ShaderKt.linearGradient$default(
                    Offset.pack((long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL),
                    Offset.pack((long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL),
                    colors, null, TileMode.Companion.getDefault(), 8, null));
            // Order matters: the track bitmap is drawn first, the gradient rect is drawn over it
            // with the same corner radius, and the thumb is drawn last so it sits on top.
            DrawScopeKt.drawRoundRect(canvas, ImageBitmapKt.getSize(bitmap), cornerRadius, gradientPaint);
            drawThumb(canvas, ((Number) sliderValue.invoke(state)).floatValue(), width, height, thumbImage,
                    thumbRadius, thumbColor, thumbAlpha, thumbPaint);
        }
        // reports the initial color once, before any user interaction
        if (initialColor != null && !isInitialized(initialized)) {
            // The flag is set before the callback runs, so a redraw that the callback triggers
            // finds it already true and does not report again.
            setInitialized(initialized, true);
            // A false third argument marks this as the initial value, while gesture updates in
            // updateSelection pass true.
            onValueChanged.invoke(state, valueOf.invoke(initialColor), Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry registered at the end of Slider. OR-ing bit 0 into the first changed word
     * tells Slider to keep the already resolved values captured in the restart lambda instead of
     * recomputing defaults.
     */
    public static Unit recomposeSlider(Modifier modifier, SliderState state, float cornerRadius, float borderSize,
            long borderColor, ImageBitmap thumbImage, float thumbRadius, long thumbColor, float thumbAlpha,
            Paint thumbPaint, Color initialColor, Function2 drawOnTrack, Function1 valueOf,
            Function3 onValueChanged, Function1 gradientColors, Function1 sliderValue, int changed, int changed1,
            int defaults, Composer composer, int force) {
        Slider(modifier, state, cornerRadius, borderSize, borderColor, thumbImage, thumbRadius, thumbColor,
                thumbAlpha, thumbPaint, initialColor, drawOnTrack, valueOf, onValueChanged, gradientColors,
                sliderValue, composer, ChangedFlags.update(changed | 1), ChangedFlags.update(changed1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit updateSize(ObjectHolder bitmapHolder, Function2 drawOnTrack, float cornerRadius,
            Paint borderPaint, SizeHolder size) {
        // the track bitmap is only rebuilt for a non-empty size
        if ((int) (size.getSize() >> 32) != 0 && (int) (size.getSize() & 0xffffffffL) != 0) {
            // A fresh bitmap of exactly the new size is created and drawn by drawTrack. It
            // replaces the holder's value, which drawSlider and updateSelection read afterwards.
            bitmapHolder.value = ImageBitmapKt.create(ImageBitmap.Companion, size.getSize(),
                    canvas -> drawTrackLambda(drawOnTrack, size, cornerRadius, borderPaint, (DrawScope) canvas));
        }
        return Unit.INSTANCE;
    }

    public static Unit drawTrackLambda(Function2 drawOnTrack, SizeHolder size, float cornerRadius, Paint borderPaint,
            DrawScope canvas) {
        return drawTrack(drawOnTrack, size, cornerRadius, borderPaint, canvas);
    }

    public static Unit emptyDrawLambda(DrawScope canvas, SizeHolder size) {
        return emptyDraw(canvas, size);
    }

    /**
     * Each argument owns a three-bit slot in the changed words, and the defaults word marks which
     * arguments were omitted: bit 0 modifier, 2 cornerRadius, 3 borderSize, 4 borderColor, 5
     * thumbImage, 6 thumbRadius, 7 thumbColor, 8 thumbAlpha, 9 thumbPaint, 10 initialColor, 11
     * drawOnTrack. state, valueOf, onValueChanged, gradientColors and sliderValue have no default
     * bit and are null-checked at entry.
     */
    public static final void Slider(Modifier modifier, SliderState state, float cornerRadius, float borderSize,
            long borderColor, ImageBitmap thumbImage, float thumbRadius, long thumbColor, float thumbAlpha,
            Paint thumbPaint, Color initialColor, Function2 drawOnTrack, Function1 valueOf,
            Function3 onValueChanged, Function1 gradientColors, Function1 sliderValue, Composer composer,
            int changed, int changed1, int defaults) {
        // For every slot the caller left at zero, the composer is asked whether the value changed.
        // A change writes the 4 pattern, no change writes the 2 pattern, and a defaulted argument
        // gets 6. For example, cornerRadius uses mask 0x180 and gets 256 if changed or 128 if not.
        int dirty = changed;
        int dirty1 = changed1;
        state.getClass();
        valueOf.getClass();
        onValueChanged.getClass();
        gradientColors.getClass();
        sliderValue.getClass();
        Composer restartComposer = composer.startRestartGroup(-505733824);
        int modifierDefault = defaults & 1;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(state) ? 32 : 16;
        }
        int cornerRadiusDefault = defaults & 4;
        if (cornerRadiusDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(cornerRadius) ? 256 : 128;
        }
        int borderSizeDefault = defaults & 8;
        // These constants reuse the same bit positions in the second changed word for
        // onValueChanged, gradientColors and sliderValue.
        int flag1024 = 1024;
        if (borderSizeDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(borderSize) ? 2048 : 1024;
        }
        int borderColorDefault = defaults & 0x10;
        int flag8192 = 8192;
        if (borderColorDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(borderColor) ? 16384 : 8192;
        }
        int thumbImageDefault = defaults & 0x20;
        int flag65536 = 65536;
        ImageBitmap currentThumbImage;
        if (thumbImageDefault != 0) {
            dirty |= 0x30000;
            currentThumbImage = thumbImage;
        } else {
            currentThumbImage = thumbImage;
            if ((changed & 0x30000) == 0) {
                dirty |= restartComposer.changedInstance(thumbImage) ? 131072 : 65536;
            }
        }
        int thumbRadiusDefault = defaults & 0x40;
        if (thumbRadiusDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changed(thumbRadius) ? 1048576 : 524288;
        }
        int thumbColorDefault = defaults & 0x80;
        if (thumbColorDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(thumbColor) ? 8388608 : 4194304;
        }
        int thumbAlphaDefault = defaults & 0x100;
        if (thumbAlphaDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changed(thumbAlpha) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            // A defaulted thumbPaint is marked as unchanged without asking the composer, because
            // the default paint is rebuilt below from thumbColor and thumbAlpha. Its slot is then
            // cleared with 0x8fffffff.
            dirty |= (defaults & 0x200) == 0 && restartComposer.changedInstance(thumbPaint) ? 536870912 : 268435456;
        }
        int initialColorDefault = defaults & 0x400;
        if (initialColorDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.changed(initialColor) ? 4 : 2);
        }
        int drawOnTrackDefault = defaults & 0x800;
        if (drawOnTrackDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= restartComposer.changedInstance(drawOnTrack) ? 32 : 16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.changedInstance(valueOf) ? 256 : 128;
        }
        if ((changed1 & 0xc00) == 0) {
            dirty1 |= restartComposer.changedInstance(onValueChanged) ? 2048 : flag1024;
        }
        if ((changed1 & 0x6000) == 0) {
            dirty1 |= restartComposer.changedInstance(gradientColors) ? 16384 : flag8192;
        }
        int dirty2 = (changed1 & 0x30000) == 0
                ? dirty1 | (restartComposer.changedInstance(sliderValue) ? 131072 : flag65536)
                : dirty1;
        Paint currentThumbPaint;
        Function2 currentDrawOnTrack;
        Color currentInitialColor;
        // The body is skipped only when bit 0 is clear and every slot in both words has its
        // unchanged bit set. The masks select that bit per slot, and the compared values are those
        // masks without bit 0.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (0x12493 & dirty2) != 74898,
                dirty & 1)) {
            restartComposer.startDefaults();
            Color initialColor1;
            // On a restart with bit 0 set and defaults still valid, the passed values already hold
            // the resolved defaults, so none are recomputed.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x200) != 0) {
                    dirty &= 0x8fffffff;
                }
                initialColor1 = initialColor;
                currentDrawOnTrack = drawOnTrack;
                currentThumbPaint = thumbPaint;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if (cornerRadiusDefault != 0) {
                    // Defaults: corner radius 6 dp, border 5 dp, thumb radius 12 dp, full alpha,
                    // and no thumb image, which makes drawThumb draw a circle.
                    cornerRadius = DpKt.dp(6.0F);
                }
                borderSize = borderSizeDefault != 0 ? DpKt.dp(5.0F) : borderSize;
                borderColor = borderColorDefault != 0 ? Color.Companion.defaultBorder() : borderColor;
                if (thumbImageDefault != 0) {
                    currentThumbImage = null;
                }
                thumbRadius = thumbRadiusDefault != 0 ? DpKt.dp(12.0F) : thumbRadius;
                if (thumbColorDefault != 0) {
                    thumbColor = Color.Companion.defaultThumb();
                }
                if (thumbAlphaDefault != 0) {
                    thumbAlpha = 1.0F;
                }
                // This must come after the thumbColor and thumbAlpha defaults above, because the
                // default paint copies both resolved values.
                if ((defaults & 0x200) != 0) {
                    currentThumbPaint = PaintFactory.create();
                    currentThumbPaint.setColor(thumbColor);
                    currentThumbPaint.setAlpha(thumbAlpha);
                    dirty &= 0x8fffffff;
                } else {
                    currentThumbPaint = thumbPaint;
                }
                initialColor1 = initialColorDefault != 0 ? null : initialColor;
                if (drawOnTrackDefault != 0) {
                    // The default track lambda is remembered, so the same instance survives
                    // recompositions.
                    Object remembered = restartComposer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = (Function2) (canvas, size) -> emptyDrawLambda((DrawScope) canvas,
                                (SizeHolder) size);
                        restartComposer.updateRememberedValue(remembered);
                    }
                    currentDrawOnTrack = (Function2) remembered;
                } else {
                    currentDrawOnTrack = drawOnTrack;
                }
            }
            restartComposer.endDefaults();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-505733824, dirty, dirty2,
                        "com.github.skydoves.colorpicker.compose.Slider (Slider.kt:88)");
            }
            // Density converts the dp values to pixels for the border stroke width and the thumb
            // radius.
            DensityConverter density = (DensityConverter) restartComposer.consume(CompositionLocals.getLocalDensity());
            // The draw, size and gesture closures below all share this holder.
            ObjectHolder bitmapHolder = new ObjectHolder();
            Paint borderPaint = PaintFactory.create();
            borderPaint.setStyle(PaintingStyle.Companion.getStroke());
            borderPaint.setStrokeWidth(Float.valueOf(density.toPx(borderSize)).floatValue());
            borderPaint.setColor(borderColor);
            Paint gradientPaint = PaintFactory.create();
            gradientPaint.setColor(((Color) state.getColorState().getValue()).getPackedValue());
            float thumbRadiusPx = density.toPx(thumbRadius);
            Object remembered = restartComposer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                // The "initialized" flag is remembered as mutable state starting at false, so the
                // initial color is reported once for as long as this composition keeps it.
                remembered = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
                restartComposer.updateRememberedValue(remembered);
            }
            InterfaceArticleState initialized = (InterfaceArticleState) remembered;
            Function2 drawOnTrack1 = currentDrawOnTrack;
            // Copies are needed because cornerRadius and currentDrawOnTrack are reassigned, and
            // Java lambdas capture only effectively final locals.
            float cornerRadius1 = cornerRadius;
            // The slider fills the available width and is clipped to the same corner radius the
            // track uses, and each size change rebuilds the track bitmap.
            Modifier sizedModifier = SizeChangeKt.onSizeChanged(
                    ClipKt.clip(SizeKt.fillMaxWidth$default(currentModifier, 0.0F, 1, null),
                            RoundedCornerShapeKt.roundedCornerShape(cornerRadius)),
                    size -> updateSize(bitmapHolder, drawOnTrack1, cornerRadius1, borderPaint, (SizeHolder) size));
            Unit key = Unit.INSTANCE;
            // Both gesture handlers are keyed on the constant Unit, so they are not restarted when
            // the slider's arguments change.
            Modifier pointerModifier = PointerInputKt.pointerInput(PointerInputKt.pointerInput(sizedModifier, key,
                    new PointerInputEventHandler() {
                        public static Unit handleDrag(ObjectHolder holder, Function3 callback, SliderState sliderState,
                                PointerInputChange change, float dragAmount) {
                            change.getClass();
                            // The pointer's current x position sets the value, so the thumb
                            // follows the finger rather than adding up drag deltas.
                            ColorSliderKt.onDrag(holder, callback, sliderState,
                                    Float.intBitsToFloat((int) (change.getPosition() >> 32)));
                            return Unit.INSTANCE;
                        }

                        @Override
                        public final Object invoke(PointerInputScope scope, Continuation continuation) {
                            Object result = DragGestureDetectorKt.detectDragGestures$default(scope, null, null, null,
                                    (change, dragAmount) -> handleDrag(bitmapHolder, onValueChanged, state,
                                            (PointerInputChange) change,
                                            Float.intBitsToFloat((int) (((Offset) dragAmount).getPackedValue() >> 32))),
                                    continuation, 7, null);
                            // When the detector suspends, the coroutine marker is passed back so
                            // the caller suspends too.
                            if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
                                return result;
                            }
                            return Unit.INSTANCE;
                        }
                    }), key, new PointerInputEventHandler() {
                        public static Unit handleTap(ObjectHolder holder, Function3 callback, SliderState sliderState,
                                Offset offset) {
                            // A tap sets the value at the tapped x position through the same path
                            // as a drag.
                            ColorSliderKt.onDrag(holder, callback, sliderState,
                                    Float.intBitsToFloat((int) (offset.getPackedValue() >> 32)));
                            return Unit.INSTANCE;
                        }

                        @Override
                        public final Object invoke(PointerInputScope scope, Continuation continuation) {
                            Object result = TapGestureDetectorKt.detectTapGestures$default(scope, null, null, null,
                                    offset -> handleTap(bitmapHolder, onValueChanged, state, (Offset) offset),
                                    continuation, 7, null);
                            if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
                                return result;
                            }
                            return Unit.INSTANCE;
                        }
                    });
            Color initialColor2 = initialColor1;
            ImageBitmap thumbImage1 = currentThumbImage;
            float thumbAlpha1 = thumbAlpha;
            long thumbColor1 = thumbColor;
            float thumbRadiusPx1 = thumbRadiusPx;
            Paint thumbPaint1 = currentThumbPaint;
            CanvasKt.Canvas(pointerModifier,
                    drawScope -> drawSlider(bitmapHolder, initialColor2, onValueChanged, state, gradientColors,
                            gradientPaint, sliderValue, cornerRadius1, valueOf, thumbImage1, thumbRadiusPx1,
                            thumbColor1, thumbAlpha1, thumbPaint1, initialized, (ContentDrawScope) drawScope),
                    restartComposer, 0);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
            // Resolved values are written back so the restart lambda registered below captures
            // them instead of the raw arguments.
            currentThumbImage = thumbImage1;
            thumbColor = thumbColor1;
            thumbAlpha = thumbAlpha1;
            currentInitialColor = initialColor2;
        } else {
            restartComposer.skipToGroupEnd();
            currentThumbPaint = thumbPaint;
            currentInitialColor = initialColor;
            currentDrawOnTrack = drawOnTrack;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        // A restart scope is not always returned; when one is, it re-enters through
        // recomposeSlider with the captured resolved values.
        if (scope != null) {
            Modifier modifier1 = currentModifier;
            float cornerRadius2 = cornerRadius;
            float borderSize1 = borderSize;
            long borderColor1 = borderColor;
            ImageBitmap thumbImage2 = currentThumbImage;
            float thumbRadius1 = thumbRadius;
            long thumbColor2 = thumbColor;
            float thumbAlpha2 = thumbAlpha;
            Paint thumbPaint2 = currentThumbPaint;
            Color initialColor3 = currentInitialColor;
            Function2 drawOnTrack2 = currentDrawOnTrack;
            scope.updateScope((recomposer, force) -> recomposeSlider(modifier1, state, cornerRadius2, borderSize1,
                    borderColor1, thumbImage2, thumbRadius1, thumbColor2, thumbAlpha2, thumbPaint2, initialColor3,
                    drawOnTrack2, valueOf, onValueChanged, gradientColors, sliderValue, changed, changed1, defaults,
                    (Composer) recomposer, (Integer) force));
        }
    }

    public static final Unit emptyDraw(DrawScope canvas, SizeHolder size) {
        canvas.getClass();
        return Unit.INSTANCE;
    }

    public static final boolean isInitialized(InterfaceArticleState state) {
        return ((Boolean) state.getValue()).booleanValue();
    }

    public static final void setInitialized(InterfaceArticleState state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }

    /**
     * Custom track content is drawn first and the border last, so the border stays visible over
     * that content.
     */
    public static final Unit drawTrack(Function2 drawOnTrack, SizeHolder size, float cornerRadius, Paint borderPaint,
            DrawScope canvas) {
        canvas.getClass();
        drawOnTrack.invoke(canvas, size);
        DrawScopeKt.drawRoundRect(canvas, size.getSize(), cornerRadius, borderPaint);
        return Unit.INSTANCE;
    }

    /**
     * The value is x divided by the bitmap width, clamped to 0..1. With width 300, x 75 gives
     * 0.25, x -10 gives 0 and x 450 gives 1. With no bitmap yet the value is 0. The true third
     * argument marks user input.
     */
    public static final void updateSelection(ObjectHolder bitmapHolder, Function3 onValueChanged, SliderState state,
            float x) {
        ImageBitmap bitmap = (ImageBitmap) bitmapHolder.value;
        onValueChanged.invoke(state,
                Float.valueOf(MathUtils.coerceIn(bitmap != null ? x / bitmap.getWidth() : 0.0F, 0.0F, 1.0F)),
                Boolean.TRUE);
    }

    public static final void onDrag(ObjectHolder bitmapHolder, Function3 onValueChanged, SliderState state, float x) {
        updateSelection(bitmapHolder, onValueChanged, state, x);
    }

    public static final void drawThumb(DrawScope canvas, float value, int width, int height, ImageBitmap thumbImage,
            float radius, long color, float alpha, Paint paint) {
        // The clamped fraction times the width gives the thumb's center x. Value 0.5 on a 300x40
        // track centers the thumb at (150,20).
        long x = Float.floatToRawIntBits(MathUtils.coerceIn(value, 0.0F, 1.0F) * width);
        long center = Offset.pack(Float.floatToRawIntBits(height * 0.5F) & 0xffffffffL | x << 32);
        if (thumbImage == null) {
            canvas.drawCircle(center, radius, paint);
            return;
        }
        // The image top-left is moved back by half the image size, so the image is centered.
        long imageSize = ImageBitmapKt.getSize(thumbImage);
        // A 24x24 image centered at (150,20) gets its top-left corner at (138,8).
        float left = Float.intBitsToFloat((int) x) - (int) (imageSize >> 32) * 0.5F;
        float top = height * 0.5F - (int) (imageSize & 0xffffffffL) * 0.5F;
        DrawScopeKt.drawImage(canvas, thumbImage,
                Offset.pack((long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL));
    }
}
