/*
 * Lets the image loader open video URIs as input streams through the video thumbnail fetcher. It
 * does so only when the request is thumbnail-sized and the frame-time option is exactly -1;
 * otherwise it returns null, so this loader produces no load. The factory builds a new loader per
 * call, and each loader keeps the application context.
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

import video.VideoFrameDecoder;

public class MediaStoreUriLoader implements DataLoader<Uri, InputStream>
{
    private final Context appContext;

    public MediaStoreUriLoader(Context context)
    {
        appContext = context.getApplicationContext();
    }

    /**
     * An unset frame time gives false; for example, no FRAME_TIME means false, while -1 means
     * true.
     */
    private boolean requiresOriginal(Options options)
    {
        Long frameTime = options.get(VideoFrameDecoder.FRAME_TIME);
        return frameTime != null && frameTime == -1;
    }

    @Override
    public DataLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options)
    {
        // Both conditions must hold; a thumbnail-sized request without frame time -1 still gets
        // null.
        return ThumbnailUris.isThumbnailSize(width, height) && requiresOriginal(options)
                ? new DataLoader.LoadData<InputStream>(new ObjectKey(uri),
                ThumbnailFetcher.forVideo(appContext, uri)) : null;
    }

    @Override
    public boolean handles(Uri uri)
    {
        return ThumbnailUris.isVideoUri(uri);
    }

    public static class MediaStoreUriLoaderFactory implements DataLoaderFactory<Uri, InputStream>
    {
        private final Context appContext;

        public MediaStoreUriLoaderFactory(Context context)
        {
            // The loader, not the factory, converts this context to the application context.
            this.appContext = context;
        }

        @Override
        public DataLoader<Uri, InputStream> build(LoaderRegistry multiFactory)
        {
            return new MediaStoreUriLoader(appContext);
        }
    }
}
