/*
 * Adapts java.net.URL requests to the URL-model loader: each URL is wrapped in a UrlModel and
 * passed to whichever loader the registry builds for UrlModel to InputStream. Sizes and options
 * are passed through unchanged, as is a null result from the delegate.
 */
package net.fenvenia;

import loading.DataLoader;
import loading.DataLoaderFactory;
import loading.LoaderRegistry;
import loading.UrlModel;

import java.io.InputStream;
import java.net.URL;

import options.Options;

public class UrlLoader implements DataLoader<URL, InputStream>
{
    private final DataLoader<UrlModel, InputStream> modelLoader;

    public UrlLoader(DataLoader<UrlModel, InputStream> modelLoader)
    {
        this.modelLoader = modelLoader;
    }

    @Override
    public DataLoader.LoadData<InputStream> buildLoadData(URL url, int width, int height, Options options)
    {
        return modelLoader.buildLoadData(new UrlModel(url), width, height, options);
    }

    /**
     * Accepts every URL; the delegate decides what can actually be loaded.
     */
    @Override
    public boolean handles(URL url)
    {
        return true;
    }

    public static class UrlLoaderFactory implements DataLoaderFactory<URL, InputStream>
    {
        @Override
        public DataLoader<URL, InputStream> build(LoaderRegistry multiFactory)
        {
            // The delegate is looked up from the registry at build time, so whatever UrlModel
            // loader is registered for input streams does the real loading.
            return new UrlLoader(multiFactory.build(UrlModel.class, InputStream.class));
        }
    }
}
