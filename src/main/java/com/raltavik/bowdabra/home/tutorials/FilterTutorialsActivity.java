/*
 * The category tree is fetched once in onCreate, and every category's subcategories are flattened
 * into subCategoryList, which the adapter shows. Checkbox clicks add or remove term ids in the
 * shared categoryIds list, and binding reads that list back, so recycled rows show the right
 * state. A failed category load can be retried by cloning the call. Apply sends the blog filter
 * request and opens the result screen only after it succeeds; the result screen then sends the
 * same request itself.
 */
package com.raltavik.bowdabra.home.tutorials;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.raltavik.bowdabra.domain.FilterTutorialsResponse;
import com.raltavik.bowdabra.domain.RecentBlogResponse;
import com.raltavik.bowdabra.domain.SubCategory;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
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

/**
 * Shows every subcategory from the filter response with a checkbox. The term ids of checked boxes
 * collect in categoryIds, and Apply runs the filter request before handing those ids to
 * FilterTutorialResultActivity.
 */
public class FilterTutorialsActivity extends BaseActivity implements Callback<FilterTutorialsResponse>, OnClickRetryListener {

    private Toolbar toolbar;
    private TextView resetText, text, applyFilter;
    private RecyclerView recyclerView;
    private FilterTutorialsAdapter adapter;
    private MultiStateView msv;
    /**
     * Category request, kept so retry can clone it and onDestroy can cancel it.
     */
    private Call<FilterTutorialsResponse> call;
    /**
     * Term ids of the checked subcategories, as strings, read and written by the checkbox
     * listeners, the bind step, Reset and Apply.
     */
    private ArrayList<String> categoryIds = new ArrayList<String>();
    /**
     * Blog filter request sent when Apply is tapped.
     */
    private Call<RecentBlogResponse> callApply;
    /**
     * This same list object is handed to the adapter, so the adapter reads the rows that
     * onResponse appended.
     */
    private List<SubCategory> subCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_tutorials);

        // setting up toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resetText = (TextView) findViewById(R.id.resetText);
        text = (TextView) findViewById(R.id.text);
        msv = (MultiStateView) findViewById(R.id.msv);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        applyFilter = (TextView) findViewById(R.id.applyFilter);

        adapter = new FilterTutorialsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        // Declared final so the Apply listener below can reuse this Endpoint.
        final Endpoint endpoint = ApiClientSecond.getClient().create(Endpoint.class);
        call = endpoint.getFilterTutorialsResponse();
        call.enqueue(this);


        FontManager.setFontMedium(text, resetText);
        FontManager.setFontBold(applyFilter);
        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection gets a toast and sends no request.
                if (categoryIds.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select at least one option", Toast.LENGTH_LONG).show();
                } else {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait...");
                    // Because it is not cancelable, the dialog blocks input until one of the
                    // callbacks below dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    callApply = endpoint.getBlogFilter("", "currentpage", "date_asc", categoryIds);
                    callApply.enqueue(new Callback<RecentBlogResponse>() {
                        @Override
                        public void onResponse(Call<RecentBlogResponse> call, Response<RecentBlogResponse> response) {

                            // Dismiss only if the dialog is still showing.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // Only a successful response with a body moves on. Its blogs are not
                            // used here, because the result screen fetches them again from the
                            // same ids. finish() runs first, so this picker leaves the back stack.
                            if (response.isSuccessful() && response.body() != null) {
                                finish();
                                FilterTutorialResultActivity.start(FilterTutorialsActivity.this, categoryIds);
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RecentBlogResponse> call, Throwable t) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // A cancelled call is not reported; any other failure goes to
                            // ErrorHandler.
                            if (call.isCanceled()) return;
                            ErrorHandler.handleError(getActivity(), t);
                        }
                    });

                }
            }
        });
    }

    /**
     * Starts the picker with no extras, so each new instance begins with an empty selection.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FilterTutorialsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the super call still runs afterward.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A used Call cannot be enqueued again, so a clone with the same request replaces it.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<FilterTutorialsResponse> call, Response<FilterTutorialsResponse> response) {
        // A failed response, null categories and an empty category list all show the same general
        // error.
        if (response.isSuccessful() && response.body().getData().getCategories() != null) {
            if (response.body().getData().getCategories().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);

                // Subcategories are appended in category order. For example, categories holding 3,
                // 0 and 2 subcategories give 5 rows.
                for (int i = 0; i < response.body().getData().getCategories().size(); i++) {
                    response.body().getData().getCategories().get(i).getParent().getName();
                    // An exception in this block, such as size() called on a null subcategory
                    // list, is caught. The loop then moves to the next category, keeping any rows
                    // already added for this one.
                    try {

                        if (response.body().getData().getCategories().get(i).getSubCategories().size() != 0) {

                            for (int j = 0; j < response.body().getData().getCategories().get(i).getSubCategories().size(); j++) {
                                subCategoryList.add(response.body().getData().getCategories().get(i).getSubCategories().get(j));
                            }
                        }

                    } catch (Exception e) {

                    }
                }


                adapter.setSubCategoryList(subCategoryList);
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data in filter ");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data in filter ");
        }
    }

    @Override
    public void onFailure(Call<FilterTutorialsResponse> call, Throwable t) {
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the category request if it is still pending.
        call.cancel();
    }

    /**
     * The checked state lives in the outer categoryIds, not in the row views.
     */
    private class FilterTutorialsAdapter extends RecyclerView.Adapter<FilterTutorialsAdapter.ViewHolder> {

        private Context context;
        private List<SubCategory> subCategoryList;

        public FilterTutorialsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public FilterTutorialsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_filter, parent, false);
            return new FilterTutorialsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Names may contain HTML entities, so they pass through Html.fromHtml.
            holder.videosText.setText(Html.fromHtml(subCategoryList.get(position).getName()));
            // Recycled holders keep the checkbox state of the row they showed before, so every
            // bind sets it again from categoryIds.
            holder.checkbox.setChecked(categoryIds.contains(String.valueOf(subCategoryList.get(position).getTermId())));
        }

        @Override
        public int getItemCount() {
            // The list is null until setSubCategoryList runs, so no rows show while loading.
            return subCategoryList == null ? 0 : subCategoryList.size();
        }

        public void setSubCategoryList(List<SubCategory> subCategoryList) {
            this.subCategoryList = subCategoryList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private CheckBox checkbox;
            private TextView videosText;

            public ViewHolder(View itemView) {
                super(itemView);

                checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
                videosText = (TextView) itemView.findViewById(R.id.videosText);
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The CheckBox has already toggled when onClick runs, so isChecked is the
                        // new state. Checking adds the row's term id, and unchecking removes one
                        // matching string.
                        if (checkbox.isChecked()) {
                            checkbox.setChecked(true);
                            categoryIds.add(String.valueOf(subCategoryList.get(getLayoutPosition()).getTermId()));
                        } else {
                            categoryIds.remove(String.valueOf(subCategoryList.get(getLayoutPosition()).getTermId()));
                        }
                    }
                });

                // This runs for every ViewHolder that is created. Each new holder replaces
                // resetText's listener, so the holder attached last handles Reset.
                resetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unchecks this holder's box directly and empties the selection that Apply
                        // checks.
                        checkbox.setChecked(false);
                        categoryIds.clear();
                        try {
                            // Rebinding the visible rows reads the now-empty categoryIds, so every
                            // contains() returns false and each checkbox is unchecked.
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            adapter.setSubCategoryList(subCategoryList);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }
}
