/*
 * Exposes a track group, a count, and a Format per index.
 */
package unnamed;

public interface TrackSelection {
    int length();

    TrackGroup getTrackGroup();

    Format getFormat(int index);

    int c(int index);

    int d(int index);
}
