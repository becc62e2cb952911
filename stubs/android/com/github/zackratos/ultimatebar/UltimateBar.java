// Stand-in for UltimateBar (com.github.zackratos:ultimatebar, not served): the Kotlin companion
// builder that the app calls from Java, Companion.with(activity).applyNavigation(b).create()
// .transparentBar(). transparentBar makes the status bar (and the navigation bar when asked)
// transparent and lays the content out behind it.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class UltimateBar {

    public static final Companion Companion = new Companion();

    private final Activity activity;
    private final boolean applyNavigation;

    private UltimateBar(Builder builder) {
        this.activity = builder.activity;
        this.applyNavigation = builder.applyNavigation;
    }

    public void transparentBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (applyNavigation) {
            option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setSystemUiVisibility(option);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private boolean applyNavigation;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder applyNavigation(boolean applyNavigation) {
            this.applyNavigation = applyNavigation;
            return this;
        }

        public UltimateBar create() {
            return new UltimateBar(this);
        }
    }
}
