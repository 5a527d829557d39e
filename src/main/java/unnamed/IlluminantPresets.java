/*
 * Holds named white points as x,y chromaticity pairs, a default XYZ white and a capacity constant.
 * Getters return the shared WhitePoint objects, so every caller sees the same instances.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.WhitePoint;

public final class IlluminantPresets {
    public static final IlluminantPresets INSTANCE = new IlluminantPresets();
    public static final WhitePoint illuminantA = new WhitePoint(0.44757f, 0.40745f);
    public static final WhitePoint illuminantB = new WhitePoint(0.34842f, 0.35161f);
    public static final WhitePoint illuminantC = new WhitePoint(0.31006f, 0.31616f);
    public static final WhitePoint illuminantD50 = new WhitePoint(0.34567f, 0.3585f);
    public static final WhitePoint illuminantD55 = new WhitePoint(0.33242f, 0.34743f);
    public static final WhitePoint illuminantD60 = new WhitePoint(0.32168f, 0.33767f);
    public static final WhitePoint illuminantD65 = new WhitePoint(0.31271f, 0.32902f);
    public static final WhitePoint illuminantD75 = new WhitePoint(0.29902f, 0.31485f);
    public static final WhitePoint illuminantE = new WhitePoint(0.33333f, 0.33333f);
    /**
     * The Y component is 1, so X and Z are relative to it.
     */
    public static final float[] defaultWhiteXyz = {0.964212f, 1.0f, 0.825188f};
    public static final int defaultCapacity = 8;

    public final WhitePoint getIlluminantD50() {
        return illuminantD50;
    }

    public final WhitePoint getIlluminantD60() {
        return illuminantD60;
    }

    public final WhitePoint getIlluminantD65() {
        return illuminantD65;
    }

    public final WhitePoint getIlluminantC() {
        return illuminantC;
    }

    /**
     * Builds a new array with the same values on each call, for callers that will write to it;
     * getDefaultWhiteXyz hands out the one shared array instead.
     */
    public final float[] createDefaultWhiteXyz() {
        return new float[]{0.964212f, 1.0f, 0.825188f};
    }

    public final float[] getDefaultWhiteXyz() {
        return defaultWhiteXyz;
    }
}
