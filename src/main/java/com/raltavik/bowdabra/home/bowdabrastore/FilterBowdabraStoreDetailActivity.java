/*
 * Loads the products that match a list of category ids and shows them as rows with an image, a
 * struck-through regular price and a sale price. The ids arrive through the intent that start
 * builds, and one productFilter request sends them on create. The activity is that request's
 * callback, retries it by cloning, and cancels the current call in onDestroy. In each row, buy now
 * opens the product's referral URL in a browser, a tap elsewhere opens the product detail screen
 * by id, and the filter layout goes back to the category picker.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.ProductFilter;
import com.raltavik.bowdabra.domain.StoreFilterResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterBowdabraStoreDetailActivity extends BaseActivity implements OnClickRetryListener, Callback<StoreFilterResponse>, View.OnClickListener {
    private Toolbar toolbar;
    /**
     * The list built at field init is replaced in onCreate by the list read from the intent.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    private Call<StoreFilterResponse> callApply;
    private RecyclerView recyclerView;
    private BowdabraStoreFilterAdapter adapter;
    private TextView bowdabraStoreText, filterStoreText;
    private LinearLayout filterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_bowdabra_store_detail);
        // start stores the list under "category" as an ArrayList, a Serializable, so it is read
        // back with the same key and cast to its type.
        categoryIds = (ArrayList<String>) getIntent().getSerializableExtra("category");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.RecyclerView);
        bowdabraStoreText = findViewById(R.id.bowdabraStoreText);
        filterStoreText = findViewById(R.id.filterStoreText);
        filterLayout = findViewById(R.id.filterLayout);
        adapter = new BowdabraStoreFilterAdapter(this);
        // The adapter has no list yet, so the RecyclerView stays empty until onResponse sets the
        // products.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        msv = (MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        filterLayout.setOnClickListener(this);
        FontManager.setFontMedium(bowdabraStoreText);
        FontManager.setFontLight(filterStoreText);
        // Only the category ids change between screens; the other three arguments are fixed here,
        // ending with "popular".
        callApply = ApiClient.getClient().create(Endpoint.class).productFilter(categoryIds, "", "", "popular");
        callApply.enqueue(this);
    }

    /**
     * The list passed here is what onCreate reads back and sends as the filter's category ids.
     */
    public static void start(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, FilterBowdabraStoreDetailActivity.class);
        intent.putExtra("category", list);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // The finished call cannot be enqueued again, so a clone with the same ids is sent, and
        // the field is updated so onDestroy cancels this retry.
        callApply = callApply.clone();
        callApply.enqueue(this);
    }

    @Override
    public void onResponse(Call<StoreFilterResponse> call, Response<StoreFilterResponse> response) {
        // A failed status, a null product list and an empty one all show the same "No Stores
        // Found" state.
        if (response.isSuccessful() && response.body().getProducts() != null) {
            if (response.body().getProducts().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                // The adapter keeps the response's list itself, and row clicks index into it by
                // layout position.
                adapter.setBowdabraStoreFilterList(response.body().getProducts());
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Stores Found");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Stores Found");
        }
    }

    @Override
    public void onFailure(Call<StoreFilterResponse> call, Throwable t) {
        // Network failures get their own state, and a tap there comes back through onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the call the field holds now, which after a retry is the latest clone.
        callApply.cancel();
    }

    @Override
    public void onClick(View view) {
        // This screen closes and a new filter screen opens; its categoryIds starts as a new empty
        // list, so the earlier ticks are not restored.
        if (view.getId() == R.id.filterLayout) {
            finish();
            FilterBowdabraStoreActivity.start(this);
        }
    }

    private class BowdabraStoreFilterAdapter extends RecyclerView.Adapter<BowdabraStoreFilterAdapter.ViewHolder> {
        private Context context;
        private List<ProductFilter> bowdabraStoreList;

        public BowdabraStoreFilterAdapter(Context context) {
            this.context = context;
        }

        @Override
        public BowdabraStoreFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_bowdabra_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BowdabraStoreFilterAdapter.ViewHolder holder, int position) {
            // Or-ing the flag keeps the view's other paint flags, and repeating it on a reused row
            // changes nothing, so the regular price always shows struck through.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // If the image fails to load, Glide shows the placeholder drawable in its place.
            Glide.with(context)
                    .load(bowdabraStoreList.get(position).getProductImage())
                    .error(R.drawable.place_holder)
                    .into(holder.storeImage);
            holder.storeText.setText(bowdabraStoreList.get(position).getProductName());
            // The regular price goes in the struck-through view and the product price in the sale
            // view beside it.
            holder.price.setText(bowdabraStoreList.get(position).getRegularPrice());
            holder.salePrice.setText(bowdabraStoreList.get(position).getProductPrice());
        }

        @Override
        public int getItemCount() {
            return bowdabraStoreList == null ? 0 : bowdabraStoreList.size();
        }

        public void setBowdabraStoreFilterList(List<ProductFilter> bowdabraStoreList) {
            this.bowdabraStoreList = bowdabraStoreList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView storeText, price, buyNow, salePrice;
            private ImageView storeImage;
            private RelativeLayout relativeLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                storeImage = itemView.findViewById(R.id.storeImage);
                storeText = itemView.findViewById(R.id.storeText);
                price = itemView.findViewById(R.id.price);
                salePrice = itemView.findViewById(R.id.salePrice);
                buyNow = itemView.findViewById(R.id.buyNow);
                FontManager.setFontRegular(storeText);
                FontManager.setFontLight(price, salePrice);
                FontManager.setFontBold(buyNow);
                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty referral URL gives a toast; any other value is parsed into a
                        // view intent for whatever app handles that URI.
                        if (bowdabraStoreList.get(getLayoutPosition()).getReferralUrl().equals("")) {
                            Toast.makeText(getApplicationContext(), "No url available", Toast.LENGTH_LONG).show();
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bowdabraStoreList.get(getLayoutPosition()).getReferralUrl()));
                            startActivity(browserIntent);
                        }
                    }
                });
                // The buy now text has its own listener, so a tap on it opens the URL and not the
                // detail screen; any other tap on the row opens the detail screen for that
                // product's id.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BowdabraStoreDetailActivity.start(context, bowdabraStoreList.get(getLayoutPosition()).getProductId());
                    }
                });
            }
        }
    }
}
