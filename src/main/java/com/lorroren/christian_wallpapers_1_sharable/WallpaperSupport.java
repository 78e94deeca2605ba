/*
 * Version checks and a last-resort launcher for setting a wallpaper: isSupported gates the "set
 * as" chooser at API 9, and launchFallback opens the system wallpaper picker.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * What this Android version offers for setting a wallpaper.
 */
public final class WallpaperSupport
{
	private WallpaperSupport() {}

	// The "set as" chooser takes images from API level 9 on
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	// The system wallpaper picker (Intent.ACTION_SET_WALLPAPER) is there from API level 1 on
	public static boolean isFallbackAvailable() {
		// SDK_INT is never below BASE (1), so this always returns true.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE;
	}

	// Opens the system wallpaper picker in a chooser
	public static void launchFallback(Context context) {
		Intent picker = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				context.getString(R.string.set_as_chooser_title));
		try {
			// With no activity to take the chooser, startActivity throws, and the toast reports
			// the failure instead of the app crashing.
			context.startActivity(picker);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
