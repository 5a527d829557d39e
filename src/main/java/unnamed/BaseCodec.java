/*
 * Abstract base for codecs that adds nothing to the Codec interface.
 */
package unnamed;

public abstract class BaseCodec implements Codec {
}
