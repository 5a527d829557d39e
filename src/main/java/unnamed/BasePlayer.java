/*
 * Implements Player convenience queries and commands using a few abstract Player primitives: the
 * current Timeline from J, the current window index from A, and seekToWindow. Queries load the
 * window at the current index into one reused Timeline.Window. On an empty timeline they return
 * false, -1 or a fixed time constant. Seeks and the play/pause pair forward to seekToWindow and s.
 */
package unnamed;

import java.util.List;

public abstract class BasePlayer implements Player {
    /**
     * Scratch window that timeline.n fills on each query. Its contents hold only until the next
     * query overwrites them.
     */
    public final Timeline.Window window = new Timeline.Window();

    @Override // unnamed.Player
    public final boolean B(int i) {
        return d().b(i);
    }

    @Override // unnamed.Player
    public final void E(MediaItem mediaItem) {
        setMediaItems(ImmutableList.G(mediaItem));
    }

    @Override // unnamed.Player
    public final boolean G() {
        Timeline timeline = J();
        return !timeline.q() && timeline.n(A(), window).i;
    }

    @Override // unnamed.Player
    public final boolean N() {
        Timeline timeline = J();
        return !timeline.q() && timeline.n(A(), window).f();
    }

    public final long O() {
        Timeline timeline = J();
        if (timeline.q()) {
            return -9223372036854775807L;
        }
        return timeline.n(A(), window).d();
    }

    public final int P() {
        Timeline timeline = J();
        if (timeline.q()) {
            return -1;
        }
        // Passes the normalized repeat mode from R and the flag from L. A result of -1 means there
        // is no such window, and y() tests for it.
        return timeline.e(A(), R(), L());
    }

    public final int Q() {
        Timeline timeline = J();
        if (timeline.q()) {
            return -1;
        }
        // Same pattern as P with the other neighbour lookup. A result of -1 is what n() tests for.
        return timeline.l(A(), R(), L());
    }

    // Mode 1 is treated as 0 here.
    public final int R() {
        int mode = I();
        return mode == 1 ? 0 : mode;
    }

    public final void seekToPosition(long j, int i) {
        seekToWindow(A(), j, i, false);
    }

    public final void setMediaItems(List<MediaItem> list) {
        m(list, true);
    }

    @Override // unnamed.Player
    public final void h() {
        s(true);
    }

    @Override // unnamed.Player
    public final boolean isPlaying() {
        return w() == 3 && f() && H() == 0;
    }

    @Override // unnamed.Player
    public final boolean n() {
        return Q() != -1;
    }

    @Override // unnamed.Player
    public final void pause() {
        s(false);
    }

    @Override // unnamed.Player
    public final void q(long j) {
        // Keeps the current window index from A and changes only the position.
        seekToPosition(j, 5);
    }

    @Override // unnamed.Player
    public final boolean v() {
        Timeline timeline = J();
        return !timeline.q() && timeline.n(A(), window).h;
    }

    @Override // unnamed.Player
    public final boolean y() {
        return P() != -1;
    }

    public abstract void seekToWindow(int i, long j, int i2, boolean z);
}
