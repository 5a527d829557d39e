/*
 * Carries a token, audio and video flags, a Context and three more flags through a Parcel.
 * writeToParcel emits numbered fields between a header and its closing, and the constructor takes
 * the field values with the Context given as a binder. The Context never goes into the Parcel as
 * is: BinderWrapper wraps it into a binder on the way out, and the constructor unwraps it back.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ContextRequest extends ParcelableBase {
	public final String token;
	public final boolean includeAudio;
	public final boolean includeVideo;
	public final Context context;
	public final boolean enabled;
	public final boolean secure;
	public final boolean debug;
	
	public static final Parcelable.Creator<ContextRequest> CREATOR = new ContextRequestCreator();
	
	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// writeHeader returns the start position that finishHeader needs to close the block, so
		// every field must be written between these two calls.
		int start = ParcelWriter.writeHeader(parcel);
		ParcelWriter.writeString(parcel, 1, this.token, false);
		ParcelWriter.writeBoolean(parcel, 2, this.includeAudio);
		ParcelWriter.writeBoolean(parcel, 3, this.includeVideo);
		ParcelWriter.writeIBinder(parcel, 4, (IBinder) BinderWrapper.wrap(this.context), false);
		ParcelWriter.writeBoolean(parcel, 5, this.enabled);
		ParcelWriter.writeBoolean(parcel, 6, this.secure);
		// Field number 7 is not written and the debug flag goes out as field 8, so whatever reads
		// the Parcel must use this same numbering.
		ParcelWriter.writeBoolean(parcel, 8, this.debug);
		ParcelWriter.finishHeader(parcel, start);
	}
	
	public ContextRequest(String contextId, boolean includeAudio, boolean includeVideo, IBinder context, boolean enabled, boolean secure, boolean debug) {
		this.token = contextId;
		this.includeAudio = includeAudio;
		this.includeVideo = includeVideo;
		this.context = (Context) BinderWrapper.unwrap(WrappedObject.Stub.asInterface(context));
		this.enabled = enabled;
		this.secure = secure;
		this.debug = debug;
	}
}
