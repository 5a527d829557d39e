/*
 * Applies a stepwise gain ramp to interleaved PCM data. readSample widens each sample into a
 * left-aligned 32-bit int, convert multiplies it by a fraction that grows per frame, and
 * writeSample narrows it back in the same encoding. The two helpers mirror each other, so any
 * encoding added to one must be added to the other with the same byte layout. Output is a new
 * direct buffer in native byte order, flipped so it is ready to read.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class PcmSampleConverter {
    // Scales each frame of srcEnd bytes by sampleStart / destSampleEnd, raising sampleStart by one per frame,
    // then copies the remaining input unchanged.
    public static ByteBuffer convert(ByteBuffer srcBuffer, int encoding, int srcEnd, int destSampleStart, int destSampleEnd) {
        // Capacity equals the remaining input because each handled encoding writes back exactly as
        // many bytes as it reads, so the whole remainder fits.
        ByteBuffer destBuffer = ByteBuffer.allocateDirect(srcBuffer.remaining()).order(ByteOrder.nativeOrder());
        // positionOffset marks where the current frame started; a frame ends once srcEnd bytes
        // have been read past it.
        int positionOffset = srcBuffer.position();
        int sampleStart = destSampleStart;
        // Example: destSampleStart 0, destSampleEnd 4, srcEnd 4, encoding 2 (two bytes per
        // sample). Frames get factors 0/4, 1/4, 2/4 and 3/4, and the loop then stops because
        // sampleStart reached 4.
        while (srcBuffer.hasRemaining() && sampleStart < destSampleEnd) {
            int sample = readSample(srcBuffer, encoding);
            // The product is taken in long so a sample near 2^31 times sampleStart cannot overflow
            // int. Division truncates toward zero; for example, sample 0x40000000 with factor 1/4
            // writes 0x10000000.
            writeSample(destBuffer, (int) (((long) sample * sampleStart) / destSampleEnd), encoding);
            // Exact equality requires srcEnd to be a whole multiple of the sample size, so the
            // boundary is hit at the end of each frame.
            if (srcBuffer.position() == positionOffset + srcEnd) {
                sampleStart++;
                positionOffset = srcBuffer.position();
            }
        }
        destBuffer.put(srcBuffer);
        ((Buffer) destBuffer).flip();
        return destBuffer;
    }

    /**
     * Returns one sample left-aligned in a 32-bit int so all encodings share one scale. Integer
     * layouts mask each byte with 0xff, which keeps sign extension out of the upper bits.
     */
    public static int readSample(ByteBuffer buffer, int encoding) {
        if (encoding == 2) {
            // Two bytes: the first fills bits 16-23 and the second fills bits 24-31. For example,
            // bytes 0x34, 0x12 give 0x12340000.
            return ((buffer.get() & 0xff) << 16) | ((buffer.get() & 0xff) << 24);
        }
        if (encoding == 3) {
            // A single byte fills bits 24-31; the lower bits stay zero.
            return (buffer.get() & 0xff) << 24;
        }
        if (encoding == 4) {
            float pcmSample = buffer.getFloat();
            // The value from TimeUtils.n with bounds -1 and 1 is multiplied by 2.14748365E9f, and
            // Java's float-to-int cast saturates at the int limits.
            float clampedPcmSample = TimeUtils.n(pcmSample, -1.0f, 1.0f);
            return clampedPcmSample < 0.0f ? (int) (clampedPcmSample * 2.14748365E9f) : (int) (clampedPcmSample * 2.14748365E9f);
        }
        if (encoding != 268435456) {
            if (encoding == 21) {
                // Three bytes, first one lowest, filling bits 8-31.
                return ((buffer.get() & 0xff) << 8) | ((buffer.get() & 0xff) << 16) | ((buffer.get() & 0xff) << 24);
            }
            if (encoding == 22) {
                // Four bytes, first one lowest.
                return (buffer.get() & 0xff) | ((buffer.get() & 0xff) << 8) | ((buffer.get() & 0xff) << 16) | ((buffer.get() & 0xff) << 24);
            }
            if (encoding == 1342177280) {
                // Three bytes, first one highest, filling bits 8-31.
                return ((buffer.get() & 0xff) << 24) | ((buffer.get() & 0xff) << 16) | ((buffer.get() & 0xff) << 8);
            }
            if (encoding == 1610612736) {
                // Four bytes, first one highest.
                return ((buffer.get() & 0xff) << 24) | ((buffer.get() & 0xff) << 16) | ((buffer.get() & 0xff) << 8) | (buffer.get() & 0xff);
            }
            if (encoding == 1879048192) {
                double pcmSample2 = buffer.getDouble();
                // The value from TimeUtils.m with bounds -1 and 1 is scaled by 2^31 below zero and
                // by 2^31-1 otherwise, so -1.0 gives Integer.MIN_VALUE and 1.0 gives
                // Integer.MAX_VALUE.
                double clampedPcmSample2 = TimeUtils.m(pcmSample2, -1.0d, 1.0d);
                return clampedPcmSample2 < 0.0d ? (int) (clampedPcmSample2 * 2.147483648E9d) : (int) (clampedPcmSample2 * 2.147483647E9d);
            }
            UnreachableHandler.a();
            return 0;
        }
        // Two bytes: the first fills bits 24-31 and the second fills bits 16-23, the reverse of
        // encoding 2.
        return ((buffer.get() & 0xff) << 24) | ((buffer.get() & 0xff) << 16);
    }

    /**
     * Mirrors readSample by keeping the same top bits in the same byte order, with right shifts
     * dropping the lower bits. For the integer layouts, a read followed by a write restores the
     * original bytes.
     */
    public static void writeSample(ByteBuffer buffer, int sample, int encoding) {
        if (encoding == 2) {
            // For example, 0x12340000 writes 0x34 and then 0x12.
            buffer.put((byte) (sample >> 16));
            buffer.put((byte) (sample >> 24));
            return;
        }
        if (encoding == 3) {
            buffer.put((byte) (sample >> 24));
            return;
        }
        if (encoding == 4) {
            if (sample < 0) {
                float floatSample = sample;
                // Both signs divide by the same factor, so 0x40000000 becomes 0.5f.
                buffer.putFloat(floatSample / 2.14748365E9f);
                return;
            } else {
                float floatSample2 = sample;
                buffer.putFloat(floatSample2 / 2.14748365E9f);
                return;
            }
        }
        if (encoding != 268435456) {
            if (encoding == 21) {
                buffer.put((byte) (sample >> 8));
                buffer.put((byte) (sample >> 16));
                buffer.put((byte) (sample >> 24));
                return;
            }
            if (encoding == 22) {
                buffer.put((byte) sample);
                buffer.put((byte) (sample >> 8));
                buffer.put((byte) (sample >> 16));
                buffer.put((byte) (sample >> 24));
                return;
            }
            if (encoding == 1342177280) {
                buffer.put((byte) (sample >> 24));
                buffer.put((byte) (sample >> 16));
                buffer.put((byte) (sample >> 8));
                return;
            }
            if (encoding == 1610612736) {
                buffer.put((byte) (sample >> 24));
                buffer.put((byte) (sample >> 16));
                buffer.put((byte) (sample >> 8));
                buffer.put((byte) sample);
                return;
            }
            if (encoding == 1879048192) {
                if (sample < 0) {
                    double doubleSample = sample;
                    // The divisors match readSample's scales, so Integer.MIN_VALUE gives -1.0 and
                    // Integer.MAX_VALUE gives 1.0.
                    buffer.putDouble(doubleSample / 2.147483648E9d);
                    return;
                } else {
                    double doubleSample2 = sample;
                    buffer.putDouble(doubleSample2 / 2.147483647E9d);
                    return;
                }
            }
            UnreachableHandler.a();
            return;
        }
        // Top byte first, then the next byte, matching the final case of readSample.
        buffer.put((byte) (sample >> 24));
        buffer.put((byte) (sample >> 16));
    }
}
