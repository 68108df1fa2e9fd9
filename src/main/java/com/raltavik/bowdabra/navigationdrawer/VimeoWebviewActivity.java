/*
 * Opens the url passed by start in a WebView, with JavaScript and DOM storage on, under the passed
 * title in the toolbar. start is the way in: onCreate reads back the "url" and "title" extras it
 * writes. The toolbar's up arrow finishes the activity.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.home.BaseActivity;

/**
 * Shows a video that the app can't play itself: its page, in a WebView under its title.
 */
public class VimeoWebviewActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vimeo_webview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml renders markup and entities in the title, so a title such as "Bows &amp;
        // Clips" shows as "Bows & Clips".
        getSupportActionBar().setTitle(Html.fromHtml(getIntent().getStringExtra("title")));

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Turns on the page's localStorage and sessionStorage, which are off by default in a
        // WebView.
        webSettings.setDomStorageEnabled(true);
        // The page and its redirects open here, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, VimeoWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to the one that opened it. The call to super still
        // runs afterwards.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
