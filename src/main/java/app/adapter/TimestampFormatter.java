/*
 * Formats epoch milliseconds as yyyy-MM-dd-HHmmss with one shared SimpleDateFormat. The method is
 * synchronized because that class is not thread-safe.
 */
package app.adapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TimestampFormatter {
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA);
	
	public static synchronized String formatTime(long time) {
		return formatter.format(time);
	}
}
