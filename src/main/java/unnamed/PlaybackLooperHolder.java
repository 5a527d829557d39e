/*
 * Shares one playback Looper among callers by reference counting. acquire creates and starts a
 * HandlerThread on first use and increments the count. release decrements it and quits the thread
 * when the count reaches zero. All state is guarded by lock.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

public final class PlaybackLooperHolder {
    public final Object lock;
    public Looper looper;
    public int refCount;
    public HandlerThread thread;

    public PlaybackLooperHolder() {
        this(null);
    }

    /**
     * A looper supplied here is returned by every acquire and is never quit, because thread stays
     * null.
     */
    public PlaybackLooperHolder(Looper looper) {
        this.lock = new Object();
        this.looper = looper;
        this.thread = null;
        this.refCount = 0;
    }

    public Looper acquire() {
        Looper result;
        synchronized (this.lock) {
            if (this.looper == null) {
                // A new thread is expected only when there are no references and no existing
                // thread.
                Checks.checkState(this.refCount == 0 && this.thread == null);
                HandlerThread handlerThread = new HandlerThread("ExoPlayer:Playback", -16);
                this.thread = handlerThread;
                handlerThread.start();
                // HandlerThread.getLooper blocks until the started thread has prepared its looper.
                this.looper = this.thread.getLooper();
            }
            this.refCount++;
            result = this.looper;
        }
        return result;
    }

    public void release() {
        synchronized (this.lock) {
            // Calling release more times than acquire fails this state check.
            Checks.checkState(this.refCount > 0);
            int remaining = this.refCount - 1;
            this.refCount = remaining;
            if (remaining == 0) {
                HandlerThread handlerThread = this.thread;
                // With an externally supplied looper there is no thread, so a count of zero leaves
                // the looper in place.
                if (handlerThread != null) {
                    handlerThread.quit();
                    this.looper = null;
                    this.thread = null;
                }
            }
        }
    }
}
