/*
 * Feeds a RecyclerView of live and YouTube videos, built on EndlessRecyclerViewAdapter, whose
 * shouldLoadingView picks the rows that render as a progress row. setFacebookLiveList replaces the
 * backing list, while addMoreData appends pages to it. A tap on a row opens VimeoPlayViewActivity
 * for YouTube items and VimeoWebviewActivity for the rest. YouTube thumbnails are built from the
 * id that getYoutubeVideoIdFromUrl pulls from the referral URL.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FacebookLiveVideo;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.manager.Utils;
import com.raltavik.bowdabra.views.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookLiveAdapter extends EndlessRecyclerViewAdapter<FacebookLiveAdapter.ViewHolder> {
    private List<FacebookLiveVideo> videoList;
    private Context context;
    /**
     * View type for a normal video row. The literal 10 used below is the loading row type.
     */
    private final int VIEW_ITEM = 1;
    /**
     * Created on the thread that builds the adapter. addMoreData posts its redraw through it, so
     * notifyDataSetChanged runs on a later turn of that thread's loop.
     */
    private Handler handler = new Handler();
    /**
     * A buffer reused on every YouTube tap. It is cleared and refilled before it is read.
     */
    private ArrayList<FacebookLiveVideo> videosYouTube = new ArrayList<>();

    public FacebookLiveAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_facebook_live, parent, false);
            return new ViewHolder(v, viewType);
        } else if (viewType == 10) {
            // 10 is the loading row type
            View v = LayoutInflater.from(context).inflate(R.layout.progress_item, parent, false);
            return new ViewHolder(v, viewType);
        }
        return new ViewHolder(null, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.viewType == VIEW_ITEM) {
            if (videoList.get(position).getVideo_type().equals("youtube")) {
                String imageUrl = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoList.get(position).getReferralUrl()) + "/0.jpg";
                Glide.with(context).load(imageUrl).error(R.drawable.place_holder).into(holder.image);
            } else {
                Glide.with(context).load(videoList.get(position).getImage()).error(R.drawable.place_holder).into(holder.image);
            }
            // Titles may contain HTML markup or entities, so they are rendered through
            // Html.fromHtml and not set as raw text.
            holder.title.setText(Html.fromHtml(videoList.get(position).getTitle()));
            // Utils.parseEventMonth turns the raw date string into the shown text.
            holder.date.setText(Utils.parseEventMonth(videoList.get(position).getDate()));
        } else {
            holder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Which position is the loading row is decided by the base class; every other row is a
        // video row.
        return shouldLoadingView(position) ? 10 : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts only the videos in the backing list.
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * Takes the caller's list by reference, so a later addMoreData appends into that same list.
     */
    public void setFacebookLiveList(List<FacebookLiveVideo> videoList) {
        this.videoList = videoList;
        hideLoadingOrError(false);
        notifyDataSetChanged();
    }

    /**
     * Creates the list on the first page if none exists yet, then appends. The redraw is posted,
     * not called directly, so it runs after the current call returns.
     */
    void addMoreData(List<FacebookLiveVideo> feedItemList) {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.addAll(feedItemList);
        hideLoadingOrError(false);
        Runnable mAddItem = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(mAddItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView date;
        private ProgressBar progressBar;
        private int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            if (viewType == VIEW_ITEM) {
                image = (ImageView) itemView.findViewById(R.id.image);
                title = (TextView) itemView.findViewById(R.id.title);
                date = (TextView) itemView.findViewById(R.id.date);
                FontManager.setFontMedium(title, date);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // YouTube items open the player with the clicked item and its layout
                        // position. Other items open a web view with the referral URL and the raw,
                        // undecoded title.
                        if (videoList.get(getLayoutPosition()).getVideo_type().equals("youtube")) {
                            videosYouTube.clear();
                            for (FacebookLiveVideo video : videoList) {
                                if (videoList.get(getLayoutPosition()).getVideo_type().equals("youtube")) {
                                    videosYouTube.add(video);
                                }
                            }
                            VimeoPlayViewActivity.start(context, videosYouTube.get(getLayoutPosition()), getLayoutPosition());
                        } else {
                            VimeoWebviewActivity.start(context, videoList.get(getLayoutPosition()).getReferralUrl(), videoList.get(getLayoutPosition()).getTitle());
                        }
                    }


                });
            }
            if (viewType == 10) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }

        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be"))
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);

        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
