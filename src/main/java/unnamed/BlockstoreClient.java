/*
 * Configures a ServiceClient for a bound remote service. It supplies the service descriptor and
 * start action strings, reports that an account is required and that client telemetry is used, and
 * turns the binder it gets back into a BlockstoreService. The constructor passes the fixed id 258
 * along with the caller's settings and callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class BlockstoreClient extends ServiceClient {
    public BlockstoreClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 258, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.blockstore.internal.IBlockstoreService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.blockstore.service.START";
    }

    @Override
    public final boolean requiresAccount() {
        return true;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 17895000;
    }

    @Override
    public final IInterface asInterface(IBinder iBinder) {
        // A null binder gives null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        // The descriptor string must match getServiceDescriptor. A binder from this process yields
        // its local object, which is reused when it is a BlockstoreService; otherwise a new
        // BlockstoreService wraps the binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
        if (queryLocalInterface instanceof BlockstoreService) {
            return (BlockstoreService) queryLocalInterface;
        }
        return new BlockstoreService(iBinder);
    }

    @Override
    public final Feature[] getApiFeatures() {
        // Returns the shared FeatureHolder.FEATURES array itself on every call.
        return FeatureHolder.FEATURES;
    }
}
