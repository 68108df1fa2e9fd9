/*
 * Lists blog posts matching the search text for the tutorials tab of the search results, inside a
 * state view that switches between loading, content and error screens. newInstance stores the text
 * in the arguments bundle and onCreate reads it back, then onViewCreated wires the list and sends
 * the search through the second API client with the "date_desc" order value. The response
 * callbacks pick the screen and give the posts to the inner adapter, retry clones the last request
 * and onDestroy cancels it. Each row shows a thumbnail, title and category, and a tap opens the
 * tutorial detail screen.
 */
package com.raltavik.bowdabra.home.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.Blogs;
import com.raltavik.bowdabra.domain.SearchResponse;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorialsSearchFragment extends BaseFragment implements OnClickRetryListener, Callback<SearchResponse> {
    /**
     * Keys shared by newInstance and onCreate; they must stay equal for the search term to arrive.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;
    private TutorialsAdapter adapter;
    private String mParam1;
    private String mParam2;
    private List<Blogs> blogsList;
    private Call<SearchResponse> call;

    public TutorialsSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a bundle because the framework rebuilds fragments through the empty
     * constructor and restores only that bundle.
     */
    public static TutorialsSearchFragment newInstance(String param1, String param2) {
        TutorialsSearchFragment fragment = new TutorialsSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the plain constructor is used directly, the search term stays
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tutorials_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msv = view.findViewById(R.id.msv);
        recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TutorialsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The request starts as soon as the view exists, also when the hosting screen keeps this
        // tab hidden.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        call = ApiClientSecond.getClient().create(Endpoint.class).searchResult(mParam1, "currentpage", "date_desc");
        call.enqueue(this);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A used Retrofit call cannot be enqueued again, so retry sends a clone with the same
        // parameters.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        // A successful reply with at least one post shows content; 0 posts, a missing list or an
        // HTTP error status each end on the "No Data In Search" error screen.
        if (response.isSuccessful() && response.body().getBlogs() != null) {
            if (response.body().getBlogs().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                blogsList = response.body().getBlogs();
                adapter.setBlogsList(blogsList);
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data In Search");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data In Search");
        }
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {
        // Reached when the request could not complete, for example with no connection, and shows
        // the network error screen.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still pending when the fragment is destroyed.
        call.cancel();
    }

    /**
     * Until the first successful response the list is null and getItemCount returns 0, so
     * onBindViewHolder is not called without data.
     */
    private class TutorialsAdapter extends RecyclerView.Adapter<TutorialsAdapter.ViewHolder> {
        private Context context;
        private List<Blogs> blogsList;

        public TutorialsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_tutorial, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Glide.with(context).load(blogsList.get(position).getThumburl()).error(R.drawable.place_holder).into(holder.tutorialImages);
            holder.tutorialDetail.setText(blogsList.get(position).getPostTitle().trim());
            // The category name is parsed as HTML, so entities and simple tags in it show as text
            // and styling rather than raw markup.
            holder.moreText.setText(Html.fromHtml(blogsList.get(position).getCategoryName().trim()));
        }

        @Override
        public int getItemCount() {
            return blogsList == null ? 0 : blogsList.size();
        }

        public void setBlogsList(List<Blogs> blogsList) {
            this.blogsList = blogsList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView tutorialImages;
            private TextView tutorialDetail, moreText;

            public ViewHolder(View itemView) {
                super(itemView);
                tutorialImages = itemView.findViewById(R.id.tutorialImages);
                tutorialDetail = itemView.findViewById(R.id.tutorialDetail);
                moreText = itemView.findViewById(R.id.moreText);
                FontManager.setFontRegular(tutorialDetail, moreText);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at tap time so a recycled holder opens the
                        // post it currently shows.
                        TutorialDetailActivity.start(context, blogsList.get(getLayoutPosition()).getID());
                    }
                });
            }
        }
    }
}
