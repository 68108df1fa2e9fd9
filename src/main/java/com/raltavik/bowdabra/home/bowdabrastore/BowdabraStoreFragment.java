/*
 * Lists store products in a RecyclerView wrapped in a MultiStateView. The view starts out loading,
 * and then one request fetches either the featured products or one store's products, depending on
 * the second argument. The fragment is itself the Retrofit callback, so the first request and each
 * retried clone report to the same onResponse and onFailure. These show the list, a general "No
 * Stores Found" error or a network error. Tapping a row opens the product's detail screen, and its
 * buy button opens the referral URL. The call field is shared by onViewCreated, onClickRetry and
 * onDestroy.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BowdabraStore;
import com.raltavik.bowdabra.domain.BowdabraStoreResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BowdabraStoreFragment extends BaseFragment implements OnClickRetryListener, Callback<BowdabraStoreResponse> {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";


    private String mParam1;
    /**
     * mParam2 chooses the data source ("home" or a store value), and mParam3 is the heading shown
     * for a store.
     */
    private String mParam2;
    private String mParam3;

    private RecyclerView recyclerView;
    private BowdabraStoreAdapter adapter;
    private LinearLayout filterLayout;
    private TextView filterStoreText;
    private TextView bowdabraStoreText;
    private Call<BowdabraStoreResponse> call;

    public BowdabraStoreFragment() {
        // Required empty public constructor
    }


    /**
     * The three strings go into the arguments bundle, so they survive the fragment being
     * recreated. onCreate reads them back.
     */
    public static BowdabraStoreFragment newInstance(String param1, String param2, String param3) {
        BowdabraStoreFragment fragment = new BowdabraStoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bowdabra_store, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bowdabraStoreText = (TextView) view.findViewById(R.id.bowdabraStoreText);
        filterLayout = (LinearLayout) view.findViewById(R.id.filterLayout);
        filterStoreText = (TextView) view.findViewById(R.id.filterStoreText);

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        adapter = new BowdabraStoreAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        FontManager.setFontMedium(bowdabraStoreText);
        FontManager.setFontLight(filterStoreText);

        // The view stays in LOADING until onResponse or onFailure replaces the state. A tap on
        // retry in an error state calls onClickRetry.
        msv = (MultiStateView) view.findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);


        // mParam2 must be non-null. "home" loads getFeaturedProducts. Any other value is sent as the
        // parameter to getBowdabraStore, and mParam3 becomes the heading.
        if (mParam2.equals("home")) {
            call = endpoint.getFeaturedProducts();
        } else {
            bowdabraStoreText.setText(mParam3);
            call = endpoint.getBowdabraStore(mParam2);
        }

        call.enqueue(this);

        // This runs after the light font is set on filterStoreText, so the filter text ends up in
        // the medium font.
        FontManager.setFontMedium(filterStoreText);

        filterStoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterBowdabraStoreActivity.start(getActivity());
            }
        });

    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can run only once, so a retry enqueues a fresh clone. The field holds
        // the clone, so onDestroy cancels it.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<BowdabraStoreResponse> call, Response<BowdabraStoreResponse> response) {
        // There are three outcomes. A non-empty product list shows CONTENT. An empty list shows
        // ERROR_GENERAL with "No Stores Found". An unsuccessful response or a null list also shows
        // that error. Because of the short-circuit, the body is read only after isSuccessful
        // returns true.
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
    public void onFailure(Call<BowdabraStoreResponse> call, Throwable t) {
        // Any failure the callback receives shows the network error view, whose retry tap calls
        // onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    /**
     * Rows bind by position from bowdabraStoreList, which stays null, and so shows zero rows,
     * until setBowdabraStoreList hands it the response's products.
     */
    private class BowdabraStoreAdapter extends RecyclerView.Adapter<BowdabraStoreAdapter.ViewHolder> {
        private Context context;
        private List<BowdabraStore> bowdabraStoreList;

        public BowdabraStoreAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_bowdabra_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // OR-ing the flag keeps the other paint flags. Reapplying it on every rebind of a
            // recycled holder changes nothing after the first time.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Glide shows the product image and falls back to the place_holder drawable if loading
            // fails.
            Glide.with(context).load(bowdabraStoreList.get(position).getProductImage()).error(R.drawable.place_holder).into(holder.storeImage);
            holder.storeText.setText(bowdabraStoreList.get(position).getProductName());
            // The struck-through view shows the regular price, and the sale view shows the product
            // price.
            holder.price.setText(bowdabraStoreList.get(position).getRegularPrice());
            holder.salePrice.setText(bowdabraStoreList.get(position).getProductPrice());
        }

        @Override
        public int getItemCount() {
            return bowdabraStoreList == null ? 0 : bowdabraStoreList.size();
        }

        /**
         * The adapter stores the list reference as given and redraws every row.
         */
        public void setBowdabraStoreList(List<BowdabraStore> bowdabraStoreList) {
            this.bowdabraStoreList = bowdabraStoreList;
            notifyDataSetChanged();
        }

        /**
         * The listeners are attached once per holder, in its constructor. They look up the row
         * through getLayoutPosition when clicked, so a recycled holder acts on the product it
         * currently shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView salePrice;
            private RelativeLayout relativeLayout;
            private TextView buyNow;
            private TextView price;
            private TextView storeText;
            private ImageView storeImage;

            public ViewHolder(View view) {
                super(view);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                storeImage = (ImageView) view.findViewById(R.id.storeImage);
                storeText = (TextView) view.findViewById(R.id.storeText);
                price = (TextView) view.findViewById(R.id.price);
                salePrice = (TextView) view.findViewById(R.id.salePrice);
                buyNow = (TextView) view.findViewById(R.id.buyNow);

                FontManager.setFontRegular(storeText);
                FontManager.setFontLight(price, salePrice);
                FontManager.setFontBold(buyNow);

                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty referral URL shows a toast. Any other value is opened through
                        // ACTION_VIEW.
                        if (bowdabraStoreList.get(getLayoutPosition()).getReferralUrl().equals("")) {
                            Toast.makeText(getContext(), "No url available", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bowdabraStoreList.get(getLayoutPosition()).getReferralUrl()));
                            startActivity(intent);
                        }
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the product id is passed on. The detail screen fetches the rest of
                        // the product itself.
                        BowdabraStoreDetailActivity.start(context, bowdabraStoreList.get(getLayoutPosition()).getProductId());
                    }
                });

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels the call in flight: the one created in onViewCreated or a retry's clone.
        call.cancel();
    }
}
