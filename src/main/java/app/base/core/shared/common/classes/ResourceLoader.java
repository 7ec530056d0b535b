package app.base.core.shared.common.classes;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.InputStream;

/**
 * A {@link ModelLoader} for translating android resource int ids into
 * {@link InputStream}s, {@link ParcelFileDescriptor}s, or
 * {@link android.content.res.AssetFileDescriptor}s, via {@link Uri}s
 * .
 *
 * @param <Data> The type of data returned by this loader ({@link InputStream},
 *               {@link ParcelFileDescriptor}, or {@link android.content.res.AssetFileDescriptor}).
 */
public class ResourceLoader<Data> implements ModelLoader<Integer, Data> {

    /**
     * Opens an {@link InputStream} to local resources.
     */
    public static class  ResourceStreamFactory implements ModelLoaderFactory<Integer,
            InputStream> {
        public final Resources resources;

        public ResourceStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ResourceLoader<>(resources, multiFactory.build(Uri.class, InputStream.class));
        }
    }

    public static final class  ResourceFileDescriptorFactory
            implements ModelLoaderFactory<Integer, AssetFileDescriptor> {
        public final Resources resources;

        public ResourceFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ResourceLoader<>(resources, multiFactory.build(Uri.class,
                    AssetFileDescriptor.class));
        }
    }

    public static class ResourceParcelFileDescriptorFactory
            implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        public final Resources resources;

        public ResourceParcelFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ResourceLoader<>(resources, multiFactory.build(Uri.class,
                    ParcelFileDescriptor.class));
        }
    }

    public static class ResourceUriFactory implements ModelLoaderFactory<Integer, Uri> {
        public final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, Uri> build(MultiModelLoaderFactory multiFactory) {
            return new ResourceLoader<>(resources, UriLoaders.getInstance());
        }
    }

    public final Resources resources;
    /**
     * Does the actual loading once the id is a Uri; its output type fixes Data.
     */
    public final ModelLoader<Uri, Data> uriLoader;

    public ResourceLoader(Resources resources, ModelLoader<Uri, Data> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Integer integer) {
        // Every Integer is accepted; a bad id only shows up later as a null Uri in buildLoadData.
        return true;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(Integer resourceId, int width, int height,
                                                    LoadOptions options) {
        Uri uri = getResourceUri(resourceId);
        // A null Uri means the id did not resolve, so no load data is built.
        return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    public final Uri getResourceUri(Integer model) {
        Uri uri = null;
        try {
            // Unboxing a null model throws NullPointerException, which the catch below does not
            // cover.
            int resId = model;
            String packageName = resources.getResourcePackageName(resId);
            String typeName = resources.getResourceTypeName(resId);
            String entryName = resources.getResourceEntryName(resId);

            StringBuilder sb = new StringBuilder();
            sb.append("android.resource://")
                    .append(packageName).append('/').append(typeName).append('/').append(entryName);
            uri = Uri.parse(sb.toString());
        } catch (Resources.NotFoundException e) {
            // The warning is written only when the tag is loggable at WARN; the exception is not
            // rethrown, and null is returned.
            if (Log.isLoggable("ResourceLoader", Log.WARN)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + model, e);
            }
        }
        return uri;
    }
}
