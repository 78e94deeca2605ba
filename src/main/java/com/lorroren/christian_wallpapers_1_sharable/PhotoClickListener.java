package com.lorroren.christian_wallpapers_1_sharable;

/**
 * Receives the taps on the index thumbnails.
 */
public interface PhotoClickListener
{
	// Opens the photo detail pager at the given position
	void openPhotoDetail(int position);
}
