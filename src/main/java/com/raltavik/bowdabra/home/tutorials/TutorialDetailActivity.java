/*
 * Shows one tutorial post, fetched by the id from the launching intent, as styled HTML in a
 * WebView, with a slide-down comment list, a comment box and a share button. onCreate starts the
 * detail request with the activity as the Retrofit callback. onResponse stores the post in
 * blogDetail, which the share button needs, and only then wires the comment button to that
 * response's comment list. The inherited msv shows loading and error states inside rec_layout, and
 * onClickRetry re-sends a clone of the stored call. The blocking ProgressDialog covers only the
 * first request, while retries use the msv spinner.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BlogDetail;
import com.raltavik.bowdabra.domain.CommentList;
import com.raltavik.bowdabra.domain.CommentResponse;
import com.raltavik.bowdabra.domain.TutorialsDetailResponse;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.manager.Utils;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity is used for showing the
 * tutorial detail according to the selected item.
 */

public class TutorialDetailActivity extends BaseActivity implements OnClickRetryListener, Callback<TutorialsDetailResponse> {

    private Toolbar toolbar;
    private ProgressDialog dialog;
    private ImageView commentData, share;
    private RelativeLayout shareIcon;
    private TextView shareText, post;
    private EditText comment;
    /**
     * Kept so onClickRetry can clone it and onDestroy can cancel it.
     */
    private Call<TutorialsDetailResponse> call;
    /**
     * Null until a successful detail response arrives.
     */
    private BlogDetail blogDetail;
    private WebView webView;
    private RecyclerView commentRecycler;
    /**
     * Its visibility decides whether msv's error and retry views and the comment list can be seen;
     * it starts hidden.
     */
    LinearLayout rec_layout;
    private CommentListAdapter adapter;
    private int blogId;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_detail);

        // Falls back to id 10 when the extra is missing; start() always sets it under the same
        // "blogs" key.
        blogId = getIntent().getIntExtra("blogs", 10);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareIcon = (RelativeLayout) findViewById(R.id.shareIcon);
        share = (ImageView) findViewById(R.id.share);
        commentData = (ImageView) findViewById(R.id.commentData);
        shareText = (TextView) findViewById(R.id.shareText);
        comment = (EditText) findViewById(R.id.comment);
        post = (TextView) findViewById(R.id.post);

        msv = (MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        commentRecycler = (RecyclerView) findViewById(R.id.commentRecycler);
        rec_layout = (LinearLayout) findViewById(R.id.rec_layout);
        // An empty click listener makes the panel clickable, so taps on it are consumed and don't
        // reach the views behind it.
        rec_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rec_layout.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webView);

        // A modal spinner that can't be cancelled, used for the first load only; onResponse or
        // onFailure dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // setFontLight on the same three views runs later in onCreate, so its typeface is the one
        // left in place.
        FontManager.setFontMedium(comment, post, shareText);

        // The endpoint takes the id as a string; because the activity is the callback, the result
        // arrives in onResponse or onFailure below.
        call = ApiClientSecond.getClient().create(Endpoint.class).tutorialsDetail(String.valueOf(blogId));
        call.enqueue(this);

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input made only of whitespace counts as empty and gets the prompt toast instead
                // of a request.
                if (comment.getText().toString().trim().length() > 0) {

                    final ProgressDialog dialog1 = new ProgressDialog(TutorialDetailActivity.this);
                    dialog1.setMessage("Please wait...");
                    dialog1.setCancelable(false);
                    dialog1.show();

                    // Sends the comment with the first name and email read from pref. The new
                    // comment isn't added to the list; a success clears the box and tells the user
                    // it awaits moderation.
                    ApiClientSecond.getClient().create(Endpoint.class).getCommentResponse(String.valueOf(blogId), pref.getString("fname"), pref.getString("customer_email"), comment.getText().toString().trim()).enqueue(new Callback<CommentResponse>() {
                        @Override
                        public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                            }
                            if (response.isSuccessful() && response.body() != null) {
                                comment.setText("");
                                Toast.makeText(getApplicationContext(), "Your comment is awaiting moderation.", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentResponse> call, Throwable t) {
                            // A cancelled call returns without touching the UI.
                            if (call.isCanceled()) {
                                return;
                            }
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                            }
                            ErrorHandler.handleError(TutorialDetailActivity.this, t);
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Please write something in comment box!", Toast.LENGTH_LONG).show();
                }
            }
        });

        FontManager.setFontLight(shareText, post, comment);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the detail has loaded
                if (blogDetail == null) {
                    return;
                }
                // Sends the post title as subject and title and its guid as the text, for any app
                // that accepts plain text.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, blogDetail.getPostTitle());
                shareIntent.putExtra(Intent.EXTRA_TITLE, blogDetail.getPostTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, blogDetail.getGuid());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the activity, returning to whatever launched it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point for callers; it puts the id under the key that onCreate reads.
     */
    public static void start(Context context, int blogId) {
        Intent detailIntent = new Intent(context, TutorialDetailActivity.class);
        detailIntent.putExtra("blogs", blogId);
        context.startActivity(detailIntent);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can be enqueued only once, so a retry enqueues a fresh copy of the same
        // request.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<TutorialsDetailResponse> call, Response<TutorialsDetailResponse> response) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // An HTTP error and a success without data both go to the error branch, which shows the
        // general error.
        if (response.isSuccessful() && response.body().getData() != null) {

            blogDetail = response.body().getData().getPosts();
            // The comment box showed the error and the retry's spinner; it opens again at the comment button
            rec_layout.setVisibility(View.GONE);

            // Turns on JavaScript, DOM storage, the app cache and plugins, so scripts in the post
            // content can run.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);

            // Wraps the post body in a page that links four stylesheets by relative path. Each
            // newline becomes an empty paragraph tag so that line breaks survive.
            String html = "<!DOCTYPE html>" + "<html>" + "<head>" + "<meta charset=\"UTF-8\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">" +

                    "  <link rel=\"stylesheet\" type=\"text/css\"  href=\"media.css\">" +
                    "<link rel=\"stylesheet\" type=\"text/css\"  href=\"bowdabrarev.css\">" +
                    " <link rel=\"stylesheet\" type=\"text/css\"  href=\"bowdabra.css\">" +
                    " </head>" + blogDetail.getPostContent().replace("\n", "<p/>") + "</html>";
            try {
                // Turns Java-style escapes left in the content, such as a backslash followed by n,
                // into the characters they stand for.
                html = StringEscapeUtils.unescapeJava(html);
            } catch (IllegalArgumentException e) {
                // A backslash and u that start no escape, as in a Windows folder path, can't be unescaped: the page shows as written.
            }
            // The asset base URL makes the relative stylesheet links resolve to files in the app's
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "charset=utf-8", "utf-8");

            // Wired only after a successful load, so until then the comment button does nothing.
            commentData.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Toggles the panel: when it is GONE it opens with a slide-down, otherwise it
                    // closes with a slide-up.
                    if (rec_layout.getVisibility() == View.GONE) {
                        rec_layout.setVisibility(View.VISIBLE);

                        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
                        rec_layout.startAnimation(slide);

                        // A new layout manager and adapter are created on every open, so the list
                        // is rebuilt from the loaded response each time.
                        commentRecycler.setLayoutManager(new LinearLayoutManager(TutorialDetailActivity.this));
                        adapter = new CommentListAdapter(TutorialDetailActivity.this);
                        commentRecycler.setAdapter(adapter);

                        // The comments come from the captured detail response, so a comment posted
                        // on this screen doesn't appear in this list.
                        if (response.body().getData().getPosts().getComments().size() > 0) {

                            adapter.setCommentList(response.body().getData().getPosts().getComments());
                            // Moves msv from the loading state set in onCreate to content.
                            msv.setState(MultiStateView.ContentState.CONTENT);

                        } else {
                            // With zero comments the panel closes again straight away and a toast
                            // invites the first comment.
                            rec_layout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Be the first to comment!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
                        rec_layout.startAnimation(slide);
                        rec_layout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Opens the panel so msv's error view, with its tap-to-retry, can be seen.
            rec_layout.setVisibility(View.VISIBLE);
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
        }
    }

    @Override
    public void onFailure(Call<TutorialsDetailResponse> call, Throwable t) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        rec_layout.setVisibility(View.VISIBLE);
        // A network failure gets its own error state, separate from the general one used for bad
        // responses.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a detail request that is still in flight when the activity goes away.
        call.cancel();
    }

    /**
     * This is the Adapter for the comment list.
     * For showing the comment list of the selected tutorial.
     */

    private class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mainText, dateTime, subText;

            public ViewHolder(View itemView) {
                super(itemView);

                mainText = (TextView) itemView.findViewById(R.id.mainText);
                dateTime = (TextView) itemView.findViewById(R.id.dateTime);
                subText = (TextView) itemView.findViewById(R.id.subText);
                FontManager.setFontBold(mainText);
                FontManager.setFontMedium(subText);
            }
        }

        /**
         * Null until setCommentList is called; getItemCount reports zero until then.
         */
        private Context context;
        private List<CommentList> commentLists;

        public CommentListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public CommentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_comment, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CommentListAdapter.ViewHolder holder, final int position) {

            holder.mainText.setText(commentLists.get(position).getCommentAuthor());
            // The date goes through Utils.parseEventMonth for display, and the comment HTML is
            // rendered with Html.fromHtml.
            holder.dateTime.setText(Utils.parseEventMonth(commentLists.get(position).getCommentDate()));
            holder.subText.setText(Html.fromHtml(commentLists.get(position).getCommentContent()));
        }

        @Override
        public int getItemCount() {
            return commentLists == null ? 0 : commentLists.size();
        }

        /**
         * Keeps the given list itself, not a copy, and redraws every row.
         */
        public void setCommentList(List<CommentList> list) {
            commentLists = list;
            notifyDataSetChanged();
        }
    }
}
