/*
 * Creates a NotificationChannel, a class that exists only on API 26 and above, so callers must
 * check the SDK level first.
 */
package app.adapter;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public abstract class NotificationChannels {
	
	@RequiresApi(Build.VERSION_CODES.O)
	public static NotificationChannel create(String channelId, CharSequence channelName, int importance){
		return new NotificationChannel(channelId, channelName, importance);
	}
}
