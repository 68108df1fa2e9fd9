/*
 * Shows one store product. The product id arrives in the intent extra that start writes, and a
 * blocking progress dialog stays up while Retrofit fetches the product's detail. On a successful
 * response the callback fills the title, prices, HTML description, image gallery and buy button.
 * The callback stores the result in productDetail, which the buy and share click handlers later
 * read. The adapter's setBannerList hands the gallery to the ViewPager and refreshes the page
 * indicator, and onDestroy dismisses the dialog and cancels the request.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.ProductDetail;
import com.raltavik.bowdabra.domain.ProductDetailResponse;
import com.raltavik.bowdabra.domain.ProductGallery;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.ViewPagerIndicatorProduct;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BowdabraStoreDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private Toolbar toolbar;
    private CustomPagerAdapter customPagerAdapter;
    private TextView title;
    private TextView price;
    private TextView salePrice;
    private WebView detail;
    private TextView buyNow;
    private Call<ProductDetailResponse> call;
    private TextView priceText;
    private TextView shareText;
    private RelativeLayout shareIcon;
    /**
     * Read from the "bowdabraStore" extra in onCreate. It is 10 when the intent carries no such
     * extra.
     */
    private int productId;

    /**
     * Null until a successful response arrives. The share handler returns early while it is null,
     * and the buy handler is registered only after it is set.
     */
    private ProductDetail productDetail;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bowdabra_store_detail);

        // The key must match the one start writes. Without the extra, the id falls back to 10.
        productId = getIntent().getIntExtra("bowdabraStore", 10);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The indicator is bound to the ViewPager here. The adapter also keeps a reference to it,
        // so setBannerList can refresh the indicator once pages exist.
        ViewPagerIndicatorProduct pageIndicator = (ViewPagerIndicatorProduct) findViewById(R.id.pageIndicator);
        pageIndicator.initIndicator(viewPager);

        customPagerAdapter = new CustomPagerAdapter(getActivity(), pageIndicator);
        viewPager.setAdapter(customPagerAdapter);

        shareIcon = (RelativeLayout) findViewById(R.id.shareIcon);

        title = (TextView) findViewById(R.id.title);
        shareText = (TextView) findViewById(R.id.shareText);
        price = (TextView) findViewById(R.id.price);
        priceText = (TextView) findViewById(R.id.priceText);
        salePrice = (TextView) findViewById(R.id.salePrice);
        detail = (WebView) findViewById(R.id.detail);
        buyNow = (TextView) findViewById(R.id.buyNow);

        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // or onDestroy dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        call = endpoint.productDetail(String.valueOf(productId));
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated directly inside them.
        call.enqueue(new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                // The dialog is dismissed before the success check, so it closes even when the
                // response carries an error or no body.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // An unsuccessful response or an empty body leaves every view as the layout set
                // it, and the buy button gets no click listener.
                if (response.isSuccessful() && response.body() != null) {
                    productDetail = response.body().getData();

                    title.setText(productDetail.getName());

                    // OR-ing the flag keeps the view's existing paint flags and adds the
                    // strike-through.
                    price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    price.setText(productDetail.getPrice());
                    salePrice.setText(productDetail.getPrice());
                    // Each newline becomes a <p/> tag so line breaks still show once the text is
                    // rendered as HTML. For example, "Soft\nRed" loads as "Soft<p/>Red". A null
                    // base URL is passed with the data.
                    detail.loadDataWithBaseURL(null, productDetail.getShortDescription().replace("\n", "<p/>"), "text/html", "UTF-8", null);

                    // Once the gallery list replaces the adapter's data, getCount reports its size
                    // and the pager can build one page per gallery entry.
                    customPagerAdapter.setBannerList(response.body().getData().getProductGallery());

                    buyNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty referral URL shows a toast instead of firing the intent.
                            // Any other value is parsed and opened through ACTION_VIEW by whatever
                            // app handles that URI.
                            if (productDetail.getReferralUrl().equals("")) {
                                Toast.makeText(getApplicationContext(), "No url available", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(productDetail.getReferralUrl()));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A call cancelled from onDestroy ends here. Any other failure also leaves the
                // views with their layout defaults once the dialog is gone.
                if (call.isCanceled()) {
                    return;
                }
            }
        });

        FontManager.setFontBold(title, buyNow);
        FontManager.setFontLight(price, priceText, salePrice, shareText);

        // The share text is the referral URL, and the subject and title are the product name, all
        // read when the icon is tapped. Until a product has loaded there is nothing to share.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productDetail == null) {
                    return;
                }

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, productDetail.getName());
                share.putExtra(Intent.EXTRA_TITLE, productDetail.getName());
                share.putExtra(Intent.EXTRA_TEXT, productDetail.getReferralUrl());
                share.setType("text/plain");

                startActivity(share);
            }
        });


    }

    /**
     * This is the entry point for the screen. productId is sent to the productDetail endpoint as a
     * string.
     */
    public static void start(Context context, int productId) {
        Intent intent = new Intent(context, BowdabraStoreDetailActivity.class);
        intent.putExtra("bowdabraStore", productId);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog with its window and cancels a detail request still in flight.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        call.cancel();
    }


    /**
     * Builds one page per ProductGallery entry. It holds no list, and so no pages, until
     * setBannerList is called.
     */
    private class CustomPagerAdapter extends PagerAdapter {
        private LayoutInflater mLayoutInflater;
        private ViewPagerIndicatorProduct pageIndicator;
        private Context context;
        private List<ProductGallery> productGalleries;

        public CustomPagerAdapter(Context context, ViewPagerIndicatorProduct pageIndicator) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.pageIndicator = pageIndicator;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated without attaching, then added to the container by hand. The
            // returned view doubles as the page key that isViewFromObject compares by identity.
            View itemView = mLayoutInflater.inflate(R.layout.pager_adapter, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

            // Glide loads the entry's thumbnail and falls back to the logo drawable if loading
            // fails.
            Glide.with(context).load(productGalleries.get(position).getThumb()).error(R.drawable.logo).into(imageView);

            container.addView(itemView);

            final ImageView playButtonView = (ImageView) itemView.findViewById(R.id.playButton);

            // Any exception while reading the video flag is swallowed, and the play button then
            // keeps the visibility the layout gave it.
            try {
                boolean isVideo = productGalleries.get(position).getYoutube();

                if (isVideo) {
                    playButtonView.setVisibility(View.VISIBLE);
                    playButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured when the page is built, so each page's play
                            // button opens its own gallery entry.
                            VideoImagePlayActivity.start(context, productGalleries.get(position));
                        }
                    });
                } else {
                    playButtonView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                //Do Nothing
            }

            return itemView;
        }


        /**
         * Swaps in the new list, then tells both the ViewPager and the indicator to redraw, so
         * both show the new page count.
         */
        public void setBannerList(List<ProductGallery> productGalleries) {
            this.productGalleries = productGalleries;
            notifyDataSetChanged();
            pageIndicator.notifyIndicator();
        }


        @Override
        public int getCount() {
            // A null list yields zero pages, which keeps the pager empty before the response
            // arrives.
            return productGalleries == null ? 0 : productGalleries.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root of the pager_adapter layout to be a RelativeLayout, or
            // removal throws a ClassCastException.
            container.removeView((RelativeLayout) object);
        }

    }
}
