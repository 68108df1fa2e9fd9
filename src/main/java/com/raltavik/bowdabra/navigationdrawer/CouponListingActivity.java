/*
 * Shows the user's coupon codes in a list. onCreate puts the MultiStateView into its loading state
 * and sends a Retrofit request for the inherited userID. The activity is its own callback:
 * onResponse passes the coupons to the inner adapter or shows a message, and onFailure shows the
 * network error state. The single call field links onCreate, retry and onDestroy, because retry
 * clones it and onDestroy cancels it.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.CouponCode;
import com.raltavik.bowdabra.domain.CouponCodeListResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponListingActivity extends BaseActivity implements OnClickRetryListener, Callback<CouponCodeListResponse> {
    private Toolbar toolbar;
    /**
     * Holds the most recent request. onCreate must set it before onClickRetry or onDestroy uses
     * it.
     */
    private Call<CouponCodeListResponse> call;
    private RecyclerView recyclerView;
    private CouponListingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponilsting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // msv is not declared here; it comes from BaseActivity. The view starts in LOADING until a
        // callback changes its state.
        msv = (MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponListingAdapter(this);
        recyclerView.setAdapter(adapter);

        // Retrofit on Android delivers enqueued callbacks on the main thread, so onResponse and
        // onFailure can update the views directly.
        call = ApiClient.getClient().create(Endpoint.class).couponCodeList(userID);
        call.enqueue(this);
    }

    /**
     * Launches the screen from any Context, with no extras, so all its input comes from the
     * inherited userID.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponListingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can run only once, so retry enqueues a fresh copy of the same request
        // and stores it, so that onDestroy cancels the latest one.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen. The item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

//...................................API response and error response integration of couponcodelist................................................

    @Override
    public void onResponse(Call<CouponCodeListResponse> call, Response<CouponCodeListResponse> response) {
        // Only a successful response whose data holds at least one coupon shows the list. For
        // example, a 200 reply with an empty coupon list, a null data field or any non-2xx code
        // all lead to ERROR_GENERAL with "No Coupon Code Found".
        if (response.isSuccessful()) {
            if (response.body().getData() != null) {
                if (response.body().getData().getCoupon().size() > 0) {
                    msv.setState(MultiStateView.ContentState.CONTENT);
                    adapter.setCouponCodeList(response.body().getData().getCoupon());
                } else {
                    msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                    msv.setCustomErrorString("No Coupon Code Found");
                }

            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Coupon Code Found");

            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Coupon Code Found");
        }

    }

    @Override
    public void onFailure(Call<CouponCodeListResponse> call, Throwable t) {
        // Any transport failure shows ERROR_NETWORK, whose tap-to-retry calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

//..............................passing coupon code list to Adapter...........................................................

    private class CouponListingAdapter extends RecyclerView.Adapter<CouponListingAdapter.ViewHolder> {
        private Context context;
        /**
         * Stays null until setCouponCodeList is called, so getItemCount reports 0 and no rows are
         * bound before data arrives.
         */
        private List<CouponCode> couponCodeList;

        public CouponListingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_coupon_code, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.couponCode.setText(couponCodeList.get(position).getCouponcode());
            holder.amount.setText(couponCodeList.get(position).getAmount());
        }

        @Override
        public int getItemCount() {
            return couponCodeList == null ? 0 : couponCodeList.size();
        }

//........................................... setcoupon adapter list ........................................................

        public void setCouponCodeList(List<CouponCode> couponCodeList) {
            // Keeps the caller's list reference and redraws every row, since no finer change is
            // known.
            this.couponCodeList = couponCodeList;
            notifyDataSetChanged();
        }

//.................................coupon adapter list layout views.....................................................

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The two *Text views are static labels from the layout. They are looked up only so
             * that the medium font can be applied to all four views.
             */
            private TextView couponCodeText;
            private TextView couponCode;
            private TextView amountText;
            private TextView amount;

            public ViewHolder(View itemView) {
                super(itemView);
                couponCodeText = (TextView) itemView.findViewById(R.id.couponCodeText);
                couponCode = (TextView) itemView.findViewById(R.id.couponCode);
                amountText = (TextView) itemView.findViewById(R.id.amountText);
                amount = (TextView) itemView.findViewById(R.id.amount);
                FontManager.setFontMedium(couponCodeText, couponCode, amountText, amount);
            }
        }
    }

//.......................................coupon code API stopped when the screen is destroyed ...................................

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever request is current, the first one or a retry clone.
        call.cancel();
    }
}
