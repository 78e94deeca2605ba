/*
 * Stand-in for the ad network's banner: no ad service is reached. It shows one plain
 * placeholder banner with the word "Ad" where the banner would be.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader
{
	private AdLoader() {}

	// Puts the placeholder banner into the layout, replacing the one before
	public static void loadBanner(Activity activity, LinearLayout layout) {
		if (layout == null) {
			return;
		}
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));

		layout.removeAllViews();
		layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
