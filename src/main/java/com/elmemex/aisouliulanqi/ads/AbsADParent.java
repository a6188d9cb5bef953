/*
 * Base for each ad source. AdManager hands it the activity, containers, logo, skip view, page and
 * listener through the setters, then calls showAdView and destroy per ad type. The two save
 * methods record in SharedPreferences when interstitial and video ads last ran.
 */
package com.elmemex.aisouliulanqi.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;

/**
 * One ad source: shows and releases each ad type into the views handed over by AdManager.
 */
public abstract class AbsADParent {
    protected Activity mActivity;
    protected FrameLayout mContainer;
    protected FrameLayout nativeLayout;
    protected ImageView mLogo;
    protected TextView mSkipView;
    protected String mPage;
    protected boolean isLoading;
    protected OnInsertADListener listener;

    public abstract void showAdView(AD.AdType type);

    public abstract void destroy(AD.AdType type);

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setContainer(FrameLayout container) {
        mContainer = container;
    }

    public void setNativeAdLayout(FrameLayout nativeAdLayout) {
        nativeLayout = nativeAdLayout;
    }

    public void setLogo(ImageView logo) {
        mLogo = logo;
    }

    public void setSkipView(TextView skipView) {
        mSkipView = skipView;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setListener(OnInsertADListener listener) {
        this.listener = listener;
    }

    /**
     * The page's interstitial period in AdManager counts from this time.
     */
    protected void saveInsertShowTime() {
        // The key is prefixed with the page name, so each page keeps its own time. For example,
        // page "home_page" gives the key "home_pagead_insert_last_origin".
        SharedPreferencesUtil.getInstance().putLong(mPage + "ad_insert_last_origin", System.currentTimeMillis());
    }

    /**
     * Stores the watched-video count and the ad-free time in ms, counted from now.
     */
    protected void saveVideoShowTime(long count, long time) {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
        util.putLong("ad_video_count", count);
        util.putLong("ad_video_times", time);
        // Unlike the interstitial time, these three keys carry no page prefix, so one video count
        // and period hold across all pages.
        util.putLong("ad_video_last_origin", System.currentTimeMillis());
    }
}
