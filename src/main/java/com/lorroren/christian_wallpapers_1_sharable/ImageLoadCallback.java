/*
 * Delivers a decoded image to an ImageView only if the view's tag still equals the requested path,
 * then clears the tag to mark the load done.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view, unless the view has moved on to another
 * path (a recycled holder) while the image was loading.
 */
public class ImageLoadCallback
{
	private final ImageView view;
	private final String path;

	public ImageLoadCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	// Called on the main thread with the loaded image
	public void imageLoaded(BitmapDrawable drawable) {
		// A null tag, or another path after the view was reused, fails equals and the drawable is
		// dropped.
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
