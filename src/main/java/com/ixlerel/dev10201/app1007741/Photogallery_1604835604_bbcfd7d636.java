/*
 * Shows the gallery's bundled photo assets as a grid of thumbnails and offers two long-press
 * actions: set as wallpaper and share. Opening a photo starts a detail activity that is loaded by
 * name and given the tapped position. The wallpaper action first needs write-storage permission.
 * It then copies the asset into public Pictures storage, finds or adds its MediaStore row and
 * offers it through a "set as" chooser, falling back to the wallpaper chooser or to streaming the
 * asset into WallpaperManager. The wallpaperPending flag is shared with a receiver that is
 * registered in onCreate and unregistered in onDestroy; that receiver shows a success toast once
 * the system reports a wallpaper change.
 */
package com.ixlerel.dev10201.app1007741;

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
import android.provider.MediaStore;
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

public class Photogallery_1604835604_bbcfd7d636 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Computed once when the class loads. The view holder reads it to decide whether the wallpaper
     * context-menu entry exists, and every wallpaper path returns at once when it is false.
     */
    private static boolean wallpaperSupported = !PlatformCheck.isLegacyPlatform();
    /**
     * Stays true in the shown code, so the share entry is always offered and handled.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.Options activityOptions = new AndromoActivity.Options();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before the permission request; the rationale dialog's listener reads it, so it must
     * match the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    private int selectedIndex = -1;
    /**
     * Set true just before a stream is handed to WallpaperManager and cleared either by the
     * receiver after its toast or on an IOException. This keeps wallpaper changes made elsewhere
     * from showing the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge in pixels, computed in onCreate from the display size and passed to the
     * adapter.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 gives a list, 1 gives a grid with spacing, and any
     * other value gives a list.
     */
    private int layoutType = 1;
    /**
     * -1 means not yet resolved; onCreate fills it in only in that case.
     */
    int galleryId = -1;
    /**
     * Holds the long-pressed photo's position while the permission request is pending, so the
     * result callback knows which photo to use.
     */
    private int pendingPosition = 0;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Copies one gallery asset into a subfolder of the public Pictures directory and returns its
     * file URI, or null when no asset or path is available. When forWallpaper is true the copy is
     * named "wallpaper" plus the asset's extension.
     */
    private Uri exportPhotoToStorage(int photoIndex, boolean forWallpaper) {
        Uri uri;
        Uri fileUri;
        String assetName = getAssetPath(photoIndex);
        Uri imgUri = null;
        File image = null;
        String fileName = "";
        String extension = "";
        // A blank entry in the photo array gives an empty asset path, and then nothing is copied
        // and null is returned.
        if (assetName != "" && (uri = Uri.parse(assetName)) != null) {
            String lastPathString = uri.getLastPathSegment();
            // The extension is taken from the last dot onward and includes the dot, so
            // "sunset.png" gives ".png".
            String fileExt = lastPathString.substring(lastPathString.lastIndexOf("."));
            if (forWallpaper) {
                if (lastPathString == null || "".equals(lastPathString)) {
                    fileName = "wallpaper";
                    extension = ".jpg";
                } else {
                    fileName = "wallpaper";
                    extension = lastPathString.substring(lastPathString.lastIndexOf("."));
                }
            } else if (lastPathString == null || "".equals(lastPathString)) {
                fileName = "image";
                extension = ".jpg";
            } else {
                fileName = lastPathString;
                extension = fileExt;
            }
            // API 8 and later use the public Pictures directory; older versions build the same
            // path by hand from the external storage root. Both use the same subfolder.
            File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sticker for Yome") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sticker for Yome");
            if (!directory.exists()) {
                // Missing parent folders are created too. If creation fails, the copy below throws
                // an IOException, which is handled there.
                directory.mkdirs();
            }
            String dir = directory.getAbsolutePath();
            if (dir != null) {
                String filePath = buildUniqueFilePath(dir, fileName, extension);
                if (filePath != null && (fileUri = Uri.parse(filePath)) != null) {
                    image = new File(fileUri.getPath());
                    imgUri = fileUri;
                }
                if (image != null) {
                    try {
                        // openFd can only open assets stored uncompressed in the package.
                        // Otherwise it throws FileNotFoundException, which is an IOException and
                        // lands in the catch below.
                        AssetFileDescriptor iFD = getResources().getAssets().openFd(assetName);
                        copyAssetDescriptor(iFD, image);
                        // The scan request asks the media scanner to index the new file so that it
                        // can appear in MediaStore.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imgUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        image.delete();
                    }
                }
                // When the copy throws, the partial file is deleted, so a caller finds no file
                // behind the returned URI.
                return imgUri;
            }
            return null;
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI with the row id appended. If no row matches but the file exists, it
     * inserts a row holding only that path and returns the insert's URI. It returns null when the
     * file is absent. The cursor is closed on both the found and not-found branches.
     */
    private static Uri getMediaStoreUri(Context context, File image) {
        String path = image.getAbsolutePath();
        ContentResolver ctxtResolver = context.getContentResolver();
        Cursor cursor = ctxtResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return ctxtResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String buildUniqueFilePath(String baseDirectory, String fileName, String fileExtension) {
        String uniqueName = fileName + fileExtension;
        int index = 0;
        File temp = new File(baseDirectory, uniqueName);
        while (temp.exists()) {
            index++;
            uniqueName = fileName + index + fileExtension;
            temp = new File(baseDirectory, uniqueName);
        }
        return "file://" + baseDirectory + File.separator + uniqueName;
    }

    /**
     * Streams the asset to the file in 8 KB chunks until read returns -1. Returning from inside
     * the try still runs the finally block, which closes both streams, and closing the buffered
     * output is what flushes its last bytes. Read, write and close errors are printed and
     * rethrown, so the caller can delete the partial file.
     */
    private static void copyAssetDescriptor(AssetFileDescriptor iFD, File oFile) throws IOException {
        OutputStream out = null;
        BufferedInputStream in = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                in = new BufferedInputStream(iFD.createInputStream());
                out = new BufferedOutputStream(new FileOutputStream(oFile));
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        return;
                    }
                    out.write(buffer, 0, read);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
        }
    }

    /**
     * Maps a position to an asset path under the gallery folder; a blank array entry gives "". The
     * adapter reads a different array for thumbnails with the same position, so both arrays must
     * list the photos in the same order and have the same length, or an index will be out of
     * bounds.
     */
    private String getAssetPath(int index) {
        String[] filePaths = getResources().getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_files);
        String assetPath = "";
        if (!"".equals(filePaths[index])) {
            assetPath = "Photogallery_1604835604_bbcfd7d636/gallery_0/" + filePaths[index];
        }
        return assetPath;
    }

    private void setAsWallpaper(int position) {
        if (!wallpaperSupported) {
            return;
        }
        // Below API 9, and when the helper offers no chooser, the asset is streamed straight into
        // WallpaperManager. In every other case the system "set as" chooser is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before setStream so that the WALLPAPER_CHANGED broadcast this call
                    // triggers finds the flag set and shows the success toast.
                    this.wallpaperPending = true;
                    InputStream bitmapStream = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(bitmapStream);
                    bitmapStream.close();
                    return;
                } catch (IOException e) {
                    // On failure the flag is dropped so that a later, unrelated wallpaper change
                    // does not show a success toast.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }
        openSetAsIntent(position);
    }

    /**
     * Offers the photo to any app that accepts ATTACH_DATA for images, usually including the
     * system wallpaper setter.
     */
    private void openSetAsIntent(int position) {
        if (!wallpaperSupported) {
            return;
        }
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // wallpaperSupported was already checked to be true above, so the copy is always
            // exported under the "wallpaper" name here.
            Uri uri = exportPhotoToStorage(position, wallpaperSupported);
            // Receiving apps get a MediaStore content URI rather than the raw file URI, together
            // with read and write grants.
            Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));
            if (mediaStoreUri != null) {
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The read and write grants let the chosen app open the MediaStore entry.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // The chooser is started in a new task.
                wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(wallpaperIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // When no app handles the chooser, the fallbacks run in this order: the
                    // helper's wallpaper chooser if it can open, then streaming the asset straight
                    // into WallpaperManager with the same pending-flag handling as setAsWallpaper.
                    if (WallpaperHelper.canOpenWallpaperChooser()) {
                        WallpaperHelper.openWallpaperChooser(this);
                        return;
                    }
                    try {
                        if (assetPath != "") {
                            try {
                                this.wallpaperPending = true;
                                InputStream bitmapStream = getResources().getAssets().open(assetPath);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                manager.setStream(bitmapStream);
                                bitmapStream.close();
                                return;
                            } catch (IOException streamError) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        return;
                    } catch (NullPointerException npe) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity class by name at runtime and passes the tapped position as
     * "index_position". If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> galleryClass = Class.forName("com.ixlerel.dev10201.app1007741.Photogallery_1604835604_bbcfd7d636_Content");
            Intent intent = new Intent(this, galleryClass);
            // Clear-top reuses an existing detail activity instead of stacking it again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * The base activity is told not to use back navigation on this screen.
     */
    @Override
    protected final boolean useBackNavigation() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1604835604_bbcfd7d636_activity_title);
    }

    /**
     * The rate prompt is shown only when the shared options enable the "none" key for this
     * activity.
     */
    @Override
    protected final boolean shouldShowRate() {
        return activityOptions.isEnabled(this, "none");
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Loads the content ad slot after the base class has loaded its own ads; onCreate also
     * requests the same placement.
     */
    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Items carry the photo's adapter position as their item id and the action as their group id:
     * 1 is wallpaper and 3 is share, matching onCreateContextMenu. Group 2 is consumed without
     * doing anything. An id of -1 (RecyclerView's NO_POSITION) and any other group go to the base
     * class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem contextItem) {
        int position = contextItem.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(contextItem);
        }
        switch (contextItem.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    // The photo is stored before any permission flow starts, because the result
                    // arrives later in onRequestPermissionsResult.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial, a dialog explains why before asking again; OK
                        // requests the permission and Cancel does nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Photogallery_1604835604_bbcfd7d636.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1604835604_bbcfd7d636.this.permissionRequestCode);
                                            return;
                                        default:
                                            // Any other button leaves the permission unrequested.
                                            return;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set straight away
                        // and no request is made.
                        setAsWallpaper(this.pendingPosition);
                    }
                }
                return true;
            case 2:
                return true;
            default:
                return super.onContextItemSelected(contextItem);
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        // Shares through the app's asset provider rather than a copied file. The
                        // asset "Photogallery_1604835604_bbcfd7d636/gallery_0/a.jpg" becomes that
                        // path appended to the provider authority. The type is always image/jpeg,
                        // whatever the extension.
                        Uri photoUri = Uri.parse("content://com.ixlerel.dev10201.app1007741.provider.FileAssetProvider/" + assetPath);
                        shareIntent.putExtra("android.intent.extra.STREAM", photoUri);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                    }
                }
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(this.wallpaperReceiver, filter);
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdResolver.resolve(this);
        }
        setupToolbar();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService("window");
            Display display = wm.getDefaultDisplay();
            // Each thumbnail starts at a third of the shorter display side. On a 1080x1920 screen
            // that is min(360, 640) = 360, giving 3 columns exactly. On 1920x1080 it is also 360,
            // but 1920 / 360 = 5 with a remainder, so the count rises to 6.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemWidth;
            // Round the column count up when the width does not divide evenly
            if (this.spanCount < (double) display.getWidth() / this.itemWidth) {
                this.spanCount++;
            }
            // The edge is recomputed from the final column count so the columns fill the width. In
            // the 1920-wide case above it becomes 1920 / 6 = 320.
            this.itemWidth = display.getWidth() / this.spanCount;
            // Fixed size lets RecyclerView skip re-measuring itself when items change, since all
            // cells have the same computed size.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.itemWidth, this);
            if (this.layoutType == 1) {
                // The 4.0f spacing is added only to the grid, not to the list layouts.
                this.recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the wallpaper flow, is handled here. Since a single permission is
     * requested, only the first result is checked, and a denial or an empty result simply does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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

    /**
     * Reacts to every system wallpaper change but toasts only when this activity marked a
     * wallpaper as pending, then clears the mark so that one change gives one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1604835604_bbcfd7d636.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1604835604_bbcfd7d636.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one square thumbnail cell per entry of the photo index array; the item count is that
     * array's length. Cell size and the click target come from the activity through the
     * constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ThumbnailCache imageLoader = null;
        int photoArrayId = R.array.Photogallery_1604835604_bbcfd7d636_photo_index_files;
        Resources resources;
        String[] photoNames;
        private OnPhotoClickListener clickListener;
        private final LayoutInflater inflater;
        private int thumbSize;

        public PhotoAdapter(Context context, int itemWidth, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ThumbnailCache.getInstance(context);
            this.resources = context.getResources();
            this.photoNames = this.resources.getStringArray(this.photoArrayId);
            this.thumbSize = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The tag records which image this recycled view is now meant to show, so it
                // follows the latest bind.
                String imageUrl = "Photogallery_1604835604_bbcfd7d636/gallery_0/" + this.photoNames[position];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(holder.thumbnail, imageUrl);
                holder.thumbnail.setTag(imageUrl);
                BitmapDrawable cachedBitmap = this.imageLoader.load(imageUrl, loadTask);
                // When the cache returns a drawable at once, it is shown here and the pending tag
                // is cleared.
                if (cachedBitmap != null) {
                    holder.thumbnail.setImageDrawable(cachedBitmap);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so its layout params resolve, but not attached, because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            /**
             * Registers the context-menu listener only when at least one menu entry would appear,
             * and forces the thumbnail into a square of thumbSize pixels.
             */
            public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.listener = clickListener;
                itemView.setOnClickListener(this);
                if (Photogallery_1604835604_bbcfd7d636.wallpaperSupported || Photogallery_1604835604_bbcfd7d636.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    // getAdapterPosition can be -1 when the item is being removed; the value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each entry's item id and the action as its group id,
                // which is how onContextItemSelected learns which photo and which action were
                // chosen.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Photogallery_1604835604_bbcfd7d636.wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Photogallery_1604835604_bbcfd7d636.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
