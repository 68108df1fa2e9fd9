/*
 * Shows the store's top-level categories as a checklist and sends the ticked ones on to the
 * product results screen. One request fetches the categories on create. The response fills both
 * the shared category list and the adapter. Each row's checkbox adds or removes that category's
 * term id string in categoryIds. The apply button needs at least one id before it opens the detail
 * screen with that list. The reset text clears the ids and rebinds the rows. If the request fails,
 * a retry re-sends it and replaces the call field, so onDestroy cancels only the latest attempt.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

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
import com.raltavik.bowdabra.domain.Parent;
import com.raltavik.bowdabra.domain.ProductResponse;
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

/**
 * Lists store categories as checkboxes. Checked term ids collect in categoryIds and are passed to
 * the detail screen on apply. This activity is the callback for the category request and the retry
 * target of the state view.
 */
public class FilterBowdabraStoreActivity extends BaseActivity implements Callback<ProductResponse>, OnClickRetryListener {
    private Toolbar toolbar;
    private TextView text, resetText,applyFilter;
    private Call<ProductResponse> call;
    private RecyclerView recyclerView;
    private MultiStateView msv;
    /**
     * Holds the Parent of each category from the response, in response order; the adapter is
     * handed this same list, so the reset handler can rebind from it.
     */
    private List<Parent> categoriesArrayList = new ArrayList<>();
    private Call<StoreFilterResponse> callApply;
    private FilterBowdabraStoreAdapter adapter;
    /**
     * Ticked term ids as strings, in the order they were ticked; both the row binding and the
     * apply check read this list.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_bowdabra_store);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resetText = findViewById(R.id.resetText);
        text = findViewById(R.id.text);
        msv = findViewById(R.id.msv);
        recyclerView = findViewById(R.id.RecyclerView);
        applyFilter = findViewById(R.id.applyFilter);
        // The adapter starts with no list, so getItemCount gives 0 and nothing is drawn until
        // onResponse supplies categories.
        adapter = new FilterBowdabraStoreAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The view shows loading until a callback moves it to content or an error, and a tap on
        // the error state calls onClickRetry.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        // The activity is the callback, so onResponse and onFailure run when this call completes.
        call = ApiClient.getClient().create(Endpoint.class).getProductResponse();
        call.enqueue(this);
        FontManager.setFontMedium(text,resetText);
        FontManager.setFontBold(applyFilter);
        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing ticked the user stays here with a toast; two ticked rows would pass
                // a list of two id strings.
                if (categoryIds.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select at least one option", Toast.LENGTH_LONG).show();
                } else {
                    FilterBowdabraStoreDetailActivity.start(FilterBowdabraStoreActivity.this, categoryIds);
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FilterBowdabraStoreActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen;
        // the item still goes to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit call can run only once, so clone makes a fresh call with the same request,
        // kept so that onDestroy cancels it.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
        // An unsuccessful response and a null category list both end in the same general error
        // text as an empty list.
        if (response.isSuccessful() && response.body().getData().getCategories() != null) {
            if (response.body().getData().getCategories().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                // Only each category's parent is kept, so three categories in the body give three
                // rows here.
                for (int i = 0; i < response.body().getData().getCategories().size(); i++) {
                    categoriesArrayList.add(response.body().getData().getCategories().get(i).getParent());
                }
                adapter.setCategoryList(categoriesArrayList);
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
    public void onFailure(Call<ProductResponse> call, Throwable t) {
        // Transport failures show the network error state, whose retry tap leads to onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever call the field holds now, the first one or the latest clone made by
        // onClickRetry.
        call.cancel();
    }

    private class FilterBowdabraStoreAdapter extends RecyclerView.Adapter<FilterBowdabraStoreAdapter.ViewHolder> {
        private Context context;
        private List<Parent> categoryList;

        public FilterBowdabraStoreAdapter(Context context) {
            this.context = context;
        }

        @Override
        public FilterBowdabraStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
            // the parent's layout params still apply.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_filter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterBowdabraStoreAdapter.ViewHolder holder, int position) {
            // Names may contain "&amp;". Only that entity is turned back into "&".
            holder.videosText.setText(categoryList.get(position).getName().replace("&amp;", "&"));
            // A reused row shows its own category's tick, as the chosen ids hold it.
            holder.checkbox.setChecked(categoryIds.contains(String.valueOf(categoryList.get(position).getTermId())));
        }

        @Override
        public int getItemCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        public void setCategoryList(List<Parent> categoryList) {
            this.categoryList = categoryList;
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView videosText;
            private CheckBox checkbox;

            public ViewHolder(View itemView) {
                super(itemView);
                checkbox = itemView.findViewById(R.id.checkbox);
                videosText = itemView.findViewById(R.id.videosText);
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // By the time the click listener runs, isChecked already holds the new
                        // state. Ticking adds the id, and unticking removes the first equal
                        // string.
                        if (checkbox.isChecked()) {
                            checkbox.setChecked(true);
                            // getLayoutPosition maps the clicked holder back to its category in
                            // categoryList, the list most recently passed to setCategoryList.
                            categoryIds.add(String.valueOf(categoryList.get(getLayoutPosition()).getTermId()));
                        } else {
                            categoryIds.remove(String.valueOf(categoryList.get(getLayoutPosition()).getTermId()));
                        }
                    }
                });
                // A view keeps one click listener, so the listener from the most recently created
                // holder is the one that runs. It clears the chosen ids and rebinds the same list,
                // so every row is bound unchecked.
                resetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This unticks only this holder's box; the clear and rebind below reset
                        // every other row.
                        checkbox.setChecked(false);
                        categoryIds.clear();
                        try {
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            adapter.setCategoryList(categoriesArrayList);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }
}
