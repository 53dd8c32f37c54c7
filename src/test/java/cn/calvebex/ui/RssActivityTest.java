/*
 * Opens RssActivity with an address in the website extra and checks that the web view loads it. It
 * also checks that the loading bar shows until the page finishes and that back closes the screen.
 */
package cn.calvebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.calvebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssActivityTest {

    @Test
    public void showsThePageWithALoadingIndicatorUntilLoaded() {
        String website = "http://localhost:18080/news?id=1004";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssActivity.class).putExtra("website", website);
        RssActivity activity = Robolectric.buildActivity(RssActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_website);
        assertEquals(website, shadowOf(webView).getLastLoadedUrl());
        View loading = activity.findViewById(R.id.pb_load_state);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Robolectric's web view fetches nothing, so the test calls the screen's WebViewClient
        // itself to end the load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, website);
        assertEquals(View.GONE, loading.getVisibility());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
