package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

// Logger that forwards every call to a delegate once one is set. Until then calls go
// to the no-op logger or to a buffering logger that records them in the queue.
public class DeferredLogger implements Logger {

    public final String tag;
    public final Queue bufferedLogs;
    public final boolean appReleaseOrDebug;
    /**
     * Volatile so that a delegate set on one thread is seen by later calls on other threads. Every
     * call reads it afresh through resolveDelegate.
     */
    public volatile Logger delegate;
    public FallbackLogger fallbackBufferingLogger;
    public Boolean logMethodExists;
    public Method logMethod;

    public DeferredLogger(String tag, Queue bufferedLogs, boolean appReleaseOrDebug) {
        this.tag = tag;
        this.bufferedLogs = bufferedLogs;
        this.appReleaseOrDebug = appReleaseOrDebug;
    }

    /*
      Without a delegate, calls go to the no-op logger when appReleaseOrDebug is set,
      otherwise to the lazily created buffering logger.
    */
    public Logger resolveDelegate() {
        if (delegate != null) {
            return delegate;
        }
        if (appReleaseOrDebug) {
            return NoOpLogger.INSTANCE;
        }
        return getFallbackBufferingLogger();
    }

    /**
     * Created on first use and then reused, so all buffered calls go to the one FallbackLogger
     * that holds this instance and its queue.
     */
    public final Logger getFallbackBufferingLogger() {
        FallbackLogger result = fallbackBufferingLogger;
        if (result == null) {
            result = new FallbackLogger(this, bufferedLogs);
            fallbackBufferingLogger = result;
        }
        return result;
    }

    public String getTag() {
        return tag;
    }

    // Looks up the delegate's log(LogEntry) method once and caches whether it exists.
    public boolean hasLogMethod() {
        // The answer is kept until setDelegate clears it, so the lookup is repeated for each new
        // delegate. A delegate must be set first, because delegate.getClass() throws
        // NullPointerException when it is null. logMethod is assigned only when the lookup
        // succeeds.
        Boolean cached = logMethodExists;
        if (cached != null) {
            return cached;
        }
        try {
            logMethod = delegate.getClass().getMethod("log", LogEntry.class);
            cached = true;
            this.logMethodExists = cached;
        } catch (NoSuchMethodException ex) {
            cached = false;
            this.logMethodExists = cached;
        }
        return cached;
    }

    public boolean isNoOpDelegate() {
        return delegate instanceof NoOpLogger;
    }

    public boolean isDelegateMissing() {
        return delegate == null;
    }

    /**
     * The entry is dropped when the delegate has no log(LogEntry). Access, argument and invocation
     * exceptions are swallowed, so a throwing delegate does not reach the caller.
     */
    public void logToDelegate(LogEntry logEntry) {
        if (!hasLogMethod()) {
            return;
        }
        try {
            logMethod.invoke(delegate, logEntry);
        } catch (IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException ignored) {

        }
    }

    public void setDelegate(Logger logger) {
        this.delegate = logger;
        this.logMethodExists = null;
    }

    @Override
    public boolean isTraceEnabled() {
        return resolveDelegate().isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return resolveDelegate().isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return resolveDelegate().isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return resolveDelegate().isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return resolveDelegate().isErrorEnabled();
    }

    @Override
    public void logError(String msg, Throwable e) {
        resolveDelegate().logError(msg, e);
    }

    @Override
    public void logInfo(String msg) {
        resolveDelegate().logInfo(msg);
    }

    @Override
    public void logWarn(String msg) {
        resolveDelegate().logWarn(msg);
    }

    @Override
    public boolean logRecord(LogRecord record) {
        return resolveDelegate().logRecord(record);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeferredLogger other = (DeferredLogger) obj;
        if (!tag.equals(other.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
