/*
 * Retrofit interface for files fetched by full URL: the store menu, home data, pickup locations
 * and Lottie JSON. Menu and home data are offered both as an ApiCall and as an RxJava Observable
 * of the raw Response. The three HEAD calls send conditional headers so a caller can skip
 * refetching a file that has not changed.
 */
package com.sydevan.me.data.api;

import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.HomeUIDataModel;
import com.sydevan.me.data.model.PickupLocation;

import java.util.List;

import app.base.core.shared.common.classes.ApiCall;
import t.tc.mtm.slky.cegcp.wstuiw.LottieJson;
import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Files on the blob storage, each by its full URL. The check calls answer 200 when the file
 * differs from the given ETag / Last-Modified, 304 when it does not.
 */
public interface BlobApiClient {
    @GET
    ApiCall<StoreMenuDbDto> getMenu(@Url String url);

    @GET
    Observable<Response<StoreMenuDbDto>> getObservableMenu(@Url String url);

    @GET
    ApiCall<HomeUIDataModel> getHomeDataByLanguage(@Url String url);

    @GET
    Observable<Response<HomeUIDataModel>> getObservableHomeDataByLanguage(@Url String url);

    @GET
    ApiCall<List<PickupLocation>> fetchPickupLocation(@Url String url);

    @GET
    ApiCall<LottieJson> getLottieJson(@Url String url);

    /**
     * Retrofit requires Void for HEAD, so only the status and response headers come back; a null
     * etag or lastModified leaves that header out.
     */
    @HEAD
    ApiCall<Void> checkMenuEtag(@Url String url, @Header("If-None-Match") String etag,
            @Header("If-Modified-Since") String lastModified);

    @HEAD
    ApiCall<Void> checkHomeEtag(@Url String url, @Header("If-None-Match") String etag,
            @Header("If-Modified-Since") String lastModified);

    @HEAD
    ApiCall<Void> checkPickupLocationEtag(@Url String url, @Header("If-None-Match") String etag,
            @Header("If-Modified-Since") String lastModified);
}
