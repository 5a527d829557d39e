package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Fields of a FLAC STREAMINFO block. Instances never change; the with* methods return copies.
 */
public final class FlacStreamInfo {

    public final int minBlockSize;

    public final int maxBlockSize;

    public final int minFrameSize;

    public final int maxFrameSize;

    public final int sampleRate;

    public final int sampleRateCode;

    public final int channels;

    public final int bitsPerSample;

    public final int bitsPerSampleCode;

    public final long totalSamples;

    public final SeekTable seekTable;

    public final Metadata metadata;

    /**
     * Constructs a new instance of {@link FlacStreamInfo}.
     *
     * @param streamInfoBytes The bytes holding the STREAMINFO data.
     * @param streamInfoOffset The byte offset at which the STREAMINFO data starts.
     */
    public FlacStreamInfo(byte[] streamInfoBytes, int streamInfoOffset) {
        BitReader scratch = new BitReader(streamInfoBytes);
        // The offset is given in bytes, but the reader positions in bits.
        scratch.setPosition(streamInfoOffset * 8);
        // Widths 16, 16, 24, 24, 20, 3, 5 and 36 are read in order, for 144 bits (18 bytes) in
        // total. Changing any width or the order shifts every later field.
        minBlockSize = scratch.readBits(16);
        maxBlockSize = scratch.readBits(16);
        minFrameSize = scratch.readBits(24);
        maxFrameSize = scratch.readBits(24);
        sampleRate = scratch.readBits(20);
        sampleRateCode = sampleRateToCode(sampleRate);
        // Channels and bits per sample are stored minus one. Raw 1 gives 2 channels and raw 15
        // gives 16 bits.
        channels = scratch.readBits(3) + 1;
        bitsPerSample = scratch.readBits(5) + 1;
        bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
        totalSamples = scratch.readBitsToLong(36);
        // A stream parsed from bytes starts with no seek table or metadata.
        seekTable = null;
        metadata = null;
    }

    /**
     * Constructs a new instance with the given parameters.
     *
     * @param minBlockSize Minimum block size of the FLAC stream.
     * @param maxBlockSize Maximum block size of the FLAC stream.
     * @param minFrameSize Minimum frame size of the FLAC stream.
     * @param maxFrameSize Maximum frame size of the FLAC stream.
     * @param sampleRate Sample rate of the FLAC stream.
     * @param channels Number of channels of the FLAC stream.
     * @param bitsPerSample Number of bits per sample of the FLAC stream.
     * @param totalSamples Total samples of the FLAC stream.
     * @param seekTable Optional {@link SeekTable}. May be null.
     * @param origMetadata Optional original {@link Metadata}. May be null.
     */
    public FlacStreamInfo(
            int minBlockSize,
            int maxBlockSize,
            int minFrameSize,
            int maxFrameSize,
            int sampleRate,
            int channels,
            int bitsPerSample,
            long totalSamples,
            SeekTable seekTable,
            Metadata origMetadata) {
        super();
        this.minBlockSize = minBlockSize;
        this.maxBlockSize = maxBlockSize;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.sampleRateCode = sampleRateToCode(sampleRate);
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
        this.metadata = origMetadata;
    }

    /**
     * Returns -1 for any rate not listed.
     */
    public static int sampleRateToCode(int sampleRate) {
        switch (sampleRate) {
            case 88200:
                return 1;
            case 176400:
                return 2;
            case 192000:
                return 3;
            case 8000:
                return 4;
            case 16000:
                return 5;
            case 22050:
                return 6;
            case 24000:
                return 7;
            case 32000:
                return 8;
            case 44100:
                return 9;
            case 48000:
                return 10;
            case 96000:
                return 11;
        }
        return -1;
    }

    /**
     * Returns -1 for any depth not listed.
     */
    public static int bitsPerSampleToCode(int bitsPerSample) {
        switch (bitsPerSample) {
            case 8:
                return 1;
            case 12:
                return 2;
            case 16:
                return 4;
            case 20:
                return 5;
            case 24:
                return 6;
            case 32:
                return 7;
        }
        return -1;
    }

    /**
     * Returns a copy with the given entries appended to the metadata.
     */
    public FlacStreamInfo withMetadata(List comments) {
        // Appends to the existing metadata via mergeMetadata. This instance is left unchanged.
        Metadata metadata = mergeMetadata(new Metadata(comments));
        return new FlacStreamInfo(
                minBlockSize,
                maxBlockSize,
                minFrameSize,
                maxFrameSize,
                sampleRate,
                channels,
                bitsPerSample,
                totalSamples,
                seekTable,
                metadata);
    }

    /**
     * Returns a copy with the given {@link SeekTable}.
     */
    public FlacStreamInfo withSeekTable(SeekTable seekTable) {
        // Keeps the current metadata and replaces only the seek table.
        return new FlacStreamInfo(
                minBlockSize,
                maxBlockSize,
                minFrameSize,
                maxFrameSize,
                sampleRate,
                channels,
                bitsPerSample,
                totalSamples,
                seekTable,
                metadata);
    }

    /**
     * Returns a copy with the metadata built from the given list appended.
     */
    public FlacStreamInfo withMetadataEntries(List metadataEntries) {
        Metadata metadata = mergeMetadata(MetadataUtil.fromList(metadataEntries));
        return new FlacStreamInfo(
                minBlockSize,
                maxBlockSize,
                minFrameSize,
                maxFrameSize,
                sampleRate,
                channels,
                bitsPerSample,
                totalSamples,
                seekTable,
                metadata);
    }

    /**
     * Returns an estimate of the number of bytes per frame.
     */
    public long getApproxBytesPerFrame() {
        // With known frame sizes 2000 and 8000 the estimate is 5000 + 1 = 5001. Otherwise a block
        // of 4096, 2 channels and 16 bits gives 4096 * 2 * 16 / 8 + 64 = 16448.
        long approxBytesPerFrame;
        long extraBytesPerFrame;
        if (maxFrameSize > 0) {
            approxBytesPerFrame = ((long) maxFrameSize + minFrameSize) / 2;
            extraBytesPerFrame = 1;
        } else {
            long minFrameSize;
            // Frames of unknown compressed size. Estimate the *uncompressed* size of the preceding block.
            minFrameSize = (minBlockSize == maxBlockSize && minBlockSize > 0) ? minBlockSize : 4096L;
            approxBytesPerFrame = minFrameSize * channels * bitsPerSample / 8;
            extraBytesPerFrame = 64;
        }
        return approxBytesPerFrame + extraBytesPerFrame;
    }

    /**
     * Returns the duration of the stream in microseconds, or an unset time if the total number of
     * samples is unknown.
     */
    public long getDurationUs() {
        // 441000 samples at 44100 Hz gives 10,000,000 us. A 36-bit sample count times 1,000,000
        // stays well within a long.
        return totalSamples == 0 ? -9223372036854775807L : (totalSamples * 1_000_000L) / sampleRate;
    }

    /**
     * Returns a {@link Format} based on this stream info for the given {@code streamMarkerAndInfoBlock}.
     *
     * @param streamMarkerAndInfoBlock Stream marker and info block with header bytes.
     * @param id3Metadata Additional {@link Metadata} to merge. May be null.
     */
    public Format createFormat(byte[] streamMarkerAndInfoBlock, Metadata id3Metadata) {
        // Writes into the caller's array, setting the last-metadata-block flag in the byte after
        // the 4-byte marker.
        streamMarkerAndInfoBlock[4 /* size of STREAM_MARKER */] = (byte) 0x80 /* LAST_METADATA_BLOCK_FLAG */;
        // A maximum frame size of zero or less yields -1.
        int bitrate = maxFrameSize <= 0 ? -1 : maxFrameSize;
        List<byte[]> initializationData = Collections.singletonList(streamMarkerAndInfoBlock);
        Metadata metadata = mergeMetadata(id3Metadata);
        return new Format.Builder()
                .A0("audio/flac")
                .p0(bitrate)
                .U(channels)
                .B0(sampleRate)
                .t0(MathUtils.getPcmEncoding(bitsPerSample))
                .l0(initializationData)
                .s0(metadata)
                .Q();
    }

    /** Adds the {@code newMetadata} with the existing one and returns the result. */
    public Metadata mergeMetadata(Metadata newMetadata) {
        // With no existing metadata, the new metadata is returned as is.
        return metadata == null ? newMetadata : metadata.b(newMetadata);
    }

    /**
     * Returns the sample index for the given time in microseconds, clamped to the samples of the
     * stream.
     */
    public long getSampleIndex(long timeUs) {
        // The result is clamped to 0 through totalSamples - 1. For example, 1,000,000 us at 48000
        // Hz gives sample 48000.
        return MathUtils.constrainValue((timeUs * sampleRate) / 1000000L, 0L, totalSamples - 1L);
    }

    /** A seek table. */
    public static class SeekTable {

        public final long[] sampleNumbers;

        public final long[] byteOffsets;

        /**
         * Constructs an instance with the given sample numbers and byte offsets.
         *
         * @param sampleNumbers Sample numbers of the seek points in the table.
         * @param byteOffsets Byte offsets of the seek points in the table.
         */
        public SeekTable(long[] sampleNumbers, long[] byteOffsets) {
            // Both arrays are stored by reference, not copied.
            this.sampleNumbers = sampleNumbers;
            this.byteOffsets = byteOffsets;
        }
    }
}
