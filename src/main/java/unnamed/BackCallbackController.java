/*
 * Routes back presses, whether from Android's OnBackInvokedDispatcher or from direct
 * handleBackPress calls, into a BackDispatcher that is created lazily. That dispatcher is given a
 * lambda that runs the fallback Runnable when one was supplied. Callbacks added with a
 * LifecycleOwner are tied to its lifecycle through a LifecycleCallbackObserver, while
 * addDefaultCallback registers one with no owner. When the dispatcher's enabled state changes, the
 * inner impl records it in the enabled field and passes it to the optional ValueConsumer.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackCallbackController {
    public final Runnable fallbackAction;
    public final ValueConsumer enabledCallback;
    /**
     * Holds the OnBackPressedImpl, built on the first getValue. The dispatcher therefore exists
     * only once getDispatcher, getImpl or handleBackPress has been called.
     */
    public final Lazy impl;
    /**
     * Last state reported through onEnabledChanged, and written only there via setEnabled.
     */
    public boolean enabled;

    public BackCallbackController(final Runnable runnable) {
        this(runnable, null);
    }

    public static OnBackPressedImpl createImpl(BackCallbackController backCallbackController) {
        return backCallbackController.new OnBackPressedImpl();
    }

    public static void removeLifecycleObserver(androidx.lifecycle.g gVar, LifecycleCallbackObserver lifecycleCallbackObserver) {
        gVar.d(lifecycleCallbackObserver);
    }

    /**
     * The getClass calls reject null arguments before any registration happens.
     */
    public final void addCallback(LifecycleOwner lifecycleOwner, BackPressCallback backPressCallback) {
        lifecycleOwner.getClass();
        backPressCallback.getClass();
        androidx.lifecycle.g lifecycle = lifecycleOwner.getLifecycle();
        // A lifecycle that is already destroyed gets no callback and no observer.
        if (lifecycle.b() == androidx.lifecycle.g.b.DESTROYED) {
            return;
        }
        BackPressCallback.Handle handle = backPressCallback.createHandle(new DispatcherCallback(backPressCallback, lifecycleOwner));
        // With the flag on, the handle is registered at once but inactive, and the observer
        // toggles it on start and stop. With the flag off, registration waits until the observer
        // sees ON_START.
        if (Flags.enabled) {
            handle.setActive(false);
            BackDispatcher.addCallbackDefault(getDispatcher(), handle, 0, 2, null);
        }
        LifecycleCallbackObserver lifecycleCallbackObserver = new LifecycleCallbackObserver(handle, this, lifecycle);
        lifecycle.a(lifecycleCallbackObserver);
        // Closing the callback detaches the observer, so the lifecycle no longer holds it.
        backPressCallback.addCloseAction(() -> removeLifecycleObserver(lifecycle, lifecycleCallbackObserver));
    }

    public final void addDefaultCallback(BackPressCallback backPressCallback) {
        backPressCallback.getClass();
        // Passes null where addCallback passes the owner, so this registration is not tied to any
        // lifecycle observer.
        BackDispatcher.addCallbackDefault(getDispatcher(), backPressCallback.createHandle(new DispatcherCallback(backPressCallback, null, 2, null)), 0, 2, null);
    }

    public final BackDispatcher getDispatcher() {
        return getImpl().getDispatcher();
    }

    public final OnBackPressedImpl getImpl() {
        return (OnBackPressedImpl) this.impl.getValue();
    }

    public final void handleBackPress() {
        getImpl().invokeCallback();
    }

    public final void registerOnBackInvokedCallbacks(OnBackInvokedDispatcher onBackInvokedDispatcher) {
        onBackInvokedDispatcher.getClass();
        // Both inputs wrap the same platform dispatcher, one as the default and one as the
        // overlay.
        getDispatcher().addInput(new DefaultBackCallback(onBackInvokedDispatcher), 1);
        getDispatcher().addInput(new OverlayBackCallback(onBackInvokedDispatcher), 0);
    }

    public final class OnBackPressedImpl extends BackCallback {
        public final BackDispatcher dispatcher;

        public OnBackPressedImpl() {
            // The lambda reads the outer controller's Runnable each time it runs and skips it when
            // that Runnable is null.
            BackDispatcher backDispatcher = new BackDispatcher(() -> runFallbackAction(BackCallbackController.this));
            backDispatcher.attach(this);
            this.dispatcher = backDispatcher;
        }

        public static void runFallbackAction(BackCallbackController backCallbackController) {
            Runnable runnable = BackCallbackController.getFallbackAction(backCallbackController);
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override // unnamed.BackCallback
        public void onEnabledChanged(boolean z) {
            BackCallbackController.setEnabled(BackCallbackController.this, z);
            ValueConsumer consumer = BackCallbackController.getEnabledCallback(BackCallbackController.this);
            if (consumer != null) {
                consumer.accept(z);
            }
        }

        public final void invokeCallback() {
            dispatchBack();
        }

        public final BackDispatcher getDispatcher() {
            return this.dispatcher;
        }
    }

    /**
     * Both arguments may be null. The one-argument constructor passes a null consumer.
     */
    public BackCallbackController(final Runnable runnable, final ValueConsumer consumer) {
        this.fallbackAction = runnable;
        this.enabledCallback = consumer;
        this.impl = Lazies.create(() -> createImpl(this));
    }

    public static final Runnable getFallbackAction(BackCallbackController backCallbackController) {
        return backCallbackController.fallbackAction;
    }

    public static final ValueConsumer getEnabledCallback(BackCallbackController backCallbackController) {
        return backCallbackController.enabledCallback;
    }

    public static final void setEnabled(BackCallbackController backCallbackController, boolean z) {
        backCallbackController.enabled = z;
    }
}
