package com.evmelor.battery.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;

public class Util {

	/**
	 * The typeface every screen sets on its texts. No font file ships with the app, so this is the
	 * system default.
	 */
	public static Typeface getApplicationFont(Context context) {
		return Typeface.DEFAULT;
	}

	/**
	 * Writes an int into Settings.System. Where Android 6+ has not yet let this app write system
	 * settings, the system screen that allows it is opened instead.
	 */
	public static void writeSettings(Context context, String name, int value) {
		// The version check must come first: canWrite only exists from API 23, and && skips it on
		// older levels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			// Needed because the context may not be an activity, and starting an activity from any
			// other context without this flag fails.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Nothing is written in this case, so the value is dropped and must be written again
			// once the user allows it.
			return;
		}
		Settings.System.putInt(context.getContentResolver(), name, value);
	}

	public static SpannableString getSpannableString(Context context, String text) {
		return new SpannableString(text);
	}
}
