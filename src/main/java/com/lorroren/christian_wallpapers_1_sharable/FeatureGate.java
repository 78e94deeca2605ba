/*
 * Fixed switch for the wallpaper action: isRestricted always returns false, so nothing is
 * restricted.
 */
package com.lorroren.christian_wallpapers_1_sharable;

/**
 * Tells whether this build switches the wallpaper action off.
 */
public final class FeatureGate
{
	private FeatureGate() {}

	// This build keeps the wallpaper action on
	public static boolean isRestricted() {
		return false;
	}
}
