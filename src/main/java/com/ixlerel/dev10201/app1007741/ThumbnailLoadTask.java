/*
 * The single execute parameter is the ThumbnailCache to fill. doInBackground decodes the asset and
 * stores it in the cache on a worker thread, and onPostExecute draws it on the UI thread.
 * Resources is taken in the constructor so the background step never touches the view, which is
 * held weakly so a pending decode does not keep a closed page alive.
 */
package com.ixlerel.dev10201.app1007741;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset off the UI thread, caches it, and shows it in the view only while the view's
 * tag still names that asset, since a recycled view may be waiting for another one by then.
 */
public class ThumbnailLoadTask extends AsyncTask<ThumbnailCache, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final Resources resources;
    private final String assetPath;

    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.resources = view.getResources();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(ThumbnailCache... caches) {
        // try-with-resources closes the asset stream on every path, including a failed decode.
        try (InputStream in = this.resources.getAssets().open(this.assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; nothing is cached then and
            // onPostExecute draws nothing.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(this.resources, bitmap);
            caches[0].put(this.assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = this.viewRef.get();
        if (drawable != null && view != null && this.assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
