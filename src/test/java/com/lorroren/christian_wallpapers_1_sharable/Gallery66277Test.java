/*
 * Robolectric tests of the gallery: the index screen's title, thumbnails and ad banner, sharing a
 * photo through its long-press menu, opening the pager and going Up, the loader callback and
 * provider edge cases, and the timed ad reload. Photos are checked by colour: each test photo is
 * expected to show one flat colour, and assertShows draws a view and compares its centre pixel.
 * Most tests start the app through AppLauncher.launch so images are loaded before anything is
 * checked, and they read started intents from the Robolectric shadow instead of running the next
 * screen.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery66277Test
{
	// The colours of the four photos, in the order of the photo arrays
	static final int[] PHOTO_COLOURS = { 0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D };

	// Asserts that the middle of the view shows the colour (JPEG keeps it within a few steps)
	static void assertShows(int colour, View view) {
		// Samples only the centre pixel, so the photo must cover the middle of the view, and the
		// view must be laid out to be drawn.
		int pixel = AppLauncher.draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
		// The tolerance is under 8 per channel: e.g. a channel of 205 shown for 200 passes (5
		// apart), but 210 fails (10 apart). The message masks off alpha and prints both colours as
		// six hex digits.
		assertTrue(String.format("%06X shown for %06X", pixel & 0xFFFFFF, colour),
				Math.abs(Color.red(pixel) - Color.red(colour)) < 8
				&& Math.abs(Color.green(pixel) - Color.green(colour)) < 8
				&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
	}

	@Test
	public void startShowsTitleThumbnailsAndAd() throws Exception {
		Activity activity = AppLauncher.launch();

		assertEquals("Wallpapers", activity.getActionBar().getTitle());
		// The index is its own parent: no Up arrow
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Assumes every thumbnail fits on screen, since a RecyclerView has children only for
		// visible items; child i is checked against PHOTO_COLOURS[i].
		assertEquals(activity.getResources().getStringArray(R.array.Gallery66277_photo_index_files).length,
				grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertShows(PHOTO_COLOURS[i], grid.getChildAt(i).findViewById(R.id.thumbnail));
		}

		LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
		// Exactly one child, because each banner load replaces the one before: the AdLoader stub
		// clears the layout first.
		assertEquals(1, ad.getChildCount());
		assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
	}

	// Builds a thumbnail's long-press menu as Android does and returns its item of the group
	static MenuItem contextItem(Activity index, int position, int group) {
		// Uses Android's internal menu builder so that the view's own context-menu listener fills
		// it, as a long press would.
		ContextMenuBuilder menu = new ContextMenuBuilder(index);
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
		assertEquals("Photo", menu.getHeaderTitle().toString());
		for (int i = 0; i < menu.size(); i++) {
			// The first item of the group is returned; WallpaperTest uses group 1 for the
			// wallpaper item, and this class uses group 3 for sharing.
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no item of group " + group);
	}

	@Test
	public void shareHandsOnThePhotosBytes() throws Exception {
		Activity index = AppLauncher.launch();
		// Position 2 is the third thumbnail, whose file is photo_3.jpg, as the byte check below
		// expects.
		index.onContextItemSelected(contextItem(index, 2, 3));

		// getNextStartedActivity pops the recorded intent; the share must be a chooser wrapping
		// ACTION_SEND.
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", photo.getScheme());
		// Read back through the content resolver, so whatever provider serves the Uri must give
		// the asset file's exact bytes.
		try (InputStream shared = index.getContentResolver().openInputStream(photo)) {
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/Gallery66277/gallery_0/photo_3.jpg")),
					shared.readAllBytes());
		}
	}

	@Test
	public void tapOpensPagerAtPhotoAndUpLeadsBack() throws Exception {
		Activity index = AppLauncher.launch();
		RecyclerView grid = index.findViewById(R.id.recycler);
		// Tapping child 1 must start the pager with index_position 1; the -1 default makes a
		// missing extra fail.
		grid.getChildAt(1).performClick();

		Intent detail = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery66277_Content.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("index_position", -1));

		// Built from the recorded intent, so the pager opens at the passed position as it would on
		// a device.
		Activity content = Robolectric.buildActivity(Gallery66277_Content.class, detail).setup().get();
		AppLauncher.awaitImages(content);
		// The pager's centre shows the current page, so colour 1 proves that setCurrentItem took
		// effect.
		assertShows(PHOTO_COLOURS[1], content.findViewById(R.id.pager));

		assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Up must start the index class with CLEAR_TOP, as AndromoActivity.onOptionsItemSelected
		// does.
		shadowOf(content).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery66277.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void loadedPhotoSkipsRecycledViewAndMissingAssetIsNotServed() {
		Context context = RuntimeEnvironment.getApplication();
		ImageView recycled = new ImageView(context);
		// The view now waits for photo_2 while a photo_1 load completes, so the callback must
		// leave it empty.
		recycled.setTag("Gallery66277/gallery_0/photo_2.jpg");
		new ImageLoadCallback(recycled, "Gallery66277/gallery_0/photo_1.jpg").imageLoaded(
				new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		assertNull(recycled.getDrawable());

		// none.jpg is not an asset; the provider's IOException catch must surface as
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> context.getContentResolver().openInputStream(Uri.parse(
				"content://com.lorroren.christian_wallpapers_1_sharable.provider.FileAssetProvider/Gallery66277/gallery_0/none.jpg")));
	}

	@Test
	public void adReloadsOnceAfterResumeDelayAndNotAfterPause() {
		// setup() resumes, which posts the 30 s reload, and pause() removes it, so a minute of
		// idle time must leave the banner untouched.
		ActivityController<Gallery66277> controller = Robolectric.buildActivity(Gallery66277.class).setup().pause();
		LinearLayout ad = controller.get().findViewById(R.id.contentAdLayout);
		View paused = ad.getChildAt(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertSame(paused, ad.getChildAt(0));

		// After resuming, one minute covers the 30 s delay once, and the reload replaces the
		// banner view.
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		View reloaded = ad.getChildAt(0);
		assertNotSame(paused, reloaded);
		// A further minute must not reload again: the delay is posted once per resume, not
		// repeated.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertSame(reloaded, ad.getChildAt(0));
	}
}
