/*
 * Applies weight to Compose Modifiers. The static helper uses fill = true when mask bit 2 is set,
 * rejects a non-null obj with UnsupportedOperationException, and otherwise delegates to
 * applyWeight.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public interface WeightAdjuster {

    Modifier applyWeight(Modifier modifier, float weight, boolean fill);

    Modifier applyWeightWithOptions(Modifier modifier, Alignment.Vertical alignment);

    static Modifier applyWeight$default(WeightAdjuster weightAdjuster, Modifier modifier, float weight, boolean fill, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: weight");
        }

        boolean adjustedFill = (mask & 2) != 0 ? true : fill;
        return weightAdjuster.applyWeight(modifier, weight, adjustedFill);
    }
}
