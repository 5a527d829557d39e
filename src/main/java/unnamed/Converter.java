package unnamed;

/**
 * Converts a [Source3] into a [Target].
 */
public interface Converter {
    public Target convert(Source3 source);
}
