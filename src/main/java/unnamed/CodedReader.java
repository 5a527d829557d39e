package unnamed;

public final class CodedReader extends CodedInput {
    public int bufferSizeAfterLimit;
    /**
     * Stays at Integer.MAX_VALUE until popLimit sets it to the passed limit.
     */
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferSize = 0;

    public CodedReader(byte[] buffer, int offset, int length, boolean immutable, byte[] spare) {
        super(null);
    }

    // Restores the passed limit, moves buffered bytes beyond it behind it and returns the previous limit.
    public final int popLimit(int byteLimit) {
        // Worked example: bufferSize 10 with bufferSizeAfterLimit 4 and byteLimit 6 ends with bufferSize 6 and
        // bufferSizeAfterLimit 8.
        final int oldLimit = currentLimit;
        currentLimit = byteLimit;
        int bufferEnd = bufferSize + bufferSizeAfterLimit;
        bufferSize = bufferEnd;
        if (bufferEnd > currentLimit) {
            bufferSizeAfterLimit = bufferEnd - currentLimit;
            bufferSize -= bufferSizeAfterLimit;
            return oldLimit;
        }
        bufferSizeAfterLimit = 0;
        return oldLimit;
    }
}
