/*
 * Template for fragments: onCreateView inflates getLayoutId into mContentView, then calls
 * initViews, loadData and bindEvent in that order. Subclasses may therefore look up views from
 * mContentView in all three.
 */
package com.elmemex.aisouliulanqi.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View mContentView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract void bindEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        loadData();
        bindEvent();
        return mContentView;
    }

    public Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            // getActivity is null before attach and after detach; this turns that case into an
            // exception naming the fragment.
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }
}
