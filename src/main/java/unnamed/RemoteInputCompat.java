/*
 * Converts compat remote inputs to platform RemoteInput objects one at a time through
 * toRemoteInput.
 */
package unnamed;

import android.app.RemoteInput;

public abstract class RemoteInputCompat {
    public static RemoteInput toRemoteInput(RemoteInputCompat remoteInputCompat) {
        return RemoteInputImpl.toRemoteInput(remoteInputCompat);
    }

    /**
     * A null array gives null. Otherwise the result has the same length and order as the input,
     * each element converted separately.
     */
    public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        }
        RemoteInput[] platformInputs = new RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            RemoteInputCompat input = remoteInputs[i];
            platformInputs[i] = toRemoteInput(input);
        }
        return platformInputs;
    }

    public static abstract class RemoteInputImpl {
        public static RemoteInput toRemoteInput(RemoteInputCompat remoteInputCompat) {
            throw null;
        }
    }
}
