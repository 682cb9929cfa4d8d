package com.ixlerel.dev10201.app1007741;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the gallery's screens. A hook that the screens override under two names is one hook:
 * the first name calls the second, so an override of either one runs.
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

    public static class ActivityOptions extends Options {
        public boolean shouldShow(Context context, String mode) {
            return isEnabled(context, mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        applyLayout();
    }

    protected void applyLayout() {
    }

    public void loadAds() {
        initAds();
    }

    public void initAds() {
    }

    protected boolean useBackNavigation() {
        return usesDetailLayout();
    }

    protected boolean usesDetailLayout() {
        return false;
    }

    protected boolean shouldShowRate() {
        return isFeatureEnabled();
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    protected final void initOptions() {
        setupToolbar();
    }

    /**
     * Makes the layout's toolbar the action bar, titled, with an Up arrow where the screen goes
     * back.
     */
    protected final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getActivityTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(useBackNavigation());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent().setClassName(this, getActivityClasses()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.launch(this, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
