/*
 * Common base for the gallery screens. onCreate sets the theme from getThemeStyle, runs the
 * platform setup, then calls inflateLayout and loadAds in that order; both are empty here and are
 * filled in by subclasses. useBackNavigation drives two things at once: the theme getThemeStyle
 * picks and whether setupToolbar shows the Up arrow. Choosing Up relaunches the first class named
 * by getActivityClasses and finishes this screen.
 */
package com.ixlerel.dev10201.app1007741;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery's screens.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Mode "none" turns a feature off; every other mode leaves it on.
     */
    public static class Options {
        public boolean isEnabled(Context context, String mode) {
            return !"none".equals(mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate so the window and every view inflated later
        // pick up this theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // The screens look their views up right after super.onCreate.
        inflateLayout();
        loadAds();
    }

    /**
     * Class names of the gallery's screens; Up returns to the first.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    /**
     * The screen with back navigation is the detail screen, which starts from an unpinned detail
     * style.
     */
    protected int getThemeStyle() {
        return useBackNavigation() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected void inflateLayout() {
    }

    public void loadAds() {
    }

    protected boolean useBackNavigation() {
        return false;
    }

    protected boolean shouldShowRate() {
        return false;
    }

    /**
     * Makes the layout's toolbar the action bar, titled, with an Up arrow where the screen goes
     * back.
     */
    protected final void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getActivityTitle());
        // The action bar read here is the toolbar just installed, so the layout must have an
        // R.id.toolbar view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(useBackNavigation());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent().setClassName(this, getActivityClasses()[0]);
            // CLEAR_TOP closes the screens above an existing first screen in the task instead of
            // stacking a second copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.launch(this, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
