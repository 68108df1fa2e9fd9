/*
 * Feeds a RecyclerView with video cards. Each row shows a thumbnail loaded through Glide and an
 * HTML-rendered title, and tapping a row opens a player screen. setFacebookLiveList hands in the
 * list by replacing the reference and redrawing everything; until then the adapter reports zero
 * items. Rows whose video type is "youtube" build their thumbnail from the video id parsed out of
 * the referral URL. Other rows use the image field and open in a web view activity.
 */
package com.raltavik.bowdabra.navigationdrawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FacebookLiveVideo;
import com.raltavik.bowdabra.manager.FontManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookLiveHomeAdapter extends RecyclerView.Adapter<FacebookLiveHomeAdapter.ViewHolder> {
    /**
     * Null until setFacebookLiveList is called; getItemCount returns 0 in that case, so binding
     * never runs on a null list.
     */
    private List<FacebookLiveVideo> videoList;
    /**
     * Filled from the click handler and read by the clicked position when starting the player; it
     * lives as long as the adapter does.
     */
    private ArrayList<FacebookLiveVideo> videosYouTube = new ArrayList<>();
    private Context context;

    public FacebookLiveHomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_latest_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is compared with a case-sensitive equals call on the stored value, so a null
        // video type throws here.
        if (videoList.get(position).getVideo_type().equals("youtube")) {
            String videoId = getYoutubeVideoIdFromUrl(videoList.get(position).getReferralUrl());
            // The still-image URL is built from the parsed id; if that image fails to load, Glide
            // shows the place_holder drawable through error().
            String imageUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
            Glide.with(context).load(imageUrl).error(R.drawable.place_holder).into(holder.image);
        }else{
            Glide.with(context).load(videoList.get(position).getImage()).error(R.drawable.place_holder).into(holder.image);
        }
        // Html.fromHtml renders markup and entities in the title, e.g. "&amp;" is displayed as
        // "&".
        holder.title.setText(Html.fromHtml(videoList.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    public void setFacebookLiveList(List<FacebookLiveVideo> videoList) {
        this.videoList = videoList;
        // Full refresh; no per-item change is computed.
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;

        /**
         * Views are looked up once per holder. The click listener reads getLayoutPosition at tap
         * time, so it acts on the row bound at that moment, not the one present at creation.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.videosThumb);
            title = (TextView) itemView.findViewById(R.id.detail);
            FontManager.setFontMedium(title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (videoList.get(getLayoutPosition()).getVideo_type().equals("youtube")){
                        for (FacebookLiveVideo video : videoList) {
                            if (videoList.get(getLayoutPosition()).getVideo_type().equals("youtube")) {
                                videosYouTube.add(video);
                            }
                        }
                        VimeoPlayViewActivity.start(context, videosYouTube.get(getLayoutPosition()), getLayoutPosition());

                    }else {
                            // Passes the referral URL and the title of the tapped row.
                            VimeoWebviewActivity.start(context,videoList.get(getLayoutPosition()).getReferralUrl(),videoList.get(getLayoutPosition()).getTitle());

                    }
                }
            });
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        String vId = null;
        if (inUrl.toLowerCase().contains("youtu.be")) {
            vId = inUrl.substring(inUrl.lastIndexOf("/") + 1);
            return vId;
        }
        // Takes the characters after "watch?v=", "/videos/" or "embed/" up to the first '#', '&'
        // or '?', e.g. ".../watch?v=abc123&t=10" yields "abc123".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            vId = matcher.group();
        }
        return vId;
    }
}
