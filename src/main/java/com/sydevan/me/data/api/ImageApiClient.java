package com.sydevan.me.data.api;

import app.base.core.shared.common.classes.ApiCall;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Answers 200 when the image differs from the given ETag / Last-Modified, 304 when it does not.
 */
public interface ImageApiClient {
    @HEAD
    ApiCall<Void> checkImageEtag(@Url String url, @Header("If-None-Match") String etag,
            @Header("If-Modified-Since") String lastModified);
}
