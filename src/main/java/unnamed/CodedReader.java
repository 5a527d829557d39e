package unnamed;

public final class CodedReader extends CodedInput {
    public int bufferSizeAfterLimit;
    /**
     * Stays at Integer.MAX_VALUE until popLimit sets it to 0.
     */
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferSize = 0;

    public CodedReader(byte[] buffer, int offset, int length, boolean immutable, byte[] spare) {
        super(null);
    }

    // Sets the limit to zero, moves all buffered bytes behind it and returns the previous limit.
    public final int popLimit(int byteLimit) {
        // Worked example: bufferSize 10 with bufferSizeAfterLimit 4 ends with bufferSize 0 and
        // bufferSizeAfterLimit 14.
        final int oldLimit = currentLimit;
        currentLimit = 0;
        int bufferEnd = bufferSize + bufferSizeAfterLimit;
        bufferSize = bufferEnd;
        if (bufferEnd > 0) {
            bufferSizeAfterLimit = bufferEnd;
            bufferSize = 0;
            return oldLimit;
        }
        bufferSizeAfterLimit = 0;
        return oldLimit;
    }
}
