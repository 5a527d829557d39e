/*
 * Filters results by accepting any error, failure or invalid result after reporting its details to
 * the sink; exceptions are never accepted.
 */
package unnamed;

/**
 * {@link ResultFilter} that handles error-results.
 */
public class ErrorHandler implements ResultFilter {

    public final ErrorSink sink;

    public ErrorHandler(ErrorSink sink) {
        this.sink = sink;
    }

    @Override
    public boolean accept(ResultItem result) {
        boolean isError = result.isError() || result.isFailure() || result.isInvalid();
        if (isError) {
            sink.report(result.getDetails());
        }
        // True exactly when details were reported, so accepted results have already reached the
        // sink.
        return isError;
    }

    @Override
    public boolean acceptError(Exception error) {
        return false;
    }
}
