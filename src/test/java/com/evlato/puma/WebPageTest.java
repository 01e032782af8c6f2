/*
 * A Robolectric test of WebViewActivity. It loads the URL it is started with and shows the given
 * title. When the given title is empty, it takes the title the page reports. A null URL gets the
 * no-data view, and the web view is hidden.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import core.lib.app.network.ApiUrls;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPageTest extends AppTestBase {

    /**
     * Starts WebViewActivity from a plain activity through WebViewActivity.start, then builds it
     * from the intent that call produced. This way the test covers the extras that start writes.
     */
    private static WebViewActivity open(String url, String title) {
        Activity from = Robolectric.setupActivity(Activity.class);
        WebViewActivity.start(from, url, title);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loadsGivenUrlWithGivenOrPageTitle() {
        WebViewActivity web = open(ApiUrls.TutorialUrls.urlFirst, "教程");
        assertEquals(ApiUrls.TutorialUrls.urlFirst, shadowOf(web.binding.webView).getLastLoadedUrl());
        assertEquals("教程", web.binding.includeTitleBar.tvTitle.getText().toString());

        web = open(ApiUrls.TutorialUrls.urlThird, "");
        assertEquals(ApiUrls.TutorialUrls.urlThird, shadowOf(web.binding.webView).getLastLoadedUrl());
        // Calls the chrome client as the web view would when the page reports its title. With an
        // empty given title, that title takes its place.
        shadowOf(web.binding.webView).getWebChromeClient().onReceivedTitle(web.binding.webView, "第三课");
        assertEquals("第三课", web.binding.includeTitleBar.tvTitle.getText().toString());

        web = open(null, "空");
        assertEquals(View.VISIBLE, web.binding.llNodata.getVisibility());
        assertEquals(View.GONE, web.binding.webView.getVisibility());
    }
}
