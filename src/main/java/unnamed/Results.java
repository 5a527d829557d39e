/*
 * Builds Outcome.Failure results from a Throwable and rethrows the exception stored in such
 * results.
 */
package unnamed;

public abstract class Results {
    public static final Object failure(Throwable exception) {
        return new Outcome.Failure(exception);
    }

    /**
     * Any other object, including null, returns normally. The catch sends the thrown exception
     * through rethrow.
     */
    public static final void throwOnFailure(Object obj) {
        try {
            if (obj instanceof Outcome.Failure) {
                throw ((Outcome.Failure) obj).exception;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
