/*
 * A WebView subclass whose three constructors all apply the same settings right after the
 * superclass has built the view, whether it is created in code or inflated from a layout.
 */
package com.evlato.puma.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView: pages run with JavaScript and DOM storage on.
 */
public class PumaWebView extends WebView {

    public PumaWebView(Context context) {
        super(context);
        initSettings();
    }

    public PumaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public PumaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * Runs in every constructor, so no instance exists without these settings; calling it again
     * only reapplies them.
     */
    public final void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
