/*
 * Single-method callback that receives a timestamp, bitrate, TrackFormat and MediaFormat when a
 * format changes.
 */
package unnamed;

import android.media.MediaFormat;

public interface FormatListener {
	void onFormatChanged(
		long elapsedRealtimeMs,
		long bitrate,
		TrackFormat format,
		MediaFormat mediaFormat
	);
}
