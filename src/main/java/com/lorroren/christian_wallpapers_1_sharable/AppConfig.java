/*
 * Reads the screens' ad slot id as an integer from the app resources of whatever context is
 * passed.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.content.Context;

/**
 * Settings of the app that live in its resources.
 */
public final class AppConfig
{
	private AppConfig() {}

	// The ad slot id of the screens
	public static int getSlotId(Context context) {
		return context.getResources().getInteger(R.integer.ad_slot_id);
	}
}
