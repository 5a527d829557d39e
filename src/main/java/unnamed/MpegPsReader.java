/*
 * Estimates a program stream's duration from its first and last pack clock values over repeated
 * read() calls. A call returns 1 when the caller must seek to seekPosition.position and call
 * again, otherwise 0. The steps run in order: peek the tail and search backwards for a pack, then
 * seek to 0 and search forwards, then compute durationUs through timestampAdjuster, then finish in
 * produceSeekMap. The scan flags and the scratch buffer carry progress between calls.
 */
package unnamed;

import java.io.EOFException;
import java.io.InterruptedIOException;

/**
 * MPEG-PS(Program Stream) SCR 스캐너.
 *
 * 알고리즘:
 * 1. 스트림 꼬리로 점프해서 마지막 SCR 찾기 (marker "0x000001BA" 뒤의 값)
 * 2. 다시 스트림 머리로 돌아와서 첫 번째 SCR 찾기
 * 3. (마지막_SCR - 첫_SCR) = 듀레이션
 */
public final class MpegPsReader {

    // 값이 없음을 나타내는 표식
    private static final long TIME_UNSET = -9223372036854775807L;

    public final PtsClock timestampAdjuster = new PtsClock(0L);
    public boolean firstScrScanned;
    public long firstScrUs = TIME_UNSET;
    public boolean lastScrScanned;
    public long lastScrUs = TIME_UNSET;
    public long durationUs = TIME_UNSET;
    public boolean seekMapSent;
    public final ParsableBytes scratchBuffer = new ParsableBytes();

    /**
     * Checks fixed bits in the 9 bytes after a start code: the '01' prefix in byte 0 and set
     * marker bits in bytes 0, 2, 4, 5 and 8. This rejects a stray start code that is followed by
     * other data.
     */
    public static boolean isPackHeader(byte[] bytes) {
        if ((bytes[0] & 196) != 68) {
            return false;
        }
        if ((bytes[2] & 4) != 4) {
            return false;
        }
        if ((bytes[4] & 4) != 4) {
            return false;
        }
        if ((bytes[5] & 1) != 1) {
            return false;
        }
        return (bytes[8] & 3) == 3;
    }

    /**
     * Peeks 9 bytes and then restores the position, so the caller's position does not move.
     * Returns TIME_UNSET when fewer than 9 bytes remain or when isPackHeader fails.
     */
    public static long peekScrUs(ParsableBytes buffer) {
        int startPos = buffer.getPosition();
        if (buffer.bytesLeft() < 9) {
            return TIME_UNSET;
        }
        byte[] scrBytes = new byte[9];
        buffer.readBytes(scrBytes, 0, 9);
        buffer.setPosition(startPos);
        if (!isPackHeader(scrBytes)) {
            return TIME_UNSET;
        }
        return parseScrUs(scrBytes);
    }

    public static long parseScrUs(byte[] scrBytes) {
        // Packs 33 bits, skipping the marker bits: the 3 and 2 bit fields of byte 0, all of byte
        // 1, the 5 and 2 bit fields of byte 2, all of byte 3 and the top 5 bits of byte 4. The
        // count is returned unscaled.
        long rawTicks = ((scrBytes[0] & 56L) >> 3) << 30 | (scrBytes[0] & 3L) << 28 | (scrBytes[1] & 255L) << 20 | ((scrBytes[2] & 248L) >> 3) << 15 | (scrBytes[2] & 3L) << 13 | (scrBytes[3] & 255L) << 5 | ((scrBytes[4] & 248L) >> 3);
        return rawTicks;
    }

    /**
     * Replaces the scratch data with an empty array, marks the seek map as sent, rewinds the
     * input's peek position and returns 0.
     */
    public final int produceSeekMap(MediaInput input) {
        scratchBuffer.reset(PlayerUtil.EMPTY_BYTE_ARRAY);
        seekMapSent = true;
        input.resetPeekPosition();
        return 0;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public PtsClock getTimestampAdjuster() {
        return timestampAdjuster;
    }

    public boolean isSeekMapSent() {
        return seekMapSent;
    }

    public final int readBigEndianInt(byte[] bytes, int offset) {
        // Each byte is masked with 255 to avoid sign extension, so bytes 00 00 01 BA give 442, the
        // value both scanners match.
        return (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | (bytes[offset + 3] & 255);
    }

    public int read(MediaInput input, SeekPosition seekPosition) throws EOFException, InterruptedIOException, ParseErrors.ParseFailure, SeekErrors.SeekFailure, DecodeErrors.DecodeFailure, SourceErrors.SourceFailure, ContainerErrors.ContainerFailure, ExtractFailure {
        // The tail is always scanned first. Each branch returns, so the next step happens on the
        // next call.
        if (!lastScrScanned) {
            return scanTailForScr(input, seekPosition);
        }
        // When no last clock was found, no duration can be computed, so the head scan is skipped.
        if (lastScrUs != TIME_UNSET) {
            if (firstScrScanned) {
                if (firstScrUs != TIME_UNSET) {
                    long firstPts = timestampAdjuster.unwrapTimestamp(firstScrUs);
                    long lastPts = timestampAdjuster.wrapTimestamp(lastScrUs);
                    durationUs = lastPts - firstPts;
                } else {
                    // The first clock is missing, so durationUs stays TIME_UNSET.
                    return produceSeekMap(input);
                }
            } else {
                return scanHeadForScr(input, seekPosition);
            }
        } else {
            return produceSeekMap(input);
        }
        return produceSeekMap(input);
    }

    public final int scanHeadForScr(MediaInput input, SeekPosition seekPosition) throws EOFException, InterruptedIOException, ParseErrors.ParseFailure, SeekErrors.SeekFailure, DecodeErrors.DecodeFailure, SourceErrors.SourceFailure, ContainerErrors.ContainerFailure, ExtractFailure {
        int scanSize = (int) Math.min(20000L, input.getLength());
        // When not at the start, this requests a seek to 0 and returns 1. The next read() call
        // re-enters here at position 0.
        if (input.getPosition() != 0L) {
            seekPosition.position = 0L;
            return 1;
        }
        scratchBuffer.reserve(scanSize);
        input.resetPeekPosition();
        input.peekFully(scratchBuffer.getData(), 0, scanSize);
        firstScrUs = findFirstScr(scratchBuffer);
        // This is set even when no pack was found, so the head is scanned only once.
        firstScrScanned = true;
        return 0;
    }

    public final long findFirstScr(ParsableBytes buffer) {
        int limit = buffer.limit();
        int startPos = buffer.getPosition();
        // The loop stops 3 bytes before the limit so that all 4 bytes of a window are in range. A
        // candidate that fails peekScrUs is passed over and the search goes on.
        for (int i = startPos; i < limit - 3; ++i) {
            if (readBigEndianInt(buffer.getData(), i) == 442) {
                buffer.setPosition(i + 4);
                long scrUs = peekScrUs(buffer);
                if (scrUs != TIME_UNSET) {
                    return scrUs;
                }
            }
        }
        return TIME_UNSET;
    }

    public final int scanTailForScr(MediaInput input, SeekPosition seekPosition) throws EOFException, InterruptedIOException, ParseErrors.ParseFailure, SeekErrors.SeekFailure, DecodeErrors.DecodeFailure, SourceErrors.SourceFailure, ContainerErrors.ContainerFailure, ExtractFailure {
        long inputLength = input.getLength();
        int scanSize = (int) Math.min(20000L, inputLength);
        // For example, a 1,000,000-byte input gives scanSize 20000 and tailOffset 980000. A
        // 5000-byte input gives tailOffset 0, so both scans read the same bytes.
        long tailOffset = inputLength - scanSize;
        if (input.getPosition() != tailOffset) {
            seekPosition.position = tailOffset;
            return 1;
        }
        scratchBuffer.reserve(scanSize);
        input.resetPeekPosition();
        input.peekFully(scratchBuffer.getData(), 0, scanSize);
        lastScrUs = findLastScr(scratchBuffer);
        lastScrScanned = true;
        return 0;
    }

    public final long findLastScr(ParsableBytes buffer) {
        int startPos = buffer.getPosition();
        // Searches backwards, so the first valid pack it finds is the latest one in the buffer.
        // startPos is read before setPosition moves the position, so the loop bound stays fixed.
        int i = buffer.limit() - 4;
        while (i >= startPos) {
            if (readBigEndianInt(buffer.getData(), i) == 442) {
                buffer.setPosition(i + 4);
                long scrUs = peekScrUs(buffer);
                if (scrUs != TIME_UNSET) {
                    return scrUs;
                }
                --i;
            } else {
                --i;
            }
        }
        return TIME_UNSET;
    }
}
