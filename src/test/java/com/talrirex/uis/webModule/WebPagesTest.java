/*
 * Opens the two web view screens, with and without a URL, and checks what the WebView loaded, how
 * the action bar is set up, and that Up finishes the screen. The module page takes its URL from a
 * parcelled Module. The feedback page takes a url extra and appends the saved user's id as a
 * user_id query parameter, so a user must be saved before that page opens.
 */
package com.talrirex.uis.webModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.talrirex.uis.App;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.Module;
import com.talrirex.uis.modals.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static <T extends BaseActivity> T open(Class<T> page, Intent intent) {
        // setClass aims the given intent at the screen, so callers pass only the extras.
        return Robolectric.buildActivity(page, intent.setClass(App.instance(), page)).setup().get();
    }

    private static String loaded(BaseActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void assertPage(BaseActivity page, String url) {
        assertEquals(url, loaded(page));
        ActionBar bar = page.getSupportActionBar();
        assertEquals("UIS Parents", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Selecting home simulates pressing Up.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void moduleAndFeedbackPagesLoadTheirUrlsAndUpCloses() {
        WebViewActivity module = open(WebViewActivity.class, new Intent().putExtra(BaseActivity.MODULE_PARCEL_KEY,
                Parcels.wrap(Module.class, new Module("https://uis.example/fees"))));
        // The module page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, module.myWebView.getSettings().getMixedContentMode());
        assertPage(module, "https://uis.example/fees");

        // Saves a user built from JSON that has only an id. The feedback URL picks up that id.
        new Gson().fromJson("{\"id\": \"u7\"}", User.class).save();
        assertPage(open(FeedbackWebViewActivity.class, new Intent().putExtra("url", "https://uis.example/feedback")),
                "https://uis.example/feedback?user_id=u7");
    }

    @Test
    public void pagesOpenedWithoutUrlLoadNothing() {
        // Without a URL neither page loads anything, so the shadow reports null.
        assertNull(loaded(open(WebViewActivity.class, new Intent())));
        assertNull(loaded(open(FeedbackWebViewActivity.class, new Intent())));
    }
}
