/*
 * Process-wide singleton that decodes asset images on one background thread and keeps them in an
 * LRU cache bounded by bitmap bytes. loadDrawable answers from the cache on the caller's thread or
 * queues a decode; the worker puts the result in the cache and posts the callback to the main
 * looper, so callbacks always run on the main thread. Failed decodes are neither cached nor
 * reported.
 */
package com.lorroren.christian_wallpapers_1_sharable;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the assets off the main thread, keeping them in a memory cache
 * shared by the whole app.
 */
public final class ImageLoader
{
	private static ImageLoader instance;

	private final AssetManager assets;
	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;
	/**
	 * One worker thread: requests decode one after another, in the order they were made.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		assets = context.getAssets();
		resources = context.getResources();

		// An eighth of the memory the app may use, counted in bytes
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton holds no activity; the first
			// caller's context is the one used.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image at once; else null, and the image is decoded in the
	 * background and handed to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}

		// Not deduplicated: two requests for an uncached path decode it twice, and each callback
		// gets its own drawable.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				if (drawable == null) {
					// No callback on failure, so the view keeps its path as its tag.
					return;
				}
				// LruCache methods are synchronized, so this put from the worker can run while the
				// main thread reads.
				cache.put(assetPath, drawable);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		try {
			InputStream stream = assets.open(assetPath);
			try {
				// decodeStream gives null for data it cannot decode, which ends like a missing
				// asset: a null result.
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
