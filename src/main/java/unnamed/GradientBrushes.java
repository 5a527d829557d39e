/*
 * Builds two anti-aliased paints and two shared gradients once, when the class loads. drawBrushes
 * then loads the sweep gradient into cardBrush and the radial gradient into rainbowBrush, and
 * paints two circles of the same size with them. Every call rewrites the same two static paints,
 * so their shader state is shared by all callers.
 */
package unnamed;

public abstract class GradientBrushes {
    public static final DrawPaint cardBrush;
    public static final DrawPaint rainbowBrush;
    public static final GradientBrush sweepBrush;
    public static final ShadedBrush pulseBrush;

    static {
        DrawPaint create = PaintFactory.create();
        create.setAntiAlias(true);
        cardBrush = create;
        DrawPaint create2 = PaintFactory.create();
        create2.setAntiAlias(true);
        rainbowBrush = create2;
        GradientBrush.Companion brushes = GradientBrush.Companion;
        ValuePair[] pulseStops = new ValuePair[2];
        // Seven stops run evenly from 0 to 0.999 and start and end on red, so the color matches
        // where the sweep wraps around.
        ValuePair[] sweepStops = new ValuePair[7];
        Float valueOf = Float.valueOf(0.0f);
        ColorValue.Companion companion = ColorValue.Companion;
        sweepStops[0] = ValuePairs.of(valueOf, ColorValue.box(companion.getRed()));
        sweepStops[1] = ValuePairs.of(Float.valueOf(0.166f), ColorValue.box(companion.getOrange()));
        sweepStops[2] = ValuePairs.of(Float.valueOf(0.333f), ColorValue.box(companion.getYellow()));
        sweepStops[3] = ValuePairs.of(Float.valueOf(0.499f), ColorValue.box(companion.getGreen()));
        sweepStops[4] = ValuePairs.of(Float.valueOf(0.666f), ColorValue.box(companion.getBlue()));
        sweepStops[5] = ValuePairs.of(Float.valueOf(0.833f), ColorValue.box(companion.getPurple()));
        sweepStops[6] = ValuePairs.of(Float.valueOf(0.999f), ColorValue.box(companion.getRed()));
        sweepBrush = GradientBrush.Companion.createSweepGradient$default(brushes, sweepStops, 0L, 2, null);
        pulseStops[0] = ValuePairs.of(valueOf, ColorValue.box(ColorFactory.fromLong(4294967295L)));
        pulseStops[1] = ValuePairs.of(Float.valueOf(1.0f), ColorValue.box(ColorFactory.fromInt(16777215)));
        // Two stops, at 0 and 1, with clamp edge mode, so points past the outer stop keep the last
        // stop's color.
        GradientBrush radialBrush = GradientBrush.Companion.createRadialGradient$default(brushes, pulseStops, 0L, 0.0f, EdgeMode.Companion.getClamp(), 6, null);
        pulseBrush = (ShadedBrush) radialBrush;
    }

    public static final void drawBrushes(DrawCanvas drawCanvas, long j) {
        // Both circles share the center of the size and a radius of half its smaller side: a 200
        // by 100 size gives radius 50.
        long center = SizeUtils.center(j);
        float radius = SizeMetrics.minDimension(j) * 0.5f;
        sweepBrush.applyTo(j, cardBrush, 1.0f);
        PaintBrush paintBrush = pulseBrush;
        paintBrush.applyTo(j, rainbowBrush, 1.0f);
        // Order matters here: the radial circle is drawn second, so it lies on top of the sweep
        // circle.
        drawCanvas.drawCircle(center, radius, cardBrush);
        drawCanvas.drawCircle(center, radius, rainbowBrush);
    }
}
