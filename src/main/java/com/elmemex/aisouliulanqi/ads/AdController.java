/*
 * Wraps AdManager behind a builder. The page calls the Builder setters, create() builds one
 * AdManager from them, and show and destroy pass straight through to it.
 */
package com.elmemex.aisouliulanqi.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page's ads, built from the page name and the views they go into.
 */
public class AdController {
    private final AdManager adManager;

    private AdController(Builder builder) {
        // The fourth argument is null, the sixth false and the seventh empty for every controller.
        // Any Builder setter left uncalled passes null in its place.
        adManager = new AdManager(builder.activity, builder.page, builder.container, null,
                builder.skipView, false, "", builder.nativeAdLayout);
    }

    public void show() {
        adManager.show();
    }

    public void destroy() {
        adManager.destroy();
    }

    public static class Builder {
        private final Activity activity;
        private String page;
        private FrameLayout container;
        private TextView skipView;
        private FrameLayout nativeAdLayout;

        /**
         * The activity is the only value required at construction.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public Builder setSkipView(TextView skipView) {
            this.skipView = skipView;
            return this;
        }

        public Builder setNativeAdLayout(FrameLayout nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        /**
         * Each call builds a new controller with its own AdManager.
         */
        public AdController create() {
            return new AdController(this);
        }
    }
}
