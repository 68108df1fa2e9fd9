/*
 * Shows search results for one search text in three tabs, tutorials, videos and products, each
 * backed by its own fragment in a single container. start passes the text as an intent extra, and
 * onCreate builds the three fragments with it, adds them together and shows only the tutorials
 * one. Tab clicks then show one fragment and hide the other two, so each fragment keeps its loaded
 * results instead of being rebuilt, and the tab TextViews' selected state is kept in step with
 * which fragment is visible.
 */
package com.raltavik.bowdabra.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels; their selected flag marks the tab whose fragment is showing.
     */
    private TextView tutorials, videos, product;
    private ProductSearchFragment productSearchFragment;
    private TutorialsSearchFragment tutorialsSearchFragment;
    private VideosSearchFragment videosSearchFragment;
    private String searchText;
    private Toolbar toolbar;
    /**
     * Each change of visible tab builds a fresh transaction here, since a committed transaction
     * cannot be committed again.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        searchText = getIntent().getStringExtra("searchText");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tutorials = findViewById(R.id.tutorials);
        videos = findViewById(R.id.videos);
        product = findViewById(R.id.product);
        tutorials.setOnClickListener(this);
        videos.setOnClickListener(this);
        product.setOnClickListener(this);
        FontManager.setFontBold(tutorials, videos, product);
        if (savedInstanceState != null) {
            // When the screen is recreated the fragment manager has restored the three fragments
            // and which one shows, so they are looked up and not added again.
            productSearchFragment = (ProductSearchFragment) getSupportFragmentManager().findFragmentByTag("product");
            tutorialsSearchFragment = (TutorialsSearchFragment) getSupportFragmentManager().findFragmentByTag("tutorials");
            videosSearchFragment = (VideosSearchFragment) getSupportFragmentManager().findFragmentByTag("videos");
            // The tab highlight is rebuilt from each restored fragment's hidden flag, so it
            // matches whichever tab was showing before recreation.
            tutorials.setSelected(!tutorialsSearchFragment.isHidden());
            videos.setSelected(!videosSearchFragment.isHidden());
            product.setSelected(!productSearchFragment.isHidden());
            // Returning here keeps the code below from adding a second set of fragments under the
            // same tags.
            return;
        }
        // The search text goes in as each fragment's first argument, which the fragments send as
        // their search term.
        productSearchFragment = ProductSearchFragment.newInstance(searchText, "");
        tutorialsSearchFragment = TutorialsSearchFragment.newInstance(searchText, "");
        videosSearchFragment = VideosSearchFragment.newInstance(searchText, "");
        transaction = getSupportFragmentManager().beginTransaction();
        // The product and tutorials fragments start their requests when their views are created,
        // so they load even while hidden.
        transaction.add(R.id.home_container, productSearchFragment, "product");
        transaction.add(R.id.home_container, tutorialsSearchFragment, "tutorials");
        transaction.add(R.id.home_container, videosSearchFragment, "videos");
        // Tutorials is the tab shown first.
        tutorials.setSelected(true);
        transaction.show(tutorialsSearchFragment);
        transaction.hide(productSearchFragment);
        transaction.hide(videosSearchFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to the one that started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context, String searchText) {
        Intent starter = new Intent(context, SearchResultActivity.class);
        // This extra key must match the one read in onCreate.
        starter.putExtra("searchText", searchText);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
        // Each case marks its tab, shows its fragment and hides the other two in one transaction,
        // so exactly one fragment is visible after the commit.
        switch (view.getId()) {
            case R.id.tutorials:
                videos.setSelected(false);
                product.setSelected(false);
                tutorials.setSelected(true);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(tutorialsSearchFragment);
                transaction.hide(videosSearchFragment);
                transaction.hide(productSearchFragment);
                transaction.commit();
                break;
            case R.id.videos:
                videos.setSelected(true);
                product.setSelected(false);
                tutorials.setSelected(false);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(videosSearchFragment);
                transaction.hide(tutorialsSearchFragment);
                transaction.hide(productSearchFragment);
                transaction.commit();
                break;
            case R.id.product:
                videos.setSelected(false);
                product.setSelected(true);
                tutorials.setSelected(false);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(productSearchFragment);
                transaction.hide(tutorialsSearchFragment);
                transaction.hide(videosSearchFragment);
                transaction.commit();
                break;
        }
    }
}
