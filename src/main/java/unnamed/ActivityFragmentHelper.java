/*
 * Base for helpers that work through a FragmentHost attached to an activity. The static factories
 * pick a fragment factory by asking a HostWrapper which kind of activity it wraps. Instances keep
 * that host and offer lifecycle hooks that do nothing unless a subclass overrides them. Subclasses
 * must implement onActivityResult, and getActivity fails through Checks2 when the host has no
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class ActivityFragmentHelper {
    public final FragmentHost host;

    public ActivityFragmentHelper(FragmentHost host) {
        this.host = host;
    }

    /**
     * The host-activity check runs first, so a wrapper that reports both kinds gets the host
     * fragment. If it reports neither, a warning is logged and null is returned, so callers must
     * handle null.
     */
    public static FragmentHost fragmentFromHost(HostWrapper hostWrapper) {
        if (hostWrapper.isHostActivity()) {
            return HostFragmentFactory.getFragment(hostWrapper.getHostActivity());
        }
        if (hostWrapper.isSupportActivity()) {
            return SupportFragmentFactory.getFragment(hostWrapper.getSupportActivity());
        }
        Log2.warn("Can't get fragment for unexpected activity.");
        return null;
    }

    public static FragmentHost fragmentFromActivity(Activity activity) {
        return fragmentFromHost(new HostWrapper(activity));
    }

    public void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
    }

    public Activity getActivity() {
        return (Activity) Checks2.checkNotNull(this.host.getActivity());
    }

    public abstract void onActivityResult(int i, int i2, Intent intent);

    public void onCreate(Bundle bundle) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
