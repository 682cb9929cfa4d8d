// Stand-in for the ad service, which is not rebuilt here: it shows no ad and hides the slot, so
// the screens run without one.
package com.ixlerel.dev10201.app1007741;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        adLayout.removeAllViews();
        adLayout.setVisibility(View.GONE);
    }
}
