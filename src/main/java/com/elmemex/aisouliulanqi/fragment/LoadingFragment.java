/*
 * Runs the splash screen's loading step. Once the agreement dialog calls back, it initializes
 * analytics, sharing and the two ad SDKs. It then either waits two seconds and goes home (on
 * Android 10, API level Q) or shows a "start_page" splash ad in the container, with skip_view as
 * its skip control. Tapping skip_view also goes home through the hosting activity, which must be a
 * SplashActivity for the cast in jumpToHome to succeed.
 */
package com.elmemex.aisouliulanqi.fragment;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.AgreementDialog;
import com.elmemex.aisouliulanqi.R;
import com.elmemex.aisouliulanqi.activity.SplashActivity;
import com.elmemex.aisouliulanqi.ads.AdController;
import com.elmemex.aisouliulanqi.ads.GDT_AD;
import com.elmemex.aisouliulanqi.ads.TT_AD;
import com.elmemex.aisouliulanqi.base.BaseFragment;
import com.elmemex.aisouliulanqi.base.MainApp;
import com.elmemex.aisouliulanqi.utils.LogUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LoadingFragment extends BaseFragment implements View.OnClickListener {
    TextView skip_view;
    FrameLayout container;
    AdController adController;

    @Override
    protected int getLayoutId() {
        return R.layout.loading_splash;
    }

    @Override
    protected void initViews() {
        skip_view = mContentView.findViewById(R.id.skip_view);
        container = mContentView.findViewById(R.id.splash_container);
        skip_view.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // SDK initialization and navigation are deferred into this callback, so none of them
        // happen until the dialog invokes it.
        AgreementDialog.Companion.showDialog(requireActivity(), new Function0<Unit>() {
            @Override
            public Unit invoke() {

                // Each SDK is given the application context or Application object rather than the
                // activity itself.
                UMConfigure.init(getActivity().getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE,null);
                UMShareAPI.get(getActivity().getApplicationContext());
                TT_AD.Companion.initAd(getActivity().getApplication());
                GDT_AD.Companion.initGDT(getActivity().getApplication());
                // Only on API level 29 exactly is no ad shown; the splash ends after a fixed 2000
                // ms delay posted to the main-thread handler.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

                    MainApp.getmMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            jumpToHome();

                        }
                    }, 2000);
                } else {
                    //开屏广告
                    adController = new AdController.Builder(getActivity()).setPage("start_page").setContainer(container).setSkipView(skip_view).create();
                    // The controller is kept in a field so that onDestroy can release it.
                    adController.show();
                }

                return Unit.INSTANCE;
            }
        });

    }

    @Override
    protected void bindEvent() {

    }

    //跳过
    public void jumpToHome() {
        LogUtil.i("leading", "点击跳过");
        // If the fragment is no longer attached when this runs, for example when the delayed post
        // fires after leaving, getActivity() returns null and nothing happens.
        if (getActivity() != null) {
            ((SplashActivity) getActivity()).goHome();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.skip_view) {
            jumpToHome();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adController is only created on the non-Q branch after agreement, so it may still be
        // null here.
        if (adController != null)
            adController.destroy();
    }
}
