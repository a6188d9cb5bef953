/*
 * Exercises SettingActivity and the screens it opens by clicking views and inspecting the Intents
 * it starts. It covers the title, the version text, the ad-filter toggle, the back button, and the
 * policy pages, which are opened in WebViewActivity and checked by the URL its WebView last
 * loaded. It also covers the record-query link, the feedback form with its mail intent, and the
 * hidden tap counter on the icon that opens AppInfoActivity. Started activities are rebuilt from
 * the captured Intent, so each check also proves the Intent carries what the target screen needs.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.feedback.SendFeedbackActivity;
import com.elmemex.aisouliulanqi.setting.AppInfoActivity;
import com.elmemex.aisouliulanqi.setting.SettingActivity;
import com.elmemex.aisouliulanqi.view.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestSupport {
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * performClick runs the view's click listener the same way a tap would.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTitleVersionAndKeepsTheAdBlockToggle() {
        SettingActivity settings = settings();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("浏览器 V1.0", ((TextView) settings.findViewById(R.id.app_version_name_tv)).getText().toString());
        ToggleButton toggle = settings.findViewById(R.id.toggle_but);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("开启广告过滤", ShadowToast.getTextOfLatestToast());
        // Reading the toggle from a freshly built SettingActivity shows that the checked state
        // outlives the instance that changed it.
        assertTrue(((ToggleButton) settings().findViewById(R.id.toggle_but)).isChecked());
        toggle.performClick();
        assertEquals("关闭广告过滤", ShadowToast.getTextOfLatestToast());
        assertFalse(((ToggleButton) settings().findViewById(R.id.toggle_but)).isChecked());

        // left_rl acts as the back control and must finish the page.
        click(settings, R.id.left_rl);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void policyPagesOpenInTheWebView() {
        SettingActivity settings = settings();
        click(settings, R.id.yinsi);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(nextStarted(settings)));
        click(settings, R.id.yonghu);
        assertEquals("file:///android_asset/user_agreement.html", loadedUrl(nextStarted(settings)));
    }

    /**
     * Checks that the Intent targets WebViewActivity, then starts that activity from the same
     * Intent and reports what its WebView loaded, so the page address must travel inside the
     * Intent.
     */
    private static String loadedUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void recordLinkOpensItsUrl() {
        SettingActivity settings = settings();
        click(settings, R.id.appBeiAn);
        Intent view = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", view.getDataString());
    }

    @Test
    public void feedbackGoesToTheMailAppAndEmptyTextIsRefused() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_ll3);
        Intent open = nextStarted(settings);
        assertEquals(SendFeedbackActivity.class.getName(), open.getComponent().getClassName());
        SendFeedbackActivity feedback = Robolectric.buildActivity(SendFeedbackActivity.class, open).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("  ");
        click(feedback, R.id.send_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(feedback));

        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("页面打不开");
        click(feedback, R.id.send_btn);
        // The mail Intent uses ACTION_SENDTO with a mailto address and carries the typed text
        // unchanged in EXTRA_TEXT.
        Intent mail = nextStarted(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("页面打不开", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sixTapsOnTheIconOpenAppInfo() {
        SettingActivity settings = settings();
        // Five taps must start nothing; the sixth opens AppInfoActivity, whose text must include
        // the app name, version 1.0 and the package name.
        for (int i = 0; i < 5; i++) {
            click(settings, R.id.icon_ll);
        }
        assertNull(nextStarted(settings));
        click(settings, R.id.icon_ll);
        Intent open = nextStarted(settings);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, open).setup().get();
        String text = ((TextView) info.findViewById(R.id.app_info_tv)).getText().toString();
        assertTrue(text, text.contains("浏览器") && text.contains("1.0") && text.contains("com.elmemex.aisouliulanqi"));
    }
}
