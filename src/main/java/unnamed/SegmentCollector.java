/*
 * Acts as the visitor for the JPEG segment scanner. It turns each wanted marker into a typed
 * segment in the list it shares with JpegImageReader, and asks the scanner to stop at end of
 * image. Scan data is declined, and the callback for it throws.
 */
package unnamed;

import java.util.List;

public final class SegmentCollector implements SegmentVisitor {
    public final List segments;
    public final List tags;

    public SegmentCollector(List tags, List segments) {
        this.tags = tags;
        this.segments = segments;
    }

    @Override
    public boolean wantsScanData() {
        return false;
    }

    @Override
    public boolean onSegment(int marker, byte[] markerBytes, int length, byte[] lengthBytes, byte[] data) {
        // Rejects null arguments with NullPointerException before any marker check.
        markerBytes.getClass();
        lengthBytes.getClass();
        data.getClass();
        // end of image
        if (marker == 65497) {
            return false;
        }
        // An unwanted marker is ignored, but true keeps the scan going.
        if (!JpegImageReader.access$containsTag(JpegImageReader.INSTANCE, marker, this.tags)) {
            return true;
        }
        // The order of the checks matters: 65505, 65517 and 65504 get their own types, frame
        // markers come next, and only the rest of 65505 to 65519 become AppSegment. For example,
        // 65506 becomes an AppSegment if it is wanted and is not a frame marker. A wanted marker
        // that matches no branch is dropped.
        if (marker == 65505) {
            this.segments.add(new App1Segment(marker, data));
        } else if (marker == 65517) {
            this.segments.add(new App13Segment(marker, data));
        } else if (marker == 65504) {
            this.segments.add(new App0Segment(marker, data));
        } else if (ArrayHelpers.indexOf(JpegConstants.INSTANCE.getFrameMarkers(), marker, 0, 0, 6, null) >= 0) {
            this.segments.add(new SofnSegment(marker, data));
        } else if (65505 <= marker && marker < 65520) {
            this.segments.add(new AppSegment(marker, data));
        }
        return true;
    }

    public Void rejectScanData(int marker, byte[] markerBytes, byte[] data) {
        markerBytes.getClass();
        data.getClass();
        throw new IllegalStateException("Should not be called.");
    }

    @Override
    public void onScanData(int marker, byte[] markerBytes, byte[] data) {
        rejectScanData(marker, markerBytes, data);
    }
}
