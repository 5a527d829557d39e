/*
 * Immutable "CHAP" frame holding a chapter id, start and end offsets, start and end times in
 * milliseconds, and nested sub-frames, with value-based equality. equals compares the sub-frame
 * arrays element by element, while hashCode leaves them out; equal objects still get equal hashes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ChapterFrame extends Frame {
    public final String chapterId;
    public final int endOffset;

    public final long endTimeMs;
    public final int startOffset;
    public final long startTimeMs;
    public final Frame[] subFrames;

    public ChapterFrame(
            String chapterId,
            int startOffset,
            int endOffset,
            long startTimeMs,
            long endTimeMs,
            Frame[] subFrames) {
        // The frame id passed to Frame is fixed to "CHAP" for every instance.
        super("CHAP");
        this.chapterId = chapterId;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        // The array is stored as given, so later writes to it show through this frame and change
        // its equality.
        this.subFrames = subFrames;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChapterFrame other = (ChapterFrame) obj;
        return startOffset == other.startOffset &&
                endOffset == other.endOffset &&
                startTimeMs == other.startTimeMs &&
                endTimeMs == other.endTimeMs &&
                Objects.equals(chapterId, other.chapterId) &&
                Arrays.equals(subFrames, other.subFrames);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + startOffset;
        result = 31 * result + endOffset;
        // Only the low 32 bits of each time go into the hash; for example 4294967296 ms
        // contributes 0, the same as 0 ms.
        result = 31 * result + (int) startTimeMs;
        result = 31 * result + (int) endTimeMs;
        result = 31 * result + (chapterId != null ? chapterId.hashCode() : 0);
        return result;
    }
}
