/*
 * Turns a GIF decoder's next frame into a bitmap resource tied to the shared bitmap pool. Every
 * source is accepted, and each decode call takes one frame through getNextFrame.
 */
package app.decode;

import app.bitmap.BitmapResource;
import app.engine.Resource;
import app.gifdecoder.GifDecoder;
import app.load.Options;
import app.load.ResourceDecoder;
import app.pool.BitmapPool;

import android.graphics.Bitmap;

public final class GifFrameBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
    private final BitmapPool bitmapPool;

    public GifFrameBitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(GifDecoder source, Options options) {
        // Accepts any decoder, whatever the options.
        return true;
    }

    // Wraps the decoder's next frame in a pooled bitmap resource
    @Override
    public Resource<Bitmap> decode(GifDecoder source, int width, int height, Options options) {
        return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
    }
}
