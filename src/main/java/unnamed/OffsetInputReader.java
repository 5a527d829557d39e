/*
 * Wraps an input so that length and positions are reported relative to a fixed offset by
 * subtracting it from the wrapped values; for example, offset 100 with an underlying position of
 * 150 reports 50.
 */
package unnamed;

public final class OffsetInputReader extends ExtractorInputBase {
    public final long offset;

    public OffsetInputReader(kf3 input, long offset) {
        super(input);
        Checks.d(input.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public long getLength() {
        return super.getLength() - offset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - offset;
    }

    @Override
    public long g() {
        return super.g() - offset;
    }
}
