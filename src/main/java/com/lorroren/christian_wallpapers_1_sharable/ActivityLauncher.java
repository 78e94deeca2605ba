/*
 * Static helper with no instances that starts a screen by handing the intent to the given
 * activity's startActivity.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher
{
	private ActivityLauncher() {}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
