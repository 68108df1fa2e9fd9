/*
 * Lists the products that match the category ids passed in by the filter screen. onCreate reads
 * the ids from the "categoryId" extra and sends the filter request, and onResponse gives the
 * results to the inner adapter. Each row shows an image, a title, the list price struck through
 * and the sale price. Tapping a row opens the product detail screen, and Buy Now opens the
 * product's referral link. Tapping the filter bar replaces this screen with a new filter screen,
 * and a retry tap sends a clone of the request.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BRProducts;
import com.raltavik.bowdabra.domain.BowdabraRecommentedProductsResponse;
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

public class FilterBowdabraRecommendedDetailActivity extends BaseActivity implements OnClickRetryListener,Callback<BowdabraRecommentedProductsResponse>,View.OnClickListener {
    private Toolbar toolbar;
    private TextView bowdabraStoreText,filterStoreText;
    private LinearLayout filterLayout;
    private BowdabraFilterAdapter adapter;
    private RecyclerView recyclerView;
    private Call<BowdabraRecommentedProductsResponse> applyCall;
    /**
     * The empty list set here is replaced in onCreate by the list from the intent extra.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_bowdabra_recommended_detail);
        // The "categoryId" key must match the one used in start, which stores the list as a
        // Serializable extra.
        categoryIds = (ArrayList<String>) getIntent().getSerializableExtra("categoryId");


        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bowdabraStoreText = (TextView)findViewById(R.id.bowdabraStoreText);
        filterStoreText = (TextView)findViewById(R.id.filterStoreText);
        filterLayout = (LinearLayout)findViewById(R.id.filterLayout);
        recyclerView = (RecyclerView)findViewById(R.id.RecyclerView);


        adapter = new BowdabraFilterAdapter(FilterBowdabraRecommendedDetailActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        msv = (MultiStateView) findViewById(R.id.msv);
        // Loading shows until onResponse or onFailure sets content or an error state.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        //Font Manager
        FontManager.setFontMedium(bowdabraStoreText);
        FontManager.setFontLight(filterStoreText);

        //onClickListener
        filterLayout.setOnClickListener(this);

        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        // The same ids that the filter screen sent are sent again here to fetch the matching
        // products.
        applyCall = endpoint.getFilterRecommendedProducts(categoryIds);
        applyCall.enqueue(this);

    }
    /**
     * Any Context can launch this screen. The ids travel as a Serializable ArrayList extra, which
     * onCreate reads back by the same key.
     */
    public static void start(Context context,ArrayList<String> categoryIdArrayList) {
        Intent i = new Intent(context, FilterBowdabraRecommendedDetailActivity.class);
        i.putExtra("categoryId",categoryIdArrayList);
        context.startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each row shows one product from the last list given to setBrProductsFilterList.
     */
    private class BowdabraFilterAdapter extends RecyclerView.Adapter<BowdabraFilterAdapter.ViewHolder> {
        private Context context;
        private List<BRProducts> brProductsList;

        public BowdabraFilterAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_bowdabra_store, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Setting the strike-through flag with OR keeps the view's other paint flags, and
            // binding it again leaves it set, so the list price always shows crossed out.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Glide shows the place_holder drawable when the thumbnail cannot be loaded.
            Glide.with(context).load(brProductsList.get(position).getThumb()).error(R.drawable.place_holder).into(holder.storeImage);
            holder.storeText.setText(brProductsList.get(position).getTitle());
            holder.price.setText(brProductsList.get(position).getPrice());
            // With an empty sale price, the sale price field repeats the list price. For example,
            // price "20" with sale "" shows "20" twice, while sale "15" shows "15" next to the
            // crossed-out "20".
            if (brProductsList.get(position).getSale_price().equals("")){
                holder.salePrice.setText(brProductsList.get(position).getPrice());
            }else {
                holder.salePrice.setText(brProductsList.get(position).getSale_price());
            }

        }

        @Override
        public int getItemCount() {
            // The list is null until the first successful response, so the view shows no rows
            // until then.
            return brProductsList == null ? 0 : brProductsList.size();
        }

        public void setBrProductsFilterList(List<BRProducts> brProductsList) {
            this.brProductsList = brProductsList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            private ImageView storeImage;
            private TextView  storeText,price,salePrice,buyNow;

            public   ViewHolder(View itemView) {
                super(itemView);

                storeImage = (ImageView)itemView.findViewById(R.id.storeImage);
                storeText = (TextView)itemView.findViewById(R.id.storeText);
                price = (TextView)itemView.findViewById(R.id.price);
                salePrice = (TextView)itemView.findViewById(R.id.salePrice);
                buyNow = (TextView)itemView.findViewById(R.id.buyNow);

                FontManager.setFontMedium(storeText);
                FontManager.setFontLight(price);
                FontManager.setFontBold(buyNow);


                // getLayoutPosition is read at click time, so the product opened is the one this
                // row shows at that moment.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BowdabraProductDetailActivity.start(context,brProductsList.get(getLayoutPosition()));
                    }
                });

                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The referral URL is parsed into an ACTION_VIEW intent, so whichever app
                        // handles that link opens it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(brProductsList.get(getLayoutPosition()).getReferral_url()));
                        startActivity(intent);
                    }
                });


            }
        }
    }


    @Override
    public void onClickRetry() {

        msv.setState(MultiStateView.ContentState.LOADING);
        // A Call runs only once, so retry enqueues a clone with the same ids, kept so that
        // onDestroy cancels it.
        applyCall = applyCall.clone();
        applyCall.enqueue(this);

    }

    @Override
    public void onResponse(Call<BowdabraRecommentedProductsResponse> call, Response<BowdabraRecommentedProductsResponse> response) {

        // A failed reply or a missing product list gives the same general error as an empty list,
        // with the text "No Recommendations".
        if (response.isSuccessful()&&response.body().getBRProducts()!=null){
            if (response.body().getBRProducts().size()>0){
                msv.setState(MultiStateView.ContentState.CONTENT);
                adapter.setBrProductsFilterList(response.body().getBRProducts());
            }else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Recommendations");
            }
        }else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Recommendations");
        }
    }

    @Override
    public void onFailure(Call<BowdabraRecommentedProductsResponse> call, Throwable t) {
        // The network error view offers a tap to retry, which calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate always assigns applyCall, and retry replaces it with its clone, so the running
        // request is the one cancelled.
        applyCall.cancel();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // The new filter screen starts with an empty id list, so the user chooses the
            // categories again; finishing first keeps this screen off the back stack.
            case R.id.filterLayout:

                finish();
                FilterBowdabraRecommendedActivity.start(this);
                break;

        }

    }
}
