package com.evlato.puma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.databinding.ActivityWebviewBinding;

/**
 * Shows one web page. The title bar shows the given title, or the page's own title when none is
 * given.
 */
public class WebViewActivity extends BaseActivity {

    public ActivityWebviewBinding binding;
    public String title;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // "webUrl" is also the extra UriSchemeHandler sets for web links.
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String url = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");
        binding.includeTitleBar.tvTitle.setText(title);
        binding.includeTitleBar.ivBack.setOnClickListener(v -> onBackPressed());
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showNoData();
                }
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
                binding.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title)) {
                    binding.includeTitleBar.tvTitle.setText(pageTitle);
                }
            }
        });
        if (TextUtils.isEmpty(url)) {
            showNoData();
            return;
        }
        binding.webView.loadUrl(url);
    }

    public final void showNoData() {
        binding.progressBar.setVisibility(View.GONE);
        binding.webView.setVisibility(View.GONE);
        binding.llNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }
}
