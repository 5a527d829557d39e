package unnamed;

import android.os.IInterface;

/**
 * A binder interface that delivers one ResultPayload to the listener through onResult.
 */
public interface ResultListener extends IInterface {
    void onResult(ResultPayload resultPayload);
}
