/*
 * Fetches the user's notifications from the server, lists them, and routes a tap on one to a
 * screen chosen by its link type. onCreate sets up the toolbar, list and multi-state view in
 * LOADING, then enqueues a Retrofit call with this activity as the callback. onResponse fills the
 * adapter or shows a general error, and onFailure shows a network error. A retry clones the spent
 * call into the same field, so onDestroy always cancels the latest request. The inner adapter
 * keeps the list it is handed and reads it both when binding rows and when handling taps.
 */
package com.raltavik.bowdabra.home.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.DataNotif;
import com.raltavik.bowdabra.domain.NotificationResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.manager.Utils;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notifications extends BaseActivity implements OnClickRetryListener,Callback<NotificationResponse>
{
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;

    private List<DataNotif> notifList;
    /**
     * The latest request. A Retrofit Call can run only once, so each retry replaces it with a
     * clone rather than enqueuing it again.
     */
    private Call<NotificationResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so the action bar is non-null here. The up arrow it
        // shows arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.RecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no list, so getItemCount gives 0 rows until a response arrives.
        adapter = new NotificationAdapter(this);
        recyclerView.setAdapter(adapter);



        // msv is the multi-state view field inherited from BaseActivity. It stays in LOADING until
        // one of the Retrofit callbacks changes it, and its retry tap calls onClickRetry.
        msv = findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        // enqueue runs the request off the main thread. Retrofit on Android delivers onResponse or
        // onFailure back on the main thread, so they may touch views.
        call = ApiClient.getClient().create(Endpoint.class).getNotificationResponse();
        call.enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Finishing does not consume the event: super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, Notifications.class));
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // Reusing the executed call would throw, so a fresh copy with the same request is sent.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
        // The && short-circuits, so body() is read only for a successful response. A non-success
        // status and a null data list end in the same "No Notification" error.
        if (response.isSuccessful() && response.body().getData() != null)
        {
            // An empty list is shown as an error, not as an empty page. For example, three items
            // give CONTENT with three rows, while zero items give ERROR_GENERAL.
            if (response.body().getData().size() > 0)
            {
                msv.setState(MultiStateView.ContentState.CONTENT);
                notifList = response.body().getData();
                adapter.setNotificationsList(notifList);
            }
            else
            {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Notification ");
            }
        }
        else
        {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Notification ");
        }
    }

    @Override
    public void onFailure(Call<NotificationResponse> call, Throwable t) {
        // Any transport failure, with no HTTP response at all, lands here instead of in
        // onResponse.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request in flight, onCreate's or a retry's, when the screen goes away.
        call.cancel();
    }

    /**
     * Being a non-static inner class, the adapter can call the activity's getPackageManager and
     * startActivity from its click handler.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>
    {
        private Context context;
        private List<DataNotif> notificationLists;

        public NotificationAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false gives the row RecyclerView layout params but leaves
            // attaching the view to RecyclerView.
            View v = LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, int position)
        {
            holder.title.setText(notificationLists.get(position).getTitle());
            holder.detail.setText(notificationLists.get(position).getMessage());
            // The raw notification date is formatted by Utils.parseEventMonth before display.
            holder.time.setText(Utils.parseEventMonth(notificationLists.get(position).getNotif_date()));

            // Glide loads the image asynchronously and shows the demo drawable if the load fails.
            Glide.with(context).load(notificationLists.get(position).getImage()).error(R.drawable.demo).into(holder.image);
        }

        @Override
        public int getItemCount() {
            // Before the first response the list is null, which counts as zero rows.
            return notificationLists == null ? 0 : notificationLists.size();
        }

        public void setNotificationsList(List<DataNotif> notificationLists)
        {
            // Keeps the given list reference and redraws every row, because no finer change
            // information is available.
            this.notificationLists = notificationLists;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView title;
            private TextView detail;
            private TextView time;
            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView)itemView.findViewById(R.id.title);
                detail = (TextView)itemView.findViewById(R.id.detail);
                time = (TextView)itemView.findViewById(R.id.time);
                image = (ImageView)itemView.findViewById(R.id.image);

                // Fonts are applied once per holder, not on every bind.
                FontManager.setFontBold(title);
                FontManager.setFontMedium(detail);
                FontManager.setFontLight(time);

                // The listener is attached once per holder. It reads getLayoutPosition at tap
                // time, so a recycled holder opens the row it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Dispatches on link_to. "blog" and "product" need link_to_data to be a
                        // decimal integer for Integer.parseInt. "website" opens a browser,
                        // "category" passes the string through unchanged, and any other value does
                        // nothing.
                        if (notificationLists.get(getLayoutPosition()).getLink_to().equals("blog"))
                        {
                            TutorialDetailActivity.start(context,Integer.parseInt(notificationLists.get(getLayoutPosition()).getLink_to_data()));
                        }
                        else if (notificationLists.get(getLayoutPosition()).getLink_to().equals("website"))
                        {
                            try
                            {
                                Uri webpage = Uri.parse(notificationLists.get(getLayoutPosition()).getLink_to_data());
                                if (!notificationLists.get(getLayoutPosition()).getLink_to_data().startsWith("http://") && !notificationLists.get(getLayoutPosition()).getLink_to_data().startsWith("https://")) {
                                    webpage = Uri.parse("http://" + notificationLists.get(getLayoutPosition()).getLink_to_data());
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                // resolveActivity is null when no installed app handles the URL.
                                // In that case nothing is started, which avoids
                                // ActivityNotFoundException.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                        else if (notificationLists.get(getLayoutPosition()).getLink_to().equals("category"))
                        {
                            // The raw link_to_data string becomes the extra that
                            // StoreCategoryActivity sends to getBowdabraStore.
                            StoreCategoryActivity.start(context,notificationLists.get(getLayoutPosition()).getLink_to_data());
                        }
                        else if (notificationLists.get(getLayoutPosition()).getLink_to().equals("product"))
                        {
                            BowdabraStoreDetailActivity.start(context,Integer.parseInt(notificationLists.get(getLayoutPosition()).getLink_to_data()));
                        }
                    }
                });
            }
        }
    }
}
