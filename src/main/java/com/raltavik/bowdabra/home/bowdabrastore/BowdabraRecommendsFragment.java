/*
 * Loads recommended products with Retrofit and lists them in a RecyclerView, with a MultiStateView
 * showing the loading, content, empty or network-error state. onViewCreated builds the list,
 * switches to LOADING and enqueues the request with this fragment as the callback. onResponse and
 * onFailure then pick the state and pass the products to the adapter. Retry clones the request and
 * onDestroy cancels whichever call is current. Tapping a row opens the detail screen, its buy
 * button opens the referral link, and the filter text opens the filter screen.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BRProducts;
import com.raltavik.bowdabra.domain.BowdabraRecommentedProductsResponse;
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

public class BowdabraRecommendsFragment extends BaseFragment implements OnClickRetryListener, Callback<BowdabraRecommentedProductsResponse> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate but not used elsewhere in this class.
     */
    private String mParam1;
    private String mParam2;

    private TextView bowdabraStoreText,filterRecommendsText;
    private LinearLayout filterLayout;

    private BowdabraRecommendsAdapter adapter;
    private  RecyclerView recyclerView;

    /**
     * Holds the latest request; onClickRetry replaces it, so onDestroy always cancels the most
     * recent one.
     */
    private Call<BowdabraRecommentedProductsResponse> call;

    public static BowdabraRecommendsFragment newInstance(String param1, String param2) {
        BowdabraRecommendsFragment fragment = new BowdabraRecommendsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bowdabra_recommends, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bowdabraStoreText = view.findViewById(R.id.bowdabraStoreText);
        filterLayout = view.findViewById(R.id.filterLayout);
        filterRecommendsText = view.findViewById(R.id.filterRecommendsText);
        recyclerView = view.findViewById(R.id.RecyclerView);



        // The adapter starts with no list, so the RecyclerView shows zero rows until a response
        // arrives.
        adapter =new BowdabraRecommendsAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        FontManager.setFontMedium(bowdabraStoreText);
        FontManager.setFontLight(filterRecommendsText);

        msv = (MultiStateView) view.findViewById(R.id.msv);
        // LOADING is shown before the request is enqueued so the screen never appears empty while
        // waiting; taps on the retry view come back to this fragment's onClickRetry.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        call = ApiClient.getClient().create(Endpoint.class).getBowdabraRecommentedProducts();
        // enqueue runs the request in the background and reports to onResponse or onFailure on
        // this fragment.
        call.enqueue(this);


        filterRecommendsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterBowdabraRecommendedActivity.start(getActivity());
            }
        });



    }

    /**
     * Inner class, so the buy button can use the fragment's getContext and startActivity.
     */
    private class BowdabraRecommendsAdapter extends RecyclerView.Adapter<BowdabraRecommendsAdapter.ViewHolder> {

        /**
         * Null until the first non-empty response; getItemCount treats null as zero rows.
         */
        private List<BRProducts> brProductsList;
        private Context context;

        public BowdabraRecommendsAdapter(Context context){
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_bowdabra_store,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Setting the flag on every bind is harmless, since OR-ing it again leaves the flags
            // unchanged.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            Glide.with(context).load(brProductsList.get(position).getThumb())
                    .error(R.drawable.place_holder)
                    .into(holder.storeImage);
            // Titles go through Html.fromHtml, so markup and entities in them display as formatted
            // text rather than raw tags.
            holder.storeText.setText(Html.fromHtml(brProductsList.get(position).getTitle()));
            holder.price.setText(brProductsList.get(position).getPrice());
            // An empty sale price shows the list price in the sale field, as the detail screen
            // does.
            if(brProductsList.get(position).getSale_price().equals("")){
                holder.salePrice.setText(brProductsList.get(position).getPrice());
            }else {
                holder.salePrice.setText(brProductsList.get(position).getSale_price());
            }
        }

        @Override
        public int getItemCount() {
            return brProductsList == null ? 0 : brProductsList.size();
        }

        /**
         * Replaces the whole list, and notifyDataSetChanged rebinds every visible row.
         */
        public void setBrProductsList(List<BRProducts> brProductsList) {
            this.brProductsList = brProductsList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private ImageView storeImage;
            private TextView storeText,price,salePrice,buyNow;

            public ViewHolder(View itemView) {
                super(itemView);

                storeImage = itemView.findViewById(R.id.storeImage);

                storeText = itemView.findViewById(R.id.storeText);
                price = itemView.findViewById(R.id.price);
                salePrice = itemView.findViewById(R.id.salePrice);
                buyNow = itemView.findViewById(R.id.buyNow);

                FontManager.setFontMedium(storeText);
                FontManager.setFontLight(price);
                FontManager.setFontBold(buyNow);

                // Listeners are attached once per holder; getLayoutPosition finds the row at click
                // time, so a recycled holder still opens the product it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BowdabraProductDetailActivity.start(context,
                                brProductsList.get(getLayoutPosition()));
                    }
                });

                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty referral URL shows a toast; otherwise the link opens through an
                        // ACTION_VIEW intent.
                        if(brProductsList.get(getLayoutPosition()).getReferral_url().equals("")){
                            Toast.makeText(getContext(), "No url available", Toast.LENGTH_LONG).show();
                        }else {
                            String url = brProductsList.get(getLayoutPosition()).getReferral_url();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }

                    }
                });

            }
        }
    }

    /**
     * A Retrofit Call runs only once, so clone() makes a fresh call with the same request, kept so
     * that onDestroy cancels it.
     */
    @Override
    public void onClickRetry() {
        // Switching back to LOADING hides the error view until the new result arrives.
        msv.setState(MultiStateView.ContentState.LOADING);
        call = call.clone();
        call.enqueue(this);
    }
    @Override
    public void onResponse(Call<BowdabraRecommentedProductsResponse> call, Response<BowdabraRecommentedProductsResponse> response) {
        // Content is shown only for a successful response with a non-empty product list. An empty
        // list, a null list or an unsuccessful status all show the general error with "No
        // Recommendations".
        if(response.isSuccessful() && response.body().getBRProducts() != null){
            if (response.body().getBRProducts().size() > 0){

                msv.setState(MultiStateView.ContentState.CONTENT);
                adapter.setBrProductsList(response.body().getBRProducts());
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
        // Transport failures, such as no connection, show the network-error state, which offers a
        // retry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request still in flight, if any; this is the latest call because
        // onClickRetry reassigns the field.
        call.cancel();
    }
}
