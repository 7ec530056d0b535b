/*
 * Loads images into ImageViews through Glide-style request builders, revalidating remote images
 * against the server by ETag. An ImageRequest is filled fluently, and its into() starts a fresh
 * GlideWrapper whose load() either shows a local image keyed by its name or, for a remote one,
 * finds a stored ETag entry (first in the process-wide etagCache, then in the database), shows it
 * and asks the server whether it changed. A 200 reply shows the image again under the new ETag and
 * stores that ETag; a 304 reply only refreshes the entry's timestamp. A failed load that has a
 * fallback URL is retried twice and then recorded in failedUrls. Builder is a setter-based front
 * end that can also crop or transform.
 */
package com.sydevan.me.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import lib.shared.ImageOptions;
import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.GlideImageLoader;
import app.base.core.shared.common.classes.AsyncTask2;
import app.base.core.shared.common.classes.AppComponent;
import lib.shared.ImageRequestBuilder;
import lib.shared.AnimatedDrawable;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.ActivityUtils;
import lib.shared.ImageRequestManager;
import app.base.core.shared.common.classes.ApiResponse;
import app.base.core.shared.common.classes.ApiManager;
import lib.shared.ImageTarget;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.BaseActivity;
import app.base.core.shared.common.classes.ApiCall;
import lib.shared.StringUtils;
import lib.shared.SignatureKey;
import app.base.core.shared.common.classes.ApiCallback;
import lib.shared.CacheStrategy;
import lib.shared.SchedulerProvider;
import lib.shared.ImageCallback;
import lib.shared.LoadListener;
import app.base.core.shared.common.classes.ItemClickListener;

public class GlideWrapper {
    /**
     * Maps a request URL to its fallback URL. An entry is added when a load with a fallback has
     * used up its retries or when the ETag check call fails, and it is removed once that URL loads
     * successfully. The map is static, so it is shared by every load in the process.
     */
    public static final HashMap<String, String> failedUrls = new HashMap<>();
    /**
     * Process-wide cache of ETag entries, keyed by request URL. loadUrl checks it before the
     * database. Only a 200 reply adds to it, and a 304 reply refreshes the timestamp of an entry
     * already held.
     */
    public static final HashMap<String, ItemClickListener> etagCache = new HashMap<>();
    public ImageRequest request;
    /**
     * Counts retries for this one load. into() builds a new wrapper on each call, so every load
     * starts again from zero.
     */
    public int retryCount = 0;
    public int maxRetries = 2;
    /**
     * new Handler() binds to the looper of the thread that builds the wrapper, so retries are
     * posted back to that thread.
     */
    public Handler handler;
    public Runnable retryRunnable;
    /**
     * The last builder given to display(), kept so that retryRunnable can run the same request
     * again.
     */
    public ImageRequestBuilder<? extends Drawable> currentRequest;

    public enum MediaType {
        IMAGE,
        GIF
    }

    public GlideWrapper(ImageRequest request) {
        this.request = request;
        this.handler = new Handler();
        // Before showing again, the retry checks that the view's activity is still alive, because
        // the activity may be finishing by the time the post runs.
        this.retryRunnable = () -> {
            if (isContextValid(ImageRequest.getImageView(request))) {
                display(currentRequest);
            }
        };
    }

    /**
     * Fluent description of one load. Each setter returns this, and into() both ends the chain and
     * starts loading.
     */
    public static class ImageRequest {
        public String url;
        public ImageView imageView;
        public int size;
        public MediaType mediaType = MediaType.IMAGE;
        public String imageName;
        public Drawable placeholder;
        public Drawable errorDrawable;
        public boolean remote;
        public String fallbackUrl;

        public ImageRequest() {
        }


        /**
         * These static getters let code outside the instance, including the anonymous callbacks,
         * read a request's fields.
         */
        public static boolean isRemote(ImageRequest r) {
            return r.remote;
        }

        public static String getUrl(ImageRequest r) {
            return r.url;
        }

        public static ImageView getImageView(ImageRequest r) {
            return r.imageView;
        }

        public static MediaType getMediaType(ImageRequest r) {
            return r.mediaType;
        }

        public static Drawable getPlaceholder(ImageRequest r) {
            return r.placeholder;
        }

        public static Drawable getErrorDrawable(ImageRequest r) {
            return r.errorDrawable;
        }

        public static String getImageName(ImageRequest r) {
            return r.imageName;
        }

        public static int getSize(ImageRequest r) {
            return r.size;
        }

        public static String getFallbackUrl(ImageRequest r) {
            return r.fallbackUrl;
        }

        /**
         * Sets only the URL. The image name, which keys the ETag database lookups, is set on its
         * own through imageName().
         */
        public ImageRequest url2(String url) {
            this.url = url;
            return this;
        }


        public ImageRequest placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageRequest errorDrawable(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public ImageRequest loadingView(View loadingView) {
            return this;
        }

        public ImageRequest size(int size) {
            this.size = size;
            return this;
        }

        public ImageRequest imageName(String imageName) {
            this.imageName = imageName;
            return this;
        }

        public ImageRequest remote(boolean remote) {
            this.remote = remote;
            return this;

        }

        public ImageRequest listener(ImageCallback loadListener) {
            return this;
        }

        public ImageRequest fallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }


        /**
         * validate() only logs, so a load still starts with a missing field. clear() runs before
         * startLoad so that an earlier load for a reused view cannot finish later and overwrite
         * this image.
         */
        public void into(ImageView imageView) {
            this.imageView = imageView;
            validate(this);
            GlideImageLoader.with(imageView)
                    .clear(imageView); // Cancel any pending load for this view
            startLoad(new GlideWrapper(this));
        }

        /**
         * Logs the first missing field it finds and returns. The image name is checked only when
         * both the view and the URL are present.
         */
        public final void validate(ImageRequest request) {
            if (request.imageView == null) {
                AppLogger.log("GlideWrapper", "imageView: ");
                return;
            }
            if (request.url == null) {
                AppLogger.log("GlideWrapper", "url: ");
                return;
            }
            if (request.imageName == null) {
                AppLogger.log("GlideWrapper", "imageName: ");
            }
        }
    }

    /**
     * These static helpers give the anonymous callbacks inside validateAndFetch and display access
     * to the wrapper's state and methods.
     */
    public static int getRetryCount(GlideWrapper glide) {
        return glide.retryCount;
    }

    public static int setRetryCount(GlideWrapper glide, int count) {
        glide.retryCount = count;
        return count;
    }

    public static int getMaxRetries(GlideWrapper glide) {
        return glide.maxRetries;
    }

    public static Runnable getRetryRunnable(GlideWrapper glide) {
        return glide.retryRunnable;
    }

    public static Handler getHandler(GlideWrapper glide) {
        return glide.handler;
    }

    public static void startLoad(GlideWrapper glide) {
        glide.load();
    }

    public static ImageRequestBuilder requestFromEntry(GlideWrapper glide, ItemClickListener entry) {
        return glide.createRequestFromEntry(entry);
    }

    public static void displayFor(GlideWrapper glide, ImageRequestBuilder request) {
        glide.display(request);
    }

    public static ImageRequestBuilder createDefaultRequestFor(GlideWrapper glide) {
        return glide.createDefaultRequest();
    }

    public static ImageRequest getRequest(GlideWrapper glide) {
        return glide.request;
    }

    public static HashMap getEtagCache() {
        return etagCache;
    }

    /**
     * A remote image goes through ETag validation. A local one is shown straight away with a
     * request keyed by its image name.
     */
    public final void load() {
        // Remote images go through ETag validation
        if (ImageRequest.isRemote(request)) {
            loadUrl(ImageRequest.getUrl(request));
        } else {
            display(createDefaultRequest());
        }
    }

    /**
     * The image is shown at once from a known entry, and validation then runs in the background,
     * so a stale image may show until the server reply arrives.
     */
    public final void loadUrl(String url) {
        ItemClickListener entry = etagCache.get(url);
        // An entry found in memory skips the database read.
        if (etagCache.containsKey(url) && entry != null) {
            ImageRequestBuilder glideRequest = createRequestFromEntry(entry);
            display(glideRequest);
            validateAndFetch(ImageRequest.getImageName(request), entry);
        } else {
            // The lookup runs on the io scheduler and its results come back on the main thread,
            // where views can be touched. A stored row is shown and then validated. An empty
            // result shows nothing yet and validates with a placeholder ETag of "0" and timestamp
            // 0, so the server is always asked.
            AppComponent.getInstance().getDatabase().imageEtagDao().findByName(ImageRequest.getImageName(request))
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(itemClickListener -> {
                                ImageRequestBuilder glideRequest = createRequestFromEntry(itemClickListener);
                                display(glideRequest);
                                ItemClickListener entry2 = itemClickListener;
                                validateAndFetch(ImageRequest.getImageName(request), entry2);
                            },
                            Throwable::printStackTrace,
                            () -> {
                                ItemClickListener newEntry = new ItemClickListener();
                                newEntry.setImageName(ImageRequest.getImageName(request));
                                newEntry.setEtag("0");
                                validateAndFetch(ImageRequest.getImageName(request), newEntry);
                            });
        }
    }

    /**
     * Without a loaded config there is no threshold, so nothing is checked and whatever was
     * already shown stays on screen.
     */
    public final void validateAndFetch(String imageName, ItemClickListener entry) {
        if (AppComponent.getInstance().getConfigManager().getConfig() == null)
            return;

        // Validate and fetch updates
        if ((entry.getTimestamp() != 0) && !ActivityUtils.hasExpired(entry.getTimestamp(),
                AppComponent.getInstance().getConfigManager().getConfig().getSettings().getImgEtagThreshold()))
            return;
        // A timestamp of 0 (an entry never validated) always reaches this call. Otherwise the call
        // is made only once ActivityUtils.hasExpired reports that the config's image ETag
        // threshold has passed since the last check. The request's size, 1 for Builder loads,
        // picks the endpoint variant.
        ApiCall<Void> call = ApiManager.getInstance().checkImageEtagByType(ImageRequest.getSize(request), imageName, entry.getEtag(), entry.getLastModified());
        if (call == null)
            return;
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(ApiCall<Void> call, ApiResponse<Void> response) {
                // 200 means the image changed. Its new ETag and last-modified values become a
                // fresh entry stamped now, and the image is shown again under that ETag, so the
                // cached bitmap for the old ETag is no longer matched.
                if (response.code() == 200) {
                    String etag = response.headers().get("ETag");
                    String lastModified = response.headers().get("last-modified");
                    ItemClickListener newEntry = new ItemClickListener();
                    newEntry.setImageName(imageName);
                    newEntry.setEtag(etag);
                    newEntry.setLastModified(lastModified);
                    newEntry.setTimestamp(System.currentTimeMillis());
                    ImageRequestBuilder glideRequest = requestFromEntry(GlideWrapper.this, newEntry);
                    displayFor(GlideWrapper.this, glideRequest);

                    // The database insert runs off the main thread. The in-memory cache is updated
                    // in the same action, right after the insert.
                    AsyncTask2.fromAction(() -> {
                        AppComponent.getInstance().getDatabase().imageEtagDao().insert(newEntry);
                        getEtagCache().put(ImageRequest.getUrl(getRequest(GlideWrapper.this)), newEntry);
                    })
                            .subscribeOn(SchedulerProvider.io())
                            .subscribe(() -> {
                            }, Throwable::printStackTrace);

                } else if (response.code() == 304) {
                    // 304 means the stored ETag is still current. The displayed image is already
                    // right, so only the check time is moved forward, both in the database and in
                    // any in-memory entry, to delay the next check by a full threshold.
                    AsyncTask2.fromAction(() -> {
                        // Update etag timestamp
                        final long currentTimestamp = System.currentTimeMillis();
                        AppComponent.getInstance().getDatabase().imageEtagDao().updateTimestamp(imageName, currentTimestamp);
                        ItemClickListener entry3 = (ItemClickListener)
                                getEtagCache().get(ImageRequest.getUrl(getRequest(GlideWrapper.this)));
                        if (entry3 != null) {
                            entry3.setTimestamp(currentTimestamp);
                        }
                    })
                            .subscribeOn(SchedulerProvider.io())
                            .subscribe(() -> {
                            }, Throwable::printStackTrace);

                } else {
                    // Any other status falls back to a request keyed by the image name, the same
                    // one a local image uses.
                    ImageRequestBuilder glideRequest = createDefaultRequestFor(GlideWrapper.this);
                    displayFor(GlideWrapper.this, glideRequest);
                }
            }

            @Override
            public void onFailure(ApiCall<Void> call, Throwable t) {
                // A network failure leaves the current image in place. It records the fallback URL
                // when one is set and reports the error with code 0 and the called URL.
                t.printStackTrace();
                if (!StringUtils.isEmpty(ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)))) {
                    failedUrls.put(ImageRequest.getUrl(getRequest(GlideWrapper.this)), ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)));
                }
                // Reading the URL from the failed call can itself throw, so that error is logged
                // apart and the callback does not crash.
                try {
                    AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                }
            }
        });
    }

    /**
     * Returns null when the view's activity is destroyed or finishing, and display() treats null
     * as "do nothing". The entry's ETag is the signature, so loads of the same URL under different
     * ETags are kept apart.
     */
    public final ImageRequestBuilder<? extends Drawable> createRequestFromEntry(ItemClickListener entry) {
        if (!isContextValid(ImageRequest.getImageView(request))) {
            return null;
        }

        ImageRequestManager requestManager = GlideImageLoader.with(ImageRequest.getImageView(request));

        ImageRequestBuilder<?> requestBuilder;
        // For a GIF the builder is built with asGif() and the URL is loaded into it afterwards.
        // Any other type loads the URL directly.
        if (ImageRequest.getMediaType(request) == MediaType.GIF) {
            requestBuilder = requestManager.asGif();
            requestBuilder.load(ImageRequest.getUrl(request));
        } else {
            requestBuilder = requestManager.load(ImageRequest.getUrl(request));
        }
        return (ImageRequestBuilder<? extends Drawable>) requestBuilder.signature(new SignatureKey(entry.getEtag()));
    }

    /**
     * Same as createRequestFromEntry, except that the signature is the image name, so this key
     * does not change when the server's copy does.
     */
    public final ImageRequestBuilder<? extends Drawable> createDefaultRequest() {
        if (!isContextValid(ImageRequest.getImageView(request))) {
            return null;
        }

        ImageRequestManager requestManager = GlideImageLoader.with(ImageRequest.getImageView(request));

        ImageRequestBuilder<?> requestBuilder;
        if (ImageRequest.getMediaType(request) == MediaType.GIF) {
            requestBuilder = requestManager.asGif();
            requestBuilder.load(ImageRequest.getUrl(request));
        } else {
            requestBuilder = requestManager.load(ImageRequest.getUrl(request));
        }
        return (ImageRequestBuilder<? extends Drawable>) requestBuilder.signature(new SignatureKey(ImageRequest.getImageName(request)));
    }

    /**
     * A BaseActivity context counts as valid only while it is neither destroyed nor finishing. Any
     * other context only needs to be non-null.
     */
    public final boolean isContextValid(ImageView imageView) {
        if (imageView.getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) imageView.getContext();
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return imageView.getContext() != null;
    }

    /**
     * The GIF and non-GIF branches are the same apart from the resource type in the listener. Both
     * apply the error and placeholder drawables and the standard disk cache strategy.
     */
    public final void display(ImageRequestBuilder<? extends Drawable> request) {
        if (request == null) {
            return;
        }
        this.currentRequest = request;
        if (ImageRequest.getMediaType(this.request) == MediaType.GIF) {
            ImageRequestBuilder builder = (ImageRequestBuilder) request.error(ImageRequest.getErrorDrawable(this.request))
                    .placeholder(ImageRequest.getPlaceholder(this.request))
                    .apply(new ImageOptions()
                            .diskCacheStrategy(CacheStrategy.STANDARD));
            builder.listener(new LoadListener<AnimatedDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, ImageTarget<AnimatedDrawable> target, boolean isFirstResource) {
                    // Retries happen only when a fallback URL is set. With maxRetries 2 the first
                    // failure raises the count to 1 and posts a retry after 1 ms, the second
                    // raises it to 2 and retries again, and the third finds 2 < 2 false, records
                    // the fallback and returns false so the error drawable is shown. Returning
                    // true while a retry is pending keeps the error drawable off the view.
                    if (!StringUtils.isEmpty(ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)))) {
                        if (getRetryCount(GlideWrapper.this) < getMaxRetries(GlideWrapper.this)) {
                            setRetryCount(GlideWrapper.this, getRetryCount(GlideWrapper.this) + 1);
                            getHandler(GlideWrapper.this).postDelayed(getRetryRunnable(GlideWrapper.this), 1);
                            return true;
                        }
                        failedUrls.put(ImageRequest.getUrl(getRequest(GlideWrapper.this)), ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)));
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(AnimatedDrawable resource, Object model, ImageTarget<AnimatedDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A successful load clears any failure recorded for this URL, but only when
                    // the request has a fallback URL.
                    if (!StringUtils.isEmpty(ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)))) {
                        failedUrls.remove(ImageRequest.getUrl(getRequest(GlideWrapper.this)));
                    }
                    return false;
                }
            });
            builder.into(ImageRequest.getImageView(this.request));
        } else {
            ImageRequestBuilder builder = (ImageRequestBuilder) request.error(ImageRequest.getErrorDrawable(this.request))
                    .placeholder(ImageRequest.getPlaceholder(this.request))
                    .apply(new ImageOptions()
                            .diskCacheStrategy(CacheStrategy.STANDARD));
            builder.listener(new LoadListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                    // Same retry rule as in the GIF branch: at most maxRetries re-posts of
                    // currentRequest, then the URL is recorded in failedUrls and Glide shows the
                    // error drawable.
                    if (!StringUtils.isEmpty(ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)))) {
                        if (getRetryCount(GlideWrapper.this) < getMaxRetries(GlideWrapper.this)) {
                            setRetryCount(GlideWrapper.this, getRetryCount(GlideWrapper.this) + 1);
                            getHandler(GlideWrapper.this).postDelayed(getRetryRunnable(GlideWrapper.this), 1);
                            return true;
                        }
                        failedUrls.put(ImageRequest.getUrl(getRequest(GlideWrapper.this)), ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)));
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (!StringUtils.isEmpty(ImageRequest.getFallbackUrl(getRequest(GlideWrapper.this)))) {
                        failedUrls.remove(ImageRequest.getUrl(getRequest(GlideWrapper.this)));
                    }
                    return false;
                }
            });
            builder.into(ImageRequest.getImageView(this.request));
        }
    }

    /**
     * One remote image load for a view: URL and fallback URL, placeholder and error drawables, and
     * optionally a circle crop or another bitmap transformation.
     */
    public static class Builder {
        // Its images are on the image host (size 1), checked by their URL.
        private final ImageRequest request = new ImageRequest().remote(true).size(1);
        /**
         * When this is set or a transformation is given, into() skips the ETag path and loads
         * straight through Glide.
         */
        private boolean circleCrop;
        private Transformation<Bitmap> transformation;

        public void setTarget(ImageView target) {
            request.imageView = target;
        }

        public void setUrl(String url) {
            // The URL is also the image name, so ETag database rows for Builder loads are keyed by
            // URL.
            request.url2(url).imageName(url);
        }

        public void setFallbackUrl(String fallbackUrl) {
            request.fallbackUrl(fallbackUrl);
        }

        public void setPlaceholder(Drawable placeholder) {
            request.placeholder(placeholder);
        }

        public void setError(Drawable error) {
            request.errorDrawable(error);
        }

        public void setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
        }

        public void setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
        }

        /**
         * A plain load goes through {@link ImageRequest} with its validation and fallback; a
         * cropped or transformed one straight through Glide.
         */
        public void into(ImageView imageView) {
            // A plain load goes through ImageRequest.into, which gives ETag validation, retries
            // and failure records. The cropped or transformed path uses only the URL, placeholder
            // and error drawable, and any fallback URL is not used there.
            if (!circleCrop && transformation == null) {
                request.into(imageView);
                return;
            }
            RequestBuilder<Drawable> builder = Glide.with(imageView).load(request.url)
                    .placeholder(request.placeholder).error(request.errorDrawable);
            // The circle crop is applied before any custom transformation.
            if (circleCrop) {
                builder = builder.circleCrop();
            }
            if (transformation != null) {
                builder = builder.transform(transformation);
            }
            builder.into(imageView);
        }
    }
}
