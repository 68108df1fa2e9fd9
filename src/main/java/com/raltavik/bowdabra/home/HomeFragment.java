/*
 * Builds the home screen: a banner pager and five horizontal lists (recent videos, recent blog
 * tutorials, featured store products, recommended products and live videos), each filled by its
 * own Retrofit request started from onViewCreated. Each request is enqueued asynchronously, and
 * its callback hands the response body to one of the inner adapters, which keep the list and bind
 * the rows. The four list requests share one progress dialog; the banner and live requests run
 * without it. The Call objects are kept in fields so onDestroyView can cancel them, and every
 * onFailure returns early for a canceled call. Header links push other fragments through the host
 * BaseActivity's back stack, and row taps start detail activities or hand a URL to another app.
 */
package com.raltavik.bowdabra.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.BRProducts;
import com.raltavik.bowdabra.domain.BannerResponse;
import com.raltavik.bowdabra.domain.Blogs;
import com.raltavik.bowdabra.domain.BowdabraRecommentedProductsResponse;
import com.raltavik.bowdabra.domain.BowdabraStore;
import com.raltavik.bowdabra.domain.BowdabraStoreResponse;
import com.raltavik.bowdabra.domain.FacebookLiveResponse;
import com.raltavik.bowdabra.domain.RecentBlogResponse;
import com.raltavik.bowdabra.domain.RecentVideoResponse;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraFragment;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraProductDetailActivity;
import com.raltavik.bowdabra.home.bowdabrastore.BowdabraStoreDetailActivity;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;
import com.raltavik.bowdabra.home.videos.VideoDetailActivity;
import com.raltavik.bowdabra.home.videos.VideoTutorialFragment;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.navigationdrawer.FacebookLiveFragment;
import com.raltavik.bowdabra.navigationdrawer.FacebookLiveHomeAdapter;
import com.raltavik.bowdabra.navigationdrawer.VimeoWebviewActivity;
import com.raltavik.bowdabra.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds every view reference, adapter and Call for the screen. The fields are null until
 * onViewCreated assigns them, so the callbacks and onDestroyView depend on that method having run
 * first.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, Runnable {

    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView latestVideosText, latestTutorialText, bowdabraStoreText, bowdabraRecommendText, allVideosText,
            allTutorialText, visitStoreText, allRecommendsText, facebookVideosText, allLiveText;
    private RecyclerView videosRecyclerView, tutorialRecyclerView, storeRecyclerView, recommendRecyclerView, facebookRecyclerView;
    private LinearLayout layoutFacebook;

    private String mParam1;
    private String mParam2;
    private ViewPager viewPager;
    private HomeBannerAdapter homeBannerAdapter;
    private Call<BannerResponse> bannerCall;
    /**
     * Shared Retrofit service for the video, recommended, featured, banner and live requests. It
     * is created when the fragment object is built, while the blog request builds its own service
     * from a second client.
     */
    Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
    private List<Videos> videosList;
    private LatestVideoAdapter videoAdapter;
    private List<Blogs> blogsList;
    private LatestTutorialsAdapter tutorialsAdapter;
    private BowdabraStoreAdapter storeAdapter;
    private List<BRProducts> brProductsList;
    private BowdabraRecommendsAdapter recommendsAdapter;
    private Call<FacebookLiveResponse> facebookCall;
    private Call<RecentVideoResponse> videoCall;
    private Call<RecentBlogResponse> blogCall;
    private Call<BowdabraRecommentedProductsResponse> bRecommendCall;
    private Call<BowdabraStoreResponse> storeCall;
    /**
     * One dialog shared by the four list requests. It is shown once, and whichever of them
     * completes first, by response or by failure, hides it.
     */
    private ProgressDialog progressDialog;
    private FacebookLiveHomeAdapter facebookLiveAdapter;


    /**
     * Stores both strings in the argument bundle, so onCreate can read them back even after the
     * system recreates the fragment through the empty constructor.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor; in that case
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only inflates the layout; all view lookup and network work waits for onViewCreated, where
     * the inflated view is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The indicator is bound to the pager before the adapter is set. The adapter also keeps
        // the indicator, so setBannerList can refresh it when data arrives.
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ViewPagerIndicator pagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.pageIndicator);
        pagerIndicator.initIndicator(viewPager);
        homeBannerAdapter = new HomeBannerAdapter(getActivity(), pagerIndicator);
        viewPager.setAdapter(homeBannerAdapter);
        // Starts the banner request now. Until it answers, the adapter count is 0 and the pager
        // shows no pages.
        executeBanner();

        latestVideosText = (TextView) view.findViewById(R.id.latestVideosText);
        facebookVideosText = (TextView) view.findViewById(R.id.facebookVideosText);
        layoutFacebook = (LinearLayout) view.findViewById(R.id.layoutFacebook);
        videosRecyclerView = (RecyclerView) view.findViewById(R.id.videosRecyclerView);
        allVideosText = (TextView) view.findViewById(R.id.allVideosText);
        allLiveText = (TextView) view.findViewById(R.id.allLiveText);
        latestTutorialText = (TextView) view.findViewById(R.id.latestTutorialText);
        tutorialRecyclerView = (RecyclerView) view.findViewById(R.id.tutorialRecyclerView);
        allTutorialText = (TextView) view.findViewById(R.id.allTutorialText);
        bowdabraStoreText = (TextView) view.findViewById(R.id.bowdabraStoreText);
        storeRecyclerView = (RecyclerView) view.findViewById(R.id.storeRecyclerView);
        visitStoreText = (TextView) view.findViewById(R.id.visitStoreText);
        bowdabraRecommendText = (TextView) view.findViewById(R.id.bowdabraRecommendText);
        recommendRecyclerView = (RecyclerView) view.findViewById(R.id.recommendRecyclerView);
        facebookRecyclerView = (RecyclerView) view.findViewById(R.id.facebookRecyclerView);
        // The live list gets its layout manager and adapter up front, unlike the other lists,
        // which are set up inside their callbacks. This lets executeFacebookLive feed the adapter
        // directly.
        facebookRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        facebookLiveAdapter = new FacebookLiveHomeAdapter(getActivity());
        facebookRecyclerView.setAdapter(facebookLiveAdapter);

        allRecommendsText = (TextView) view.findViewById(R.id.allRecommendsText);

        // All five header links share this fragment's onClick, which tells them apart by view id.
        allVideosText.setOnClickListener(this);
        allTutorialText.setOnClickListener(this);
        visitStoreText.setOnClickListener(this);
        allRecommendsText.setOnClickListener(this);
        allLiveText.setOnClickListener(this);

        executeFacebookLive();

        // Not cancelable, so a back press does not close it; only a callback or onDestroyView
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Requests recent videos with the string "5" as its argument. The layout manager,
        // decoration and adapter are only created once a successful response with a non-null body
        // arrives.
        videoCall = endpoint.getRecentVideo("5");
        videoCall.enqueue(new Callback<RecentVideoResponse>() {
            @Override
            public void onResponse(Call<RecentVideoResponse> call, Response<RecentVideoResponse> response) {
                // Dismissed before success is checked, so an HTTP error code also hides the dialog
                // and leaves the list empty.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        videosList = response.body().getVideo();
                        videosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                        // Spaces items horizontally: the first item gets no left inset and the
                        // last no right inset, and every other side gets 6 px. With 5 items,
                        // position 0 gets left 0 and right 6, position 2 gets 6 and 6, and
                        // position 4 gets 6 and 0. Neighbours therefore sit 12 px apart, and the
                        // row ends flush.
                        videosRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.left = parent.getChildLayoutPosition(view) == 0 ? 0 : 6;
                                outRect.right = (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : 6);
                                outRect.bottom = 0;
                                outRect.top = 0;
                            }
                        });
                        videoAdapter = new LatestVideoAdapter(getActivity());
                        videosRecyclerView.setAdapter(videoAdapter);
                        // The list is handed over after setAdapter; setVideosList calls
                        // notifyDataSetChanged so the rows bind from the new list.
                        videoAdapter.setVideosList(videosList);
                    }
                }
            }

            @Override
            public void onFailure(Call<RecentVideoResponse> call, Throwable t) {
                // A Call canceled in onDestroyView lands here. Returning early keeps it from
                // touching the dialog or reporting an error for a screen that is gone.
                if (call.isCanceled())
                    return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ErrorHandler.handleError(getActivity(), t);
            }
        });

        // The same dialog is shown again for the blog request. It is still one dialog, closed by
        // the first request that finishes.
        progressDialog.show();
        // Blog posts come from a separate Retrofit client built on the spot, so this request does
        // not go through the endpoint field.
        Endpoint endpointBlog = ApiClientSecond.getClient().create(Endpoint.class);
        blogCall = endpointBlog.getRecentBlog("1", "date_desc", "10");
        blogCall.enqueue(new Callback<RecentBlogResponse>() {
            @Override
            public void onResponse(Call<RecentBlogResponse> call, Response<RecentBlogResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Same flow as the video callback: the list, decoration and adapter are built only
                // when the response succeeds and the body is non-null.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        blogsList = response.body().getBlogs();
                        tutorialRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        // Same edge-flush 6 px spacing as the video row.
                        tutorialRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.left = parent.getChildLayoutPosition(view) == 0 ? 0 : 6;
                                outRect.right = (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : 6);
                                outRect.bottom = 0;
                                outRect.top = 0;
                            }
                        });
                        tutorialsAdapter = new LatestTutorialsAdapter(getActivity());
                        tutorialRecyclerView.setAdapter(tutorialsAdapter);
                        tutorialsAdapter.setBlogsList(blogsList);
                    }
                }
            }

            @Override
            public void onFailure(Call<RecentBlogResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ErrorHandler.handleError(getActivity(), t);
            }
        });

        // Recommended products use the shared endpoint and take no arguments.
        bRecommendCall = endpoint.getBowdabraRecommentedProducts();
        bRecommendCall.enqueue(new Callback<BowdabraRecommentedProductsResponse>() {
            @Override
            public void onResponse(Call<BowdabraRecommentedProductsResponse> call, Response<BowdabraRecommentedProductsResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        brProductsList = response.body().getBRProducts();
                        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        // Same spacing rule as the other rows: no outer inset on the first and
                        // last item.
                        recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.left = parent.getChildLayoutPosition(view) == 0 ? 0 : 6;
                                outRect.right = (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : 6);
                                outRect.bottom = 0;
                                outRect.top = 0;
                            }
                        });
                        recommendsAdapter = new BowdabraRecommendsAdapter(getActivity());
                        recommendRecyclerView.setAdapter(recommendsAdapter);
                        recommendsAdapter.setBrProductsList(brProductsList);
                    }
                }
            }

            @Override
            public void onFailure(Call<BowdabraRecommentedProductsResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ErrorHandler.handleError(getActivity(), t);
            }
        });

        // Featured products: unlike the other lists, the product list goes straight from the body
        // to the adapter and is not kept in a field.
        storeCall = endpoint.getFeaturedProducts();
        storeCall.enqueue(new Callback<BowdabraStoreResponse>() {
            @Override
            public void onResponse(Call<BowdabraStoreResponse> call, Response<BowdabraStoreResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        storeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        storeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                outRect.left = parent.getChildLayoutPosition(view) == 0 ? 0 : 6;
                                outRect.right = (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : 6);
                                outRect.bottom = 0;
                                outRect.top = 0;
                            }
                        });
                        storeAdapter = new BowdabraStoreAdapter(getActivity());
                        storeRecyclerView.setAdapter(storeAdapter);
                        storeAdapter.setBowdabraStoreList(response.body().getProducts());
                    }
                }
            }

            @Override
            public void onFailure(Call<BowdabraStoreResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ErrorHandler.handleError(getActivity(), t);
            }
        });

        // Fonts are applied at the end of setup, to the section titles and the header links. This
        // step does not wait for any request to finish.
        FontManager.setFontMedium(latestVideosText, latestTutorialText, bowdabraStoreText, bowdabraRecommendText,
                                    facebookVideosText);
        FontManager.setFontLight(allVideosText, allTutorialText, visitStoreText, allRecommendsText,allLiveText);

    }

    /**
     * Fetches the banner image URLs for the pager, using the type string below. No progress dialog
     * is involved, and a failure produces no message.
     */
    private void executeBanner() {
        String type = "homeBsnner";
        bannerCall = ApiClient.getClient().create(Endpoint.class).getBannerResponse(type);
        bannerCall.enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        // The adapter receives a list of strings, and instantiateItem loads each
                        // one as an image URL.
                        homeBannerAdapter.setBannerList(response.body().getData().getBanner());
                    }
                }
            }

            // Failures end here without feedback, canceled or not; the pager simply stays empty.
            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
            }
        });
    }

    /**
     * The Runnable contract is met with an empty body.
     */
    @Override
    public void run() {

    }

    @Override
    public void onDestroyView() {
        // super runs first, then every request is canceled. Each Call field is assigned during
        // onViewCreated, so this teardown expects that method to have run for the current view.
        super.onDestroyView();
        // The requests sent in onViewCreated end with the view, and so does their dialog.
        bannerCall.cancel();
        facebookCall.cancel();
        videoCall.cancel();
        blogCall.cancel();
        bRecommendCall.cancel();
        storeCall.cancel();
        // A canceled call takes the early return in onFailure, which never closes the dialog, so
        // the dialog has to be dismissed here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.allVideosText) {
            ((BaseActivity) getActivity()).addFragmentToBackStack(VideoTutorialFragment.newInstance("video", ""));
        } else if (view.getId() == R.id.allTutorialText) {
            ((BaseActivity) getActivity()).addFragmentToBackStack(VideoTutorialFragment.newInstance("article", ""));
        } else if (view.getId() == R.id.visitStoreText) {
            ((BaseActivity) getActivity()).addFragmentToBackStack(BowdabraFragment.newInstance("bstore", "home", "", ""));
        } else if (view.getId() == R.id.allRecommendsText) {
            ((BaseActivity) getActivity()).addFragmentToBackStack(BowdabraFragment.newInstance("rstore", "home", "", ""));
        } else if (view.getId() == R.id.allLiveText) {
            ((BaseActivity) getActivity()).addFragmentToBackStack(FacebookLiveFragment.newInstance("", ""));
        }
    }

    /**
     * Pager adapter for banner images. It holds the URL list, which stays null until
     * setBannerList, and the indicator that must be refreshed whenever that list changes.
     */
    private class HomeBannerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater mLayoutInflater;
        private List<String> bannersList;
        private ViewPagerIndicator pageIndicator;

        public HomeBannerAdapter(Context context, ViewPagerIndicator pageIndicator) {
            this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.pageIndicator = pageIndicator;
        }


        @Override
        public int getCount() {
            // A null list counts as zero pages, which is what the pager sees before the banner
            // response arrives.
            return bannersList == null ? 0 : bannersList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mLayoutInflater.inflate(R.layout.view_pager, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            Glide.with(context)
                    .load(bannersList.get(position))
                    .error(R.drawable.logo)
                    .into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem attached.
            container.removeView((ImageView) object);
        }

        /**
         * Replacing the list alone is not enough: the pager only re-reads getCount after
         * notifyDataSetChanged. The indicator gets its own notification so it follows the new page
         * count.
         */
        public void setBannerList(List<String> bannersList) {
            this.bannersList = bannersList;
            notifyDataSetChanged();
            pageIndicator.notifyIndicator();
        }

    }

    /**
     * Binds video rows. YouTube entries get a thumbnail built from the video id, other entries use
     * the item's image URL, and a tap opens either the in-app detail screen or a web view.
     */
    private class LatestVideoAdapter extends RecyclerView.Adapter<LatestVideoAdapter.ViewHolder> {

        private List<Videos> videosList;
        private Context context;

        /**
         * Filled only by taps on YouTube rows, and read by position when the detail screen is
         * opened.
         */
        private ArrayList<Videos> videosYouTube = new ArrayList<>();


        public LatestVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_latest_video, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            if (videosList.get(position).getVideoType().equals("youtube")) {
                String imageUrl = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videosList.get(position).getReferralUrl()) + "/0.jpg";
                Glide.with(context)
                        .load(imageUrl)
                        .error(R.drawable.place_holder)
                        .into(holder.videosThumb);
            } else {
                Glide.with(context)
                        .load(videosList.get(position).getImage())
                        .error(R.drawable.place_holder)
                        .into(holder.videosThumb);
            }
            // Titles are parsed as HTML, so entities and tags render as text and styling instead
            // of showing literally.
            holder.detail.setText(Html.fromHtml(videosList.get(position).getTitle()));
        }

        @Override
        public int getItemCount() {
            // Zero until setVideosList supplies a list, so a null list binds no rows.
            return videosList == null ? 0 : videosList.size();
        }

        public void setVideosList(List<Videos> videosList) {
            this.videosList = videosList;
            notifyDataSetChanged();
        }

        /**
         * Extracts a video id in two ways. For a short link (host matched in any case), it takes
         * everything after the last slash, so a URL ending in /abc123 yields abc123. Otherwise the
         * regex takes the text right after watch?v=, /videos/ or embed/, up to the first #, & or
         * ?, so watch?v=abc123&t=10 yields abc123. With no match, the result is null.
         */
        public String getYoutubeVideoIdFromUrl(String inUrl) {
            String VID = null;
            if (inUrl.toLowerCase().contains("youtu.be")) {
                VID = inUrl.substring(inUrl.lastIndexOf("/") + 1);
                return VID;
            }
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) {
                VID = matcher.group();
            }

            return VID;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            private ImageView videosThumb, playButton;
            private TextView detail;

            public ViewHolder(View itemView) {
                super(itemView);

                videosThumb = (ImageView) itemView.findViewById(R.id.videosThumb);
                playButton = (ImageView) itemView.findViewById(R.id.playButton);
                detail = (TextView) itemView.findViewById(R.id.detail);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped item's type decides the target. YouTube items go to the
                        // detail activity along with the layout position; any other item opens its
                        // referral URL and title in a web view.
                        if (videosList.get(getLayoutPosition()).getVideoType().equals("youtube")) {

                            for (Videos v : videosList) {
                                if (videosList.get(getLayoutPosition()).getVideoType().equals("youtube")) {
                                    videosYouTube.add(v);
                                }
                            }
                            VideoDetailActivity.start(context, videosYouTube.get(getLayoutPosition()), getLayoutPosition());
                        } else {
                            VimeoWebviewActivity.start(context, videosList.get(getLayoutPosition()).getReferralUrl(), videosList.get(getLayoutPosition()).getTitle());
                        }
                    }
                });

            }
        }
    }

    /**
     * Binds tutorial rows from blog posts; a tap opens the tutorial detail screen with the post's
     * ID.
     */
    private class LatestTutorialsAdapter extends RecyclerView.Adapter<LatestTutorialsAdapter.ViewHolder> {

        private List<Blogs> blogsList;
        private Context context;

        public LatestTutorialsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_latest_tutorials, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(context)
                    .load(blogsList.get(position).getThumburl())
                    .error(R.drawable.place_holder)
                    .into(holder.tutorialImage);
            // The title is trimmed before HTML parsing so surrounding whitespace does not show;
            // the category name goes into the second text view.
            holder.pdfDetail.setText(Html.fromHtml(blogsList.get(position).getPostTitle().trim()));
            holder.moreText.setText(Html.fromHtml(blogsList.get(position).getCategoryName()));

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

            private ImageView tutorialImage;
            private TextView pdfDetail, moreText;

            public ViewHolder(View itemView) {
                super(itemView);
                tutorialImage = (ImageView) itemView.findViewById(R.id.tutorialImage);
                pdfDetail = (TextView) itemView.findViewById(R.id.pdfDetail);
                moreText = (TextView) itemView.findViewById(R.id.moreText);

                // Fonts are set once per holder, not on every bind, since a recycled holder keeps
                // its text views and their fonts.
                FontManager.setFontRegular(pdfDetail);
                FontManager.setFontBold(moreText);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TutorialDetailActivity.start(context, blogsList.get(getLayoutPosition()).getID());
                    }
                });
            }
        }

    }

    /**
     * Binds featured store products, showing the regular price struck through next to the product
     * price. The buy button hands the referral URL to another app, while a tap elsewhere on the
     * row opens the store detail screen.
     */
    private class BowdabraStoreAdapter extends RecyclerView.Adapter<BowdabraStoreAdapter.ViewHolder> {

        private List<BowdabraStore> bowdabraStoreList;
        private Context context;

        public BowdabraStoreAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // ORing the strike-through flag into the existing flags keeps the other flags, and
            // repeating it on a recycled holder changes nothing.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(context)
                    .load(bowdabraStoreList.get(position).getProductImage())
                    .error(R.drawable.place_holder)
                    .into(holder.storeImage);
            holder.storeTitle.setText(Html.fromHtml(bowdabraStoreList.get(position).getProductName()));
            holder.price.setText(bowdabraStoreList.get(position).getRegularPrice());
            holder.saleprice.setText(bowdabraStoreList.get(position).getProductPrice());


        }

        @Override
        public int getItemCount() {
            return bowdabraStoreList == null ? 0 : bowdabraStoreList.size();
        }

        public void setBowdabraStoreList(List<BowdabraStore> bowdabraStoreList) {
            this.bowdabraStoreList = bowdabraStoreList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView storeImage;
            private TextView storeTitle, price, saleprice, buyNow;

            public ViewHolder(View itemView) {
                super(itemView);

                storeImage = (ImageView) itemView.findViewById(R.id.storeImage);
                storeTitle = (TextView) itemView.findViewById(R.id.storeTitle);
                price = (TextView) itemView.findViewById(R.id.price);
                saleprice = (TextView) itemView.findViewById(R.id.saleprice);
                buyNow = (TextView) itemView.findViewById(R.id.buyNow);

                FontManager.setFontRegular(storeTitle);
                FontManager.setFontLight(price);
                FontManager.setFontMedium(buyNow);
                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty referral URL gets a toast instead of an intent; otherwise
                        // ACTION_VIEW hands the URL to an app that can view it. getContext and
                        // startActivity here are the enclosing fragment's methods, reached from
                        // the inner class.
                        if (bowdabraStoreList.get(getLayoutPosition()).getReferralUrl().equals("")) {
                            Toast.makeText(getContext(), "No url available", Toast.LENGTH_LONG).show();
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bowdabraStoreList.get(getLayoutPosition()).getReferralUrl()));
                            startActivity(i);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the row itself passes only the product id to the store detail
                        // activity.
                        BowdabraStoreDetailActivity.start(context, bowdabraStoreList.get(getLayoutPosition()).getProductId());
                    }
                });

            }
        }
    }

    /**
     * Uses the same row layout as the store list but is fed with recommended products; its detail
     * tap passes the whole product object instead of an id.
     */
    private class BowdabraRecommendsAdapter extends RecyclerView.Adapter<BowdabraRecommendsAdapter.ViewHolder> {

        private List<BRProducts> brProductsList;
        private Context context;

        public BowdabraRecommendsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(context)
                    .load(brProductsList.get(position).getThumb())
                    .error(R.drawable.place_holder)
                    .into(holder.storeImage);
            holder.storeTitle.setText(Html.fromHtml(brProductsList.get(position).getTitle()));
            holder.price.setText(brProductsList.get(position).getPrice());
            // An empty sale price falls back to the regular price, so both text views then show
            // the same value. For example, price "20" with sale "" shows "20" twice, the first one
            // struck through.
            if (brProductsList.get(position).getSale_price().equals("")) {
                holder.saleprice.setText(brProductsList.get(position).getPrice());
            } else {
                holder.saleprice.setText(brProductsList.get(position).getSale_price());
            }

        }

        @Override
        public int getItemCount() {
            return brProductsList == null ? 0 : brProductsList.size();
        }

        public void setBrProductsList(List<BRProducts> brProductsList) {
            this.brProductsList = brProductsList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView storeImage;
            private TextView storeTitle, price, saleprice, buyNow;

            public ViewHolder(View itemView) {
                super(itemView);

                storeImage = (ImageView) itemView.findViewById(R.id.storeImage);
                storeTitle = (TextView) itemView.findViewById(R.id.storeTitle);
                price = (TextView) itemView.findViewById(R.id.price);
                saleprice = (TextView) itemView.findViewById(R.id.saleprice);
                buyNow = (TextView) itemView.findViewById(R.id.buyNow);

                FontManager.setFontRegular(storeTitle);
                FontManager.setFontMedium(buyNow);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product detail activity with the tapped product taken by
                        // layout position.
                        BowdabraProductDetailActivity.start(context, brProductsList.get(getLayoutPosition()));
                    }
                });

                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as the store list: an empty referral URL shows a toast, and
                        // any other value is opened through ACTION_VIEW.
                        if (brProductsList.get(getLayoutPosition()).getReferral_url().equals("")) {
                            Toast.makeText(getContext(), "No url available", Toast.LENGTH_LONG).show();
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(brProductsList.get(getLayoutPosition()).getReferral_url()));
                            startActivity(i);
                        }
                    }
                });

            }
        }
    }


    /**
     * Fetches live videos with a fixed category id and page string. The section is shown only when
     * the returned data is non-empty and hidden when it is empty.
     */
    private void executeFacebookLive() {
        String catId = "249";
        String currentPage = "1";
        facebookCall = endpoint.getFacebookLive(catId, currentPage);
        facebookCall.enqueue(new Callback<FacebookLiveResponse>() {
            @Override
            public void onResponse(Call<FacebookLiveResponse> call, Response<FacebookLiveResponse> response) {
                if (response.isSuccessful()) {
                    // A null body or a null data list leaves the section's visibility as the
                    // layout set it; only an actual list decides whether it is shown or hidden.
                    if (response.body() != null && response.body().getData() != null) {
                        if (response.body().getData().size() > 0) {
                            layoutFacebook.setVisibility(View.VISIBLE);
                            facebookRecyclerView.setVisibility(View.VISIBLE);
                            facebookLiveAdapter.setFacebookLiveList(response.body().getData());
                        } else {
                            // Both the wrapper layout and the list are hidden, mirroring the
                            // visible branch.
                            layoutFacebook.setVisibility(View.GONE);
                            facebookRecyclerView.setVisibility(View.GONE);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<FacebookLiveResponse> call, Throwable t) {
                // Failures leave the section as it is with no message, canceled or not.
                if (call.isCanceled())
                    return;
            }
        });
    }
}
