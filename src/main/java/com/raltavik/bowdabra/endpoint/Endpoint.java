/*
 * Declares the app's server API as a Retrofit service interface: each method maps to one relative
 * path, and calling it only builds a Call that sends nothing until the caller runs execute or
 * enqueue, after which the reply body is converted into the named response type. Most methods are
 * POSTs, and those marked form-encoded send their parameters as form fields in the body. Several
 * paths are reached by more than one method, differing in which fields are sent or which type the
 * reply is read into, so a change on one server path can affect several methods here.
 */
package com.raltavik.bowdabra.endpoint;

import com.raltavik.bowdabra.domain.BannerResponse;
import com.raltavik.bowdabra.domain.BowdabraRecommentedProductsResponse;
import com.raltavik.bowdabra.domain.BowdabraStoreResponse;
import com.raltavik.bowdabra.domain.CommentResponse;
import com.raltavik.bowdabra.domain.ContactResponse;
import com.raltavik.bowdabra.domain.ContactSubmitResponse;
import com.raltavik.bowdabra.domain.CouponCodeListResponse;
import com.raltavik.bowdabra.domain.CouponCodeResponse;
import com.raltavik.bowdabra.domain.FacebookLiveResponse;
import com.raltavik.bowdabra.domain.FaqResponse;
import com.raltavik.bowdabra.domain.FilterTutorialsResponse;
import com.raltavik.bowdabra.domain.FilterVideosResponse;
import com.raltavik.bowdabra.domain.FilterlResponse;
import com.raltavik.bowdabra.domain.ForgotPasswordResponse;
import com.raltavik.bowdabra.domain.GetProfileResponse;
import com.raltavik.bowdabra.domain.LogInResponse;
import com.raltavik.bowdabra.domain.NotificationResponse;
import com.raltavik.bowdabra.domain.ProductDetailResponse;
import com.raltavik.bowdabra.domain.ProductResponse;
import com.raltavik.bowdabra.domain.ProductSearchResponse;
import com.raltavik.bowdabra.domain.RecentBlogResponse;
import com.raltavik.bowdabra.domain.RecentVideoResponse;
import com.raltavik.bowdabra.domain.RegistrationResponse;
import com.raltavik.bowdabra.domain.SearchResponse;
import com.raltavik.bowdabra.domain.SignUPCDEXResponse;
import com.raltavik.bowdabra.domain.StoreFilterResponse;
import com.raltavik.bowdabra.domain.TestimonialResponse;
import com.raltavik.bowdabra.domain.TutorialsDetailResponse;
import com.raltavik.bowdabra.domain.VIPExclusiveResponse;
import com.raltavik.bowdabra.domain.VIPVideosResponse;
import com.raltavik.bowdabra.domain.VIPresponse;
import com.raltavik.bowdabra.domain.VideoSearchResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Only an interface; the implementation is generated at run time, as ForgotPasswordActivity does
 * with create(Endpoint.class). Paths have no leading slash, so each one is resolved relative to
 * the client's base URL.
 */
public interface Endpoint {
    /**
     * A POST with no form annotation and no parameters, so the request carries no form fields.
     */
    @POST("get-testimonial")
    Call<TestimonialResponse> testimonialData();

    /**
     * Shares the getpagecontent path with faqData and contactData; this one sends only page,
     * without lang, and reads the reply as a BannerResponse.
     */
    @FormUrlEncoded
    @POST("getpagecontent")
    Call<BannerResponse> getBannerResponse(@Field("page") String page);

    /**
     * Same path and same two fields as contactData; only the response type differs, so the reply
     * must have the shape of FaqResponse for the page asked for.
     */
    @FormUrlEncoded
    @POST("getpagecontent")
    Call<FaqResponse> faqData(@Field("lang") String lang,
                              @Field("page") String page);

    @FormUrlEncoded
    @POST("getpagecontent")
    Call<ContactResponse> contactData(@Field("lang") String lang,
                                      @Field("page") String page);

    @FormUrlEncoded
    @POST("user-coupon-list")
    Call<CouponCodeListResponse> couponCodeList(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("user-save-on-cydec")
    Call<SignUPCDEXResponse> signUp(@Field("email") String email,
                                 @Field("vip") String vip);

    /**
     * Paged listing from the blog script; all three values are strings, so a page number of 2 is
     * sent as the text "2".
     */
    @FormUrlEncoded
    @POST("get_blog_post_list.php")
    Call<RecentBlogResponse> getRecentBlog(@Field("paged") String paged,
                                       @Field("post_sort") String post_sort,
                                       @Field("posts_per_page") String posts_per_page);

    /**
     * Same script as getRecentBlog, adding search and a category filter. A list field is sent as
     * one category_id[] pair per element, so two ids yield two pairs with the same key, and an
     * empty list adds no pairs.
     */
    @FormUrlEncoded
    @POST("get_blog_post_list.php")
    Call<RecentBlogResponse> getBlogFilter(@Field("search") String search,
                                     @Field("paged") String paged,
                                     @Field("post_sort") String post_sort,@Field("category_id[]") ArrayList<String> cat_ids);



    @POST("vip_video_car_cat")
    Call<VIPExclusiveResponse> getVIPExclusiveResponse();

    /**
     * Fetches one page of videos for a single category, with cat_id and current_page both sent as
     * text.
     */
    @FormUrlEncoded
    @POST("data_vip_video_cat")
    Call<VIPVideosResponse> vipVideos(@Field("cat_id") String cat_id,
                                      @Field("current_page") String current_page);
    /**
     * Returns the same ProductResponse type as getProductResponse, but from a different path and
     * by POST rather than GET.
     */
    @POST("recommendation-products-cat-list")
    Call<ProductResponse> getProductRecommendedResponse();

    /**
     * Shares its path with getBowdabraRecommentedProducts; this variant adds one category_id[]
     * pair per list element, while the no-argument one sends no fields.
     */
    @FormUrlEncoded
    @POST("recommendationproducts")
    Call<BowdabraRecommentedProductsResponse> getFilterRecommendedProducts(@Field("category_id[]") ArrayList<String> cat_ids);


    @POST("recommendationproducts")
    Call<BowdabraRecommentedProductsResponse> getBowdabraRecommentedProducts();


    @FormUrlEncoded
    @POST("resent_for_home")
    Call<RecentVideoResponse> getRecentVideo(@Field("no_of_video") String no_of_video);

    /**
     * All four filters go as strings, the sort under the hyphenated key order-by; Retrofit leaves
     * a field out of the body when its value is null, so a caller can skip a filter by passing
     * null.
     */
    @FormUrlEncoded
    @POST("getsearchedproducts")
    Call<ProductSearchResponse>searchProduct(@Field("search") String search, @Field("minprice") String minprice,
                                         @Field("maxprice") String maxprice, @Field("order-by") String orderby);

    @FormUrlEncoded
    @POST("video-search")
    Call<VideoSearchResponse>searchVideos(@Field("search") String search);

    /**
     * Third method on the blog script; it sends the same search, paged and post_sort fields as
     * getBlogFilter but no categories, and reads the reply as a SearchResponse instead of a
     * RecentBlogResponse.
     */
    @FormUrlEncoded
    @POST("get_blog_post_list.php")
    Call<SearchResponse> searchResult(@Field("search") String search,
                                      @Field("paged") String paged,
                                      @Field("post_sort") String post_sort);



    @POST("getallcategory.php")
    Call<FilterTutorialsResponse> getFilterTutorialsResponse();

    /**
     * One of only two GET methods here; it takes no arguments and sends no body.
     */
    @GET("get_all_cats")
    Call<ProductResponse> getProductResponse();

    @POST("get_homepage_FeaturedProducts")
    Call<BowdabraStoreResponse> getFeaturedProducts();

    /**
     * Single-category lookup sent under the key category-id, without brackets.
     */
    @FormUrlEncoded
    @POST("get_all_cat_products")
    Call<BowdabraStoreResponse> getBowdabraStore(@Field("category-id") String category_id
                                           );

    /**
     * Same path as getBowdabraStore, but sends category-id[] once per list element along with the
     * price bounds and sort order, and reads the reply as a StoreFilterResponse.
     */
    @FormUrlEncoded
    @POST("get_all_cat_products")
    Call<StoreFilterResponse> productFilter(@Field("category-id[]") ArrayList<String> cat_ids,
                                            @Field("minprice") String minprice,
                                            @Field("maxprice") String maxprice,
                                            @Field("order-by") String order_by);


    /**
     * The email and password travel as form fields in the POST body together with fcm_token and
     * type.
     */
    @FormUrlEncoded
    @POST("customer_account/login")
    Call<LogInResponse> logIn(@Field("email") String email,
                              @Field("password") String password,
                              @Field("fcm_token") String fcm_token,
                              @Field("type") String type);

    /**
     * Sends email and names with no password field; the reply is read into the same LogInResponse
     * type as logIn.
     */
    @FormUrlEncoded
    @POST("customer_account/social_login")
    Call<LogInResponse> socialLogIn(@Field("email") String email,
                                    @Field("firstname") String first_name,
                                    @Field("lastname") String last_name,
                                    @Field("fcm_token") String fcm_token,
                                    @Field("type") String type);

    /**
     * Eight form fields are sent under the keys shown; isVIP and couponcode are strings, and any
     * that is null is left out of the body.
     */
    @FormUrlEncoded
    @POST("customer_account/register")
    Call<RegistrationResponse> auth(@Field("email") String email,
                                    @Field("firstname") String first_name,
                                    @Field("lastname") String last_name,
                                    @Field("password") String password,
                                    @Field("isVIP") String isVIP,
                                    @Field("couponcode") String couponcode,
                                    @Field("fcm_token") String fcm_token,
                                    @Field("type") String type);

    @FormUrlEncoded
    @POST("customer_account/forgotPassword")
    Call<ForgotPasswordResponse> forgotPassword(@Field("email") String email);

    /**
     * Sends the user under the key userId, unlike the user_id and user-id keys used by other
     * methods in this interface.
     */
    @FormUrlEncoded
    @POST("customer_account/membership")
    Call<VIPresponse> getVIPresponse(@Field("couponcode") String coupon_code,
                                     @Field("userId") String userId);




    @FormUrlEncoded
    @POST("customer_account/fetch_userprofile")
    Call<GetProfileResponse> getProfile(@Field("user-id") String user_id);


    /**
     * Single-category page from video_by_cat; filterApply uses the same path with a list of
     * cat_id[] values and a different reply type.
     */
    @FormUrlEncoded
    @POST("video_by_cat")
    Call<FacebookLiveResponse> getFacebookLive(@Field("cat_id") String cat_id,
                                      @Field("current_page") String current_page);

    @POST("video_cat_list")
    Call<FilterVideosResponse> getFilterResponse();


    /**
     * Each list element becomes one cat_id[] pair, while current_page is sent once.
     */
    @FormUrlEncoded
    @POST("video_by_cat")
    Call<FilterlResponse> filterApply(@Field("cat_id[]") ArrayList<String> cat_id,
                                        @Field("current_page") String current_page);




    /**
     * The five keys are sent exactly as written, including distributon_email.
     */
    @FormUrlEncoded
    @POST("contact_us_submit")
    Call<ContactSubmitResponse> contactSubmit( @Field("account_first_name") String account_first_name,
                                               @Field("distributon_email") String distributon_email,
                                               @Field("phone") String phone,
                                               @Field("subject") String subject,
                                               @Field("comment") String comment);

    @FormUrlEncoded
    @POST("genrate-coupon-code")
    Call<CouponCodeResponse> generateCouponCode(@Field("user_id") String user_id);



    @FormUrlEncoded
    @POST("get_single_product")
    Call<ProductDetailResponse> productDetail(@Field("product-id") String product_id);

    @FormUrlEncoded
    @POST("blogdetail.php")
    Call<TutorialsDetailResponse> tutorialsDetail(@Field("blog-id") String blog_id);

    /**
     * The value passed as customer_id is sent under the key author, next to author_email and the
     * comment text.
     */
    @FormUrlEncoded
    @POST("insertcomment.php")
    Call<CommentResponse> getCommentResponse(@Field("post_id") String post_id,
                                             @Field("author") String customer_id,
                                             @Field("author_email") String author_email,
                                             @Field("comment_content") String comment_content);

    /**
     * A GET with no parameters, so this request carries no user id of its own.
     */
    @GET("customer_account/notificationcenter")
    Call<NotificationResponse> getNotificationResponse();
}
