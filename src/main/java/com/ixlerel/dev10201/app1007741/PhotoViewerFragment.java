/*
 * One pager page holding a photo, its title and its caption. newInstance stores the asset path,
 * texts and captions flag in the arguments and hands over the shared ThumbnailCache directly.
 * onCreateView inflates photo_page, shows the photo from the cache or leaves a ThumbnailLoadTask
 * to fill it in, and applies the stored flag. setCaptionsShown works before or after the view
 * exists, because it always writes the flag to the arguments, where onCreateView reads it.
 */
package com.ixlerel.dev10201.app1007741;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption. The caption state lives in
 * the arguments, so a page restored after recreation shows the state it last had.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET = "asset";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ThumbnailCache cache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption, boolean captionsShown, ThumbnailCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET, asset);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // The cache is kept in a field, not in the Bundle, so it does not survive the system
        // recreating the fragment.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        String asset = args.getString(ARG_ASSET);
        // A page the system restores is made without newInstance, so it has no cache yet.
        if (this.cache == null) {
            this.cache = ThumbnailCache.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        // ThumbnailLoadTask only draws into a view whose tag equals its asset path, so the tag
        // must be set before the load starts.
        photo.setTag(asset);
        // On a miss load returns null and the photo stays empty until the task's onPostExecute
        // sets it.
        BitmapDrawable cached = this.cache.load(asset, new ThumbnailLoadTask(photo, asset));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        // The long-press menu of the photo is the screen's context menu.
        registerForContextMenu(photo);
        this.titleView = view.findViewById(R.id.title);
        this.captionView = view.findViewById(R.id.caption);
        this.titleView.setText(args.getString(ARG_TITLE));
        this.captionView.setText(args.getString(ARG_CAPTION));
        showCaptions(args.getBoolean(ARG_CAPTIONS_SHOWN));
        return view;
    }

    /**
     * Views that exist follow a change of state at once, so no page keeps a stale caption;
     * triggerUIUpdate also redraws them when the state is unchanged.
     */
    public void setCaptionsShown(boolean shown, boolean triggerUIUpdate) {
        Bundle args = getArguments();
        // Example: with the flag already true, (true, false) returns at once, while (true, true)
        // rewrites it and reapplies the visibility.
        if (args.getBoolean(ARG_CAPTIONS_SHOWN) == shown && !triggerUIUpdate) {
            return;
        }
        args.putBoolean(ARG_CAPTIONS_SHOWN, shown);
        // titleView is null before onCreateView runs; the flag in the arguments is then applied
        // when the view is made.
        if (this.titleView != null) {
            showCaptions(shown);
        }
    }

    private void showCaptions(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        this.titleView.setVisibility(visibility);
        this.captionView.setVisibility(visibility);
    }
}
