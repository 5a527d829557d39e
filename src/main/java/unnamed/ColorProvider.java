/*
 * Resolves a packed colour long from a colour, a float and the current composition.
 */
package unnamed;

import androidx.compose.runtime.Composer;

public interface ColorProvider {
    public abstract long resolveColor(long color, float value, Composer composer, int changed);
}
