/*
 * Robolectric tests of the wallpaper item in the index screen's long-press menu, along three
 * paths: permission already granted, permission asked through a rationale dialog, and no activity
 * able to take the chooser. Each test reads the intents the index screen started from its shadow,
 * oldest first. With the permission granted, the chosen photo is expected as a copy under the
 * public Pictures folder, followed by a chooser for ACTION_ATTACH_DATA on a MediaStore content
 * Uri.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "Set as wallpaper" from a thumbnail's long-press menu (menu group 1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest
{
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Goes through the real context menu built by Gallery66277Test, picking the item of group 1.
	 */
	private static void chooseWallpaper(Activity index, int position) {
		index.onContextItemSelected(Gallery66277Test.contextItem(index, position, 1));
	}

	// Asserts that the "set as" chooser was started for a MediaStore entry
	private static void assertSetAsChooserStarted(Activity index) {
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("content://media", setAs.getData().toString().substring(0, 15));
	}

	@Test
	public void grantedCopiesPhotoAndOffersSetAsChooser() throws Exception {
		// Granted before launch so the app skips the request and copies the photo at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		Activity index = AppLauncher.launch();
		File share = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Christian Wallpaper SHARE");

		// Position 1 is photo_2.jpg, and its exact bytes must land in wallpaper.jpg.
		chooseWallpaper(index, 1);
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/Gallery66277/gallery_0/photo_2.jpg")),
				Files.readAllBytes(new File(share, "wallpaper.jpg").toPath()));
		assertSetAsChooserStarted(index);

		// Choosing again must not overwrite the first copy: the second one is expected as
		// wallpaper1.jpg.
		chooseWallpaper(index, 1);
		assertEquals(true, new File(share, "wallpaper1.jpg").exists());
		assertSetAsChooserStarted(index);
	}

	@Test
	public void rationaleDialogAsksForPermissionThenGrantSetsWallpaper() throws Exception {
		Activity index = AppLauncher.launch();
		// Makes the app explain before asking; the permission stays ungranted.
		shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

		chooseWallpaper(index, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(index.getString(R.string.file_save_permission_request),
				shadowOf(dialog).getMessage().toString());
		// Accepting the dialog must request the permission; idle runs anything the click posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Android's own permission screen, recorded as started and as started for a result
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
		// Request code 2 is the one the results below are sent with.
		assertEquals(2, shadowOf(index).getNextStartedActivityForResult().requestCode);

		String[] permissions = { PERMISSION };
		// A denial must start nothing.
		index.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(index).getNextStartedActivity());

		// Granted in the shadow first so that the app's state matches the result it is told about.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		index.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertSetAsChooserStarted(index);
	}

	@Test
	public void noChooserFallsBackToPickerThenFailureToast() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		Activity index = AppLauncher.launch();
		// Robolectric now throws ActivityNotFoundException for intents that no activity resolves,
		// so the set-as chooser and the fallback picker both fail, and only the failure toast is
		// left.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		chooseWallpaper(index, 0);
		assertEquals(index.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}
}
