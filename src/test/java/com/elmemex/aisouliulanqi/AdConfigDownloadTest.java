/*
 * Checks the splash download end to end against a local MockWebServer. A served config must land
 * in SharedPreferences page by page. The next launch must obey it even when that launch's own
 * download fails.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elmemex.aisouliulanqi.activity.MainActivity;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;
import com.elmemex.base.retrofitnet.HttpUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AdConfigDownloadTest extends AppTestSupport {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Runs after the base class's @Before, replacing its unreachable address so
        // SplashActivity's download reaches this server for the whole test.
        ShadowSystemProperties.override(HttpUtils.AD_SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static String stored(String page) {
        return SharedPreferencesUtil.getInstance().getString(page);
    }

    @Test
    public void servedConfigIsStoredAndTheNextStartObeysIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"start_page\":" + SPLASH_ON + ",\"setting_page\":{}}"));
        launchAgreed();
        // Waits on the background download, since setting_page becomes {} only after the reply is
        // stored.
        waitUntil(() -> stored("setting_page").equals("{}"));
        assertEquals("/ad/config", server.takeRequest().getPath());
        assertTrue(stored("start_page").contains("spread_screen"));
        // home_page was not in the reply, so nothing is written for it and it reads as the empty
        // default.
        assertEquals("", stored("home_page"));

        // The second launch's download fails, so its splash runs on the config stored by the first
        // launch.
        server.enqueue(new MockResponse().setResponseCode(500));
        Activity next = launch().get();
        awaitSplashAd(next);
        // 5500 ms covers the 5-second times of SPLASH_ON, plus slack, before home should open.
        idle(5500);
        assertEquals(MainActivity.class.getName(), nextStarted(next).getComponent().getClassName());
        assertTrue("a failed download keeps the stored config", stored("start_page").contains("\"status\":true"));
    }

    @Test
    public void servedSplashSwitchedOffShowsNoSplash() {
        server.enqueue(new MockResponse().setBody("{\"start_page\":" + SPLASH_ON.replace("true", "false") + "}"));
        launchAgreed();
        waitUntil(() -> stored("start_page").contains("\"status\":false"));

        server.enqueue(new MockResponse().setResponseCode(500));
        Activity next = launch().get();
        // 2500 ms is less than the 5-second ad time, so an activity already started here shows the
        // splash went straight on without an ad.
        idle(2500);
        assertNotEquals(null, nextStarted(next));
        assertEquals(View.GONE, next.findViewById(R.id.skip_view).getVisibility());
    }
}
