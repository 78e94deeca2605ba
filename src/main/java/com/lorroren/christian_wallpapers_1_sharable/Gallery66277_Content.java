/*
 * Detail screen that pages through the full-size gallery photos, one ImageView a page, starting at
 * the position passed by the index screen. The base class sets its layout through setContentView()
 * and turns the Up arrow on when a class from activity_000_classes loads. PhotoPagerAdapter reads
 * the photo file names once and asks the shared ImageLoader for each page's asset; a cached photo
 * is shown at once, otherwise ImageLoadCallback shows it later. A page's tag holds its asset path
 * exactly while its photo is loading, which the callback and the tests both read.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Photo detail pager: the full photos of the index, one a page, opened at the
 * position tapped on the index page.
 */
public class Gallery66277_Content extends AndromoActivity
{
	// Helper used to check whether the parent activity is reachable
	private static AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();

	// Reference to the pager
	protected ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must come first: it sets the layout, and without it findViewById below finds no pager.
		super.onCreate(savedInstanceState);

		// Set the title for this activity
		setToolbarTitle(R.string.Gallery66277_activity_title);

		viewPager = findViewById(R.id.pager);
		// The adapter must be set before the current item is chosen, as the pager ignores a
		// position while it has no pages; e.g. index_position 1 opens the second photo, and a
		// missing extra opens the first (default 0).
		viewPager.setAdapter(new PhotoPagerAdapter(this));

		// Open the page tapped on the index
		viewPager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
	}

	// Set the layout for the pager page
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	// ------------------------------------------------------------
	// --- Overrides --------------------------------------------
	// ------------------------------------------------------------

	// Return the activity title
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery66277_activity_title);
	}

	// Return the activity type
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Detail";
	}

	// No support for custom window color on this theme
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	// Return the parent class names: the index page
	@Override
	public String[] getParentClassNamesArray() {
		// Class names of possible parents, in order of preference; the tests expect Up to lead to
		// Gallery66277.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// Return true because this is a detail page
	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	// Return true if parent classes are available for this release
	@Override
	protected boolean isParentReachable() {
		// A static method reached through the helper field; true when some listed class other than
		// this one loads.
		return helper.isReachable(this, "material");
	}

	// Enable the toolbar
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	// ------------------------------------------------------------
	// --- Pager implementation ---------------------------------
	// ------------------------------------------------------------

	// One full photo a page, loaded through the image loader
	static final class PhotoPagerAdapter extends PagerAdapter {

		private final Context context;
		private final ImageLoader imageLoader;
		private final String[] photoFiles;

		PhotoPagerAdapter(Context context) {
			this.context = context;
			// Application-wide singleton, so the pages of every screen share one cache.
			imageLoader = ImageLoader.getInstance(context);
			// Read once; getCount and the asset paths both index this array, so position p shows
			// photoFiles[p].
			photoFiles = context.getResources().getStringArray(R.array.Gallery66277_photo_files);
		}

		@Override
		public int getCount() {
			return photoFiles.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView photo = new ImageView(context);
			// Added full size to the pager before loading starts; the pager later gets this same
			// view back as the page key.
			container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The path stays the tag while the photo is loading
			String photoUri = "Gallery66277/gallery_0/" + photoFiles[position];
			// Set before the load call so the callback can match it; e.g. file photo_2.jpg gives
			// Gallery66277/gallery_0/photo_2.jpg, and the callback runs later on the main thread.
			photo.setTag(photoUri);

			// A cache hit returns the drawable now; a miss returns null, and the callback sets the
			// image and clears the tag when decoding ends.
			BitmapDrawable photoDrawable = imageLoader.loadDrawable(photoUri, new ImageLoadCallback(photo, photoUri));
			if (photoDrawable != null) {
				photo.setImageDrawable(photoDrawable);
				// Cleared at once on a hit, as the callback clears it on a miss, so a null tag
				// means the photo is shown.
				photo.setTag(null);
			}
			return photo;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the page view; its image stays in the loader's cache for a later visit.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, since instantiateItem returns the ImageView.
			return view == object;
		}
	}
}
