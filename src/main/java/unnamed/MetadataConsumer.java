/*
 * Callback interface receiving a DensityConverter, on top of BaseElement's contract.
 */
package unnamed;

public interface MetadataConsumer extends BaseElement {
    void consume(DensityConverter densityConverter);
}
