package unnamed;

/**
 * Buffer queue contract: queue, peek, dequeue, flush, set a timestamp and release.
 */
public interface MediaBufferQueue {
    Object dequeueBuffer();
    void flush();
    Object peekBuffer();
    void queueBuffer(Object buffer);
    void release();
    void setTimestamp(long timestamp);
}
