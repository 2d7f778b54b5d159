/*
 * Lets the image loader open image content URIs as input streams, but only for requests that are
 * thumbnail-sized. The factory builds one loader per call, and each loader keeps the application
 * context rather than the context it was given. For any other size, buildLoadData returns null, so
 * this loader produces no load for that request.
 */
package net.fenvenia;

import android.content.Context;
import android.net.Uri;

import app.glide.key.ObjectKey;

import loading.DataLoader;
import loading.DataLoaderFactory;
import loading.LoaderRegistry;

import java.io.InputStream;

import options.Options;

import thumbnails.ThumbnailFetcher;
import thumbnails.ThumbnailUris;

public class ContentUriLoader implements DataLoader<Uri, InputStream>
{
    private final Context appContext;

    public ContentUriLoader(Context context)
    {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public DataLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options)
    {
        return ThumbnailUris.isThumbnailSize(width, height)
                ? new DataLoader.LoadData<>(new ObjectKey(uri), ThumbnailFetcher.forImage(appContext, uri)) : null;
    }

    @Override
    public boolean handles(Uri uri)
    {
        return ThumbnailUris.isImageUri(uri);
    }

    public static class ContentUriLoaderFactory implements DataLoaderFactory<Uri, InputStream>
    {
        private final Context appContext;

        public ContentUriLoaderFactory(Context context)
        {
            // The context is stored as given; the loader converts it to the application context
            // when it is built.
            this.appContext = context;
        }

        @Override
        public DataLoader<Uri, InputStream> build(LoaderRegistry multiFactory)
        {
            return new ContentUriLoader(appContext);
        }
    }
}
