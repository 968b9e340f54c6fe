/*
 * Declares the Retrofit contract for the app's HTTP backend. Each method maps one server task to a
 * Call whose body is converted into a model class, or in three cases into a raw String. The tasks
 * cover shop products, posts and comments, bookings, rooms, points, subscriptions and user
 * accounts. Each endpoint is a relative path that fixes the task, and sometimes other constant
 * parameters, in its own query string. Method arguments are then appended as further query
 * parameters, form fields or one multipart part. Nothing here sends a request: the implementation
 * Retrofit builds returns Call objects that the caller must execute or enqueue, and each Call can
 * run only once.
 */
package app.cytatro;

import app.cytatro.ColorImage.DrawingImagesModel;
import app.cytatro.LoginReg.User;
import app.cytatro.Maps.Maps_Category_list_Model;
import app.cytatro.Maps.Maps_data_listmain;
import app.cytatro.ModelClasses.AddComment;
import app.cytatro.ModelClasses.AddOrdereReview;
import app.cytatro.ModelClasses.AvailablityModel;
import app.cytatro.ModelClasses.BuyCoinListModel;
import app.cytatro.ModelClasses.Buycoin;
import app.cytatro.ModelClasses.Categoryslider;
import app.cytatro.ModelClasses.CommentModel;
import app.cytatro.ModelClasses.CreateRoom;
import app.cytatro.ModelClasses.FollowAuthorList;
import app.cytatro.ModelClasses.GetCostSelectedDate;
import app.cytatro.ModelClasses.GetTimeSlot;
import app.cytatro.ModelClasses.GiftModel;
import app.cytatro.ModelClasses.GiftPointCountModel;
import app.cytatro.ModelClasses.LikeModel;
import app.cytatro.ModelClasses.ModelClass;
import app.cytatro.ModelClasses.NewsModel;
import app.cytatro.ModelClasses.OrderDetails;
import app.cytatro.ModelClasses.OrderList;
import app.cytatro.ModelClasses.PointTransferModel;
import app.cytatro.ModelClasses.Pointhistory;
import app.cytatro.ModelClasses.PointhistoryNew;
import app.cytatro.ModelClasses.ProfileModel;
import app.cytatro.ModelClasses.RelatedPostModel;
import app.cytatro.ModelClasses.ReviewModel;
import app.cytatro.ModelClasses.ReviewModel2;
import app.cytatro.ModelClasses.RoomlistModel;
import app.cytatro.ModelClasses.SubscriberModelClass;
import app.cytatro.ModelClasses.SubscriptionHistoryModel;
import app.cytatro.ModelClasses.UserLearn;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds a proxy of this interface, and the relative paths below resolve against the base
 * URL of that Retrofit instance. Changing the base URL moves every endpoint at once. Wire names
 * come only from the annotation strings, never from the Java parameter names.
 */
public interface ApiInterface {

    /**
     * Interface fields are implicitly public, static and final, so this value is computed once,
     * when the interface is first initialized. No method in this interface reads it; only code
     * that references the constant directly uses it.
     */
    public static final String JSONURL = ApiClient.serverUrl("https://api.example/index.php/wp-json/booking/api/v1/");

    /**
     * Constant api=1 and task stay in the path, and Retrofit appends parent after them. A null
     * parent is left out of the URL rather than sent empty; getDetail(5) requests
     * mobile?api=1&task=shopCategories&parent=5.
     */
    @POST("mobile?api=1&task=shopCategories")
    Call<ModelClass> getDetail(@Query("parent") Integer parent);

    /**
     * parent is pinned to 0 in the path, so only user_id varies. The body arrives as a String
     * rather than a model class, so the caller parses it.
     */
    @POST("mobile?task=postCategoryList&parent=0")
    Call<String> getcategoryforImgup(@Query("user_id") Integer userId);

    //login
    @FormUrlEncoded
    @POST("mobile?task=login")
    Call<User> performUserLogin(
            @Query("username") String username,
            @Field("password") String password, @Query("token") String token);


    /**
     * result_per_page is fixed at 100 in the path. Each of page, search, category_id and orderby
     * is omitted when null, so getAllProductList(2, null, 7, null) sends only page=2 and
     * category_id=7 after the fixed keys.
     */
    @POST("mobile?api=1&task=productsList&result_per_page=100")
    Call<ModelClass> getAllProductList(@Query("page") Integer paged,
                                       @Query("search") String search,
                                       @Query("category_id") Integer category_id,
                                       @Query("orderby") String orderby);

    @POST("mobile?api=1&task=singleProduct")
    Call<ModelClassSingle> getSingle(@Query("product_id") Integer product_id);

    @FormUrlEncoded
    @POST("mobile?task=signup")
    Call<UserSignup> performRegistration(@Query("username") String username,
                                         @Query("email") String email,
                                         @Field("password") String password,
                                         @Field("repeat_password") String repeatPassword);


    //for forgot password

    @GET("mobile?task=forgotPassword")
    Call<User> performForgotPass(@Query("username_or_email") String useremail);


    //PostCategoryList----------

    @GET("mobile?task=postCategoryList")
    Call<UserLearn> getpostCategoryList(@Query("parent") Integer parent,
                                        @Query("lang") String lang
    );


    /**
     * The Java parameter is categoryId but the key sent is catid; only the annotation string
     * reaches the server.
     */
    @GET("mobile?task=categorySliderList")
    Call<Categoryslider> getCategorySlider(@Query("catid") Integer categoryId);

    //Post Details---
    @POST("mobile?task=getPostDetails")
    Call<UserLearn> getPostDetails(@Query("post_id") Integer post_id);

    /**
     * Takes no arguments, so every call requests the same URL.
     */
    @GET("mobile?task=get_child_app_image_list_api")
    Call<DrawingImagesModel> getDrawingImages();

    //getPost list-------

    @POST("mobile?task=getPost")
    Call<UserLearn> getPost(@Query("category_id") Integer category_id,
                            @Query("result_per_page") Integer result_per_page,
                            @Query("page") Integer page,
                            @Query("user_id") Integer user_id, @Query("lang") String lang
    );


    /**
     * Returns an AvailablityModel for one product id. The same product_id key is taken by the
     * booking, cost and time block methods below.
     */
    @GET("mobile?&task=singlebookableProduct")
    Call<AvailablityModel> getBookablepro(@Query("product_id") Integer product_id);

    /**
     * A GET whose values are all in the query string. Retrofit URL-encodes each one, so a
     * transaction_id containing spaces or '&' still arrives as a single parameter.
     */
    @GET("mobile?task=buyCoin")
    Call<Buycoin> getbuycoin(
            @Query("current_user_id") Integer current_user_id,
            @Query("amount") Integer amount,
            @Query("transaction_id") String transaction_id);


    @GET("mobile?task=getBuyCoinList")
    Call<BuyCoinListModel> getBuyCoinList();


    /**
     * Sends only post_id and maps the reply onto PostViewModelList.
     */
    @POST("mobile?task=postview")
    Call<PostViewModelList> getPostView(@Query("post_id") Integer post_id);


    //news post list-------
    @POST("mobile?task=getPost&format=news")
    Call<NewsModel> getnews(@Query("user_id") Integer user_id);


    /**
     * The Cache-Control: no-cache request header asks any HTTP cache on the path, including an
     * OkHttp cache if one is configured, to revalidate with the server. Without it, a newly posted
     * comment could be hidden behind a stored list.
     */
    @GET("mobile?task=getPostCommentList")
    @Headers("Cache-Control: no-cache")
    Call<CommentModel> getComments(@Query("post_id") Integer post_id);


    /**
     * All post fields, including post_content, are URL query parameters of a POST with no body,
     * and each null argument is dropped from the URL. current_user_id is a String here, while
     * getImagePostUpdate takes an Integer, so callers of the two methods pass different types.
     */
    @POST("mobile?task=updatePost&format=video")
    Call<UpdateModellist> getvideoPostUpdate(
            @Query("post_id") Integer post_id,
            @Query("parent_post_id") Integer parent_post_id,
            @Query("post_title") String post_title,
            @Query("category_ids") String category_ids,
            @Query("video_url") String video_url,
            @Query("images") String images,
            @Query("post_content") String post_content,
            @Query("tags") String tags,
            @Query("current_user_id") String current_user_id,
            @Query("point_check") Integer point_check,
            @Query("point_check_value_content") String point_check_value_content,
            @Query("point_check_post") Integer point_check_post,
            @Query("point_check_value_post") String point_check_value_post,
            @Query("location") String location);

    /**
     * Same task as getvideoPostUpdate with format=image, minus category_ids and video_url.
     * current_user_id is an Integer here.
     */
    @POST("mobile?task=updatePost&format=image")
    Call<UpdateModellist> getImagePostUpdate(
            @Query("post_id") Integer post_id,
            @Query("parent_post_id") Integer parent_post_id,
            @Query("post_title") String post_title,
            @Query("images") String images,
            @Query("post_content") String post_content,
            @Query("tags") String tags,
            @Query("current_user_id") Integer current_user_id,
            @Query("point_check") Integer point_check,
            @Query("point_check_value_content") String point_check_value_content,
            @Query("point_check_post") Integer point_check_post,
            @Query("point_check_value_post") String point_check_value_post,
            @Query("location") String location);

    /**
     * Sends only post_id; no user id travels with the delete request.
     */
    @POST("mobile?task=deletePost")
    Call<DeleteModelList> getPostDelete(@Query("post_id") Integer post_id);

    /**
     * Argument order differs from UploadPostvideo: here post_title comes first and parent_post_id
     * fifth. Because neighbouring parameters share the String type, swapping arguments still
     * compiles and sends values under the wrong keys.
     */
    @POST("mobile?task=createPost&format=image")
    Call<CreatePostImg> UploadPostimg(
            @Query("post_title") String post_title,
            @Query("category_ids") String category_ids,
            @Query("images") String images,
            @Query("post_content") String post_content,
            @Query("parent_post_id") String parent_post_id,
            @Query("location") String location,
            @Query("tags") String tags,
            @Query("current_user_id") Integer current_user_id,

            @Query("point_check") Integer point_check,
            @Query("point_check_value_content") String point_check_value_content,
            @Query("point_check_post") Integer point_check_post,
            @Query("point_check_value_post") String point_check_value_post
    );

    /**
     * parent_post_id is the first argument, and images is an Integer here but a String in
     * UploadPostimg. The point_check and point_check_value pairs match the other create and update
     * methods.
     */
    @POST("mobile?task=createPost&format=video")
    Call<CreatePostImg> UploadPostvideo(
            @Query("parent_post_id") String parent_post_id,
            @Query("post_title") String post_title,
            @Query("category_ids") String category_ids,
            @Query("video_url") String video_url,
            @Query("images") Integer images,
            @Query("post_content") String post_content,
            @Query("tags") String tags,
            @Query("current_user_id") Integer current_user_id,
            @Query("point_check") Integer point_check,
            @Query("point_check_value_content") String point_check_value_content,
            @Query("point_check_post") Integer point_check_post,
            @Query("point_check_value_post") String point_check_value_post,
            @Query("location") String location
    );

    /**
     * A GET carrying both post_id and user_id; the response is read as a LikeModel.
     */
    @GET("mobile?task=postLike")
    Call<LikeModel> getLike(@Query("post_id") Integer post_id, @Query("user_id") Integer user_id);


    /**
     * No arguments; the gift point list is the same for every caller of this method.
     */
    @GET("mobile?task=getGiftPointList")
    Call<GiftModel> getGiftList();


    /**
     * Reads the point balance for user_id into a GiftPointCountModel.
     */
    @GET("mobile?task=getUserPointBalance")
    Call<GiftPointCountModel> getGiftcount(@Query("user_id") Integer user_id);


    /**
     * Sends only an attachment id and a user id; no image data is part of this request. The key
     * profile_atttachment_id is sent exactly as spelled in the annotation.
     */
    @POST("mobile?task=updateProfile")
    Call<ProfilePicUpdate> profilepic(@Query("profile_atttachment_id") Integer profile_atttachment_id, @Query("user_id") Integer user_id);

    /**
     * Always asks for page 1 with 10 results. Unlike getAllProductList, it offers no way to
     * request further pages or to search.
     */
    @POST("mobile?task=productsList&page=1&result_per_page=10")
    Call<ModelClass> getProduct(@Query("category_id") Integer category_id);

    @Multipart
    @POST("mobile?task=uploadFile")
    Call<MyResponseAttid> uploadImage(@Part MultipartBody.Part image);

    /**
     * Room creation is a GET. datetime and select_course are passed as caller-formatted strings,
     * and the Java name courseList maps to the select_course key.
     */
    @GET("mobile?task=createRoom")
    Call<CreateRoom> getCreateroom(@Query("current_user_id") Integer current_user_id,
                                   @Query("datetime") String datetime,
                                   @Query("room_name") String room_name,
                                   @Query("select_course") String courseList);

    /**
     * Queries by current_user_id, whereas the two live and upcoming room lists below send the same
     * id under the key user_id. All three decode into RoomlistModel.
     */
    @GET("mobile?task=roomList")
    Call<RoomlistModel> getRoomList(@Query("current_user_id") Integer current_user_id);

    @POST("mobile?task=showLiveRoomList")
    Call<RoomlistModel> getLiveroomlist(@Query("user_id") Integer current_user_id);

    /**
     * Adds a timezone string to the user id, so the server receives the caller's zone alongside
     * the request.
     */
    @POST("mobile?task=showUpcomingRoomList")
    Call<RoomlistModel> getupcomingLiveroomlist(@Query("user_id") Integer current_user_id, @Query("timezone") String timezone);


    /**
     * page=1 and orderby=price are fixed in the path. The body comes back as a String rather than
     * a model.
     */
    @POST("mobile?task=UserproductsLists&page=1&orderby=price")
    Call<String> getCourse(@Query("user_id") Integer current_user_id);

    /**
     * The path is only a query string, so Retrofit resolves it against the base URL itself with
     * __a=1 attached. The no-cache header keeps a cached reply from being reused.
     */
    @POST("?__a=1")
    @Headers("Cache-Control: no-cache")
    Call<InstaUrl> getInstaurl();

    /**
     * result_per_page=10 is fixed in the path. The caller pages by passing pageno, and filters by
     * author through post_author.
     */
    @POST("mobile?task=getPost&result_per_page=10")
    Call<UserLearn> getuserPost(@Query("post_author") Integer authorId, @Query("page") Integer pageno);

    /**
     * post_author_id is a String while user_id is an Integer; both are query keys on a POST with
     * no body.
     */
    @POST("mobile?task=FollowAuthor")
    Call<FollowAuthorList> followauthor(@Query("user_id") Integer current_user_id, @Query("post_author_id") String post_author_id);

    @POST("mobile?task=getRelatedProduct")
    Call<ModelClass> getRelatedProduct(@Query("product_id") Integer product_id);

    /**
     * Fetches one user's profile by id into ProfileModel.
     */
    @GET("mobile?task=userProfileInformation")
    Call<ProfileModel> getProfile(@Query("user_id") Integer user_id);

    /**
     * Orders placed by the user, with a timezone string. getsalesList below uses the same
     * OrderList model for the vendor's sales but sends no timezone.
     */
    @GET("mobile?task=getOrdersListByUser")
    Call<OrderList> getOrderList(@Query("user_id") Integer user_id, @Query("timezone") String timezone);

    @GET("mobile?task=getOrdersListByVendorSale")
    Call<OrderList> getsalesList(@Query("user_id") Integer user_id);

    /**
     * filter is the only Integer. lat, lng, autoload, max_results and search_radius are Strings,
     * so the caller formats the numbers itself. orderby=latest and api=1 are fixed, and any null
     * argument is left out.
     */
    @GET("mobile?api=1&task=vendorMapData&orderby=latest")
    Call<Maps_data_listmain> getAllLocation(@Query("filter") Integer filter,
                                            @Query("lat") String lat,
                                            @Query("lng") String lng,
                                            @Query("autoload") String autoload,
                                            @Query("max_results") String max_results,
                                            @Query("search_radius") String search_radius,
                                            @Query("search") String search
    );

    /**
     * parent=0 and showChild=1 are fixed in the path, so the method takes no arguments.
     */
    @POST("mobile?api=1&task=vendorStoreCategories&parent=0&showChild=1")
    Call<Maps_Category_list_Model> getMapsCategory();

    /**
     * Lists products for one vendor_id into VenderProductList.
     */
    @POST("mobile?task=vendorProductList")
    Call<VenderProductList> getvanderproduct(@Query("vendor_id") Integer vendor_id);


    /**
     * The start date is split into separate month, day and year integers, with the time of day as
     * its own string. total, duration, user_id and timezone complete the booking request, whose
     * reply is an OrderDetails.
     */
    @GET("mobile?&task=createbooking")
    Call<OrderDetails> getBookingDetails(@Query("product_id") Integer product_id,
                                         @Query("start_date_month") Integer start_date_month,
                                         @Query("start_date_day") Integer start_date_day,
                                         @Query("start_date_year") Integer start_date_year,
                                         @Query("start_date_time") String start_date_time,
                                         @Query("total") Integer total,
                                         @Query("duration") Integer duration,
                                         @Query("user_id") Integer user_id,
                                         @Query("timezone") String timezone);

    /**
     * Sends only the product and the three date parts. getCostFromDateNonZero hits the same task
     * but adds duration and start_date_time.
     */
    @GET("mobile?&task=getcostfromselecteddate")
    Call<GetCostSelectedDate> getCostFromDate(@Query("product_id") Integer product_id,
                                              @Query("start_date_month") Integer start_date_month,
                                              @Query("start_date_day") Integer start_date_day,
                                              @Query("start_date_year") Integer start_date_year);

    /**
     * Same task as getCostFromDate with two extra keys. Passing null for duration or
     * start_date_time drops that key, making the URL identical to the shorter method's.
     */
    @GET("mobile?&task=getcostfromselecteddate")
    Call<GetCostSelectedDate> getCostFromDateNonZero(@Query("product_id") Integer product_id,
                                                     @Query("start_date_month") Integer start_date_month,
                                                     @Query("start_date_day") Integer start_date_day,
                                                     @Query("start_date_year") Integer start_date_year,
                                                     @Query("duration") Integer duration,
                                                     @Query("start_date_time") String start_date_time);

    /**
     * Asks for the time blocks of one product on one date, for a given duration and timezone.
     */
    @GET("mobile?&task=gettimeblockusingdate")
    Call<GetTimeSlot> getTimeblock(@Query("product_id") Integer product_id,
                                   @Query("start_date_month") Integer start_date_month,
                                   @Query("start_date_day") Integer start_date_day,
                                   @Query("start_date_year") Integer start_date_year,
                                   @Query("duration") Integer duration,
                                   @Query("timezone") String timezone);

    /**
     * A review is created through a GET, so the review text travels URL-encoded in the query
     * string, next to an Integer rating.
     */
    @GET("mobile?api=1&task=createReview")
    Call<ReviewModel2> getCreateReview(@Query("product_id") Integer product_id,
                                       @Query("review") String review,
                                       @Query("user_id") Integer user_id,
                                       @Query("rating") Integer rating);

    /**
     * Creates an order from product_id, user_id and qty, and decodes the reply into the same
     * OrderDetails type that getBookingDetails returns.
     */
    @GET("mobile?task=createOrder")
    Call<OrderDetails> getOrderDetails(@Query("product_id") Integer product_id,
                                       @Query("user_id") Integer user_id,
                                       @Query("qty") Integer qty);


    @GET("mobile?api=1&task=getReviews")
    Call<ReviewModel> getAllReview(@Query("product_id") Integer product_id);

    /**
     * No arguments; the reply is read into AppVersionModel.
     */
    @GET("mobile?task=get_app_version")
    Call<AppVersionModel> getAppVersion();

    /**
     * Returns the raw body as a String for current_user_id, leaving parsing to the caller.
     */
    @GET("mobile?task=parentPostList")
    Call<String> getJSONString(@Query("current_user_id") Integer user_id);

    /**
     * Related posts by post and category, for a given user. getRelatedPostByTag sends only the
     * post id.
     */
    @GET("mobile?task=getRelatedPost")
    Call<RelatedPostModel> getRelatedPost(@Query("post_id") Integer post_id, @Query("category_id") Integer category_id, @Query("user_id") Integer current_user_id);

    @GET("mobile?task=getRelatedPost_by_tag")
    Call<RelatedPostModel> getRelatedPostByTag(@Query("post_id") Integer post_id);


    /**
     * attachment_id is a String while post_id is an Integer. The reply reuses UserLearn, the same
     * type as the post lists.
     */
    @GET("mobile?task=addAttachmentToPost")
    Call<UserLearn> getnewImage(@Query("post_id") Integer post_id, @Query("attachment_id") String attachment_id);

    /**
     * Uses task postContentPaid, distinct from postPaid in postPay, and maps the reply onto
     * Paypoint.
     */
    @POST("mobile?task=postContentPaid")
    Call<Paypoint> paypoints(@Query("post_id") Integer post_id, @Query("current_user_id") Integer user_id);


    /**
     * getSubscriptionHistory and UserCheckSubscriber both send only user_id and both decode into
     * SubscriptionHistoryModel.
     */
    @POST("mobile?task=SubscriptionHistory")
    Call<SubscriptionHistoryModel> getSubscriptionHistory(@Query("user_id") Integer user_id);

    @POST("mobile?task=UserCheckSubscriber")
    Call<SubscriptionHistoryModel> UserCheckSubscriber(@Query("user_id") Integer user_id);

    /**
     * Takes the same four arguments as AddSubscriberYear. Only the task differs, so the method the
     * caller picks alone decides which one the server runs.
     */
    @POST("mobile?task=UserAddSubscriber")
    Call<SubscriberModelClass> AddSubscriber(@Query("user_id") Integer user_id,
                                             @Query("date") String currentDateTimeString,
                                             @Query("status") Integer status,
                                             @Query("order_id") String order_id);

    @POST("mobile?task=UserAddSubscriber_year")
    Call<SubscriberModelClass> AddSubscriberYear(@Query("user_id") Integer user_id,
                                                 @Query("date") String currentDateTimeString,
                                                 @Query("status") Integer status,
                                                 @Query("order_id") String order_id);

    /**
     * Sends only user_id; no order id or date is passed when removing a subscription.
     */
    @POST("mobile?task=UserRemoveSubscriber")
    Call<SubscriberModelClass> removeSubscription(@Query("user_id") Integer user_id);

    /**
     * Overloaded with the four-argument method below, and Java picks by argument count. Three
     * arguments select this one, which sends 20 results per page without ebook or lang.
     */
    @POST("mobile?api=1&task=getPost&result_per_page=20")
    Call<UserLearn> getSearchPostList(@Query("page") Integer paged,
                                      @Query("search") String search,
                                      @Query("user_id") Integer user_id);

    /**
     * The four-argument overload adds the fixed ebook=1 and a lang key. A null lang is omitted,
     * but ebook=1 is still sent.
     */
    @POST("mobile?api=1&task=getPost&result_per_page=20&ebook=1")
    Call<UserLearn> getSearchPostList(@Query("page") Integer paged,
                                      @Query("search") String search,
                                      @Query("user_id") Integer user_id, @Query("lang") String lang
    );


    /**
     * Attaches a vendor note to an order by order_id; the note text is URL-encoded into the query.
     */
    @POST("mobile?task=addVendorOrderNote")
    Call<AddNoteFromSeller> addNoteFromSeller(@Query("order_id") Integer order_id,
                                              @Query("vendor_order_note") String vendor_order_note);

    /**
     * Sends product_id, user_id and the review text as query keys, decoded into AddOrdereReview.
     */
    @POST("mobile?task=addUserOderItemReview")
    Call<AddOrdereReview> addOrderReview(@Query("product_id") Integer product_id,
                                         @Query("user_id") Integer user_id,
                                         @Query("user_order_review") String user_order_review);

    /**
     * The user key is userid, without an underscore, here and in both bookmark listing methods,
     * unlike the user_id used elsewhere.
     */
    @POST("mobile?task=add_user_bookmarks")
    Call<AddBookmarlModel> addBookmark(@Query("userid") Integer user_id,
                                       @Query("post_id") Integer post_id);

    @POST("mobile?task=get_bookmark_purchase_post")
    Call<AddBookmarlModel> showBookmarkpurchase(@Query("userid") Integer user_id);


    /**
     * Same task as showBookmarkpurchase plus an s search key. Passing null for s drops it,
     * producing the unfiltered request.
     */
    @POST("mobile?task=get_bookmark_purchase_post")
    Call<AddBookmarlModel> showBookmarkpurchase_search(@Query("userid") Integer user_id, @Query("s") String s);

    /**
     * Email and token go in the query string of a POST with no body. The reply reuses UserSignup,
     * as performRegistration does.
     */
    @POST("mobile?task=signupSocial")
    Call<UserSignup> signupSocial(@Query("email") String email,
                                  @Query("token") String token);

    /**
     * Only password travels in the form body. The other eleven values are query parameters, and
     * any of them passed as null is left out of the URL.
     */
    @FormUrlEncoded
    @POST("mobile?task=UpdateUserDetailApi")
    Call<UpdateUserDetails> postUserdetails(@Query("user_id") Integer user_id,
                                            @Query("username") String username,
                                            @Field("password") String password,
                                            @Query("email") String email,
                                            @Query("first_name") String first_name,
                                            @Query("last_name") String last_name,
                                            @Query("point_amount") String pointAmount,
                                            @Query("facebook") String facebook_link,
                                            @Query("instagram") String insta_link,
                                            @Query("url") String url,
                                            @Query("about") String about,
                                            @Query("cover") String cover
    );

    /**
     * Same arguments as paypoints but task postPaid, decoded into PostPaidList instead of
     * Paypoint.
     */
    @POST("mobile?task=postPaid")
    Call<PostPaidList> postPay(@Query("post_id") Integer post_id, @Query("current_user_id") Integer user_id);


    /**
     * getpointhistory and getpointhistorynew take the same user_id but call different tasks and
     * decode into different models, Pointhistory and PointhistoryNew.
     */
    @GET("mobile?task=userCreditWalletPointTransactionList")
    Call<Pointhistory> getpointhistory(@Query("user_id") Integer user_id);

    @GET("mobile?task=userCreditWalletPointTransactionListmainapp")
    Call<PointhistoryNew> getpointhistorynew(@Query("user_id") Integer user_id);

    /**
     * A GET that sends the current user, a post id and an Integer point amount in the query
     * string.
     */
    @GET("mobile?task=balanceTransfer")
    Call<PointTransferModel> getPointTrans(@Query("current_user_id") Integer current_user_id,
                                           @Query("post_id") Integer postid,
                                           @Query("point_amount") Integer pointAmount
    );

    /**
     * parent_id selects the comment being replied to. Passing null omits the key, sending the
     * comment without a parent.
     */
    @GET("mobile?task=createPostNewComment")
    Call<AddComment> getAddComment(@Query("post_id") Integer post_id,
                                   @Query("user_id") Integer userId,
                                   @Query("comment") String userComment,
                                   @Query("parent_id") Integer parentId
    );


    /**
     * Sends both the comment id and its author id, and carries the same no-cache header as
     * getComments, so the delete is sent to the server rather than answered from a cache.
     */
    @GET("mobile?task=DeleteCommentApi")
    @Headers("Cache-Control: no-cache")
    Call<DelcommentModel> delcomment(@Query("comment_id") Integer commentId,
                                     @Query("comment_author_id") Integer userId
    );
}
