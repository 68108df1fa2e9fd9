/*
 * Shows one product received as a Parcelable extra: its title, struck-through list price, sale
 * price, HTML description and thumbnail. Two actions are offered: opening the product's referral
 * link in a viewer, and sharing that link as plain text. start() builds the intent carrying the
 * product, and onCreate reads it before any view is filled. The toolbar's up arrow closes the
 * screen.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BRProducts;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;

public class BowdabraProductDetailActivity extends BaseActivity {

    private Toolbar toolbar;

    private ImageView storeImage;
    private RelativeLayout shareIcon;
    private TextView shareText,title,price,priceText,salePrice,buyNow;

    private WebView detail;

    /**
     * Read once in onCreate; every click handler below reads it later.
     */
    private BRProducts brProducts;

    /**
     * Extra key shared by start() and onCreate; the product must be stored under it, because
     * onCreate dereferences the product without a check.
     */
    public static final String DATA_BOWDABRA_PRODUCTS ="bowdabraRecommended";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brProducts = getIntent().getParcelableExtra(DATA_BOWDABRA_PRODUCTS);

        setContentView(R.layout.activity_bowdabra_product_detail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        storeImage = findViewById(R.id.storeImage);
        shareIcon = findViewById(R.id.shareIcon);
        shareText = findViewById(R.id.shareText);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        priceText = findViewById(R.id.priceText);
        salePrice = findViewById(R.id.salePrice);
        detail = findViewById(R.id.detail);
        buyNow = findViewById(R.id.buyNow);

        title.setText(brProducts.getTitle());
        // OR-ing in the strike-through flag keeps the view's other paint flags.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price.setText(brProducts.getPrice());
        // An empty sale price falls back to the list price; for example, price "20" with sale
        // price "" shows 20 both struck through and in the sale field.
        if(brProducts.getSale_price().equals("")){
            salePrice.setText(brProducts.getPrice());
        }else {
            salePrice.setText(brProducts.getSale_price());
        }

        // The content is HTML, where plain newlines collapse. Each "\n" becomes a paragraph break.
        detail.loadDataWithBaseURL(null, brProducts.getContent().replace("\n", "<p/>"), "text/html", "UTF-8", null);

        // If the thumbnail fails to load, the app logo is shown instead.
        Glide.with(this).load(brProducts.getThumb())
                .error(R.drawable.logo)
                .into(storeImage);

        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty referral URL gives a toast; otherwise an ACTION_VIEW intent lets the
                // system pick an app for the link.
                if(brProducts.getReferral_url().equals("")){
                    Toast.makeText(getApplicationContext(), "No url available", Toast.LENGTH_LONG).show();
                }else {
                    String url = brProducts.getReferral_url();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }

            }
        });

        FontManager.setFontBold(title,buyNow);
        FontManager.setFontLight(price,priceText,salePrice,shareText);



        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share sends the title as subject and title, and the referral URL as the text
                // body.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, brProducts.getTitle());
                sharingIntent.putExtra(Intent.EXTRA_TITLE, brProducts.getTitle());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, brProducts.getReferral_url());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar up arrow closes the activity; the item is still passed on to super.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point for other screens: it puts the product under DATA_BOWDABRA_PRODUCTS and starts
     * this activity from the given context.
     */
    public static void start(Context context, BRProducts brProducts){
        Intent intent = new Intent(context,BowdabraProductDetailActivity.class);
        intent.putExtra(DATA_BOWDABRA_PRODUCTS,brProducts);
        context.startActivity(intent);
    }

}
