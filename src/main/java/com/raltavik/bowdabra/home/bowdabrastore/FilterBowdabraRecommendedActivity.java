/*
 * Shows a checklist of product categories from the server, collects the ids of the ticked ones and
 * sends them as a filter request. onCreate starts the category request, and this activity's own
 * callbacks fill categoriesArrayList and hand it to the inner adapter. The adapter's rows add or
 * remove ids in the shared categoryIds list as boxes are ticked. Apply refuses an empty selection;
 * otherwise it shows a blocking dialog, sends the ids and, on a good reply, replaces this screen
 * with the detail screen for the same ids. The multi-state view moves from loading to content or
 * an error state, and a retry tap sends the category request again.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.app.ProgressDialog;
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BowdabraRecommentedProductsResponse;
import com.raltavik.bowdabra.domain.Parent;
import com.raltavik.bowdabra.domain.ProductResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterBowdabraRecommendedActivity extends BaseActivity implements Callback<ProductResponse>,OnClickRetryListener {
    private Toolbar toolbar;
    private TextView resetText,text,applyFilter;
    private FilterBowdabraRecommendedAdapter adapter;
    private Call<ProductResponse> call;
    private MultiStateView msv;
    private RecyclerView recyclerView;
    /**
     * Term ids of the ticked categories, as strings, in the order they were ticked. Row
     * checkboxes, row binding, reset and apply all read or change this one list. A tick appends an
     * id and an untick removes its first copy.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * The parent of each category in the category response, in response order. The adapter keeps
     * this same list object, and reset hands it back to the adapter.
     */
    private List<Parent> categoriesArrayList = new ArrayList<>();
    /**
     * Both stay null until apply is pressed with at least one id chosen, which is why onDestroy
     * checks them for null.
     */
    private Call<BowdabraRecommentedProductsResponse> applyCall;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_bowdabra_recommended);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resetText = (TextView)findViewById(R.id.resetText);
        text = (TextView)findViewById(R.id.text);
        msv = (MultiStateView)findViewById(R.id.msv);
        recyclerView = (RecyclerView)findViewById(R.id.RecyclerView);
        applyFilter = (TextView)findViewById(R.id.applyFilter);


        // The adapter starts with no list and shows no rows until onResponse gives it categories.
        adapter = new FilterBowdabraRecommendedAdapter(FilterBowdabraRecommendedActivity.this);

        recyclerView.setLayoutManager(new LinearLayoutManager(FilterBowdabraRecommendedActivity.this));
        recyclerView.setAdapter(adapter);

        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        // This endpoint is also captured by the apply listener below, so apply reuses it instead
        // of creating another.
        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        call = endpoint.getProductRecommendedResponse();
        call.enqueue(this);

        //Font Manager
        FontManager.setFontMedium(text,resetText);
        FontManager.setFontBold(applyFilter);

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, only a toast is shown and no request is sent.
                if (categoryIds.size()==0){
                    Toast.makeText(getApplicationContext(),"Please select at least one option",Toast.LENGTH_LONG).show();
                }else {
                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Please wait...");
                    // Not cancelable, so the dialog stays up until the success or failure callback
                    // or onDestroy dismisses it.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Each press with a selection builds a new call and replaces applyCall, so
                    // onDestroy cancels the most recent one.
                    applyCall = endpoint.getFilterRecommendedProducts(categoryIds);
                    applyCall.enqueue(new Callback<BowdabraRecommentedProductsResponse>() {
                        @Override
                        public void onResponse(Call<BowdabraRecommentedProductsResponse> call, Response<BowdabraRecommentedProductsResponse> response) {

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // Only a successful answer with a body moves on. Any other answer
                            // leaves this screen open with a message.
                            if (response.isSuccessful() && response.body() != null) {
                                // The chosen ids go to the detail screen as an intent extra.
                                // Finishing first takes this screen off the back stack, so Back
                                // from the detail screen does not return here.
                                FilterBowdabraRecommendedActivity.this.finish();
                                FilterBowdabraRecommendedDetailActivity.start(FilterBowdabraRecommendedActivity.this,categoryIds);
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<BowdabraRecommentedProductsResponse> call, Throwable t) {
                            if (dialog.isShowing()){
                                dialog.dismiss();
                            }
                            // A call cancelled by onDestroy also lands here; returning early keeps
                            // an error from being shown for a screen that is going away.
                            if (call.isCanceled()) {
                                return;
                            }
                            ErrorHandler.handleError(getActivity(), t);
                        }
                    });

                }
            }
        });


    }

    public static void start(Context context) {
        Intent i = new Intent(context, FilterBowdabraRecommendedActivity.class);
        context.startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each row shows one category. A row's tick is not stored in the row; it is read from
     * categoryIds each time the row is bound.
     */
    private class FilterBowdabraRecommendedAdapter extends RecyclerView.Adapter<FilterBowdabraRecommendedAdapter.ViewHolder>{
        private Context context;
        private List<Parent> categoryList;

        public FilterBowdabraRecommendedAdapter(Context context ) {
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_filter, parent,false);
            return new FilterBowdabraRecommendedAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only "&amp;" is unescaped in names; for example, "Bows &amp; Ribbons" is shown as
            // "Bows & Ribbons".
            holder.videosText.setText(categoryList.get(position).getName().replace("&amp;", "&"));
            // A reused row shows its own category's tick, as the chosen ids hold it.
            holder.checkbox.setChecked(categoryIds.contains(String.valueOf(categoryList.get(position).getTermId())));
        }

        @Override
        public int getItemCount() {
            // The list is null until setCategoryList is first called, so the view shows no rows
            // instead of failing.
            return categoryList == null ? 0 : categoryList.size();
        }

        /**
         * Keeps a reference to the given list, not a copy, and redraws every row.
         */
        public void setCategoryList(List<Parent> categoryList) {
            this.categoryList = categoryList;
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder{

            private CheckBox checkbox;
            private TextView videosText;

            public   ViewHolder(View itemView) {
                super(itemView);
                checkbox = (CheckBox)itemView.findViewById(R.id.checkbox);
                videosText = (TextView)itemView.findViewById(R.id.videosText);
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time the click arrives the box has already toggled, so isChecked
                        // is the new state. getLayoutPosition finds the row's category; for
                        // example, ticking a row with term id 42 appends "42", and unticking it
                        // removes "42".
                        if(checkbox.isChecked()){
                            checkbox.setChecked(true);
                            categoryIds.add(String.valueOf(categoryList.get(getLayoutPosition()).getTermId()));
                        }
                        else {
                            categoryIds.remove(String.valueOf(categoryList.get(getLayoutPosition()).getTermId()));

                        }
                    }
                });

                // Reset clears the chosen ids and reattaches the adapter with the full category list,
                // so every row is bound unticked. Any exception while rebinding is ignored.
                resetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This only clears the box of the holder that set the listener; the other
                        // rows are unticked when they are rebound against the now empty id list.
                        checkbox.setChecked(false);
                        categoryIds.clear();
                        try {
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            adapter.setCategoryList(categoriesArrayList);
                        }catch (Exception e){

                        }
                    }
                });


            }
        }
    }

    @Override
    public void onClickRetry() {

        // The error view is replaced by the loading view while the request runs again.
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call runs only once, so retry enqueues a clone of the original request. The
        // clone is kept so that onDestroy cancels it.
        call = call.clone();
        call.enqueue(this);

    }

    @Override
    public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
        // A failed reply or a missing category list leads to the same general error as an empty
        // list, each with the same "No Data in filter" text.
        if (response.isSuccessful()&&response.body().getData().getCategories()!=null){
            if (response.body().getData().getCategories().size()>0){
                msv.setState(MultiStateView.ContentState.CONTENT);
                // Each category entry adds its parent to the list, appending to what is already
                // there.
                for (int i =0;i<response.body().getData().getCategories().size();i++){
                    categoriesArrayList.add(response.body().getData().getCategories().get(i).getParent());

                }
                adapter.setCategoryList(categoriesArrayList);
            }else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data in filter ");
            }
        }else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data in filter ");
        }

    }

    @Override
    public void onFailure(Call<ProductResponse> call, Throwable t) {
        // The network error view offers a tap to retry, which calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the category request and an apply request still in flight when the screen goes
        // away, and closes the apply dialog with its window. If a request is still running,
        // Retrofit reports the cancel through onFailure.
        call.cancel();
        if (applyCall != null) {
            applyCall.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
