/*
 * MotionPhotoMetadata subclass passing its five long values straight through.
 */
package unnamed;

public final class TimeSpan extends MotionPhotoMetadata {

    public TimeSpan(long first, long second, long third, long fourth, long fifth) {
        super(first, second, third, fourth, fifth);
    }
}
