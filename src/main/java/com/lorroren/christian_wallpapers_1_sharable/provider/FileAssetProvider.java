/*
 * Content provider that serves asset files for reading through content Uris. openAssetFile maps
 * the Uri path to an asset name and getType guesses the MIME type from the extension; query
 * returns no cursor and every write throws UnsupportedOperationException.
 */
package com.lorroren.christian_wallpapers_1_sharable.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider of the app's assets, used to share the photos: the Uri's path
 * names the asset, as in content://<authority>/Gallery66277/gallery_0/<file>.
 */
public class FileAssetProvider extends ContentProvider
{
	@Override
	public boolean onCreate() {
		// Nothing to set up; returning true marks the provider as loaded.
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			// substring(1) drops the leading slash: path /Gallery66277/gallery_0/photo_3.jpg opens
			// asset Gallery66277/gallery_0/photo_3.jpg. The mode is not read, and openFd works
			// only for assets stored uncompressed in the package.
			return getContext().getAssets().openFd(uri.getPath().substring(1));
		} catch (IOException e) {
			// A missing asset becomes FileNotFoundException, which reaches the caller opening the
			// stream.
			throw new FileNotFoundException(uri.toString());
		}
	}

	// The type from the file name's extension
	@Override
	public String getType(Uri uri) {
		// E.g. a Uri ending in photo_3.jpg gives extension jpg and type image/jpeg; an unknown
		// extension gives null.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
