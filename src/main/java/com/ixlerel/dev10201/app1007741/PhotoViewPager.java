/*
 * Plain ViewPager, built from layout XML through the two-argument constructor, that adds only the
 * package-visible Object field d.
 */
package com.ixlerel.dev10201.app1007741;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager. The screen clears d whenever a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
