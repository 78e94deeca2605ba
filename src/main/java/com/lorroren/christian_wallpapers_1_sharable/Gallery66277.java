package com.lorroren.christian_wallpapers_1_sharable;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Index page that lays out the photo thumbnails in a grid and offers "set as wallpaper" and
 * "share" through a long-press context menu. Positions from the adapter index both the thumbnail
 * array and the photo array, so the two arrays must stay the same length and order.
 */
public class Gallery66277 extends AndromoActivity implements PhotoClickListener
{
	// ------------------------------------------------------------
	// --- Static fields ----------------------------------------
	// ------------------------------------------------------------

	// Whether setting a photo as wallpaper is enabled
	private static boolean wallpaperEnabled = !FeatureGate.isRestricted();

	// Enable share
	private static boolean shareEnabled = true;

	// Helper used to check whether the parent activity is reachable
	private static AndromoActivity.ParentHelper helper = new AndromoActivity.ParentHelper();
	
	
	// ------------------------------------------------------------
	// --- Local variables --------------------------------------
	// ------------------------------------------------------------

	// Reference to the content adapter
	GalleryAdapter adapter;

	// Reference to the recycler view
	protected RecyclerView recyclerView;

	// Reference to the recycler view layout manager
	protected RecyclerView.LayoutManager layoutManager;

	// Slot id resolved from AppConfig on creation
	int adSlotId = -1;

	// Request code used by the permission rationale dialog
	int permissionRequestCode;

	// Not used
	private int unusedId = -1;

	// Tells if wallpaper was requested - this is used to determine
	// if to display an action on wallpaper change broadcast
	private boolean wallpaperPending = false;

	// Broadcast receiver for wallpaper change - used to determine
	// when wallpaper transaction has been completed
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	// Position stored for the permission request callback
	private int pendingPosition;

	// Width of a single thumbnail - calculated from screen dimensions
	// and number of columns
	private int thumbnailSize = 0;

	// The number of columns for the grid view - determined automatically
	// for each device
	private int columnCount = 0;

	// The type of layout to use - 0 is for list view, 1 is for grid
	private int layoutType = 1;

	// ------------------------------------------------------------
	// --- Private methods --------------------------------------
	// ------------------------------------------------------------

	/**
	 * Performs content copy from asset to share folder
	 * @param position Position of content in the index page content resource array
	 * @param isWallpaper Method is used for both file and wallpaper share; when this parameter
	 *                    is set to true (indicating wallpaper share), the file name will be set
	 *                    to "wallpaper" instead of the asset's own name
	 * @return Uri of created file - used for initiating Android chooser
	 *
	 */
	private Uri copyPhotoToShareFolder(int position, boolean isWallpaper) {

		String assetName = "";
		String fileName;
		String fileSuffix;

		File destFile = null;
		Uri destUri = null;

		// Get file path for the position
		assetName = getPhotoAssetPath(position);
		// If file asset name has been obtained, build file name and extension
		if (assetName != "") {

			// Parse the uri for the asset name to obtain the file name
			Uri assetUri = Uri.parse(assetName);
			if (assetUri != null) {

				fileName = assetUri.getLastPathSegment();
				// The suffix keeps its dot, so "a.jpg" yields ".jpg".
				fileSuffix = fileName.substring(fileName.lastIndexOf("."));

				// If this method is used for wallpaper share, the file name should
				// always be set to "wallpaper"
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileSuffix = fileName.substring(fileName.lastIndexOf("."));
					}
					else {
						fileSuffix = ".jpg";
					}

					// Wallpaper copies all share the base name "wallpaper". buildUniqueFilePath
					// numbers repeats, giving wallpaper.jpg, then wallpaper1.jpg, then
					// wallpaper2.jpg.
					fileName = "wallpaper";
				}
				else {
					// Fall back to a default file name if the asset has none
					if (fileName == null || "".equals(fileName)) {
						fileSuffix = ".jpg";
						fileName = "image";
					}
				}

				// Get reference to share folder - creating the folder if needed
				File shareFolder;
				// getExternalStoragePublicDirectory exists from API 8. Older builds assemble the
				// Pictures path by hand to reach the same folder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					shareFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Christian Wallpaper SHARE");
				} else {
					shareFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
							File.separator + "Christian Wallpaper SHARE");
				}
				if (!shareFolder.exists()) { shareFolder.mkdirs(); }
				String shareFolderPath = shareFolder.getAbsolutePath();

				// Build a unique file path for the share file
				if (shareFolderPath != null) { shareFolderPath = buildUniqueFilePath(shareFolderPath, fileName, fileSuffix); }

				// Assemble local Uri for the destination file
				if (shareFolderPath != null) {
					destUri = Uri.parse(shareFolderPath);

					if (destUri != null) {
						destFile = new File(destUri.getPath());
					}
				}

				// Copy asset to the destination file
				if (destFile != null) {
					try {
						// A copy failure is logged and no Uri is returned to the caller.
						copyAssetToFile(getResources().getAssets().openFd(assetName), destFile);
						// Ask the media scanner to pick up the newly added file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					} catch (IOException e) {
						e.printStackTrace();
						destUri = null;
					}
				}
			}
		}


		// Null when the position has no asset, no destination path was built or the copy failed.
		return destUri;
	}

	/**
	 * Returns the MediaStore images Uri for a file, looked up by its DATA path. If there is no
	 * entry but the file exists, a new entry is inserted. The result is null when neither applies,
	 * or when the insert yields none.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File image) {
		final ContentResolver resolver = ctx.getContentResolver();
		final String path = image.getAbsolutePath();

		// Check if media entry already exists for image
		Cursor mediaCursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID }, MediaColumns.DATA + "=? ",
				new String[] { path }, null);

		Uri mediaUri;
		if (mediaCursor != null && mediaCursor.moveToFirst()) {
			int pictureID = mediaCursor.getInt(mediaCursor.getColumnIndex(BaseColumns._ID));
			mediaUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(pictureID));
		} else if (image.exists()) {
			// Media entry is not available, check for on-disk copy
			ContentValues values = new ContentValues();
			values.put(MediaColumns.DATA, path);
			mediaUri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
		} else {
			mediaUri = null;
		}
		if (mediaCursor != null) { mediaCursor.close(); }

		return mediaUri;
	}

	private static String buildUniqueFilePath(String folderPath, String fileName, String fileSuffix) {
		String fileNameCalculated = fileName + fileSuffix;
		File file = new File(folderPath, fileNameCalculated);

		int incrementer = 0;

		// Verify file name sequentially until a unique file name has been found
		while (file.exists()) {
			incrementer++;
			fileNameCalculated = fileName + incrementer + fileSuffix;
			file = new File(folderPath, fileNameCalculated);
		}

		return "file://" + folderPath + File.separator + fileNameCalculated;
	}

	/**
	 * Copy an asset to external storage
	 *
	 * @param assetFd - AssetFileDescriptor for a file
	 * @param destFile - The file the asset is copied to
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException
	{

		// Both streams are closed in finally, and any IOException is logged and rethrown to the
		// caller.
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}


	/**
	 * Position must be within R.array.Gallery66277_photo_files, or the array lookup throws. The
	 * result is relative to the assets root, and "" means no asset for that position.
	 */
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		String entry = "";

		entry = getResources().getStringArray(R.array.Gallery66277_photo_files)[position];

		if (entry != "") {
			assetPath = "Gallery66277/gallery_0/" + getResources().getStringArray(R.array.Gallery66277_photo_files)[position];
		}

		return assetPath;
	}

	/**
	 * Set the specified photo as wallpaper
	 * @param position - Position of photo in index array
	 */
	private void setAsWallpaper(int position) {
		// Check for feature gate
		if (wallpaperEnabled) {
			// Before API level 9, unless WallpaperSupport reports support,
			// set the wallpaper directly
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSupported()) {
				String assetName = getPhotoAssetPath(position);
				if (assetName != "") {
					try {
						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast finds it
						// and shows the success toast. It is reset on failure so a later unrelated
						// change shows nothing.
						wallpaperPending = true;

						InputStream assetStream = getResources().getAssets().open(assetName);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(assetStream);
						assetStream.close();

						getActivityTitleForAnalytics();
					}
					catch (IOException e) {
						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}

			// Otherwise offer the "set as" chooser
			else {
				launchSetAsChooser(position);
			}
		}
	}

	/**
	 * Copies the photo to the share folder and offers it to the "set as" chooser
	 * through its MediaStore entry
	 */
	private void launchSetAsChooser(int position) {

		// Check for feature gate
		if (wallpaperEnabled) {
			Uri photoUri;

			String assetName = getPhotoAssetPath(position);

			// If asset exists, copy it to the SHARE folder and assemble the photo URI
			if (assetName != "") {
				// true names the copy "wallpaper" rather than after the asset.
				photoUri = copyPhotoToShareFolder(position, true);
				if (photoUri == null) { return; }

				// Find or create the MediaStore entry for the copied file
				File fileRef = new File(photoUri.getPath());
				Uri mediaUri = findOrInsertMediaUri(this, fileRef);

				// If media URI for new file has been found, use it for the set as chooser
				if (mediaUri != null) {
					Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setIntent.setDataAndType(mediaUri, "image/*");
					setIntent.putExtra("mimeType", "image/*");
					// The grant flags let the chosen app open the MediaStore Uri.
					setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {

						// Use the device specific fallback if available
						if (WallpaperSupport.isFallbackAvailable()) {
							WallpaperSupport.launchFallback(this);
						}
						// Otherwise set the wallpaper directly
						else {

							try {
								if (assetName != "") {
									try {
										// Same direct path as setAsWallpaper, including the
										// pending flag for the change broadcast.
										wallpaperPending = true;
										InputStream assetStream = getResources().getAssets().open(assetName);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(assetStream);
										assetStream.close();
										getActivityTitleForAnalytics();
									} catch (IOException e1) {
										wallpaperPending = false;

										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e1) {
								// The file was not correctly found
							}
						}
					}
				}
			}
		}
	}



	// ------------------------------------------------------------
	// --- Public methods ---------------------------------------
	// ------------------------------------------------------------

	/**
	 * Open a page in the photo detail pager (as requested by the thumbnail click).
	 */
	@Override
	public final void openPhotoDetail(int position) {

		Class<?> viewPagerClass = null;
		Intent showContentPagerIntent;
		try {
			// The pager class is looked up by name. If it is absent the click does nothing.
			viewPagerClass = Class.forName("com.lorroren.christian_wallpapers_1_sharable.Gallery66277_Content");
			showContentPagerIntent = new Intent(Gallery66277.this, viewPagerClass);
			// CLEAR_TOP brings back an existing pager instance in the back stack instead of
			// stacking a new one.
			showContentPagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The pager receives the tapped position under "index_position".
			showContentPagerIntent.putExtra("index_position", position);
			ActivityLauncher.start(Gallery66277.this, showContentPagerIntent);
		} catch (ClassNotFoundException e) {}

		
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
		return "Photo Index";
	}

	// No support for custom window color on this theme
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	// Return the parent class names
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// Return false because this is an index page
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	// Return true if parent classes are available for this release
	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	// Enable the toolbar
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	// ------------------------------------------------------------
	// --- Lifecycle overrides ----------------------------------
	// ------------------------------------------------------------

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * The item id carries the adapter position and the group id picks the action: 1 is wallpaper,
	 * 2 does nothing, 3 is share. An id of -1 (RecyclerView.NO_POSITION) is handed to the
	 * superclass unhandled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// First, check whether given item belongs to this menu
		final int itemId = item.getItemId();
		if (itemId != RecyclerView.NO_POSITION) {

			int position = itemId;

			final int groupId = item.getGroupId();
			DialogInterface.OnClickListener permissionDialogListener;

			switch(groupId) {

				// Menu group 1 is set as wallpaper
				case 1:

					// Check for feature gate
					if (wallpaperEnabled) {

						// Request code 2 must match case 2 in onRequestPermissionsResult. The
						// position is stored because the permission callback only receives the
						// request code.
						permissionRequestCode = 2;
						pendingPosition = position;

						// Check for write file storage permission
						if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// When a rationale is due, explain first. Only the positive button
							// asks for the permission, and the negative button leaves the request
							// dropped.
							if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								String prompt = getString(R.string.file_save_permission_request);
								permissionDialogListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(final DialogInterface dialog, final int which) {

										switch(which) {

											case DialogInterface.BUTTON_POSITIVE: // positive button

												ActivityCompat.requestPermissions(Gallery66277.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE: // negative button

												break;
										}
									}
								};

								new AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, permissionDialogListener)
										.setNegativeButton(android.R.string.cancel, permissionDialogListener).create().show();
							}
							else {
								ActivityCompat.requestPermissions(Gallery66277.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else {
							// Permission already granted, so the wallpaper is set without a
							// prompt.
							setAsWallpaper(position);
						}
					}
					break;

				// Menu group 2 is hide / unhide
				case 2:

					break;

				// Menu group 3 is share
				case 3:

					if (shareEnabled) {
						Uri photoUri;
						Intent shareIntent = null;

						if (shareEnabled) {
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							// The MIME type is always image/jpeg, whatever the asset's suffix.
							shareIntent.setType("image/jpeg");

							String assetName;
							assetName = getPhotoAssetPath(position);

							if (assetName != "") {

								String fileUriWithAuthority = "content://com.lorroren.christian_wallpapers_1_sharable.provider.FileAssetProvider/";
								fileUriWithAuthority = fileUriWithAuthority.concat(String.valueOf(assetName));

								photoUri = Uri.parse(fileUriWithAuthority);
								shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else {
								shareIntent = null;
							}
						}

						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;


				// Return default if nobody else is responsible
				default:
					return super.onContextItemSelected(item);
			}

			// OK if we did get here
			return true;
		}

		return super.onContextItemSelected(item);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		// Register receiver for wallpaper change
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the activity's whole life. It must stay paired with unregisterReceiver in
		// onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperChangeFilter);

		// -1 marks an unresolved slot, so the config is read only once per instance.
		if (adSlotId == -1) {
			adSlotId = AppConfig.getSlotId(this);
		}

		// Set the title for this activity
		setToolbarTitle(R.string.Gallery66277_activity_title);

		// Get reference to the recycler view
		recyclerView = findViewById(R.id.recycler);

		// Initialize the RecyclerView if it is available
		if (recyclerView != null) {

			// Get the display to calculate the number of columns
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Start with a third of the smaller screen dimension as thumbnail size
			thumbnailSize = (Math.min(display.getWidth() / 3, display.getHeight() / 3));

			// Calculate number of columns and fit the thumbnail size to the screen width
			columnCount = display.getWidth() / thumbnailSize;
			// Round the column count up when the width is not an exact multiple, then shrink the
			// thumbnail so the columns exactly fill the width rather than leave a gap.
			if (columnCount < (double) display.getWidth() / thumbnailSize) { columnCount += 1; }
			thumbnailSize = (display.getWidth() / columnCount);

			// Set the fixed size for the recyclerview as a performance optimization flag for the RecyclerView framework
			recyclerView.setHasFixedSize(true);

			// Switch through the available layout types
			switch (layoutType) {

				// List view layout
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				// GridLayout view layout
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				// Default is list layout
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			// Set the layout manager for the RecyclerView
			recyclerView.setLayoutManager(layoutManager);

			// Specify an adapter for RecyclerView
			adapter = new GalleryAdapter(this, thumbnailSize, this);

			
			// Add padding between thumbnails by adding a recyclerview item decorator
			if (layoutType == 1) {
				// Spacing is added only for the grid layout, and must be added before the adapter
				// is set.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			
			// Set the adapter for the recyclerview
			recyclerView.setAdapter(adapter);
		}


		// Load the ad into the content ad layout
		LinearLayout wrapperLayout = findViewById(R.id.contentAdLayout);

		// onDelayedAdLoad loads into the same layout again.
		AdLoader.loadBanner(this, wrapperLayout);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}


	// Reload the ad after a delay
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Load the ad into the content ad layout
		LinearLayout wrapperLayout = findViewById(R.id.contentAdLayout);

		AdLoader.loadBanner(this, wrapperLayout);
	}


	// Release resources held by the broadcast receiver
	@Override
	public void onDestroy() {

		super.onDestroy();

		// Unregister broadcast receivers
		unregisterReceiver(wallpaperReceiver);
	}


	// Process user actions on menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	// When permission has been granted or declined from request dialog,
	// this callback is called
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

		switch(requestCode) {

			case 2: // Set as wallpaper
				// The result arrays are empty when the request is interrupted, so the length is
				// checked before reading the first grant.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				break;

			// Codes other than 2 belong to the superclass.
			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);


		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}

	
	// Set the layout for the index page
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	
	// ------------------------------------------------------------
	// --- Recycler view implementation -------------------------
	// ------------------------------------------------------------


	// Implementation of the adapter for the RecyclerView as an inner class
	public static final class GalleryAdapter extends RecyclerView.Adapter {

		// Private variables
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;

		// The thumbnail width - determined based on adapter initialization
		private int thumbnailWidth;

		// The photo array resource id
		int photoFilesArrayId = R.array.Gallery66277_photo_index_files;
		
		Resources resources;
		String[] photoFiles;

		/**
		 * Loads the photo file names from the photo index files array resource
		 * @param context
		 */
		public GalleryAdapter(Context context, int width, PhotoClickListener listener) {

			// Initialize inflater
			inflater = LayoutInflater.from(context);

			// Initialize image loader
			imageLoader = ImageLoader.getInstance(context);

			// Initialize resources reference
			resources = context.getResources();

			// Initialize photo files array
			photoFiles = resources.getStringArray(photoFilesArrayId);

			// Initialize thumbnail width
			thumbnailWidth = width;
			
			// Initialize the click callback and keep reference to it
			clickListener = listener;
		}

		/**
		 * @return the number of photo files
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		/**
		 * See {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
		 * {@inheritDoc}
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

			ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

			// Sanity check
			if (holder != null && holder.thumbnail != null) {
				
				// Assemble the asset path for the thumbnail
				String thumbnailUri = "Gallery66277/gallery_0/" + photoFiles[i];

				// Create an instance of the image load callback
				ImageLoadCallback loaderCallback = new ImageLoadCallback(holder.thumbnail, thumbnailUri);

				// Store the path as thumbnail tag while the image is loading
				holder.thumbnail.setTag(thumbnailUri);

				// A non-null result is shown at once and the tag cleared. Otherwise the callback
				// is left to fill the view.
				BitmapDrawable thumbnailDrawable = imageLoader.loadDrawable(thumbnailUri, loaderCallback);
				if (thumbnailDrawable != null) {
					holder.thumbnail.setImageDrawable(thumbnailDrawable);

					holder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * See {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
		 * @param viewGroup {@inheritDoc}
		 * @param i {@inheritDoc}
		 * @return {inheritDoc}
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {

			// create a new view
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

			// Return a new holder instance
			return new GalleryAdapter.ThumbnailHolder(view, thumbnailWidth, clickListener);
		}
		
		
		private PhotoClickListener clickListener;



		/**
		 * See {@link RecyclerView.ViewHolder} for more information.
		 *
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			private PhotoClickListener clickListener;

			public ThumbnailHolder(final View view, final int width, final PhotoClickListener listener) {
				super(view);

				clickListener = listener;

				// Register the onClick listener and onContextCreate listener for the view,
				// this holder is in charge of handling events for clicks and context menu clicks
				view.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled,
				// so a long press never opens an empty menu.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				// Get reference to the thumbnail
				thumbnail = view.findViewById(R.id.thumbnail);

				if (thumbnail != null) {

					// Square thumbnails, width by width, as computed in onCreate.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			/**
			 * Will use the adapter position to start the photo detail pager
			 * @param view {@inheritDoc}
			 */
			@Override
			public final void onClick(final View view) {

				if (clickListener != null) {
					// getAdapterPosition can be NO_POSITION (-1) during layout changes, and it is
					// passed on unchanged.
					int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			/**
			 * Adds the wallpaper and share entries to the context menu
			 * @param menu
			 * @param view
			 * @param contextMenuInfo
			 */
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {


				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// Group ids 1 and 3 must match the cases in onContextItemSelected, and the
					// item id carries the position.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	
	
	
	// ------------------------------------------------------------
	// --- Inner classes ----------------------------------------
	// ------------------------------------------------------------

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {

			// The toast appears only for a change this activity started. The flag is cleared so
			// later changes by other apps stay silent.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

}
