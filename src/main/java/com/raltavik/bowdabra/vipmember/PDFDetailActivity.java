/*
 * Receives a Videos item through the "pdf" extra written by start. It puts the item's title,
 * rendered from HTML, in the toolbar and loads its referral URL in a WebView with JavaScript on.
 * The toolbar's up arrow closes the screen.
 */
package com.raltavik.bowdabra.vipmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.home.BaseActivity;

/**
 * Shows one VIP PDF: its title in the toolbar and its document, the item's referral URL, loaded
 * in a web view.
 */
public class PDFDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView webView;
    private Videos pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfdetail);

        // The extra key matches the one written in start().
        pdf = getIntent().getParcelableExtra("pdf");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml turns entities and tags in the title into displayed text instead of raw
        // markup.
        getSupportActionBar().setTitle(Html.fromHtml(pdf.getTitle()));

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links and redirects of the document inside this view instead
        // of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pdf.getReferralUrl());
    }

    public static void start(Context context, Videos pdf, int position) {
        Intent intent = new Intent(context, PDFDetailActivity.class);
        intent.putExtra("pdf", pdf);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen. super still handles the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
