/*
 * Base activity that builds each screen from subclass hooks and adds a delayed ad reload and Up
 * navigation. onCreate sets the subclass layout first, then either hides the action bar or shows
 * it with an Up arrow when a parent class loads. Each resume schedules one call of onDelayedAdLoad
 * thirty seconds later on the main looper, and each pause cancels it, so a screen paused sooner
 * never reloads. Up looks the parent up by class name through ParentHelper and starts it with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

/**
 * Base of the app's screens. Subclasses give their layout, title, parents and
 * toolbar settings through the hooks below; the action bar serves as the toolbar.
 */
public abstract class AndromoActivity extends Activity
{
	// Delay before the ad is loaded again, once the screen has resumed
	private static final long AD_RELOAD_DELAY_MS = 30000;

	/**
	 * Main-looper handler, so onDelayedAdLoad runs on the UI thread; the same handler must both
	 * post the runnable and remove it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One fixed Runnable instance, which removeCallbacks in onPause matches by identity.
	 */
	private final Runnable delayedAdLoad = new Runnable() {
		@Override
		public void run() {
			onDelayedAdLoad();
		}
	};

	// ------------------------------------------------------------
	// --- Hooks ------------------------------------------------
	// ------------------------------------------------------------

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	// Sets the layout of the screen
	protected abstract void setContentView();

	// Called once, a delay after the screen resumed
	public void onDelayedAdLoad() {
	}

	// ------------------------------------------------------------
	// --- Lifecycle --------------------------------------------
	// ------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView();

		ActionBar toolbar = getActionBar();
		if (toolbar != null) {
			if (isToolbarEnabled()) {
				toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				toolbar.hide();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// postDelayed fires once, 30000 ms after each resume, not every 30 s.
		handler.postDelayed(delayedAdLoad, AD_RELOAD_DELAY_MS);
	}

	@Override
	public void onPause() {
		// Removed before super.onPause so a pending reload never runs on a paused screen; if it
		// already ran, this does nothing.
		handler.removeCallbacks(delayedAdLoad);
		super.onPause();
	}

	// Up starts the parent screen, bringing back the instance in the back stack
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// A null parent falls through to the default handling, so the event is not consumed
			// here.
			Class<?> parent = ParentHelper.findParent(this);
			if (parent != null) {
				Intent upIntent = new Intent(this, parent);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	// Sets the title of the toolbar
	public void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	// ------------------------------------------------------------
	// --- Parent lookup ----------------------------------------
	// ------------------------------------------------------------

	public static class ParentHelper {

		// The first class of the activity's parents, other than its own, that loads
		static Class<?> findParent(AndromoActivity activity) {
			for (String className : activity.getParentClassNamesArray()) {
				// An activity listing its own class is not its own parent; with only itself listed
				// the result is null, and that screen shows no Up arrow.
				if (className.equals(activity.getClass().getName())) {
					continue;
				}
				// Names whose class does not load are skipped and the next one is tried, so the
				// array order sets the preference.
				try {
					return Class.forName(className);
				} catch (ClassNotFoundException e) {
					// Not in this release
				}
			}
			// Also reached for an empty array.
			return null;
		}

		public static boolean isReachable(AndromoActivity activity, String theme) {
			// Runs the same lookup as Up, so the arrow is shown exactly when pressing it can start
			// a parent.
			return findParent(activity) != null;
		}
	}
}
