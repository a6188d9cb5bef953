/*
 * Tests how AdManager reads a page's stored slots. Origin and percent lists are paired from their
 * right ends, and the splash source is chosen by percent.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elmemex.aisouliulanqi.ads.AD;
import com.elmemex.aisouliulanqi.ads.AdManager;
import com.elmemex.aisouliulanqi.ads.OriginBean;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdManagerRulesTest extends AppTestSupport {
    private static String origins(List<OriginBean> list) {
        return list.stream().map(b -> b.getOrigin() + " " + b.getPercent()).collect(Collectors.joining(", "));
    }

    @Test
    public void originsAndPercentsAreReadFromTheRight() {
        // For example, gdt_toutiao_bd with 20_30_50 reads back as bd 50, toutiao 30, gdt 20. With
        // only 40 for gdt_toutiao, both origins end up at 40.
        store("category_page", "{\"banner_screen\":{\"ad_origin\":\"gdt_toutiao_bd\",\"ad_percent\":\"20_30_50\"},"
                + "\"native_screen\":{\"ad_origin\":\"gdt_toutiao\",\"ad_percent\":\"40\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No container or skip view is given, so only the parsed origin lists are checked, not
        // rendered ads.
        AdManager manager = new AdManager(activity, "category_page", null, null, null, false, "", null);
        manager.show();
        // Waits until AdManager has stored ad_native_status as false, then idles so its posted
        // work finishes before the lists are read.
        waitUntil(() -> SharedPreferencesUtil.getInstance().getBoolean("ad_native_status", true) == false);
        idle(200);
        assertEquals("bd 50, toutiao 30, gdt 20", origins(manager.getShowTypeAndOrigin().get(AD.AdType.BANNER)));
        assertEquals("toutiao 40, gdt 40", origins(manager.getShowTypeAndOrigin().get(AD.AdType.NATIVE)));
    }

    @Test
    public void splashSourceIsPickedByPercent() {
        // toutiao_gdt with 100_0 gives toutiao the whole share, so the splash container fills
        // while the skip label stays hidden. gdt_toutiao with the same percents gives gdt the
        // whole share, and that launch must reach the skip label.
        store("start_page", SPLASH_ON.replace("\"gdt\"", "\"toutiao_gdt\"").replace("\"100\"", "\"100_0\""));
        Activity toutiao = launchAgreed().get();
        ViewGroup container = toutiao.findViewById(R.id.splash_container);
        waitUntil(() -> container.getChildCount() == 1);
        assertEquals(View.GONE, toutiao.findViewById(R.id.skip_view).getVisibility());

        store("start_page", SPLASH_ON.replace("\"gdt\"", "\"gdt_toutiao\"").replace("\"100\"", "\"100_0\""));
        awaitSplashAd(launch().get());
    }
}
