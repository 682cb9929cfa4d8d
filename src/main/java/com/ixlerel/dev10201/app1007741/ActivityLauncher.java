/*
 * Thin wrapper over Activity.startActivity; AndromoActivity's Up handling starts the first gallery
 * screen through it.
 */
package com.ixlerel.dev10201.app1007741;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
