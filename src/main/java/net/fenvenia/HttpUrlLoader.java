/*
 * Loads streams for URL models over HTTP. Equal models are merged through a cache that is shared
 * by every loader one factory builds, and the connection timeout comes from the request options.
 */
package net.fenvenia;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import loading.DataLoader;
import loading.DataLoaderFactory;
import loading.KeyedCache;
import loading.LoaderRegistry;
import loading.UrlModel;

import java.io.InputStream;

import options.LoadOption;
import options.Options;

public class HttpUrlLoader implements DataLoader<UrlModel, InputStream>
{
    /**
     * Requests that do not set this option use 2500 as the timeout value passed to the fetcher.
     */
    public static final  LoadOption<Integer>
            TIMEOUT = LoadOption.of("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    private final KeyedCache<UrlModel, UrlModel> modelCache;

    public HttpUrlLoader(KeyedCache<UrlModel, UrlModel> modelCache)
    {
        this.modelCache = modelCache;
    }

    @Override
    public DataLoader.LoadData<InputStream> buildLoadData(UrlModel model, int width, int height, Options options)
    {
        UrlModel url;
        // When a cache is present, the first model seen is stored and later equal models reuse
        // that instance; sizes 0 and 0 keep width and height out of the cache key. Without a
        // cache, the model is used directly.
        if (modelCache != null)
        {
            UrlModel cached = modelCache.get(model, 0, 0);
            if (cached == null)
            {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
            else
            {
                url = cached;
            }
        }
        else
        {
            url = model;
        }
        // The same URL object serves as the cache key and as the fetcher's source, so equal models
        // map to one cache entry.
        int timeout = options.get(TIMEOUT).intValue();
        return new DataLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(UrlModel model)
    {
        return true;
    }

    public static class HttpUrlLoaderFactory implements DataLoaderFactory<UrlModel, InputStream>
    {
        /**
         * The 500 passed to the cache is shared by all loaders built from this factory, because
         * each build call passes in the same cache.
         */
        private final KeyedCache<UrlModel, UrlModel> modelCache = new KeyedCache<>(500L);

        @Override
        public DataLoader<UrlModel, InputStream> build(LoaderRegistry multiFactory)
        {
            return new HttpUrlLoader(modelCache);
        }
    }
}
