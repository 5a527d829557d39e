/*
 * Holds five immutable long values: the start position and size of a photo and of a video, plus
 * the photo's presentation timestamp in microseconds. Equality, hashing and the text form all read
 * the same five fields, so two instances of one runtime class match exactly when every field
 * matches.
 */
package unnamed;

public abstract class MotionPhotoMetadata implements i06.a {
    public final long photoPresentationTimestampUs;
    public final long photoSize;
    public final long photoStartPosition;
    public final long videoSize;
    public final long videoStartPosition;

    /**
     * Argument order differs from field declaration order: photo start, photo size, timestamp,
     * video start, video size; callers must pass values in this order.
     */
    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means instances of two different
        // subclasses never compare equal, even with identical fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MotionPhotoMetadata motionPhotoMetadata = (MotionPhotoMetadata) obj;
        return this.photoStartPosition == motionPhotoMetadata.photoStartPosition && this.photoSize == motionPhotoMetadata.photoSize && this.photoPresentationTimestampUs == motionPhotoMetadata.photoPresentationTimestampUs && this.videoStartPosition == motionPhotoMetadata.videoStartPosition && this.videoSize == motionPhotoMetadata.videoSize;
    }

    public int hashCode() {
        // A 31-multiplier fold seeded with 527 (17 × 31), mixing each field's yp5.c value in
        // constructor order.
        return ((((((((527 + yp5.c(this.photoStartPosition)) * 31) + yp5.c(this.photoSize)) * 31) + yp5.c(this.photoPresentationTimestampUs)) * 31) + yp5.c(this.videoStartPosition)) * 31) + yp5.c(this.videoSize);
    }

    public String toString() {
        long j = this.photoStartPosition;
        long j2 = this.photoSize;
        long j3 = this.photoPresentationTimestampUs;
        long j4 = this.videoStartPosition;
        long j5 = this.videoSize;
        // 147 is only the starting capacity; the builder grows if the five numbers print longer.
        StringBuilder sb = new StringBuilder(147);
        sb.append("Motion photo metadata: photoStartPosition=");
        sb.append(j);
        sb.append(", photoSize=");
        sb.append(j2);
        sb.append(", photoPresentationTimestampUs=");
        sb.append(j3);
        sb.append(", videoStartPosition=");
        sb.append(j4);
        sb.append(", videoSize=");
        sb.append(j5);
        return sb.toString();
    }
}
