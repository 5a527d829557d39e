/*
 * Decides whether a ju6 result, or an exception, is accepted.
 */
package unnamed;

public interface ResultFilter {
    boolean accept(ju6 result);

    boolean acceptError(Exception error);
}
