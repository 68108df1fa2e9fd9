/*
 * Shows product results for a search text as a scrolling list inside a state view that switches
 * between loading, content and error screens. newInstance stores the text in the arguments bundle,
 * onCreate reads it back, and onViewCreated builds the list and adapter before sending the product
 * search through Retrofit. The response callbacks pick the screen state and hand the product list
 * to the inner adapter, while retry clones the last request and onDestroy cancels it. Each row
 * binds a product's image, name and two prices, and its clicks open either the product detail
 * screen or the referral link.
 */
package com.raltavik.bowdabra.home.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BowdabraStore;
import com.raltavik.bowdabra.domain.ProductSearchResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSearchFragment extends BaseFragment implements OnClickRetryListener, Callback<ProductSearchResponse> {
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back; both sides
     * must use the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Search term from the arguments, sent as the first search parameter.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private BowdabraStoreAdapter adapter;
    /**
     * The request last sent, kept so retry can clone it and onDestroy can cancel it.
     */
    private Call<ProductSearchResponse> call;

    public ProductSearchFragment() {

    }

    /**
     * Values go through setArguments rather than fields because the framework recreates a fragment
     * with its empty constructor and restores only the arguments bundle, so the search term
     * survives recreation.
     */
    public static ProductSearchFragment newInstance(String param1, String param2) {
        ProductSearchFragment fragment = new ProductSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and the parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.RecyclerView);
        adapter = new BowdabraStoreAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        msv = view.findViewById(R.id.msv);
        // Loading is shown before the request is sent so the list area is not shown empty while
        // waiting; tapping retry on an error screen calls onClickRetry on this fragment.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        // The request starts as soon as the view exists, even while the hosting screen keeps this
        // fragment hidden, and its result comes back through onResponse or onFailure on this
        // object.
        call = ApiClient.getClient().create(Endpoint.class).searchProduct(mParam1, "", "", "popular");
        call.enqueue(this);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit call can be executed only once, so retry enqueues a clone carrying the same
        // search parameters instead of the used call.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ProductSearchResponse> call, Response<ProductSearchResponse> response) {
        // Only a successful reply with a non-empty product list reaches the content screen; a
        // successful reply with 0 products, a reply with no list, or an HTTP error status all end
        // on the same error screen with the "No Stores Found" text.
        if (response.isSuccessful() && response.body().getProducts() != null) {
            if (response.body().getProducts().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                adapter.setBowdabraStoreList(response.body().getProducts());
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
    public void onFailure(Call<ProductSearchResponse> call, Throwable t) {
        // Reached when the request could not complete, such as with a lost connection, and shows
        // the network error screen.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still in progress when the fragment is destroyed.
        call.cancel();
    }

    /**
     * The list stays null until the first successful response, and getItemCount reports 0 then, so
     * no row is bound before data exists.
     */
    private class BowdabraStoreAdapter extends RecyclerView.Adapter<BowdabraStoreAdapter.ViewHolder> {
        private Context context;
        private List<BowdabraStore> bowdabraStoreList;

        public BowdabraStoreAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.adapter_bowdabra_store,
                            parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The regular price is drawn struck through next to the sale price; ORing the flag is
            // harmless when a recycled holder already has it set.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(context).load(bowdabraStoreList.get(position).getProductImage())
                    .error(R.drawable.place_holder).into(holder.storeImage);
            holder.storeText.setText(bowdabraStoreList.get(position).getProductName());
            holder.price.setText(bowdabraStoreList.get(position).getRegularPrice());
            holder.salePrice.setText(bowdabraStoreList.get(position).getProductPrice());
        }

        @Override
        public int getItemCount() {
            return bowdabraStoreList == null ? 0 : bowdabraStoreList.size();
        }

        /**
         * The adapter keeps the given list itself and redraws every row through
         * notifyDataSetChanged.
         */
        public void setBowdabraStoreList(List<BowdabraStore> bowdabraStoreList) {
            this.bowdabraStoreList = bowdabraStoreList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout relativeLayout;
            private ImageView storeImage;
            private TextView storeText, price, salePrice, buyNow;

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
                        // getLayoutPosition is read at click time so a recycled holder acts on the
                        // product it currently shows, not the one it was created for; an empty
                        // referral URL shows a toast instead of starting a view intent.
                        if (bowdabraStoreList.get(getLayoutPosition()).getReferralUrl().equals("")) {
                            Toast.makeText(getContext(), "No url available", Toast.LENGTH_LONG).show();
                        } else {
                            // ACTION_VIEW with the parsed URL lets the system pick an app that can
                            // open the link.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(bowdabraStoreList.get(getLayoutPosition()).getReferralUrl()));
                            startActivity(intent);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere else on the row opens the store detail screen for the
                        // row's product ID.
                        BowdabraStoreDetailActivity.start(context, bowdabraStoreList.get(getLayoutPosition()).getProductId());
                    }
                });
            }
        }
    }
}
