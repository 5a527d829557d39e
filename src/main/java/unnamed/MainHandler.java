/*
 * Handler that runs its messages on whichever Looper the caller passes in.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
	public MainHandler(Looper looper) {
		super(looper);
		Looper.getMainLooper();
	}
}
