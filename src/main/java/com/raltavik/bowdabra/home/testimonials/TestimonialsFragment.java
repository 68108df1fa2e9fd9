/*
 * Loads the shop's testimonials once the view is built and shows them through a private
 * RecyclerView adapter, with one title and one description per row. A share button opens
 * TestimonialshareActivity. The MultiStateView shows loading, content, the message "No
 * Testimonials" for an empty or unsuccessful answer, or a network error whose retry sends a clone
 * of the request. The request is tied to the view: onDestroyView cancels it, and onFailure ignores
 * that cancellation, so the state view is not updated as it is torn down.
 */
package com.raltavik.bowdabra.home.testimonials;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.DataTestimonial;
import com.raltavik.bowdabra.domain.TestimonialResponse;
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

/**
 * The drawer's TESTIMONIALS screen: lists the shop's testimonials and opens the screen to share
 * one.
 */
public class TestimonialsFragment extends BaseFragment implements OnClickRetryListener, Callback<TestimonialResponse> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The latest testimonial request; each retry replaces it, so onDestroyView cancels the current
     * one.
     */
    private Call<TestimonialResponse> call;
    private TestimonialAdapter adapter;

    public static TestimonialsFragment newInstance(String param1, String param2) {
        TestimonialsFragment fragment = new TestimonialsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_testimonials, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView share = view.findViewById(R.id.share);
        FontManager.setFontRegular(share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen runs as its own activity on top of this one; the list here is
                // loaded only in onViewCreated and on retry, so it does not reload when that
                // screen closes.
                TestimonialshareActivity.start(getActivity());
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TestimonialAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // msv is the field inherited from BaseFragment; it must be set before the request is sent,
        // since each callback sets its state.
        msv = view.findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        // The call takes no arguments: the whole testimonial list is asked for at once.
        call = ApiClient.getClient().create(Endpoint.class).testimonialData();
        call.enqueue(this);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // Enqueuing the executed call again would throw, so a clone of the same request is sent.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<TestimonialResponse> call, Response<TestimonialResponse> response) {
        // The answer needs a 2xx status, non-null data and at least one item; an empty list shows
        // the same message as a failed HTTP status.
        if (response.isSuccessful() && response.body().getData() != null && response.body().getData().size() > 0) {
            msv.setState(MultiStateView.ContentState.CONTENT);
            adapter.setTestimonials(response.body().getData());
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Testimonials");
        }
    }

    @Override
    public void onFailure(Call<TestimonialResponse> call, Throwable t) {
        // The cancel from onDestroyView reports here as a failure; returning early avoids setting
        // state on a view that is going away.
        if (call.isCanceled()) return;
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling with the view rather than the fragment stops a late response from reaching
        // msv after it is gone; a new onViewCreated starts a fresh call.
        call.cancel();
    }

    /**
     * Rows are bound straight from the list passed to setTestimonials; until that call
     * getItemCount reports zero, so nothing is bound.
     */
    private class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.ViewHolder> {
        private Context context;
        private List<DataTestimonial> testimonials;

        TestimonialAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_testimonial, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.title.setText(testimonials.get(position).getTitle());
            holder.detail.setText(testimonials.get(position).getDescription());
        }

        @Override
        public int getItemCount() {
            return testimonials == null ? 0 : testimonials.size();
        }

        void setTestimonials(List<DataTestimonial> testimonials) {
            this.testimonials = testimonials;
            // The whole list is replaced, so every row is redrawn.
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title, detail;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                detail = itemView.findViewById(R.id.detail);
                // Fonts are set once per holder, when its row view is created, not on every bind.
                FontManager.setFontBold(title);
                FontManager.setFontMedium(detail);
            }
        }
    }
}
