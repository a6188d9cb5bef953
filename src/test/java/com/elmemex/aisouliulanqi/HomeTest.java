/*
 * Drives MainActivity's tab row. The first screen must be the news fragment with its portal nested
 * inside, and each fragment tab must replace what main_container shows. The settings tab must
 * start SettingActivity instead.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.elmemex.aisouliulanqi.activity.MainActivity;
import com.elmemex.aisouliulanqi.fragment.BingFragment;
import com.elmemex.aisouliulanqi.fragment.HistoryFragment;
import com.elmemex.aisouliulanqi.fragment.YiDianPortalFragment;
import com.elmemex.aisouliulanqi.setting.SettingActivity;
import com.yidian.newssdk.exportui.NewsPortalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {
    @Test
    public void tabsSwitchTheShownPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment news = shown(home);
        assertTrue(news instanceof YiDianPortalFragment);
        // The nested portal sits in the news fragment's child fragment manager, not in the
        // activity's.
        assertTrue(news.getChildFragmentManager().findFragmentById(R.id.frameLayout) instanceof NewsPortalFragment);

        home.findViewById(R.id.tab_bing).performClick();
        assertTrue(shown(home) instanceof BingFragment);
        home.findViewById(R.id.tab_history).performClick();
        assertTrue(shown(home) instanceof HistoryFragment);
        home.findViewById(R.id.tab_news).performClick();
        assertTrue(shown(home) instanceof YiDianPortalFragment);

        // Settings is started as an activity, so the check reads the next started intent rather
        // than the container.
        home.findViewById(R.id.tab_setting).performClick();
        Intent settings = nextStarted(home);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }

    private static Fragment shown(MainActivity home) {
        // The replace in MainActivity is only committed, so the looper is drained before looking
        // up the container's fragment.
        idle(0);
        return home.getFragmentManager().findFragmentById(R.id.main_container);
    }
}
