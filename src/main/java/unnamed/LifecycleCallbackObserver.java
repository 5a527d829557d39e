/*
 * Keeps one back-press handle in step with a lifecycle. With Flags.enabled, the handle stays
 * registered and is made active on start and inactive on stop. Otherwise it is added to the
 * controller's dispatcher on start and removed on stop. On destroy, in either mode, it removes the
 * handle and unregisters itself from the lifecycle.
 */
package unnamed;

public final class LifecycleCallbackObserver implements androidx.lifecycle.j {
    public final BackPressCallback.Handle callback;
    public final BackCallbackController controller;
    public final androidx.lifecycle.g lifecycle;

    public LifecycleCallbackObserver(BackPressCallback.Handle callback, BackCallbackController backCallbackController, androidx.lifecycle.g gVar) {
        this.callback = callback;
        this.controller = backCallbackController;
        this.lifecycle = gVar;
    }

    @Override // androidx.lifecycle.j
    public void D(LifecycleOwner lifecycleOwner, androidx.lifecycle.g.a event) {
        lifecycleOwner.getClass();
        event.getClass();
        // Events other than start, stop and destroy are ignored.
        switch (event) {
            case ON_START:
                if (Flags.enabled) {
                    this.callback.setActive(true);
                    break;
                } else {
                    BackDispatcher.addCallbackDefault(this.controller.getDispatcher(), this.callback, 0, 2, null);
                    break;
                }
            case ON_STOP:
                if (Flags.enabled) {
                    this.callback.setActive(false);
                    break;
                } else {
                    this.callback.remove();
                    break;
                }
            case ON_DESTROY:
                this.callback.remove();
                this.lifecycle.d(this);
                break;
        }
    }
}
