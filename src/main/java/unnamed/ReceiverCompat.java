/*
 * Registers a broadcast receiver, passing flag value 2 when tza.a() is true and using the
 * two-argument overload otherwise.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat extends kw1 {
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return tza.a() ? context.registerReceiver(receiver, filter, true != tza.a() ? 0 : 2) : context.registerReceiver(receiver, filter);
    }
}
