/*
 * Test entry point and shared helpers. launch finds the launcher activity through the package
 * manager as a home screen would, builds it through the full Robolectric lifecycle and waits for
 * its images. awaitImages relies on the app's rule that an ImageView carries a non-null tag
 * exactly while its image loads. draw renders a laid-out view into a bitmap with native graphics
 * so that tests can check colours.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, with Robolectric as the host:
 * mvn test -Dtest=AppLauncher
 * It prints the title and the number of thumbnails shown, and writes a picture of the
 * screen to target/gallery66277.png. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
	// Starts the activity that the manifest marks MAIN/LAUNCHER and lets its images load
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Resolved from the manifest, so the tests follow whichever activity is marked as
		// launcher; a null result fails on the next line.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(context, launcher.activityInfo.name);
		// setup() runs create, start, post-create and resume and makes the window visible, so the
		// views are laid out before anything is drawn.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		awaitImages(activity);
		return activity;
	}

	// Runs the main looper until no image view waits for its image (a loading view holds its path as tag)
	static void awaitImages(Activity activity) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s, after which it returns even if something is still
		// loading. Each round sleeps so the loader's worker can decode, then idle runs the
		// callbacks it posted to the main looper.
		for (int i = 0; i < 500 && isLoading(activity.getWindow().getDecorView()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean isLoading(View view) {
		// Depth-first search: the first tagged ImageView ends it.
		if (view instanceof ImageView && view.getTag() != null) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (isLoading(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	// Draws the view as the screen shows it
	static Bitmap draw(View view) {
		// Uses the current size, so the view must be laid out; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();

		RecyclerView grid = activity.findViewById(R.id.recycler);
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Counts only children that have a drawable, that is, thumbnails whose image has
			// arrived.
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
				shown++;
			}
		}
		System.out.println("Title: " + activity.getActionBar().getTitle());
		System.out.println("Thumbnails shown: " + shown);

		// The path is relative to the working directory; the target folder must exist, or
		// FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/gallery66277.png")) {
			draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/gallery66277.png");
	}
}
