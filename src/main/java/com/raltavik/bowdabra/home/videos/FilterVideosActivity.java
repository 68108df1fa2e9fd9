/*
 * Loads the filter categories from the server, lists the sub categories of the last category
 * returned as checkboxes, and sends the ticked term ids to the filter apply endpoint. onCreate
 * builds the views and enqueues the category request with the activity as its own callback, and
 * onResponse hands the list to the adapter. Checkbox clicks add or remove ids in categoryIds, the
 * list that rebinding, reset and the apply click all read. On a successful apply this screen
 * finishes and opens FilterVideosResultActivity with the same ids, which that screen posts again.
 * onDestroy cancels whatever request is still pending.
 */
package com.raltavik.bowdabra.home.videos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FilterVideosResponse;
import com.raltavik.bowdabra.domain.FilterlResponse;
import com.raltavik.bowdabra.domain.SubCategory;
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

public class FilterVideosActivity extends BaseActivity implements OnClickRetryListener, Callback<FilterVideosResponse> {
    /**
     * The category request currently in flight; onClickRetry replaces it with a clone, and
     * onDestroy cancels whichever one is stored here.
     */
    private Call<FilterVideosResponse> call;
    private FilterVideosAdapter adapter;
    private MultiStateView msv;
    private TextView resetText;
    private RecyclerView recyclerView;
    // Term ids of the selected sub categories
    private ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Stays null until the first apply click, and each later click overwrites it, so onDestroy can
     * cancel only the most recent apply request.
     */
    private Call<FilterlResponse> callApply;
    private ProgressDialog dialog;
    private TextView text;
    private TextView applyFilter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_videos);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar set just above, so it is not null here and the up arrow it
        // shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resetText=(TextView)findViewById(R.id.resetText);
        text=(TextView)findViewById(R.id.text);
        msv = (MultiStateView) findViewById(R.id.msv);
        recyclerView = findViewById(R.id.RecyclerView);
        applyFilter=(TextView)findViewById(R.id.applyFilter);
        adapter = new FilterVideosAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list stays in the loading state until onResponse or onFailure sets content or an
        // error.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        // Declared final so the apply click listener below can reuse the same Endpoint for
        // filterApply.
        final Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        call = endpoint.getFilterResponse();
        call.enqueue(this);
        FontManager.setFontMedium(text);
        FontManager.setFontBold(applyFilter);

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no ticked sub category no request is sent and no dialog is shown, only the
                // toast.
                if(categoryIds.size()==0)
                {
                    Toast.makeText(getApplicationContext(),"Please select at least one option",Toast.LENGTH_LONG).show();
                }
                else
                {
                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Please wait...");
                    // Blocks the screen until the apply callback or onDestroy dismisses it, so
                    // apply cannot be sent twice at once.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Sends the current ids with the same second argument, "1", that
                    // FilterVideosResultActivity later uses for its own filterApply request.
                    callApply=endpoint.filterApply(categoryIds,"1");
                    callApply.enqueue(new Callback<FilterlResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<FilterlResponse> call, @NonNull Response<FilterlResponse> response) {
                            // The dialog is closed before the response is checked, so neither a
                            // success nor an error leaves the screen blocked.
                            if (dialog.isShowing()) {dialog.dismiss();}
                            if(!response.isSuccessful()|| response.body()==null)
                            {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // The body of this response is not used; the result screen gets
                                // only the ids and fetches the videos itself, so the request is
                                // made twice.
                                FilterVideosActivity.this.finish();
                                FilterVideosResultActivity.start(FilterVideosActivity.this,categoryIds);
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<FilterlResponse> call, @NonNull Throwable t) {
                            if (dialog.isShowing()) {dialog.dismiss();}
                            // A cancelled call comes from onDestroy, so it returns before
                            // ErrorHandler is given an activity that is already going away.
                            if (call.isCanceled()) {return;}
                            ErrorHandler.handleError(getActivity(), t);
                        }
                    });
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FilterVideosActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen, and the item still goes on to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRetry() {
        // Shows loading again before the retried request answers into onResponse or onFailure.
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can run only once, so retry enqueues a clone of the first request, kept
        // so that onDestroy cancels it.
        call = call.clone();
        call.enqueue(this);
    }

    /**
     * Binds sub category names. Selection lives in categoryIds, not in the items.
     */
    private class FilterVideosAdapter extends RecyclerView.Adapter<FilterVideosAdapter.ViewHolder> {
        /**
         * Used only to get a LayoutInflater for the rows.
         */
        private Context context;
        /**
         * Stays null until the category response arrives, and getItemCount reports 0 rows until
         * then.
         */
        private List<SubCategory> subCategoryList;

        public FilterVideosAdapter(Context context) {
            this.context = context;
        }

        @Override
        public FilterVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter_filter, parent, false);
            final FilterVideosAdapter.ViewHolder viewHolder = new FilterVideosAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterVideosAdapter.ViewHolder holder, int position) {
            // Html.fromHtml is used so that markup or entities in a sub category name display as
            // text rather than raw tags.
            holder.videosText.setText(Html.fromHtml(subCategoryList.get(position).getName()));
            // A reused row shows its own sub category's tick, as the chosen ids hold it.
            holder.checkbox.setChecked(categoryIds.contains(String.valueOf(subCategoryList.get(position).getTermId())));

        }

        @Override
        public int getItemCount() {
            return subCategoryList == null ? 0 : subCategoryList.size();
        }

        /**
         * Replaces the whole list reference and redraws every row; it is also called by the reset
         * listener to rebind all rows as unticked.
         */
        public void setSubCategoryList(List<SubCategory> subCategoryList) {
            this.subCategoryList = subCategoryList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView videosText;
            private CheckBox checkbox;

            public ViewHolder(View itemView) {
                super(itemView);
                checkbox = itemView.findViewById(R.id.checkbox);
                videosText = itemView.findViewById(R.id.videosText);
                FontManager.setFontRegular(videosText);
                // Keeps the selected term ids in sync with the checkbox
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The CheckBox toggles itself before onClick runs, so isChecked already
                        // reports the new state: ticking adds the term id as a string, e.g. term
                        // id 12 becomes "12", which matches the contains check in
                        // onBindViewHolder.
                        if (checkbox.isChecked()) {checkbox.setChecked(true);
                            categoryIds.add(String.valueOf(subCategoryList.get(getLayoutPosition()).getTermId()));
                        }
                        else { categoryIds.remove(String.valueOf(subCategoryList.get(getLayoutPosition()).getTermId())); }
                    }
                });
                // Every new ViewHolder sets resetText's listener again, so only the last one
                // created is active; clearing categoryIds and rebinding makes every row unticked
                // because onBindViewHolder reads the ticks from that list.
                resetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkbox.setChecked(false);
                        categoryIds.clear();
                        try{
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            adapter.setSubCategoryList(subCategoryList);
                        }
                        catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResponse(@NonNull Call<FilterVideosResponse> call, @NonNull Response<FilterVideosResponse> response) {
        // Because of the short-circuit, body() is read only when the response is successful; a
        // null category list shows the general error with the "No Data in filter" text.
        if (!response.isSuccessful() || response.body().getData().getCategories() == null) {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data in filter ");
        } else {
            if (response.body().getData().getCategories().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                // Each pass overwrites the header text and the adapter's list, so after the loop
                // the last category is what is shown; with three categories, only the third one's
                // parent name and sub categories appear.
                for(int i=0;i<response.body().getData().getCategories().size();i++) {
                   String textname = response.body().getData().getCategories().get(i).getParent().getName();
                    text.setText(textname);
                    adapter.setSubCategoryList(response.body().getData().getCategories().get(i).getSubCategories());
                }
            } else {
                // An empty category list gets the same error state and text as a null one.
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data in filter ");
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<FilterVideosResponse> call, @NonNull Throwable t) {
        // The network error state offers tap to retry, which calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the category request and an apply request still in flight so their callbacks do
        // not reach views after destroy, and closes the apply dialog with its window.
        call.cancel();
        if (callApply != null) {
            callApply.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
