package com.lorroren.christian_wallpapers_1_sharable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery66277Test
{
	// The colours of the four photos, in the order of the photo arrays
	static final int[] PHOTO_COLOURS = { 0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D };

	// Asserts that the middle of the view shows the colour (JPEG keeps it within a few steps)
	static void assertShows(int colour, View view) {
		int pixel = AppLauncher.draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
		assertTrue(String.format("%06X shown for %06X", pixel & 0xFFFFFF, colour),
				Math.abs(Color.red(pixel) - Color.red(colour)) < 8
				&& Math.abs(Color.green(pixel) - Color.green(colour)) < 8
				&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
	}

	@Test
	public void startShowsTitleThumbnailsAndAd() throws Exception {
		Activity activity = AppLauncher.launch();

		assertEquals("Wallpapers", activity.getActionBar().getTitle());

		RecyclerView grid = activity.findViewById(R.id.recycler);
		assertEquals(activity.getResources().getStringArray(R.array.Gallery66277_photo_index_files).length,
				grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertShows(PHOTO_COLOURS[i], grid.getChildAt(i).findViewById(R.id.thumbnail));
		}

		LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
		assertEquals(1, ad.getChildCount());
		assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
	}
}
