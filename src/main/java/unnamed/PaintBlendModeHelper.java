/*
 * Sets a Paint's blend mode from an int code, which BlendModeConverter turns into the platform
 * BlendMode; Paint.setBlendMode needs API level 29.
 */
package unnamed;

import android.graphics.Paint;

public final class PaintBlendModeHelper {
  public static final PaintBlendModeHelper INSTANCE;

  public final void setBlendModeCompat(Paint paint, int blendMode) {
    paint.setBlendMode(BlendModeConverter.toPlatform(blendMode));
  }

  static {
    INSTANCE = new PaintBlendModeHelper();
  }
}
