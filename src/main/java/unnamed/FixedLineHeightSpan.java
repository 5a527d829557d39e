/*
 * Forces each line to a fixed height by rescaling the font metrics' descent and deriving the
 * ascent.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {
    public final float lineHeight;

    public FixedLineHeightSpan(float f) {
        this.lineHeight = f;
    }

    @Override
    public void chooseHeight(CharSequence charSequence, int i, int i2, int i3, int i4, Paint.FontMetricsInt fontMetricsInt) {
        int height = FontMetricsUtils.getLineHeight(fontMetricsInt);
        // A zero or negative height leaves the metrics untouched, which also avoids dividing by
        // zero.
        if (height > 0) {
            int ceil = (int) ((float) Math.ceil((double) this.lineHeight));
            float f = (float) ceil;
            float f2 = (float) height;
            // The descent is scaled by target/current height and rounded up, and the ascent is set
            // so descent minus ascent equals the rounded-up target. For example, a target of 20.3
            // becomes 21. With a current height of 15 and a descent of 4, the new descent is
            // ceil(5.6)=6 and the ascent is -15.
            int ceil3 = (int) Math.ceil((double) fontMetricsInt.descent * ((f * 1.0f) / f2));
            fontMetricsInt.descent = ceil3;
            fontMetricsInt.ascent = ceil3 - ceil;
        }
    }
}
