/*
 * Holds a shared boxed true value, also exposed under a second alias.
 */
package unnamed;

public abstract class BooleanConstants {
    public static final Boolean truth = true;
    public static final Boolean defaultTruth = BooleanConstants.truth;
}
