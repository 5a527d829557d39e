/*
 * Immutable list of track groups, each recording its TrackGroup, one int per track, selection
 * flags and whether multiple tracks are allowed. The outer list copies its input into an
 * ImmutableList and answers whether any selected group has a given type. Both classes compare and
 * hash by value. EMPTY is a shared instance with no groups, and the FIELD_ constants are keys
 * built by TimeUtils.fieldKey.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class TrackGroupList {
    public static final TrackGroupList EMPTY;
    public static final String FIELD_TRACKS;
    public final ImmutableList groups;

    static {
        EMPTY = new TrackGroupList(ImmutableList.empty());
        FIELD_TRACKS = TimeUtils.fieldKey(0);
    }

    public TrackGroupList(List trackGroupInfos) {
        // copyOf copies the list, so later changes to trackGroupInfos do not reach this object.
        this.groups = ImmutableList.copyOf(trackGroupInfos);
    }

    public ImmutableList getGroups() {
        return this.groups;
    }

    public boolean isEmpty() {
        return this.groups.isEmpty();
    }

    /**
     * A group counts only if at least one of its tracks is selected: a group of the requested type
     * with flags {false, false} is skipped. An empty list returns false.
     */
    public boolean containsTrackType(int trackType) {
        for (int i = 0; i < this.groups.size(); i++) {
            TrackGroupInfo trackGroupInfo = (TrackGroupInfo) this.groups.get(i);
            if (trackGroupInfo.isSelected() && trackGroupInfo.getType() == trackType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        TrackGroupList that = (TrackGroupList) other;
        // Order matters, because list equality compares elements position by position.
        return this.groups.equals(that.groups);
    }

    @Override
    public int hashCode() {
        return this.groups.hashCode();
    }

    public static final class TrackGroupInfo {
        public static final String FIELD_TRACK_FLAGS;
        public static final String FIELD_TRACK_GROUP;
        public static final String FIELD_TRACK_INDICES;
        public static final String FIELD_TRACK_TYPE;
        public final int length;
        public final boolean multiTrack;
        public final boolean[] selectedFlags;
        public final int[] trackIndices;
        public final TrackGroup trackGroup;

        static {
            FIELD_TRACK_GROUP = TimeUtils.fieldKey(0);
            FIELD_TRACK_INDICES = TimeUtils.fieldKey(1);
            FIELD_TRACK_TYPE = TimeUtils.fieldKey(3);
            FIELD_TRACK_FLAGS = TimeUtils.fieldKey(4);
        }

        /**
         * trackSupport and trackSelected must each hold one entry per track in trackGroup, or
         * checkArgument rejects them. Both arrays are cloned, so the caller may reuse or change
         * its own copies.
         */
        public TrackGroupInfo(TrackGroup trackGroup, boolean multiTrackEnabled, int[] trackSupport, boolean[] trackSelected) {
            int length = trackGroup.length;

            this.length = length;

            Checks.checkArgument(length == trackSupport.length && length == trackSelected.length);

            this.trackGroup = trackGroup;

            // multiTrack stays false for a single-track group, even when requested.
            this.multiTrack = multiTrackEnabled && length > 1;

            this.trackIndices = (int[]) trackSupport.clone();

            this.selectedFlags = (boolean[]) trackSelected.clone();
        }

        public Format getTrackFormat(int trackIndex) {
            return trackGroup.getFormat(trackIndex);
        }

        public int getType() {
            return trackGroup.type;
        }

        public boolean isSelected() {
            return BooleanArrays.contains(this.selectedFlags, true);
        }

        public boolean isTrackSelected(int trackIndex) {
            // trackIndex must lie between 0 and length - 1, or the array access throws.
            return this.selectedFlags[trackIndex];
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            TrackGroupInfo that = (TrackGroupInfo) other;
            // length is not compared, because it follows from trackGroup.
            return this.multiTrack == that.multiTrack &&
                    this.trackGroup.equals(that.trackGroup) &&
                    Arrays.equals(this.trackIndices, that.trackIndices) &&
                    Arrays.equals(this.selectedFlags, that.selectedFlags);
        }

        @Override
        public int hashCode() {
            return ((((this.trackGroup.hashCode() * 31) + (this.multiTrack ? 1 : 0)) * 31) + Arrays.hashCode(this.trackIndices)) * 31 + Arrays.hashCode(this.selectedFlags);
        }
    }
}
