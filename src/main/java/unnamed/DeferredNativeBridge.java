/*
 * Stands in for a native component that becomes available later: the constructor registers a
 * callback with the deferred provider that stores the component in an atomic reference. Until
 * then, getNativeFiles returns NO_OP and the boolean queries return false. openSession does not
 * read the reference but queues its call on the provider, so a session opened early still reaches
 * the component.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Facilitates access to the deferred component that represents the native extension in Crashlytics.
 */
public final class DeferredNativeBridge implements NativeComponent {
  public final DeferredProvider deferred;
  /**
   * Starts as null and is written only by the provider callback, while the getters read it,
   * possibly from other threads.
   */
  public final AtomicReference<NativeComponent> nativeComponent;


    /** A NativeFiles instance that does nothing; it returns null from every getter. */
  public static final NativeFiles NO_OP = new NoOpNativeFiles();


  public DeferredNativeBridge(DeferredProvider deferred_) {
    nativeComponent = new AtomicReference<>(null);
    deferred = deferred_;


      deferred.whenAvailable(provider -> {
          Logger.getLogger().debug("Crashlytics native component now available.");
          nativeComponent.set((NativeComponent) provider.get());
      });
  }

  /** {@inheritDoc} */
  @Override
  public NativeFiles getNativeFiles(String sessionId) {
      // Reads the reference once into a local so the null check and the call use the same value.
      final NativeComponent native_ = nativeComponent.get();
    // Returning NO_OP instead of null lets callers use the result without a null check, though
    // each of its getters returns null.
    return native_ == null ? NO_OP : native_.getNativeFiles(sessionId);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isAvailable() {
      final NativeComponent native_ = nativeComponent.get();
    return (native_ != null) && native_.isAvailable();
  }

  /** {@inheritDoc} */
  @Override
  public boolean hasNativeSession(String sessionId) {
      final NativeComponent native_ = nativeComponent.get();
    return native_ != null && native_.hasNativeSession(sessionId);
  }

  /** {@inheritDoc} */
  @Override
  public void openSession(String sessionId, String startedAtSecondsFromEpoch, long startedAtNanos, SessionStartData sessionData) {

      Logger.getLogger().info("Deferring native open session: " + sessionId);
      deferred.whenAvailable(provider -> ((NativeComponent) provider.get()).openSession(sessionId, startedAtSecondsFromEpoch, startedAtNanos, sessionData));
  }


    /**
     * Every getter returns null, including getSourceKind.
     */
    public static final class NoOpNativeFiles implements NativeFiles {
        public NoOpNativeFiles() {

        }

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getBinaryImagesFile() {
            return null;
        }

        @Override
        public CrashReport.Type getSourceKind() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public File getAppFile() {
            return null;
        }

        @Override
        public File getCustomFile() {
            return null;
        }
    }

}
