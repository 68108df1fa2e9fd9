/*
 * Lists the store products for one value passed in from a notification, and opens a product's
 * detail screen or its referral link. start stores the value under "link_to_data"; onCreate reads
 * it back and passes it to Endpoint.getBowdabraStore. The multi-state view shows LOADING until
 * this activity's Retrofit callbacks set content, a general error or a network error. Retry clones
 * the spent call into the shared field that onDestroy cancels. The inner adapter shows each
 * product with its regular price struck through beside its product price.
 */
package com.raltavik.bowdabra.home.notifications;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BowdabraStore;
import com.raltavik.bowdabra.domain.BowdabraStoreResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreCategoryActivity extends BaseActivity implements OnClickRetryListener,Callback<BowdabraStoreResponse>
{
    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private StoreCategoryAdapter adapter;
    /**
     * Read once in onCreate. It is null if the activity was started without the extra.
     */
    String linkData;

    private Call<BowdabraStoreResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_category);
        // The key must match the one start writes, or linkData is null.
        linkData = getIntent().getStringExtra("link_to_data");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.RecyclerView);
        adapter = new StoreCategoryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        msv = findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        // linkData is the sole argument of the request. The same call object is later cloned for
        // retries, so a retry repeats it with the same value.
        call = ApiClient.getClient().create(Endpoint.class).getBowdabraStore(linkData);
        call.enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts link_to_data in the intent under the key that onCreate reads.
     */
    public static void start(Context context,String link_to_data)
    {
        Intent intent = new Intent(context,StoreCategoryActivity.class);
        intent.putExtra("link_to_data",link_to_data);
        context.startActivity(intent);
    }

    @Override
    public void onClickRetry()
    {
        msv.setState(MultiStateView.ContentState.LOADING);
        // An executed Retrofit Call cannot be enqueued again, so a copy of the same request is
        // sent.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<BowdabraStoreResponse> call, Response<BowdabraStoreResponse> response)
    {

        // body() is read only after isSuccessful passes. A failed status and a null product list
        // both end in the "No Stores Found" error.
        if (response.isSuccessful() && response.body().getProducts() != null)
        {
            // An empty product list shows the same error as a failed request instead of an empty
            // page.
            if (response.body().getProducts().size() > 0)
            {
                msv.setState(MultiStateView.ContentState.CONTENT);
                adapter.setBowdabraStoreList(response.body().getProducts());
            }
            else
            {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Stores Found");
            }
        }
        else
        {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Stores Found");
        }
    }

    @Override
    public void onFailure(Call<BowdabraStoreResponse> call, Throwable t)
    {
        // Reached when no HTTP response arrived at all, for example when there is no connection.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the request in flight, onCreate's or a retry's, when the screen goes away.
        call.cancel();
    }

    private class StoreCategoryAdapter extends RecyclerView.Adapter<StoreCategoryAdapter.ViewHolder>
    {
        private Context context;
        private List<BowdabraStore> bowdabraStoreList;

        public StoreCategoryAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public StoreCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Passing the parent with false gives the row RecyclerView layout params without
            // attaching it.
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_bowdabra_store, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final StoreCategoryAdapter.ViewHolder holder, int position)
        {
            // OR-ing adds the strike-through while keeping existing flags. It is idempotent, so
            // rebinding a recycled holder leaves the flags unchanged.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Glide loads asynchronously and shows place_holder if the image fails to load.
            Glide.with(context).load(bowdabraStoreList.get(position).getProductImage()).error(R.drawable.place_holder).into(holder.storeImage);

            holder.storeText.setText(bowdabraStoreList.get(position).getProductName());
            // The regular price goes in the struck-through view and the product price in
            // salePrice.
            holder.price.setText(bowdabraStoreList.get(position).getRegularPrice());
            holder.salePrice.setText(bowdabraStoreList.get(position).getProductPrice());
        }

        @Override
        public int getItemCount() {
            // The list is null until the first successful response, which counts as zero rows.
            return bowdabraStoreList == null ? 0 : bowdabraStoreList.size();
        }

        public void setBowdabraStoreList(List<BowdabraStore> bowdabraStoreList)
        {
            // Keeps the given list reference and redraws all rows.
            this.bowdabraStoreList = bowdabraStoreList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private RelativeLayout relativeLayout;
            private ImageView storeImage;
            private TextView storeText;
            private TextView price;
            private TextView salePrice;
            private TextView buyNow;

            public ViewHolder(View itemView)
            {
                super(itemView);

                relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                storeImage = (ImageView)itemView.findViewById(R.id.storeImage);
                storeText = (TextView)itemView.findViewById(R.id.storeText);
                price = (TextView)itemView.findViewById(R.id.price);
                salePrice = (TextView)itemView.findViewById(R.id.salePrice);
                buyNow = (TextView)itemView.findViewById(R.id.buyNow);

                // Fonts are set once per holder rather than on each bind.
                FontManager.setFontRegular(storeText);
                FontManager.setFontLight(price,salePrice);
                FontManager.setFontBold(buyNow);

                // A child view with its own click listener takes the tap, so pressing buyNow does
                // not also fire the row's listener below.
                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty referral URL shows a toast; any other value is handed to a view
                        // intent as is. Position is read at tap time via getLayoutPosition.
                        if (bowdabraStoreList.get(getLayoutPosition()).getReferralUrl().equals(""))
                        {
                            Toast.makeText(getApplicationContext(),"No url available",Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bowdabraStoreList.get(getLayoutPosition()).getReferralUrl()));
                            startActivity(intent);
                        }

                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere else on the row opens the product's detail screen by its
                        // id.
                        BowdabraStoreDetailActivity.start(context,bowdabraStoreList.get(getLayoutPosition()).getProductId());
                    }
                });
            }
        }
    }
}
