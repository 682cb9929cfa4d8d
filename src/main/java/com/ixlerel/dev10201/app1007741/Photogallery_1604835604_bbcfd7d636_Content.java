/*
 * Shows a swipeable gallery of photos packaged as assets, with a title and caption for each photo,
 * a toggle that shows or hides captions, sharing, and setting a photo as wallpaper. Three parallel
 * string arrays of file names, titles and captions feed the pager adapter, which builds one viewer
 * fragment per index and keeps weak references to live fragments so the caption toggle can reach
 * them. Caption state lives in captionsShown, survives recreation under the "CaptionState" key,
 * and is pushed to pages when they are instantiated, scrolled or selected. Setting wallpaper first
 * passes the storage permission check, then either offers an attach-data chooser on a copy saved
 * to Pictures or streams the asset into WallpaperManager, and a broadcast receiver confirms the
 * direct path.
 */
package com.ixlerel.dev10201.app1007741;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1604835604_bbcfd7d636_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
   
   /**
    * Static, so every instance of this screen shares it; only shouldShowRate reads it.
    */
   private static AndromoActivity.Options activityOptions = new AndromoActivity.Options();

   PhotoViewPager pager;
   PhotoPagerAdapter pagerAdapter;
   int pendingIndex = -1;
   private boolean restoreIndexOnStart = true;
   /**
    * False on legacy platforms, which removes the wallpaper menu and context items and turns
    * setWallpaper and setAsPhoto into no-ops.
    */
   private boolean wallpaperEnabled = !PlatformCheck.isLegacyPlatform();
   private boolean shareEnabled = true;
   /**
    * Also decides whether the captions menu item is kept in onCreateOptionsMenu.
    */
   private boolean captionsDefault = true;

   /**
    * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
    * onDestroy.
    */
   private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
   /**
    * Set to true just before a direct WallpaperManager set and cleared on failure or when the
    * change broadcast arrives, so only changes started here produce the success toast.
    */
   private boolean wallpaperPending = false;
   private boolean captionsShown = captionsDefault;
   /**
    * Null until onCreate fetches it, before the adapter is created, so every fragment from getItem
    * receives the shared cache.
    */
   private ThumbnailCache thumbnailCache = null;
   

   /**
    * Pager adapter that keeps weak references to the photo fragments
    * it has instantiated.
    */
   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
      
      /**
       * Keyed by page position; weak so the map never keeps destroyed fragments alive. Entries are
       * cleared but never removed.
       */
      Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
      
      public PhotoPagerAdapter(FragmentManager fm) {
         super(fm);
      }
      
      @Override
      public final int getCount() {
         // The page count is the length of the file name array, read again on each call; titles
         // and captions must be at least as long.
         Resources resources = getResources();
         String[] allPhotos = resources.getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_files);
         return allPhotos.length;
      }
      
      @Override
      public final Fragment getItem(int index) {
         Resources resources = getResources();
         if (resources != null) {
            String[] filenames = resources.getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_files);
            String[] titles = resources.getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_titles);
            String[] captions = resources.getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_captions);
            
            if (filenames != null && titles != null && captions != null) {
            
               // Path of the photo in assets
            	String photoAsset = "Photogallery_1604835604_bbcfd7d636/gallery_0/" + filenames[index];
            	
               // Titles and captions share the file array's index, so a shorter array throws
               // ArrayIndexOutOfBoundsException here.
               String title = titles[index];
               String caption = captions[index];
      
               PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(photoAsset, title, caption, captionsShown, thumbnailCache);
               return fragment;
            }
         }
         return null;
      }
      
      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
         // The superclass returns the fragment it already holds for this position or creates one
         // through getItem; the cast assumes every page is a PhotoViewerFragment.
         Object result = super.instantiateItem(container, position);
         if (result != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) result;
            // A page restored after recreation is missed by the caption toggle until it is handed
            // out here, so it takes the current state now.
            fragment.setCaptionsShown(captionsShown, false);
            // Any earlier reference for this position is cleared before the new one replaces it.
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
               fragRef.clear();
            }
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
         }
         return result;
      }
      
      @Override
      public final void destroyItem(ViewGroup container, int position, Object object) {
         // Clearing the reference makes the caption loop in onOptionsItemSelected skip this
         // position until it is instantiated again.
         super.destroyItem(container, position, object);
         WeakReference<Fragment> fragRef = fragmentRefs.get(position);
         if (fragRef != null) {
            fragRef.clear();
         }
      }
   }
   

   @Override
   protected final boolean useBackNavigation() {
      return true;
   }

   

   @Override
   public final String[] getActivityClasses() {
      return getResources().getStringArray(R.array.activity_000_classes);
   }
   

   @Override
   protected final String getScreenName() {
      return "Photo";
   }
   


   @Override
   protected final String getActivityTitle() {
      return getString(R.string.Photogallery_1604835604_bbcfd7d636_activity_title);
   }
   


   @Override
   protected final boolean shouldShowRate() {
      // Whether the rate prompt appears is delegated to the shared options under the key "none".
      return activityOptions.isEnabled(this, "none");
   }
   


   @Override
   protected final void inflateLayout() {
      setContentView(R.layout.photo_main);
   }

   
   /**
    * Copies the asset into the app's folder under the public Pictures directory with a name not
    * yet taken, then asks the media scanner to index it. When the copy throws, the exception is
    * logged and the partial file deleted, but the file Uri is still returned. The method returns
    * null when the asset path is empty.
    */
   private Uri saveToPictures(int photoIndex, boolean setAsWallpaper) {
      Uri savedUri = null;

      String assetPath = getPhotoPath(photoIndex);
      // getPhotoPath returns "" when the index is out of range or the file name is blank; nothing
      // is saved then.
      if (assetPath != "") {
         Uri assetUri = Uri.parse(assetPath);
         if (assetUri != null) {
            String lastSegment = assetUri.getLastPathSegment();

            // File name and extension are taken from the asset name where possible.
            String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
            String baseName = lastSegment;
            
            // Wallpapers are always saved under the base name "wallpaper".
            if (setAsWallpaper) {
               if (lastSegment != null && !"".equals(lastSegment)) { 
                  extension = lastSegment.substring(lastSegment.lastIndexOf(".")); // rely on asset name
                  // For "sunset.png" the file becomes "wallpaper.png", or "wallpaper1.png" if that
                  // name is taken.
                  baseName = "wallpaper";
               } else {
                  extension = ".jpg"; // assume for now
                  baseName = "wallpaper";
               }
            } else {
   
               if (lastSegment == null || "".equals(lastSegment)) {
                  extension = ".jpg"; // assume for now
                  baseName = "image";
               }
            }

            File saveToDir;
            
            // FROYO and later ask the platform for the public Pictures directory; older builds
            // assemble the same path from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               saveToDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sticker for Yome");
            } else {
               saveToDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sticker for Yome");
            }
            
            // The result of mkdirs is not checked; a directory that could not be made surfaces as
            // an IOException when the output file is opened.
            if (!saveToDir.exists()) {
               saveToDir.mkdirs();
            }

            String path = saveToDir.getAbsolutePath();
            if (path != null) {
               path = uniqueFileUri(path, baseName, extension);
            }
            if (path != null) {
               savedUri = Uri.parse(path);
            }
            if (savedUri != null) {
               File saveTo = new File(savedUri.getPath());
               
               try { 
                  // Copy the asset to the new file.
               	Resources resources = getResources();
               	AssetManager manager = resources.getAssets();
               	// openFd works only for assets stored uncompressed in the APK; a compressed asset
               	// throws here and lands in the catch.
               	AssetFileDescriptor inputAFD = manager.openFd(assetPath);
         
                  copyAssetToFile(inputAFD, saveTo);
         
                  // Scan new file
                  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
                  // Indexing runs asynchronously, so the file may not yet be in MediaStore when
                  // this method returns.
                  sendBroadcast(mediaScanIntent);
         
               } catch (IOException e) {
                  e.printStackTrace();
                  // Deleting the partial file keeps a broken copy out of Pictures and frees the
                  // name for the next save.
                  saveTo.delete();
               }
            }

         }
      }

      return savedUri;
   }

   

   // Gets a media store URI for the supplied file resource
   private static Uri getMediaStoreUri(Context context, File file){

       // The image row is found by matching the DATA column against the file's absolute path.
       String filePath = file.getAbsolutePath();
       Cursor cursor = context.getContentResolver().query(
               MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
               new String[] { MediaStore.Images.Media._ID },
               MediaStore.Images.Media.DATA + "=? ",
               new String[] { filePath }, null);

       if (cursor != null && cursor.moveToFirst()) {
           int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
           cursor.close();
           Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
           // A found row with id 42 yields the images content URI with "/42" appended.
           return Uri.withAppendedPath(baseUri, "" + id);
       } else {
           if (cursor != null) {
               cursor.close();
           }
           // With no row yet, for example when the scan broadcast has not been handled, a row
           // holding only the path is inserted and its URI returned; a missing file gives null.
           if (file.exists()) {
               ContentValues values = new ContentValues();
               values.put(MediaStore.Images.Media.DATA, filePath);

               return context.getContentResolver().insert(
                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
           } else {
               return null;
           }
       }
   }
   



   /**
    * Expects the filename param to be of the base name form, and ext param to have
    * a dot prefix. The returned value can be parsed into a Uri using Uri.parse().
    * If a conflict with an existing filename is encountered, a number is appended
    * to the base name, counting up from 1, such that:
    * myphoto.jpg, myphoto1.jpg, myphoto2.jpg etc...
    */
   private static String uniqueFileUri(String directory, String fileName, String ext) {
      
      String baseName = fileName;
      String filename = baseName + ext;
      File path = new File(directory, filename);
      // i starts at 0 so the unsuffixed name is tried first; the loop runs until a free name is
      // found.
      int i = 0;

      while (path.exists()) {
         i++;
         // With "wallpaper.jpg" and "wallpaper1.jpg" present, i reaches 2 and the name becomes
         // "wallpaper2.jpg".
         filename = baseName + i + ext;
         path = new File(directory, filename);
      }

      return "file://" + directory + File.separator + filename;
   }
   


   private void applyCaptionsToPage(int pageNumber, boolean captionsShown, boolean triggerUIUpdate) {
      // The bounds check drops positions past the last page, such as position + 1 while scrolling
      // on the final page.
      if (pageNumber >= 0 && pageNumber < pagerAdapter.getCount()) {
         // instantiateItem acts as a lookup here: it returns the fragment the adapter holds for
         // the page or creates one, and the override also records the weak reference.
         PhotoViewerFragment currentFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pageNumber);
         if (currentFragment != null) {
            currentFragment.setCaptionsShown(captionsShown, triggerUIUpdate);
         }
      }
   }
   

   @Override
   public final void onPageSelected(int pageNumber) {
      pager.d = null;
      // The newly selected page gets the current caption state without forcing a redraw.
      applyCaptionsToPage(pageNumber, captionsShown, false);
   }


   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Apply current caption state to the current and next pages
      applyCaptionsToPage(position, captionsShown, false);
      applyCaptionsToPage(position + 1, captionsShown, false);
   }

   
   /**
    * Scroll state changes need no handling; captions are applied in onPageScrolled and
    * onPageSelected.
    */
   @Override
   public final void onPageScrollStateChanged(int state) {
      // NOP
   }
   


   /**
    * toFile is overwritten if present. Errors are logged and rethrown. Both streams are closed in
    * finally whether or not copying succeeded.
    */
   private static void copyAssetToFile(AssetFileDescriptor afd, File toFile) throws IOException
   {
      InputStream myInput = null;
      OutputStream myOutput = null;
      try {
         // Copies in 8 KB chunks until read returns -1 at the end of the asset.
         byte[] mBuffer = new byte[8192];
         int mLength;
         myInput = new BufferedInputStream(afd.createInputStream());
         myOutput = new BufferedOutputStream(new FileOutputStream(toFile));
         while ((mLength = myInput.read(mBuffer)) != -1) {
            myOutput.write(mBuffer, 0, mLength);
         }
      } catch (IOException e)
      {
         e.printStackTrace();
         throw e;
      } finally {
         try
         {
            if (myInput != null) {
               myInput.close();
            }
            if (myOutput != null)
            {
               // Closing the buffered output flushes its last bytes; an exception from close is
               // rethrown and replaces any earlier one.
               myOutput.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
      
   }
   

   @Override
   public final void loadAds() {
      // The base ads load first, then the ad in the content area of this screen.
      super.loadAds();
      LinearLayout content = findViewById(R.id.contentAdLayout);
      AdLoader.load(this, content, AdConfig.Placement.CONTENT);
   }
   

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setupToolbar();

      if (savedInstanceState != null) {
         // Saved state wins over the default; a bundle without the key yields true.
         captionsShown = savedInstanceState.getBoolean("CaptionState", true);
      } else {
         captionsShown = captionsDefault;
      }
      
      thumbnailCache = ThumbnailCache.getInstance(Photogallery_1604835604_bbcfd7d636_Content.this);
   
      // Register broadcast receiver to listen for wallpaper change events
   	IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
   	// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
   	// activity.
   	registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
   
   	// Pager adapter and pager
   	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
   	pager = findViewById(R.id.pager);
      

      // 16 dp converted to pixels, so a screen density of 2.0 gives a 32 px gap between pages.
      int pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
      
   	pager.setPageMargin(pagerMargin);
      pager.setAdapter(pagerAdapter);
      pager.setOnPageChangeListener(this);
      
   	if (restoreIndexOnStart) {
   	   int index = -1;
   	   Intent startIntent = getIntent();
   	   Bundle intentExtras = startIntent.getExtras();
   	   if (intentExtras != null) {
            // The "index_position" extra picks the starting page; a missing extra or -1 leaves the
            // pager on page 0.
            index = intentExtras.getInt("index_position", -1);
   	   }
   	   if (index != -1) {
   	      // false jumps straight to the page without a smooth scroll.
   	      pager.setCurrentItem(index, false);
   	   }
   	}
      
      LinearLayout content = findViewById(R.id.contentAdLayout);
      AdLoader.load(this, content, AdConfig.Placement.CONTENT);
   }
   

   /**
    * Returns null when sharing is disabled, the page has no asset, or any step of the copy or URI
    * lookup fails.
    */
   private Intent buildShareIntent(int pageNumber) {
      Intent sharingIntent = null; 

      if (shareEnabled) {
         String thumbnailPath = getPhotoPath(pageNumber);

         if (thumbnailPath != "") {
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");

            // Copy the asset to a temporary file named after the current time and the asset's
            // extension, so it can be shared through the file provider.
            String extension = thumbnailPath.substring(thumbnailPath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File tempFile = new File(getFilesDir(), fileName);

            InputStream is = null;
            OutputStream os = null;
            try {
               is = getAssets().open(thumbnailPath);
               byte[] buf = new byte[1024];
               os = new FileOutputStream(tempFile);
               int readCnt;

               // Copies in 1 KB chunks; the loop ends once read returns 0 or -1.
               while ((readCnt = is.read(buf, 0, 1024)) > 0) {
                  os.write(buf, 0, readCnt);
               }
               os.close();
               is.close();

               Context context = getApplicationContext();
               String authority = getPackageName() + ".provider";

               // getUriForFile throws if no provider with this authority covers the file; the
               // catch below then returns null.
               Uri uri = android.support.v4.content.FileProvider.getUriForFile(context, authority, tempFile);
               // The read grant lets the receiving app open the content URI without any storage
               // permission.
               sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } catch (Exception e) {
               // Streams are closed on failure as well; close errors are ignored because the
               // intent is discarded anyway.
               sharingIntent = null;
               try {
                  if (is != null) {
                     is.close();
                  }
                  if (os != null) {
                     os.close();
                  }
               } catch (IOException closeError) {
               }
            }
         }
      }
      
      return sharingIntent;
   }

   

   private Intent buildShareChooser(int pageNumber) {
      Intent chooser = null;
      if (shareEnabled) {
         Intent sharingIntent = buildShareIntent(pageNumber);

         if (sharingIntent != null) {
            // Title in activity menu for share dialog
            String title = getString(R.string.share_using);

            // Wrapping in a chooser shows the system app picker titled with share_using.
            chooser = Intent.createChooser(sharingIntent, title);
         }
      }
      return chooser;
   }
   

   private String getPhotoPath(int pageNumber) {
      String thumbnailPath = "";
      
      Resources resources = getResources();
      String[] filenames = resources.getStringArray(R.array.Photogallery_1604835604_bbcfd7d636_photo_files);
      
      // Index 5 in a list of 5 names, a negative index or a blank name all give "", which callers
      // test for.
      if (pageNumber >= 0 && pageNumber < filenames.length && !"".equals(filenames[pageNumber])) {
         thumbnailPath = "Photogallery_1604835604_bbcfd7d636/gallery_0/" + filenames[pageNumber];
      }
      
      return thumbnailPath;
   }


   private void setWallpaper(int pageNumber) {
      if (wallpaperEnabled) {
         // On GINGERBREAD and later, or when WallpaperHelper.useChooser() says so, the chooser
         // path in setAsPhoto is used; otherwise the asset is streamed straight into
         // WallpaperManager.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            setAsPhoto(pageNumber);
         } else {
            String thumbnailPath = getPhotoPath(pageNumber);
            if (thumbnailPath != "") {
               InputStream stream;
   
               try {
                  // Set before setStream so that the change broadcast that follows shows the
                  // success toast.
                  wallpaperPending = true;
                  stream = getResources().getAssets().open(thumbnailPath);
                  WallpaperManager manager = WallpaperManager.getInstance(this);
   
                  manager.setStream(stream);
                  stream.close();
               } catch (IOException e) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }
   }
   

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.photo_viewer_options_menu, menu);
      
      if (menu != null) {
         // The captions item stays only when captions start shown; the wallpaper item goes when
         // wallpaper is disabled.
         if (captionsDefault != true) {
            menu.removeItem(R.id.captions);
         }
         
         if (wallpaperEnabled != true) {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }
   
      if (shareEnabled) {
         // The share item is added in code, not inflated, and always shown on the action bar with
         // the share icon.
         MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
         if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
         }
      }
   
      return super.onCreateOptionsMenu(menu);
   }
   

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;
   
      switch (item.getItemId()) {   
         case R.id.captions:
            captionsShown = !captionsShown;
            
            int activePageIndex = pager.getCurrentItem();
            // The active page is updated with a UI refresh; the loop below updates the other held
            // pages without one.
            applyCaptionsToPage(activePageIndex, captionsShown, true);
            
         	// Set caption state for all fragments the adapter still holds
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
               Fragment fragment = null;
               WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
               if (fragRef != null) {
                  // A cleared or collected reference yields null, and that page is skipped.
                  fragment = fragRef.get();
               }
               PhotoViewerFragment currentFragment = (PhotoViewerFragment) fragment;
            	
            	// Update any views except the current one, which was updated above
            	if (i != activePageIndex && currentFragment != null) {
                  currentFragment.setCaptionsShown(captionsShown, false);
            	}
            }
            break;
            
         case R.id.share:
            int pageNumber = pager.getCurrentItem();
            Intent chooser = buildShareChooser(pageNumber);
            if (chooser != null) {
               startActivity(chooser);
            }
            break;
            
         case R.id.set_as_wallpaper:
            // The permission check calls setWallpaper directly when access is already granted, or
            // after the grant arrives.
            requestStoragePermission();
            break;
            
         default:
            handled = super.onOptionsItemSelected(item);
      }
   
      return handled;
   }

   
   /**
    * Request code matched in onRequestPermissionsResult to pick the wallpaper action.
    */
   private final static int WRITE_PERMISSION_WALLPAPER = 2;
   private int storagePermissionRequest;
   
   private void requestStoragePermission() {
      // Recorded before the check so both the granted branch and the dialog handler know which
      // action to run.
      storagePermissionRequest = WRITE_PERMISSION_WALLPAPER;
      
      // Check permission granted status
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            
         // The rationale dialog is shown when the system asks for it; the request is made only
         // after OK, and Cancel does nothing.
         if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            String message = getString(R.string.file_save_permission_request);
            showPermissionRationale(message, new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                     ActivityCompat.requestPermissions(Photogallery_1604835604_bbcfd7d636_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);
                  }
               }
            });
         } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_WALLPAPER);
         }

      } else {
         
         // Permission already granted
         switch (storagePermissionRequest) {
            // With permission already held, the wallpaper is set for the page on screen straight
            // away.
            case WRITE_PERMISSION_WALLPAPER:
               int pageNumber = pager.getCurrentItem();
               setWallpaper(pageNumber);
               break;
         }
      }
   }

   
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
   
      switch (requestCode) {
         case WRITE_PERMISSION_WALLPAPER: {
            // Only one permission is requested, so only the first result is checked; a denial does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               int pageNumber = pager.getCurrentItem();
               setWallpaper(pageNumber);
            }
            break;
         }
         default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }
      }
   }
   

   private void setAsPhoto(int pageNumber) {
      if (wallpaperEnabled) {
         String thumbnailPath = getPhotoPath(pageNumber);
         if (thumbnailPath != "") {
               
               // wallpaperEnabled is true here, so the copy is saved under the base name
               // "wallpaper".
               Uri photoUri = saveToPictures(pageNumber, wallpaperEnabled);
               Uri uri = getMediaStoreUri(this, new File(photoUri.getPath()));
               
               // A null URI, for example when the copy was never written, ends the method without
               // any feedback.
               if (uri != null) {
                  
                  Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
           			setAsIntent.setDataAndType(uri, "image/*");
           			setAsIntent.putExtra("mimeType", "image/*");
                  // Read and write grants let the chosen app open and change the image through the
                  // MediaStore URI.
                  setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                  
                  // NEW_TASK starts the chooser in a task of its own.
                  chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   
                  try {
                     startActivity(chooserIntent);
                  } catch (ActivityNotFoundException activityException) {
                     
                     // When no activity accepts the chooser, the system wallpaper picker is tried
                     // first and the asset is then set directly through WallpaperManager.
                     if (WallpaperHelper.canOpenWallpaperChooser()) {
                        WallpaperHelper.openWallpaperChooser(this);
                     } else {
                        // No chooser available, set the wallpaper directly
                        try {
                           if (thumbnailPath != "") {
                              InputStream stream;
                              try {
                                 wallpaperPending = true;
                                 stream = getResources().getAssets().open(thumbnailPath);
                                 WallpaperManager manager = WallpaperManager.getInstance(this);
                 
                                 manager.setStream(stream);
                                 stream.close();
                              } catch (IOException e) {
                                 wallpaperPending = false;
                                 Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                              }
                           }
                        } catch (NullPointerException e) {
                           // Give up silently
                        }
                     }
   
                  }
   
               }
   
         }
      }
   }

    
   /**
    * Show a dialog with the given message; the handler receives the
    * clicks of both buttons.
    * 
    * @param message The question
    * @param handler Handles the onclick event
    */
   private void showPermissionRationale(String message, DialogInterface.OnClickListener handler) {

      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Photogallery_1604835604_bbcfd7d636_Content.this);

      // Both buttons report to the same handler, which tells them apart by the which argument.
      builder
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, handler)
      .setNegativeButton(android.R.string.cancel, handler)
      .create()
      .show();
   }

   
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      boolean handled = true;
      int pageNumber = pager.getCurrentItem();
   
      // Only a valid current page leads to handling here; otherwise the base class decides.
      if (pageNumber != -1) {
         // Group ids match onCreateContextMenu: 1 for wallpaper and 3 for share; no item is added
         // with group 2, which does nothing.
         switch (item.getGroupId()) {

            case 1:
               if (wallpaperEnabled) {
                  requestStoragePermission();
               }
               break;

            case 2:
               break;
      
            case 3:
               if (shareEnabled) {
                  Intent chooser = buildShareChooser(pageNumber);
                  if (chooser != null) {
                     startActivity(chooser) ;
                  }
               }
               break;
                  
            default:
               handled = super.onContextItemSelected(item);
      
         }
      } else {
         handled = super.onContextItemSelected(item);
      }
   
      return handled;
   }
   
   

   @Override
   public void onCreateContextMenu(ContextMenu menu,  View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
   
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      
      if (wallpaperEnabled) {
         // Item ids are Menu.NONE, so the group id is what tells the entries apart in
         // onContextItemSelected.
         menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
      }
      
      if (shareEnabled) {
         menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
      }
      
   }
   

   // Receive notifications from the systems wallpaper manager
   final class WallpaperSetReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context c, Intent i) {
         
         // The broadcast fires for any wallpaper change; the pending flag limits the toast to
         // direct sets from this screen, and the chooser path never sets it.
         if (wallpaperPending) {
            Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }


   @Override
   protected final int getThemeStyle() {
      int mySlideStyle = super.getThemeStyle();
      // Unpinned detail styles are swapped for their pinned counterparts; any other style passes
      // through unchanged.
      if (mySlideStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
         mySlideStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
      } else if (mySlideStyle == R.style.DetailOverrides_UnpinnedNoImage) {
         mySlideStyle = R.style.DetailOverrides_PinnedNoImage;
      }
      return mySlideStyle;
   }
   
   
   @Override
   public void onStart() {
      super.onStart();
   }
   
   

   @Override
   public void onResume() {
      super.onResume();
   }
   

   @Override
   public void onPause() {
      super.onPause();
   }
   
   

   
   @Override
   public void onStop() {
      super.onStop();
   }
   
   

   @Override
   public void onDestroy() {
      super.onDestroy();
   
      // Unregister wallpaper set event listener
      unregisterReceiver(wallpaperReceiver);
   }
   
   @Override
   protected void onRestoreInstanceState( Bundle savedInstanceState ) {
      if (savedInstanceState != null) {
         // Restore the state
         captionsShown = savedInstanceState.getBoolean("CaptionState", true);
      }
      super.onRestoreInstanceState(savedInstanceState);
   }
   
   

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if ( outState != null ) {
         // Save the state
         outState.putBoolean("CaptionState", captionsShown);
      }
   }
   
   
   
   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }
}
