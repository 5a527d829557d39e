/*
 * Defers a media period until a media source is supplied, then forwards period calls to it once
 * createPeriod has run. setMediaSource must come first and only once. q may be called before or
 * after createPeriod, since both paths forward the stored callback with the start position,
 * replaced by any pending seek. A pending seek set with setPendingSeekUs also overrides the first
 * track-selection position, once. Preparation completion and load errors go to an optional
 * PrepareListener, and the wrapper is passed to the callback in place of the inner period.
 */
package unnamed;

import java.io.IOException;

public final class MediaPeriodWrapper implements MediaPeriod, MediaPeriod.Callback {

    public interface PrepareListener {
        void onPrepareComplete(MediaSource.MediaPeriodId periodId);

        void onPrepareError(MediaSource.MediaPeriodId periodId, IOException e);
    }

    public final MediaSource.MediaPeriodId periodId;
    public final Allocator allocator;
    public final long startPositionUs;

    public MediaSource mediaSource;
    public MediaPeriod mediaPeriod;
    public MediaPeriod.Callback periodCallback;
    public PrepareListener prepareListener;

    public boolean errorReported;
    public long pendingSeekUs;

    public MediaPeriodWrapper(
            MediaSource.MediaPeriodId periodId, Allocator allocator, long startPositionUs) {
        this.periodId = periodId;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        // This value marks that no pending seek is set; adjustStartPositionUs and i compare
        // against it.
        pendingSeekUs = -9223372036854775807L;
    }

    public void setMediaSource(MediaSource mediaSource) {
        Checks.checkState(this.mediaSource == null);
        this.mediaSource = mediaSource;
    }

    public void setPendingSeekUs(long positionUs) {
        pendingSeekUs = positionUs;
    }

    public long getPendingSeekUs() {
        return pendingSeekUs;
    }

    public long getStartPositionUs() {
        return startPositionUs;
    }

    /**
     * The inner q call is made here only when a callback was already stored; otherwise q forwards
     * it later.
     */
    public void createPeriod(MediaSource.MediaPeriodId periodId) {
        long preparePositionUs = adjustStartPositionUs(startPositionUs);
        mediaPeriod = ((MediaSource) Checks.checkNotNull(mediaSource)).c(periodId, allocator, preparePositionUs);
        if (periodCallback != null) {
            mediaPeriod.q(this, preparePositionUs);
        }
    }

    /**
     * Hands back only a period that was created; before createPeriod this is a no-op.
     */
    public void releasePeriod() {
        if (mediaPeriod != null) {
            ((MediaSource) Checks.checkNotNull(mediaSource)).o(mediaPeriod);
        }
    }

    // MediaPeriod implementation.

    @Override
    public void q(MediaPeriod.Callback callback, long positionUs) {
        this.periodCallback = callback;
        MediaPeriod mediaPeriod = this.mediaPeriod;
        if (mediaPeriod != null) {
            mediaPeriod.q(this, adjustStartPositionUs(startPositionUs));
        }
    }

    @Override
    public void l() {
        try {
            // Lets the IOException be caught although the calls below do not declare it.
            if (false) {
                throw (IOException) null;
            }
            // Without a period yet the call goes to mediaSource.j instead; with neither, nothing
            // happens.
            if (mediaPeriod != null) {
                mediaPeriod.l();
            } else if (mediaSource != null) {
                mediaSource.j();
            }
        } catch (IOException e) {
            PrepareListener prepareListener = this.prepareListener;
            // Without a listener the IOException is rethrown unchanged. With one, only the first
            // error is reported and later ones are swallowed.
            if (prepareListener == null) {
                throw sneakyThrow(e);
            }
            if (!errorReported) {
                errorReported = true;
                prepareListener.onPrepareError(periodId, e);
            }
        }
    }

    @Override
    public TrackGroupList r() {
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).r();
    }

    @Override
    public long i(
            ExoTrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        // The pending seek replaces positionUs only when the caller asks for the start position,
        // and it is cleared either way so it applies at most once. With start 0 and pending
        // 5_000_000, a call with 0 uses 5_000_000; a call with 2_000_000 uses 2_000_000 and drops
        // the pending seek.
        long resultPositionUs =
                (pendingSeekUs == -9223372036854775807L || positionUs != startPositionUs)
                        ? positionUs
                        : pendingSeekUs;
        pendingSeekUs = -9223372036854775807L;
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod))
                .i(selections, mayRetainStreamFlags, streams, streamResetFlags, resultPositionUs);
    }

    @Override
    public void t(long positionUs, boolean toKeyframe) {
        ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).t(positionUs, toKeyframe);
    }

    @Override
    public long f(long positionUs) {
        // Before the period exists this returns Long.MIN_VALUE instead of forwarding.
        return mediaPeriod != null ? mediaPeriod.f(positionUs) : Long.MIN_VALUE;
    }

    @Override
    public long m(long positionUs) {
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).m(positionUs);
    }

    @Override
    public long j(long positionUs, SeekParameters seekParameters) {
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).j(positionUs, seekParameters);
    }

    @Override
    public long p() {
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).p();
    }

    @Override
    public long d() {
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).d();
    }

    @Override
    public boolean b() {
        // Both b and c return false until the period exists.
        return mediaPeriod != null && mediaPeriod.b();
    }

    @Override
    public void e(long positionUs) {
        ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).e(positionUs);
    }

    @Override
    public boolean c(LoadingInfo loadingInfo) {
        return mediaPeriod != null && mediaPeriod.c(loadingInfo);
    }

    @Override
    public long a() {
        return ((MediaPeriod) MathUtils.castNonNull(mediaPeriod)).a();
    }

    // MediaPeriod.Callback implementation.

    @Override
    public void h(SequenceableLoader source) {
        // Passes the wrapper, not the inner period, up to the stored callback.
        onContinueLoadingRequested((MediaPeriod) source);
    }

    public void onContinueLoadingRequested(MediaPeriod source) {
        ((MediaPeriod.Callback) MathUtils.castNonNull(periodCallback)).h(this);
    }

    @Override
    public void g(MediaPeriod mediaPeriod) {
        ((MediaPeriod.Callback) MathUtils.castNonNull(periodCallback)).g(this);
        // The outer callback is notified first, then the PrepareListener, with periodId.
        PrepareListener prepareListener = this.prepareListener;
        if (prepareListener != null) {
            prepareListener.onPrepareComplete(periodId);
        }
    }

    /**
     * A pending seek, when set, wins over the given start position.
     */
    public final long adjustStartPositionUs(long startPositionUs) {
        return pendingSeekUs != -9223372036854775807L ? pendingSeekUs : startPositionUs;
    }

    // Throws the given exception without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
