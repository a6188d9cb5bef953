/*
 * Template for activities: onCreate sets mContext, sets the layout from getLayoutId, then calls
 * initViews, loadData and bindEvent in that order, so views exist before any of them run.
 */
package com.elmemex.aisouliulanqi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseTitleActivity extends Activity {
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract void bindEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initViews();
        loadData();
        bindEvent();
    }
}
