package unnamed;

/**
 * Whether something is available.
 */
public interface Availability {
    boolean isAvailable();
}
