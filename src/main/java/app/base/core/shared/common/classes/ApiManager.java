/*
 * Builds the app's Retrofit service clients and passes its request methods on to them, so callers
 * get an ApiCall or Observable without handling HTTP setup. One lazily created instance holds
 * apiClient and mapsApiClient. apiClient's OkHttp client adds bearer and device headers and a
 * token authenticator. Both clients are fixed at construction from base URLs in AppSettings. The
 * content clients for menu, home, pickup and image files exist only after the init methods run, so
 * their callers must init first or handle null. Content file URLs are rebuilt on each call from
 * the country, home id, content variant and language that AppSettings holds at that moment.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sydevan.me.App;
import com.sydevan.me.data.api.ApiClient;
import com.sydevan.me.data.api.BlobApiClient;
import com.sydevan.me.data.api.HomeImageApiClient;
import com.sydevan.me.data.api.ImageApiClient;
import com.sydevan.me.data.cartModel.CartValidateForCheckoutModel;
import com.sydevan.me.data.cartModel.CartValidateModel;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.AddNumberRequest;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.Datum;
import com.sydevan.me.data.model.DiscountItemResponse;
import com.sydevan.me.data.model.EditProfileRequest;
import com.sydevan.me.data.model.GetSmsRequest;
import com.sydevan.me.data.model.HomeUIDataModel;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.NearestStore;
import com.sydevan.me.data.model.NoonPayCancelIdModel;
import com.sydevan.me.data.model.OTPRequestModel;
import com.sydevan.me.data.model.OTPVerificationRequestModel;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.OrderSatusModel;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.ProfileRequest;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.ServerDateTime;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.StoreRegisterRequest;
import com.sydevan.me.data.model.SwitchCountryModel;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.ato_bsp.NoonpayRetryData;
import com.sydevan.me.data.model.checkoutApi.Data;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.GeoCoderAddress;
import com.sydevan.me.data.model.places.PlaceAutocompleteResponse;
import com.sydevan.me.data.model.places.PlaceDetailsResponse;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentResponse;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentStatus;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.data.model.promotions.PromotionModel;
import com.sydevan.me.data.model.rating.RatingModel;
import com.sydevan.me.data.model.savedcards.LightningPayCardStatus;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.sydevan.me.data.model.slotresponse.SlotResponse;
import com.sydevan.me.data.requestmodel.EditAddressRequest;
import com.sydevan.me.data.requestmodel.RegisterAddressRequest;
import com.sydevan.me.hardees.ui.home.luckydraw.LuckyDrawPostRequest;
import com.sydevan.me.hardees.ui.home.luckydraw.LuckyDrawPostResponse;
import com.sydevan.me.ui.user_feedback.model.FeedBackConfigResponse;
import com.sydevan.me.ui.user_feedback.model.userfeedback.Userfeedback;
import com.google.gson.GsonBuilder;
import com.plateform.sociallogin.model.SocialLoginRequest;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import t.tc.mtm.slky.cegcp.wstuiw.LottieJson;

/**
 * Holds the shared HTTP clients. apiClient is built in the constructor from authClientBuilder, so
 * it carries the auth headers and the token authenticator; mapsApiClient is built there from
 * baseClientBuilder, without them. The blob, image
 * and home image clients are built later through the init methods, from builders without those
 * headers, and stay null until then.
 */
public class ApiManager {
    /**
     * Both are final and assigned once in the constructor, so a later change to the base URL or
     * maps URL in AppSettings only takes effect through a new instance, for example clearInstance
     * followed by getInstance.
     */
    public final ApiClient apiClient, mapsApiClient;
    /**
     * createApiClient and createMapsApiClient each overwrite this field, and the constructor calls
     * them in that order, so afterwards it holds the maps configuration. The blob, image, home
     * image and custom factories use a local variable of the same name and leave this field
     * unchanged.
     */
    public Retrofit.Builder retrofitBuilder;
    /**
     * Set by getInstance on first use and reset to null by clearInstance.
     */
    public static ApiManager instance;
    /**
     * Written by initBlobClient. The menu, home, pickup and lottie methods dereference it without
     * a check, so they throw NullPointerException until it is set. isBlobClientMissing lets
     * callers test for this first.
     */
    public BlobApiClient blobClient;
    /**
     * Unlike blobClient, this and homeImageClient are checked for null by the etag methods, which
     * return null instead of a call while the client is missing.
     */
    public ImageApiClient imageClient;
    public HomeImageApiClient homeImageClient;
    /**
     * Field initializers run before the constructor body, so authClientBuilder and baseClientBuilder
     * already exist when createApiClient and createMapsApiClient build from them. Each build() makes a new client from
     * the builder's settings at that moment.
     */
    public OkHttpClient.Builder baseClientBuilder = createBaseClientBuilder();
    /**
     * Configured like baseClientBuilder, but each image client gets its own builder, so changing
     * one of these three builders does not affect the others.
     */
    public final OkHttpClient.Builder imageClientBuilder = createImageClientBuilder();
    public final OkHttpClient.Builder homeImageClientBuilder = createHomeImageClientBuilder();
    /**
     * Created during field initialization, before apiClient is assigned. This works because the
     * authenticator gets a method reference to refreshToken, which reads apiClient only when the
     * authenticator invokes it, not when the builder is made.
     */
    public OkHttpClient.Builder authClientBuilder = createAuthClientBuilder();

    /**
     * Reads the base and maps URLs from AppSettings, so AppSettings must already hold them when
     * the first getInstance call runs.
     */
    public ApiManager() {
        apiClient = createApiClient();
        // Runs after createApiClient, which is why retrofitBuilder ends up holding the maps setup.
        mapsApiClient = createMapsApiClient();

    }

    /**
     * Synchronized on this instance; initImageClient and initHomeImageClient are not, so only blob
     * client assignment is serialized.
     */
    public synchronized void initBlobClient(String baseUrl) {
        blobClient = createBlobClient(baseUrl);
    }

    public void initImageClient(String baseUrl) {
        imageClient = createImageClient(baseUrl);
    }

    public void initHomeImageClient(String baseUrl) {
        homeImageClient = createHomeImageClient(baseUrl);
    }

    public void initCustomClient(String baseUrl){
         createCustomApiClient(baseUrl);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. clearInstance is not
     * synchronized and only drops the static reference, so the next getInstance builds new clients
     * from the settings current at that time.
     */
    public static synchronized ApiManager getInstance() {

        if (instance == null) {
            instance = new ApiManager();
        }

        return instance;
    }

    /**
     * Objects that already hold the old instance keep using its old clients; only later
     * getInstance calls see a new one.
     */
    public static void clearInstance() {
        instance = null;
    }

    public ApiCall<BaseResponse<DiscountItemResponse>> getDiscountedProducts(String body) {
        return apiClient.getDiscountedProducts(body);
    }

    public BlobApiClient getBlobClient() {
        return blobClient;
    }

    public ApiCall<BaseResponse<Address>> registerStore(StoreRegisterRequest  storeRegisterRequest) {
        return apiClient.registerStore(storeRegisterRequest);
    }

    public ApiCall<BaseResponse<String>> getFirebaseToken() {
        return apiClient.getFirebaseToken();
    }

    public ApiCall<BaseResponse<OtpResponseData>> sendOtp(OTPRequestModel otpRequestModel) {
        return apiClient.sendOTP(otpRequestModel);
    }

    /**
     * A Retrofit builder whose services may return {@link ApiCall}, with call callbacks run on the
     * main thread, as Retrofit does on Android.
     */
    private static Retrofit.Builder newRetrofitBuilder() {
        // ApiCall.Factory is added first. Retrofit asks call adapter factories in the order they
        // were added, so ApiCall return types are served here, and an RxJava factory added later
        // only handles types such as Observable. The executor posts each callback to a new Handler
        // on the main looper.
        return new Retrofit.Builder().addCallAdapterFactory(new ApiCall.Factory())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
    }

    //Creates api client for calling APIs from the backend
    public final ApiClient createApiClient() {
        //Retrofit Client instantiation with adapter for network response.

        retrofitBuilder = newRetrofitBuilder();
        // Retrofit rejects a base URL whose path does not end with a slash, so this setting must
        // end with one or building the client throws during construction.
        retrofitBuilder.baseUrl(AppSettings.getInstance().getBaseUrl());
        // Lets ApiClient methods return Observable, which getServerUtcTime relies on when it maps
        // the result of getSeverUTCTime.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));

        // Uses authClientBuilder, so requests get the Authorization and device headers and the
        // token authenticator.
        retrofitBuilder.client(authClientBuilder.build());
        // create returns a proxy, and each ApiClient method builds its ApiCall or Observable when
        // it is called, so no request is sent until the caller executes or subscribes.
        return retrofitBuilder.build().create(ApiClient.class);
    }

    //Creates api client for calling the Google Maps APIs
    public final ApiClient createMapsApiClient() {

        // Has no RxJava adapter, so only ApiCall return types can be used through mapsApiClient.
        // It is built from baseClientBuilder, so none of the Authorization or device headers reach
        // the maps service.
        retrofitBuilder = newRetrofitBuilder();
        retrofitBuilder.baseUrl(AppSettings.getInstance().getMapsBaseUrl());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));

        retrofitBuilder.client(baseClientBuilder.build());
        return retrofitBuilder.build().create(ApiClient.class);
    }

    /**
     * The caller supplies the base URL; initApiClients passes AppSettings' getHeaderCountry value.
     * The RxJava adapter is what lets getObservableHomeData and getObservableMenu get Observable
     * results from this client.
     */
    public final BlobApiClient createBlobClient(String baseUrl) {
        //Retrofit Client instantiation with adapter for network response.

        Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(baseClientBuilder.build());

        return retrofitBuilder.build().create(BlobApiClient.class);
    }

    /**
     * Has no RxJava adapter, so ImageApiClient methods are limited to ApiCall return types;
     * createHomeImageClient has the same limit.
     */
    public final ImageApiClient createImageClient(String baseUrl) {

        Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(imageClientBuilder.build());

        return retrofitBuilder.build().create(ImageApiClient.class);
    }

    public final HomeImageApiClient createHomeImageClient(String baseUrl) {

        Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(homeImageClientBuilder.build());

        return retrofitBuilder.build().create(HomeImageApiClient.class);
    }

    /**
     * Builds a Marker service on baseClientBuilder for the given URL and returns it without
     * storing it on the instance.
     */
    public final Marker createCustomApiClient(String url) {
        Retrofit.Builder retrofitBuilder = newRetrofitBuilder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(baseClientBuilder.build());
        return retrofitBuilder.build().create(Marker.class);
    }

    //Sets auth,headers, logging and timeouts for api communication
    public final OkHttpClient.Builder createAuthClientBuilder() {

        // Interceptors run in the order they are added, so the header interceptor runs first and
        // the logging interceptor sees the finished headers. Read and write timeouts are 30 × 1000
        // ms = 30 s; no connect timeout is set here, so OkHttp's default connect timeout applies.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.authenticator(new TokenAuthenticator(this::refreshToken));
            builder.addInterceptor(createHeaderInterceptor());
            builder.addInterceptor(createLoggingInterceptor());
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);

        return builder;
    }

    //Sets logging and timeouts for api communication
    public final OkHttpClient.Builder createBaseClientBuilder() {

        // Connect timeout is 5 × 1000 ms = 5 s, and read and write timeouts are 30 s. There is no
        // header interceptor or authenticator, so requests go out with only the headers their
        // service methods set.
        return new OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
    }

    public final OkHttpClient.Builder createImageClientBuilder() {

        return new OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
    }

    public final OkHttpClient.Builder createHomeImageClientBuilder() {

        return new OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
    }

    //Establishes http logging interceptor with logging switched off
    public final HttpLoggingInterceptor createLoggingInterceptor() {
        // At Level.NONE the interceptor passes requests and responses through without logging. All
        // four client builders call this method, so raising the level here turns on logging for
        // every client at once.
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }


    //Header interceptor to send common headers for every api call
    public final Interceptor createHeaderInterceptor() {
        // Runs on every apiClient request. It copies the request with an updated retrycount
        // header, chooses which bearer token to send from the URL path, then sets the fixed device
        // and app headers before passing the request on.
        return chain -> {
            final Request originalRequest = chain.request();
            Request.Builder builder = withRetryCount(originalRequest);
            HttpUrl url = originalRequest.url();
            String ur = url.url().getPath();
            // Plain substring match, so any path containing refresh-token, anywhere in the path,
            // gets the refresh token instead of the access token. Both tokens are read from
            // AppSettings at request time, so a token stored after the client was built is still
            // used.
            if (ur.contains("refresh-token")) {
                builder.header("Authorization", "Bearer " + AppSettings.getInstance().getRefreshToken());
            } else {
                builder.header("Authorization", "Bearer " + AppSettings.getInstance().getAccessToken());
            }
            // header replaces any value with the same name, so these values override headers of
            // the same name set by an ApiClient method.
            builder.header("Content-Type", "application/x-www-form-urlencoded");
            // The fallback to En applies only to this header; the content URL builders below
            // concatenate getLanguage directly.
            builder.header("language", AppSettings.getInstance().getLanguage() == null ? "En" : AppSettings.getInstance().getLanguage());
            builder.header("appversion", "6.9.2");
            builder.header("devicemodel", DeviceInfo.getDeviceModel());
            builder.header("devicetype", "ANDROID");
            builder.header("osversion", String.valueOf(Build.VERSION.SDK_INT));
            // getCountry is upper-cased, so ksa is sent as KSA. A null country throws
            // NullPointerException inside the interceptor and the request fails.
            builder.header("country", AppSettings.getInstance().getCountry().toUpperCase());
            builder.header("deviceid", DeviceInfo.getDeviceId(App.getInstance()));
            builder.header("brand", "HRD");
            builder.header("timezone", DeviceInfo.getTimeZone());
            builder.header("channel", "hrdapp");
            builder.header("appbundle", "com.ksa.hardeesburger.fastfood");
            builder.header("truecountry", "ksa".toUpperCase());
            // Proceeds with the rebuilt request; the original request object is left as it was.
            return chain.proceed(builder.build());
        };
    }

    //Increments the retrycount header, starting at 1 for a first attempt
    public final Request.Builder withRetryCount(Request originalRequest) {
        // A missing or empty header gives 1, and otherwise the previous value plus one, so a
        // request carrying retrycount 2 goes out with 3. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int count = TextUtils.isEmpty(originalRequest.header("retrycount")) ? 1 : Integer.parseInt(originalRequest.header("retrycount"))+1;
        // Keeps the same method and body, so the only change to the request is the retrycount
        // header.
        return originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()).header("retrycount",String.valueOf(count));
    }

    //API Caller methods

    public ApiCall<BaseResponse<MarketingConsentResponse>> updateMarketingConsentStatus(MarketingConsentStatus marketingConsentStatus) {
        return apiClient.updateMarketingConsentStatus(marketingConsentStatus);
    }

    public ApiCall<BaseResponse> submitRating(RatingModel ratingRequest) {
        return apiClient.submitRating(ratingRequest);
    }

    public ApiCall<BaseResponse> postUserFeedback(Userfeedback userfeedback) {
        return apiClient.postUserFeedback(userfeedback);
    }

    public ApiCall<HomeUIDataModel> getHomeData(String base, String version) {
        // Example: base B/, country KSA, home id 3, variant a, language En and version ?v=7 give
        // B/v3/home_ksa_3_a_En.json?v=7. A null language is concatenated as the text null.
        String baseUrl = base + "v3/home_" + AppSettings.getInstance().getCountry().toLowerCase() + "_" + AppSettings.getInstance().getHomeId() + "_"+AppSettings.getInstance().getContentVariant()+"_" +AppSettings.getInstance().getLanguage() + ".json" + version ;
        // blobClient must have been set by initBlobClient, or this throws NullPointerException.
        return blobClient.getHomeDataByLanguage(baseUrl);
    }

    public Observable<ApiResponse<HomeUIDataModel>> getObservableHomeData(String base, String version) {
        String baseUrl = base + "v3/home_" + AppSettings.getInstance().getCountry().toLowerCase() + "_" + AppSettings.getInstance().getHomeId() + "_"+AppSettings.getInstance().getContentVariant()+"_" +AppSettings.getInstance().getLanguage() + ".json" + version ;
        AppLogger.log("Api",baseUrl);
        // map wraps each emitted home model in an ApiResponse; errors pass through the Observable
        // without being wrapped.
        return blobClient.getObservableHomeDataByLanguage(baseUrl).map(ApiResponse::new);
    }

    public ApiCall<LottieJson> getLottieJson() {
        // The lottie base URL and path are concatenated with no separator, so the base must end
        // with one or the path must start with one.
        return blobClient.getLottieJson(AppSettings.getInstance().getLottieBaseUrl() + AppSettings.getInstance().getLottiePath());
    }

    public ApiCall<StoreMenuDbDto> getMenu(String base, String version, int menuVersion) {
        // Example: base B/, country KSA, menuVersion 12, variant a, language Ar and version ?v=7
        // give B/v1/hrd_ksa_12_a_Ar.json?v=7. checkMenuEtag and getObservableMenu build the same
        // string, so an etag check matches the file this fetches.
        String baseUrl = base + "v1/hrd_" + AppSettings.getInstance().getCountry().toLowerCase() + "_" + menuVersion + "_"+AppSettings.getInstance().getContentVariant()+"_" +AppSettings.getInstance().getLanguage() + ".json" + version;
        Log.e("MenuApi",baseUrl);
        return blobClient.getMenu(baseUrl);
    }

    public Observable<ApiResponse<StoreMenuDbDto>> getObservableMenu(String base, String version, int menuVersion) {
        String baseUrl = base + "v1/hrd_" + AppSettings.getInstance().getCountry().toLowerCase() + "_" + menuVersion + "_"+AppSettings.getInstance().getContentVariant()+"_" +AppSettings.getInstance().getLanguage() + ".json" + version;
        AppLogger.log("MenuApi",baseUrl);
        return blobClient.getObservableMenu(baseUrl).map(ApiResponse::new);
    }

    public ApiCall<BaseResponse<LocationValidator>> validateLocation(double latitude, double longitude, String deliveryMode, String addressId) {
        return apiClient.validateLocation(latitude, longitude, deliveryMode, addressId);
    }

    /**
     * The two flags are passed unchanged; the overload without them calls a different ApiClient
     * method.
     */
    public ApiCall<BaseResponse<LocationValidator>> validateLocation(double latitude, double longitude, String deliveryMode, String addressId, int firstFlag, int secondFlag) {
        return apiClient.validateLocation(latitude, longitude, deliveryMode, addressId, firstFlag, secondFlag);
    }

    public ApiCall<BaseResponse<NearestStore>> getNearestStore(double latitude, double longitude) {
        return apiClient.getNearestStore(latitude, longitude);
    }

    public ApiCall<BaseResponse<UserModel>> createProfile(ProfileRequest createProfileRequest) {
        return apiClient.hitCreateProfileAPI(createProfileRequest);
    }
    public ApiCall<BaseResponse<ConfigModel>> getConfig() {
        return apiClient.hitConfigAPI();
    }

    public ApiCall<List<PickupLocation>> getPickupLocations(String base, String version) {
        // Unlike the home and menu files, the pickup file name depends only on country, for
        // example B/v3/pickup_ksa.json plus version. checkPickupLocationEtag builds the same URL.
        String baseUrl = base + "v3/pickup_" + AppSettings.getInstance().getCountry().toLowerCase() + ".json" + version ;
        return blobClient.fetchPickupLocation(baseUrl);
    }

    public ApiCall<BaseResponse<UserModel>> editProfile(EditProfileRequest editProfileRequest){
        return apiClient.hitEditProfileAPI(editProfileRequest);
    }


    public ApiCall<BaseResponse<Store>> getStore(String store_no_or_id,boolean isStoreId,String deliveryMode) {
        // isStoreId picks the endpoint: true treats the string as a store id, false as a store
        // number. deliveryMode is passed unchanged in both cases.
        if(isStoreId){
            return apiClient.getStoreById(store_no_or_id,deliveryMode);
        }else{
            return apiClient.getStoreByNo(store_no_or_id,deliveryMode);
        }

    }

    public ApiCall<BaseResponse> deleteAccount() {
        return apiClient.hitDeleteAccountApi();
    }

    public ApiCall<BaseResponse> preCheckAccountDelete() {
        return apiClient.hitPreCheckAccountDeleteApi();
    }

    public ApiCall<BaseResponse<UserModel>> socialLogin(SocialLoginRequest request) {
        return apiClient.hitSocialLoginAPI(request);
    }

    public ApiCall<BaseResponse<UserModel>> guestLogin() {
        return apiClient.guestLogin();
    }


    public ApiCall<BaseResponse<List<SlotResponse>>> getFutureSlotsForAddress(String fulfillmentFlow, String addressId) {
        return apiClient.getFutureSlotsForAddress(fulfillmentFlow, addressId);
    }

    public ApiCall<BaseResponse<CartValidationResModel>> validateCart(CartValidateModel cartValidateCommonModel) {
        return apiClient.callCartValidateApi(cartValidateCommonModel);
    }

    public ApiCall<Result<CartValidationResModel>> syncCartFromServer(String cartId, long timestamp) {
        return apiClient.syncCartFromServer(cartId, timestamp);
    }

    public ApiCall<BaseResponse<Data>> callOrderApi(CartValidateForCheckoutModel model) {
        return apiClient.callOrderAPI(model);
    }

    public ApiCall<BaseResponse<OrderInfo>> getOrderInfo(String orderInfo)
    {
        return apiClient.getOrderInfo(orderInfo);
    }

    // The last two arguments are passed to the api in swapped order
    public ApiCall<BaseResponse<OrderInfo>> trackOrderStatus(String orderId, String firstValue, String secondValue) {
        return apiClient.trackOrderStatus(orderId, secondValue, firstValue);
    }

    public ApiCall<BaseResponse<Void>> addOrderToFavorite(String orderNo) {
        return apiClient.orderAddFavorite(orderNo);
    }

    public ApiCall<BaseResponse<Void>> getOrderStatusSms(GetSmsRequest smsRequest) {
        return apiClient.getOrderStatusSms(smsRequest);
    }

    public ApiCall<BaseResponse<List<UserModel>>> getProfileData() {
        return apiClient.getProfileData();
    }

    public ApiCall<BaseResponse<List<Datum>>> getFaqList() {
        return apiClient.faqList();
    }

    public ApiCall<BaseResponse<OptionalGoGreenConfig>> getOptionalGoGreenConfig(HashMap<String, Object> map) {
        return apiClient.getOptionalGoGreenConfig(map);
    }

    public ApiCall<BaseResponse<UserModel>> verifyOtp(OTPVerificationRequestModel otpVerificationRequestModel) {
        return apiClient.verifyOtp(otpVerificationRequestModel);
    }

    public ApiCall<BaseResponse<Void>> logOut() {
        return apiClient.logUserOut();
    }

    public ApiCall<BaseResponse<Address>> registerAddress(RegisterAddressRequest  registerAddressRequest) {
        return apiClient.registerAddress(registerAddressRequest);
    }

    public ApiCall<BaseResponse<List<Address>>> getAddresses() {
        return apiClient.fetchAddresses();
    }

    public ApiCall<BaseResponse<PaymentOption>> getPaymentMethods(String storeNo,String deliveryMode,String orderPrice) {
        return apiClient.getPaymentMethods(storeNo,deliveryMode,orderPrice);
    }

    public ApiCall<BaseResponse<UserModel>> switchCountry(SwitchCountryModel switchCountryModel) {
        return apiClient.switchCountry(switchCountryModel);
    }

    public ApiCall<BaseResponse<Void>> preCheckAddressForGooglePay(String id, String lat, String lon, String orderId, int orderType, long orderPrice, String fullName, int payment_method_id, String deliveryMode, String promoCode) {
        return apiClient.preCheckAddressForGooglePay(id, lat, lon, orderId, orderType,orderPrice,fullName,payment_method_id,deliveryMode,promoCode);
    }

    public ApiCall<BaseResponse<OrderListModel>> getOrderList(int pageNumber, int pageCount, int lang) {
        return apiClient.getOrderList(pageNumber, pageCount, lang);
    }

    public ApiCall<BaseResponse<OrderListModel>> getOrderFeedbackList(int pageNumber, int pageCount, String lang) {
        return apiClient.getOrderFeedbackList(pageNumber, pageCount, lang);
    }

    public ApiCall<BaseResponse<PromotionModel>> getPromotions(int appChannel) {
        return apiClient.getPromotions(appChannel);
    }

    public ApiCall<Result<List<Integer>>> getUpsell(int addItemId, String storeNo, int courierPrice) {
        return apiClient.getUpsell(addItemId, storeNo, courierPrice);
    }

    public ApiCall<BaseResponse<NoonpayRetryData>> retryNoonpay(String orderNo) {

        return apiClient.hitNoonpayRetryApi(orderNo);
    }

    public ApiCall<BaseResponse<Void>> cancelCardPayment(String paymentId) {
        // Wraps the payment id in a NoonPayCancelIdModel, which becomes the request body.
        NoonPayCancelIdModel noonPayCancelIdModel = new NoonPayCancelIdModel(paymentId);
        return apiClient.userCancelCardPayment(noonPayCancelIdModel);
    }

    public ApiCall<BaseResponse<List<SavedCard>>> changeLightningPayStatus(int status, String saved_card_id) {
        // Status and card id are sent together as one LightningPayCardStatus body.
        return apiClient.changeLightningPayStatus(new LightningPayCardStatus(status, saved_card_id));
    }

    public ApiCall<BaseResponse<PaymentOption>> getSavedCards() {
        return apiClient.getSavedCardsList();
    }

    public ApiCall<BaseResponse<OrderSatusModel>> getLatestOrderStatus(String storeNumber) {
        return apiClient.getLatestOrderStatus(storeNumber);
    }

    public Observable<ApiResponse<BaseResponse<ServerDateTime>>> getServerUtcTime() {
        // Goes through apiClient's RxJava adapter; each emitted response is wrapped in ApiResponse
        // by map.
        return apiClient.getSeverUTCTime().map(ApiResponse::new);
    }

    public ApiCall<BaseResponse<OtpResponseData>> addNumber(AddNumberRequest sendOtpWithCountry) {
        return apiClient.addNumber(sendOtpWithCountry);
    }

    public ApiCall<BaseResponse<OtpResponseData>> sendOtpWithCountry(OTPRequestModel otpRequestModel) {
        return apiClient.sendOtpWithCountry(otpRequestModel);
    }

    public ApiCall<Void> checkMenuEtag(String base, String version, int menuVersion, String etag, String token) {
        String baseUrl = base + "v1/hrd_" + AppSettings.getInstance().getCountry().toLowerCase() + "_" + menuVersion + "_"+AppSettings.getInstance().getContentVariant()+"_" +AppSettings.getInstance().getLanguage() + ".json" + version;
        AppLogger.log("TAG", baseUrl);
        return blobClient.checkMenuEtag(baseUrl, etag, token);
    }

    public ApiCall<Void> checkImageEtag(String base, String etag, String token) {
        // Returns null instead of a call while imageClient has not been built, so callers must
        // check for null before executing.
        return imageClient != null ? imageClient.checkImageEtag(base, etag, token) : null;
    }

    public ApiCall<Void> checkHomeImageEtag(String base, String etag, String token) {
        // Same null rule as checkImageEtag, but for homeImageClient.
        return homeImageClient != null ? homeImageClient.checkImageEtag(base, etag, token) : null;
    }

    public ApiCall<Void> checkPickupLocationEtag(String base, String version, String etag, String token) {
        String baseUrl = base + "v3/pickup_" + AppSettings.getInstance().getCountry().toLowerCase() + ".json" + version ;
        return blobClient.checkPickupLocationEtag(baseUrl, etag, token);
    }

    public ApiCall<Void> checkHomeEtag(String base, String version, String etag, String token) {
        // Uses the same URL as getHomeData, so the etag is compared against the same file.
        String baseUrl = base + "v3/home_" + AppSettings.getInstance().getCountry().toLowerCase() + "_" + AppSettings.getInstance().getHomeId() + "_"+AppSettings.getInstance().getContentVariant()+"_" +AppSettings.getInstance().getLanguage() + ".json" + version ;
        return blobClient.checkHomeEtag(baseUrl, etag, token);
    }

    public ApiCall<Void> checkImageEtagByType(int type, String url, String etag, String authToken) {
        // Type 0 selects the home image client and type 1 the image client. Any other value falls
        // through to null, as does either type while its client is still null.
        switch (type) {
            case 0:
                return checkHomeImageEtag(url, etag, authToken);
            case 1:
                return checkImageEtag(url, etag, authToken);
        }
        return null;
    }

    public ApiCall<BaseResponse<Void>> refreshToken() {
        return apiClient.refreshToken();
    }

    public ApiCall<BaseResponse<LuckyDrawPostResponse>> getLuckyDraw(LuckyDrawPostRequest luckyDrawRequestModel) {
        return apiClient.getLuckyDrawPostApi(luckyDrawRequestModel);
    }

    public ApiCall<BaseResponse<String>> getDeepLinkUrl(String shortKey){
        return apiClient.getDeepLinkUrl(shortKey);
    }

    public ApiCall<BaseResponse<FeedBackConfigResponse>> getUserFeedbackConfig(){
        return apiClient.getUserFeedbackConfig();
    }

    public ApiCall<GeoCoderAddress> getAddressFromLatLng(String latlng, String language) {
        // The latlng string and language are passed as given, together with a fixed key, through
        // mapsApiClient, which sends no auth headers.
        return mapsApiClient.getAddressFromLatLng(latlng,"YOUR_GOOGLE_MAPS_API_KEY", language);
    }

    public ApiCall<BaseResponse<Void>> deleteSavedAddress(String param) {
        return apiClient.deleteSavedAddress(param);
    }

    public ApiCall<BaseResponse<Address>> editSavedAddress(EditAddressRequest  editAddressRequest) {
        return apiClient.editSavedAddress(editAddressRequest);
    }

    public ApiCall<BaseResponse<Boolean>> deleteSavedCard(String savedCardId) {
        return apiClient.deleteSaveCard(savedCardId);
    }

    public boolean isBlobClientMissing(){
        // Callers can use this before the menu, home, pickup or lottie methods, which dereference
        // blobClient without a check.
        return (blobClient == null);
    }

    /**
     * Builds the blob, image and home image clients for the base URLs stored in the settings.
     */
    public void initApiClients() {
        // Each call replaces all three clients with new ones built from the current settings, so
        // calling again after the settings change points them at the new URLs.
        initBlobClient(AppSettings.getInstance().getHeaderCountry());
        initImageClient(AppSettings.getInstance().getImageBaseUrl());
        initHomeImageClient(AppSettings.getInstance().getImageBaseUrlForCountry());
    }

    /**
     * True when the device has no connected network.
     */
    public boolean isOfflineMode() {
        // A null ConnectivityManager, no active network, or an active network that is not
        // connected all count as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo == null || !networkInfo.isConnected();
    }

    public ApiCall<BaseResponse<Void>> checkPromoCode(String orderId) {
        return apiClient.checkPromoCode(orderId);
    }

    /**
     * Places whose name or address matches the text, within the country with this two-letter code.
     */
    public ApiCall<PlaceAutocompleteResponse> getPlacePredictions(String input, String countryCode, String language) {
        // The country code is lower-cased into a component filter, so XY becomes country:xy. A
        // null countryCode throws NullPointerException before any request is made.
        return mapsApiClient.getPlacePredictions(input, "country:" + countryCode.toLowerCase(), "YOUR_GOOGLE_MAPS_API_KEY", language);
    }

    public ApiCall<PlaceDetailsResponse> getPlaceDetails(String placeId, String language) {
        // Only the place id, name, formatted address and geometry fields are requested, so other
        // fields of PlaceDetailsResponse are not filled from this call.
        return mapsApiClient.getPlaceDetails(placeId, "place_id,name,formatted_address,geometry", "YOUR_GOOGLE_MAPS_API_KEY", language);
    }
}
